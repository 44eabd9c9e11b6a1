/*
 * Shows RelatedListBean items, with the mv_video_adapter_top_item layout at position 0 and
 * mv_video_adapter at every other position. Creating the adapter stores true under "isPlay" in the
 * private SharedPreferences file "isPlay". Each holder receives the public recyclerView field, so
 * that field must be assigned before rows are created.
 */
package com.ralvera.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.holder.MvVideoHolder;

import java.util.ArrayList;

public class MvVideoAdapter extends RecyclerView.Adapter<MvVideoHolder> {
    private ArrayList<RelatedListBean> listBeans;
    public RecyclerView recyclerView;

    public MvVideoAdapter(Context context, ArrayList<RelatedListBean> listBeans) {
        this.listBeans = listBeans;
        // apply() writes to disk asynchronously, while readers in the same process see the new
        // value at once.
        context.getSharedPreferences("isPlay", Context.MODE_PRIVATE).edit().putBoolean("isPlay", true).apply();
    }

    @Override
    public MvVideoHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // viewType is already a position value, and getItemViewType returns its argument
        // unchanged. So viewType 0 gives 0 and the top layout, while viewType 3 gives 3 and the
        // regular layout.
        View view = getItemViewType(viewType) == 0 ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mv_video_adapter_top_item, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mv_video_adapter, parent, false);

        // Holders created before recyclerView is assigned receive null.
        return new MvVideoHolder(view, recyclerView);
    }

    @Override
    public void onBindViewHolder(MvVideoHolder holder, int position) {
        holder.bindHolder(listBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return position;
        }

    }
}
