/*
 * Shows related videos (RelatedListBean) in comment_video_adapter_item rows and forwards row taps,
 * by position, to an OnItemClickListener. Its holder is built with the string "comment".
 * SearchAdapter builds the same holder and layout with "search".
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.holder.CommentVideoHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.List;

public class CommentVideoAdapter extends RecyclerView.Adapter<CommentVideoHolder> implements View.OnClickListener {
    private final List<RelatedListBean> videoList;
    /**
     * Public, so it can be assigned directly or through setOnItemClickListener. Either way it must
     * be set before a tap, since onClick calls it without a null check.
     */
    public OnItemClickListener onItemClickListener;

    public CommentVideoAdapter(List<RelatedListBean> list) {
        videoList = list;
    }

    @Override
    public CommentVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_video_adapter_item, parent, false);
        view.setOnClickListener(this);
        // Passes this adapter's string to the holder constructor so the holder can tell these rows
        // apart from SearchAdapter's.
        return new CommentVideoHolder(view,"comment");
    }

    @Override
    public void onBindViewHolder(final CommentVideoHolder holder, final int position) {
        holder.bindHolder(videoList.get(position));
        // onClick reads this back as the tapped row's position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.onItemClick((int) v.getTag());
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
