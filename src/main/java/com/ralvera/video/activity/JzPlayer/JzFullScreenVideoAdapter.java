/*
 * Adapts a list of RelatedListBean entries to full-screen video pages and remembers which position
 * is current. The list is held by reference, so its owner adds items and then notifies this
 * adapter. setPosition runs on the first bind and from the owner's page listener, and copies that
 * item's vinfo into ApiConfig.V_INFO and its user id into HorizontalUserInfoFragment.UserId.
 */
package com.ralvera.video.activity.JzPlayer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.HorizontalUserInfoFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JzFullScreenVideoAdapter extends RecyclerView.Adapter<JzFullScreenVideoHolder> {
    /**
     * This is the same list the owning fragment fills. Each element must be a RelatedListBean, or
     * the casts below throw ClassCastException.
     */
    private final ArrayList<Object> videoList;
    private boolean firstBind = true;
    private int current;
    private List<JSONObject> vInfoList;

    public JzFullScreenVideoAdapter(ArrayList<Object> videoList) {
        this.vInfoList=new ArrayList<>();
        this.videoList=videoList;
    }

    @Override
    public JzFullScreenVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.full_screen_video_item,parent,false);
        // Every holder receives the same vInfoList instance, created in the constructor.
        return new JzFullScreenVideoHolder(view,vInfoList);
    }

    @Override
    public void onBindViewHolder(JzFullScreenVideoHolder holder, int position) {
        RelatedListBean videoBean = (RelatedListBean) videoList.get(position);
        holder.bindHolder(videoBean);
        // Only the first bind after construction goes through setPosition, which also publishes
        // the user id and clears firstBind. A later bind overwrites ApiConfig.V_INFO only for the
        // page shown: a bound or prefetched neighbour is not it.
        if (firstBind){
            setPosition(position);

        }else if (position == current) {
            ApiConfig.V_INFO=videoBean.getVinfo();
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void setPosition(int position) {
        // An index outside the list throws IndexOutOfBoundsException. current is the value later
        // binds compare against.
        RelatedListBean videoBean = (RelatedListBean) videoList.get(position);
        ApiConfig.V_INFO=videoBean.getVinfo();
        current=position;
        HorizontalUserInfoFragment.UserId=videoBean.getInfo().getUserid();
        firstBind=false;
    }
}
