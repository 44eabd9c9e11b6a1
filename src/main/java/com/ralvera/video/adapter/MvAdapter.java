/*
 * Lists SmallListBean videos in mv_adapter_item rows, inflated with the Context passed in rather
 * than the parent's. Each row view is rotated about Y by the constructor's angle. uiType is copied
 * into each bean on bind. Taps report the row position when a listener is set. Each time a row is
 * recycled, Glide's entire memory cache is cleared.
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
import com.ralvera.video.holder.MvHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.List;

public class MvAdapter extends RecyclerView.Adapter<MvHolder> implements View.OnClickListener {
    private final List<SmallListBean> listBeans;
    /**
     * Used for inflating and for Glide in onViewRecycled, so it must stay valid for the adapter's
     * lifetime.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;
    public String uiType = "";
    /**
     * Angle in degrees given to setRotationY on every created row view.
     */
    private int rotationY;

    public MvAdapter(Context context, List<SmallListBean> listBeans, int rotation) {
        this.listBeans = listBeans;
        this.context = context;
        rotationY = rotation;
    }

    @Override
    public MvHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_adapter_item, parent, false);
        view.setRotationY(rotationY);
        view.setOnClickListener(this);
        return new MvHolder(view);
    }

    @Override
    public void onBindViewHolder( MvHolder holder, int position) {
        // Stored on the caller's bean, so it persists after binding and only rows bound later see
        // a new uiType.
        listBeans.get(position).uiType = uiType;
        holder.bindHolder(listBeans.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onViewRecycled(MvHolder holder) {
        super.onViewRecycled(holder);
        // Clears Glide's memory cache for the whole app, not only this row's images, on every
        // recycle.
        Glide.get(context).clearMemory();
    }
}
