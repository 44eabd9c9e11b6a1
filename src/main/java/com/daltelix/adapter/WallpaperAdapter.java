/*
 * Turns a list of PictureItem objects into RecyclerView rows that are all built from one layout.
 * Each row holds an image that Glide fills from the item's thumb value, and a text view that is
 * used only for titles. The click listener is attached once, when a holder is created. It reads
 * the row position and the page type at the moment of the tap, so a recycled holder, or one seen
 * after addItems changes the page type, acts on its current row. Both addItems and clearItems end
 * by redrawing the whole list rather than single rows.
 */
package com.daltelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltelix.ImgActivity;
import com.daltelix.MainActivity;
import com.daltelix.R;
import com.daltelix.bean.PictureItem;

import java.util.List;

/**
 * Shows PictureItem rows for one page. pageType "category" decides both how a row is drawn and
 * where a tap leads. beanList is kept by reference; it grows here and is emptied on a refresh.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Every element is cast to PictureItem when it is bound or tapped, so the list must hold only
     * PictureItem objects; any other type throws ClassCastException there.
     */
    private final List<Object> beanList;
    private int viewTypeNormal = 0;
    private int viewTypeAlt = 1;
    private boolean loading = false;
    /**
     * Used as the receiver of equals("category") in binding and clicks, so it must not be null;
     * any value other than "category" gives the picture behaviour.
     */
    private String pageType;

    public WallpaperAdapter(Context mContext, List<Object> beanList,String pageType) {
        this.mContext = mContext;
        this.beanList = beanList;
        this.pageType=pageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Passing false for attachToRoot lets RecyclerView add the view itself, while parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);//加载布局
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up on each tap instead of being captured here, because
                // this holder is reused for many rows over its life.
                int position = holder.getAdapterPosition();
                PictureItem bean = (PictureItem) beanList.get(position);
                // Categories open the main screen filtered by id, pictures open the full image
                if (!pageType.equals("category")){
                    Intent intent=new Intent(mContext, ImgActivity.class);
                    intent.putExtra("img",bean.getImg());
                    mContext.startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext, MainActivity.class);
                    intent.putExtra("id",bean.getId());
                    mContext.startActivity(intent);
                }

            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both branches load the same thumb and differ only in the title. Visibility is set in
        // each branch because holders are recycled, so a title hidden for a picture row must be
        // shown again when the holder later draws a category.
        final PictureItem bean = (PictureItem) beanList.get(position);
        if (!pageType.equals("category")) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.textView.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(bean.getThumb())
                    .into(itemHolder.imageView);
        }else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.textView.setVisibility(View.VISIBLE);
            itemHolder.textView.setText(bean.getTitle());
            Glide.with(mContext)
                    .load(bean.getThumb())
                    .into(itemHolder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    public boolean isLoading() {
        return loading;
    }


    /**
     * Empties the rows, so that a refresh loads the items anew rather than after the old ones.
     */
    public void clearItems() {
        // Since the list is held by reference, this also empties the list owned by whoever built
        // the adapter.
        beanList.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<Object> beanList,String pageType){
        // Skipping the copy when the argument is the held list itself stops addAll from copying a
        // list into itself, which would double every row. In that case the rows are already
        // present and only the redraw is needed; a null list adds nothing.
        if (beanList!=null && beanList!=this.beanList)
            this.beanList.addAll(beanList);
        // The page type is replaced even when nothing was added, so a call with a null list still
        // switches how rows look and where taps lead.
        this.pageType=pageType;
        this.notifyDataSetChanged();

    }

    /**
     * Caches the two child views found once at inflation, so binding does not search the view tree
     * again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        private TextView textView;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.textview1);
        }
    }


}
