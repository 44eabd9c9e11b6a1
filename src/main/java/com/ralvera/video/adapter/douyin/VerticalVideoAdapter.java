/*
 * Shows each RelatedListBean of an Object list as one full-screen page. The holder class is chosen
 * each time a holder is created, and binding only casts the item and hands it over. setPosition
 * writes the current page's data into static fields that other classes read, so the last call
 * wins.
 */
package com.ralvera.video.adapter.douyin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.HorizontalUserInfoFragment;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.holder.douyin.FullScreenVideoHolder;
import com.ralvera.video.holder.douyin.VerticalVideoHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Full-screen pages of VerticalVideoFragment. Like the fragment, it reads the screen's
 * height-to-width ratio rounded to one decimal: above 1.8 every page is a FullScreenVideoHolder
 * (VideoControllerView), otherwise a VerticalVideoHolder (VideoView). Every item is a
 * RelatedListBean.
 */
public class VerticalVideoAdapter extends RecyclerView.Adapter<BaseHolder<RelatedListBean>> {
    /**
     * Every element must be a RelatedListBean; any other type throws ClassCastException in binding
     * or in setPosition.
     */
    private final ArrayList<Object> videoList;

    public VerticalVideoAdapter(ArrayList<Object> videoList) {
        this.videoList = videoList;
    }

    @Override
    public BaseHolder<RelatedListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (isFullScreen(parent.getContext())) {
            View view = inflater.inflate(R.layout.douyin_full_screen_item, parent, false);
            return new FullScreenVideoHolder(view);
        }
        View view = inflater.inflate(R.layout.douyin_vertical_item, parent, false);
        return new VerticalVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder<RelatedListBean> holder, int position) {
        holder.bindHolder((RelatedListBean) videoList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Publishes the vinfo and user id of the page now shown, as JzFullScreenVideoAdapter does.
     */
    public void setPosition(int position) {
        // The position must be in range, and the bean's info must not be null, or this method
        // throws.
        RelatedListBean videoBean = (RelatedListBean) videoList.get(position);
        ApiConfig.V_INFO = videoBean.getVinfo();
        HorizontalUserInfoFragment.UserId = videoBean.getInfo().getUserid();
    }

    private boolean isFullScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The Double.toString strings make the division exact before rounding. For example,
        // 2340x1080 gives 2.166..., which rounds to 2.2 and is above 1.8, so the page is full
        // screen. 1920x1080 gives 1.777..., which rounds to 1.8 and is not above it, so the page
        // is vertical. A width of 0 makes the divide throw ArithmeticException.
        BigDecimal ratio = new BigDecimal(Double.toString(dm.heightPixels))
                .divide(new BigDecimal(Double.toString(dm.widthPixels)), 1, BigDecimal.ROUND_HALF_UP);
        // The test is strictly greater than, so a ratio that rounds to exactly 1.8 takes the
        // vertical layout.
        return ratio.doubleValue() > 1.8;
    }
}
