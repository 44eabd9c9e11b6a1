/*
 * Lists SmallListBean videos in mine_small_video_item rows and reports row taps by position to an
 * OnItemClickListener. Each new row view is rotated about the Y axis by the angle given to the
 * constructor. mineType is copied into each bean as it is bound, so the holder can read it.
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.MineSmallVideoHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.List;

public class CollectionVideoAdapter extends RecyclerView.Adapter<MineSmallVideoHolder> implements View.OnClickListener {
    private final List<SmallListBean> listBeans;
    private OnItemClickListener onItemClickListener;
    public String mineType = "";
    /**
     * Angle passed to View.setRotationY for every row view. It is fixed once the adapter is built.
     */
    private int rotationY;

    public CollectionVideoAdapter(List<SmallListBean> listBeans, int rotation) {
        this.listBeans = listBeans;
        rotationY = rotation;
    }

    @Override
    public MineSmallVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_small_video_item, parent, false);
        view.setRotationY(rotationY);
        view.setOnClickListener(this);
        return new MineSmallVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(MineSmallVideoHolder holder, int position) {
        // Writes into the caller's bean, so the value stays on the bean after binding. A later
        // mineType change reaches only rows bound afterwards.
        listBeans.get(position).mineType = mineType;
        holder.bindHolder(listBeans.get(position));
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder. A listener must be set before
        // any tap.
        onItemClickListener.onItemClick((int) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
