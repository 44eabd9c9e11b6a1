/*
 * Shows each SearchHistoryBean's title in one inflated row and reports taps through an optional
 * listener. The list is held by reference, so the owner changes it and then notifies the adapter.
 * The listener is read only at click time, so it may be set before or after binding.
 */
package com.ralvera.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.bean.SearchHistoryBean;

import java.util.ArrayList;

/**
 * Search history words, one tag each. A tap hands back the tag's index.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    private final Context context;
    private final ArrayList<SearchHistoryBean> historyList;
    /**
     * This stays null until set, and taps are ignored until then.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryBean> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryHolder holder, int position) {
        holder.historyTv.setText(historyList.get(position).getSearchTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after inserts or removes without a rebind. During a pending
                    // layout it can be RecyclerView.NO_POSITION (-1).
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        TextView historyTv;

        HistoryHolder(View itemView) {
            super(itemView);
            // The root view of search_history_item must be a TextView, or this cast throws
            // ClassCastException.
            historyTv = (TextView) itemView;
        }
    }
}
