/*
 * Binds FriendListBean items to friend_item rows and reports row taps by position to an optional
 * OnItemClickListener. pageType is a value the caller sets, and it is handed to the holder through
 * each bean at bind time. Taps are dropped when no listener is set.
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.bean.FriendListBean;
import com.ralvera.video.holder.FriendHolder;
import com.ralvera.video.interfaces.OnItemClickListener;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendHolder> implements View.OnClickListener {
    private final List<FriendListBean> friendList;
    private OnItemClickListener onItemClickListener;
    /**
     * Empty by default. It is copied into each bean on bind, not into rows already on screen.
     */
    public String pageType = "";

    public FriendAdapter(List<FriendListBean> list) {
        friendList = list;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false);
        view.setOnClickListener(this);
        return new FriendHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendHolder holder, int position) {
        // Set on every bind because holders are reused, so the tag always matches the row
        // currently shown.
        holder.itemView.setTag(position);
        // Written into the bean field pageType so the holder can read it. Setting pageType
        // affects only rows bound afterwards.
        friendList.get(position).pageType = pageType;
        holder.bindHolder(friendList.get(position));
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored rather than failing.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int) v.getTag());
        }
    }
}
