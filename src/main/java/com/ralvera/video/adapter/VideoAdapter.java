/*
 * Lists one category's videos and then its adverts. With n videos, positions 0 to n-1 are video
 * rows, and each later position p binds the advert at index p - n. The view type chooses the
 * holder class, and binding branches on that class. Both lists are held by reference and must not
 * be null, and the owner has to notify the adapter after changing them.
 */
package com.ralvera.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.activity.WelcomeWebActivity;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.VideoIndexAdvertBean;
import com.ralvera.video.holder.VideoHolder;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerVol;

import java.util.List;

/**
 * Video list of one category: a VideoHolder row per video, then one row per advert of the
 * category. Advert rows carry their bean as the view tag; VideoFragment starts and releases their
 * muted players by that tag, and video rows must carry none.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_ADVERT = 1;

    private final Context context;
    private final List<SmallListBean> listBeans;
    /**
     * This is handed unchanged to every VideoHolder.
     */
    private final String catID;
    private final List<VideoIndexAdvertBean.CategoryBean> advertList;
    // Set by the fragment before the first row is created; every VideoHolder gets it.
    public RecyclerView recyclerView;

    public VideoAdapter(Context context, List<SmallListBean> listBeans, String catID, List<VideoIndexAdvertBean.CategoryBean> advertList) {
        this.context = context;
        this.listBeans = listBeans;
        this.catID = catID;
        this.advertList = advertList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADVERT) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_advert_adapter, parent, false);
            return new AdvertHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.video_adapter, parent, false);
        return new VideoHolder(view, recyclerView, catID);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, with 3 videos and 2 adverts the count is 5. Positions 0 to 2 bind videos 0
        // to 2, and positions 3 and 4 bind adverts 3-3=0 and 4-3=1.
        if (holder instanceof AdvertHolder) {
            ((AdvertHolder) holder).bindHolder(advertList.get(position - listBeans.size()));
        } else {
            ((VideoHolder) holder).bindHolder(listBeans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size() + advertList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This split must match the one in onBindViewHolder; changing one without the other
        // indexes past the end of a list.
        return position < listBeans.size() ? TYPE_VIDEO : TYPE_ADVERT;
    }

    /**
     * One advert: cover and title over a muted list player; the title box opens the advert page.
     */
    static class AdvertHolder extends BaseHolder<VideoIndexAdvertBean.CategoryBean> {
        private final ImageView advertImage;
        private final View advertTitleBox;
        private final TextView advertTitle;
        private final MyJZVideoPlayerVol advertVideo;

        AdvertHolder(View itemView) {
            super(itemView);
            advertImage = itemView.findViewById(R.id.advertImage);
            advertTitleBox = itemView.findViewById(R.id.advert_titleBox);
            advertTitle = itemView.findViewById(R.id.advertTitle);
            advertVideo = itemView.findViewById(R.id.advertVideo);
        }

        @Override
        public void bindHolder(final VideoIndexAdvertBean.CategoryBean bean) {
            // The tag is reset on every bind, so a recycled advert row always carries the advert
            // it now shows.
            itemView.setTag(bean);
            final Context context = itemView.getContext();
            // Glide is tied to the row's context and loads the cover image asynchronously.
            Glide.with(context).load(bean.getPic()).into(advertImage);
            advertTitle.setText(bean.getTitle());
            // The player is put into silence pattern on every bind, so every advert row plays
            // muted in list mode.
            advertVideo.setSilencePattern(true);
            advertVideo.setUp(bean.getPlay_url(), JZVideoPlayer.SCREEN_WINDOW_LIST, bean.getTitle());
            advertTitleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras url, tel, imageUrl (taken from the advert's pic) and title are
                    // passed under fixed keys, which must match the ones WelcomeWebActivity reads.
                    Intent intent = new Intent(context, WelcomeWebActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("tel", bean.getTel());
                    intent.putExtra("imageUrl", bean.getPic());
                    intent.putExtra("title", bean.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}
