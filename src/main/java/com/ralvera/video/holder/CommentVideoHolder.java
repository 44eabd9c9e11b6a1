/*
 * Binds a video row that serves two lists. The type given at construction decides the cast:
 * "search" treats the bound object as a SmallListBean, and any other value treats it as a
 * RelatedListBean. Both branches fill the title, author name and first thumbnail in the same way.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.holder.base.BaseHolder;

public class CommentVideoHolder extends BaseHolder<Object> {

    private final Context context;
    private ImageView videoImage;
    private TextView title, userName, commentTitle_Video;
    /**
     * Fixed for the holder's lifetime. Binding an object of the other bean type fails with
     * ClassCastException in bindHolder.
     */
    private final String type;

    public CommentVideoHolder(View itemView, String type) {
        super(itemView);


        context = itemView.getContext();

        videoImage =itemView.findViewById(R.id.commentImageVideo);
        title =itemView.findViewById(R.id.commentVideo_title);
        userName =itemView.findViewById(R.id.commentVideo_UserName);
        commentTitle_Video=itemView.findViewById(R.id.commentTitle_Video);

        this.type=type;
    }

    @Override
    public void bindHolder(Object object) {
        if (type.equals("search")){
            SmallListBean bean=(SmallListBean)object;
            title.setText(bean.getTitle());
            userName.setText(bean.getInfo().getName());
            // get(0) needs at least one thumbnail; the placeholder shows until the image loads.
            Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(videoImage);
        }else {
            RelatedListBean bean=(RelatedListBean)object;
            title.setText(bean.getTitle());
            userName.setText(bean.getInfo().getName());
            Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(videoImage);

        }


    }
}
