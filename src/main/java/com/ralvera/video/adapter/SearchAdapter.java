/*
 * Shows search results (SmallListBean) in comment_video_adapter_item rows using
 * CommentVideoHolder, the same layout and holder as CommentVideoAdapter. Rows are built with
 * "search" in place of "comment". A row tap is passed by position to the listener.
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.CommentVideoHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<CommentVideoHolder> implements View.OnClickListener {
    private List<SmallListBean> beanList;
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(List<SmallListBean> list) {
        beanList = list;
    }

    @Override
    public CommentVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_video_adapter_item, parent, false);
        view.setOnClickListener(this);
        // "search" tells the shared holder that these rows come from search results.
        return new CommentVideoHolder(view,"search");
    }

    @Override
    public void onBindViewHolder( CommentVideoHolder holder, int position) {
        holder.bindHolder(beanList.get(position));
        // onClick reads this back as the row position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set through setOnItemClickListener before any tap, because it is
        // called without a null check.
        onItemClickListener.onItemClick((int) v.getTag());
    }
}
