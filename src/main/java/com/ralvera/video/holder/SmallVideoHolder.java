/*
 * Binds a compact video tile: the first thumbnail with a placeholder while it loads, then the
 * title and the like count.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.base.BaseHolder;

public class SmallVideoHolder extends BaseHolder<SmallListBean> {

    private final Context context;
    private ImageView smallVideoImage;
    private TextView smallTitleTv,small_likeSize_tv;

    /**
     * Looks up the three views once per holder, so each bind only sets data.
     */
    public SmallVideoHolder(View convertView) {
        super(convertView);
        context = convertView.getContext();
        smallVideoImage = convertView.findViewById(R.id.small_video_image);
        smallTitleTv= convertView.findViewById(R.id.small_title_tv);
        small_likeSize_tv=convertView.findViewById(R.id.small_likeSize_tv);
    }

    @Override
    public void bindHolder(SmallListBean bean) {
        // The bean's thumb list needs at least one entry for get(0); the like count from getHand
        // is shown as it stands, without parsing.
        Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(smallVideoImage);
        smallTitleTv.setText(bean.getTitle());
        small_likeSize_tv.setText(bean.getHand());
    }
}
