/*
 * Shows push messages in a RecyclerView with a checkbox on each row, and keeps which rows are
 * checked in a SparseBooleanArray keyed by adapter position. Setting isSelect and rebinding slides
 * each row's content 50dp to the left over 200ms, or back to 0. checkAll, uncheckAll and the
 * per-row checkbox listeners write the map. getSelectedItem reads the map to return the ids of the
 * checked rows. A tap on a whole row goes to the OnItemClickListener with the position taken from
 * the view tag.
 */
package com.ralvera.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralvera.video.R;
import com.ralvera.video.bean.MessageListBean;
import com.ralvera.video.holder.AllPushHolder;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

public class AllPushAdapter extends RecyclerView.Adapter<AllPushHolder> implements View.OnClickListener {
    /**
     * Maps position to checked. A position never written reads as false, so a new adapter starts
     * with nothing checked. Entries are keyed by position, not id, so they stay with positions if
     * mList changes.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;
    private OnItemClickListener onItemClickListener;
    public boolean isSelect = false;
    private ArrayList<MessageListBean> mList;


    public AllPushAdapter(ArrayList<MessageListBean> mList) {
        this.mList = mList;
    }

    /**
     * Marks every position from 0 to mList.size()-1 as checked. The checkboxes show this only
     * after the rows are rebound.
     */
    public void checkAll() {
        for (int i = 0; i < mList.size(); i++) {
            if (!isItemChecked(i)) {
                setItemChecked(i, true);
            }
        }
    }

    // Unchecks every position that is currently checked
    public void uncheckAll() {
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            if (mSelectedPositions.valueAt(i)) {
                // put on an existing key only replaces its value, so the map's size and the
                // indices this loop walks stay the same.
                setItemChecked(mSelectedPositions.keyAt(i), false);
            }
        }
    }

    /**
     * Returns ids in ascending position order, for example checked positions 0 and 2 give the ids
     * of items 0 and 2. It returns an empty list when nothing is checked.
     */
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                list.add(mList.get(i).getId());
            }
        }
        return list;
    }


    @Override
    public AllPushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_adapter_item, parent, false);
        view.setOnClickListener(this);
        return new AllPushHolder(view);
    }

    @Override
    public void onBindViewHolder(AllPushHolder holder, final int position) {
        // onClick reads this back to report which row was tapped.
        holder.itemView.setTag(position);
        holder.bindHolder(mList.get(position));
        ((CheckBox) holder.itemView.findViewById(R.id.select_checkbox)).setChecked(isItemChecked(position));
        View itemBox = holder.itemView.findViewById(R.id.push_itemBox);
        // isSelect is read only at bind time, so changing it affects rows bound afterwards.
        if (isSelect) {
            itemBox.animate().setDuration(200).translationX(-DensityUtil.dp2px(50)).start();
        } else {
            itemBox.animate().setDuration(200).translationX(0).start();
        }

        holder.itemView.findViewById(R.id.select_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the CheckBox flips its own
                // shown state on click, so this toggle keeps the map in step for that position.
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    setItemChecked(position, true);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    private boolean isSelectable() {
        return mIsSelectable;
    }

    private void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must be called before any row is tapped, because the listener is
        // used without a null check.
        onItemClickListener.onItemClick((int) v.getTag());
    }
}
