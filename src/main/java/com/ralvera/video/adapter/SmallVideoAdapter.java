/*
 * Lists SmallListBean videos in small_video_adpter_item rows, inflating with the Context given to
 * the constructor. A tapped row reports its position to the listener set through
 * setItemClickListener, and taps are ignored when none is set. Every recycled row clears Glide's
 * whole memory cache, so rows bound next cannot take images from memory.
 */
package com.ralvera.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.SmallVideoHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoHolder> implements View.OnClickListener {
    /**
     * Held by reference, so the caller must notify the adapter after changing the list.
     */
    private final ArrayList<SmallListBean> listBeans;
    private final Context context;
    private OnItemClickListener mItemClickListener;



    public SmallVideoAdapter(Context context, ArrayList<SmallListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;

    }
    @Override
    public SmallVideoHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates with the stored context, not parent.getContext().
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_adpter_item, parent,  false);
        view.setOnClickListener(this);
        return new SmallVideoHolder(view);
    }

    @Override
    public void onBindViewHolder( SmallVideoHolder holder, int position) {
        holder.bindHolder(listBeans.get(position));
        // onClick reads this back as the tapped row's position.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }



    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing.
        if(mItemClickListener != null){
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onViewRecycled(SmallVideoHolder holder) {
        super.onViewRecycled(holder);
        // Clears the memory cache for every image Glide holds in the app, not only this row's,
        // each time any holder is recycled.
        Glide.get(context).clearMemory();
    }

}
