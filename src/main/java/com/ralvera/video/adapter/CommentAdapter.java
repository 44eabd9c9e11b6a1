/*
 * Binds comment rows from a list of Object, casting each element to CommentListBean before passing
 * it to CommentHolder. The list is held by reference, so the caller's changes show once the
 * adapter is notified.
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.CommentListBean;
import com.ralvera.video.holder.CommentHolder;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    private final List<Object> commentList ;

    public CommentAdapter(List<Object> objectList){
        commentList = objectList;
    }
    @Override
    public CommentHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter_item, parent,  false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder( CommentHolder holder, int position) {
        // Every element must be a CommentListBean. Any other type throws ClassCastException when
        // its row is bound.
        CommentListBean listBean = (CommentListBean) commentList.get(position);
        holder.bindHolder(listBean);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }


}
