/*
 * Binds a video tile whose layout depends on the views value. When views is non-empty, a null
 * status or "1" shows the title and view count, and any other status hides the counts and shows a
 * fixed text. When views is empty, the title and duration are shown and the counts box is hidden.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.base.BaseHolder;

public class MvHolder extends BaseHolder<SmallListBean> {
    private final Context context;
    private ImageView mvImage;
    private TextView mvTitleTv;
    private TextView video_time;

    private LinearLayout iconBox;
    private TextView viewsTv;

    public MvHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        mvImage=itemView.findViewById(R.id.mv_imageView);
        mvTitleTv=itemView.findViewById(R.id.mv_titleTv);
        video_time =itemView.findViewById(R.id.video_time);

        iconBox=itemView.findViewById(R.id.iconBox);
        viewsTv=itemView.findViewById(R.id.viewsTv);

    }

    @Override
    public void bindHolder(final SmallListBean bean) {

        // get(0) requires at least one thumbnail; the placeholder covers loading.
        Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(mvImage);

        // getViews must be non-null. Whether it is empty decides between the count layout and the
        // duration layout.
        if (!bean.getViews().isEmpty()) {

            // A null status is treated like "1". The null check comes first, so equals is never
            // called on null.
            if (bean.getStatus()==null || bean.getStatus().equals("1")) {

                mvTitleTv.setText(bean.getTitle());
                iconBox.setVisibility(View.VISIBLE);
                viewsTv.setText(bean.getViews());

            }else {

                iconBox.setVisibility(View.GONE);
                mvTitleTv.setText("تەستىقلىنىۋاتىدۇ");
            }

        }else {

            mvTitleTv.setText(bean.getTitle());
            iconBox.setVisibility(View.GONE);
            // Duration is set only in this branch, so in the other branch video_time keeps its
            // layout text or an earlier bind's value.
            video_time.setText(bean.getDuration_time());

        }

    }

}
