/*
 * Binds a video tile in two modes, chosen by whether bean.mineType is empty. With a non-empty
 * mineType, status "1" shows the like and view counts in iconBox and hides the title. Any other
 * status hides the counts and shows a fixed text in the title. With an empty mineType the title is
 * shown, the like count and icon are hidden, and the views icon is resized. The counts box then
 * appears only when views is non-empty.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.base.BaseHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MineSmallVideoHolder extends BaseHolder<SmallListBean> {
    private final Context context;
    private ImageView videoImage,handImg,viewsImg;
    private TextView videoTitle,mineHand_view,viewsTv;
    private LinearLayout iconBox;

    public MineSmallVideoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        videoImage = itemView.findViewById(R.id.collectionVideo_image);
        videoTitle = itemView.findViewById(R.id.collectionVideo_title_tv);
        mineHand_view=itemView.findViewById(R.id.mineHand_view);
        viewsTv=itemView.findViewById(R.id.viewsTv);
        iconBox=itemView.findViewById(R.id.iconBox);
        handImg=itemView.findViewById(R.id.handImg);
        viewsImg=itemView.findViewById(R.id.viewsImg);

    }

    @Override
    public void bindHolder(final SmallListBean bean) {
        // get(0) needs a non-empty thumb list; the placeholder shows until the image loads.
        Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(videoImage);
        // mineType is read directly as a field and must be non-null, or isEmpty throws.
        if (!bean.mineType.isEmpty()){
            if (bean.getStatus().equals("1")) {

                mineHand_view.setText(bean.getHand());
                viewsTv.setText(bean.getViews());


                iconBox.setVisibility(View.VISIBLE);
                videoTitle.setVisibility(View.GONE);
            }else {

                iconBox.setVisibility(View.GONE);
                videoTitle.setVisibility(View.VISIBLE);
                videoTitle.setText("تەستىقلىنىۋاتىدۇ");

            }
        }else {

            videoTitle.setText(bean.getTitle());
            mineHand_view.setVisibility(View.GONE);
            handImg.setVisibility(View.GONE);
            // The views icon gets wrap-content width, a 70dp height converted to pixels and a 10dp
            // start margin. Setting the params on every bind replaces any earlier ones.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(70));
            params.setMarginStart(DensityUtil.dp2px(10));
            viewsImg.setLayoutParams(params);
            // With empty views, iconBox visibility is not touched here, so it keeps whatever the
            // layout or an earlier bind set.
            if (!bean.getViews().isEmpty()) {

                viewsTv.setText(bean.getViews());

                iconBox.setVisibility(View.VISIBLE);
            }
        }

    }


}
