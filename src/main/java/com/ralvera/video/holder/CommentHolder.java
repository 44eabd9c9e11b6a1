/*
 * Shows one comment row and toggles its like through the server. bindHolder fills the text, avatar
 * and hand icon from the bean and copies the support count into likeHand. Tapping the hand rereads
 * the saved token and opens the login dialog when it is null; otherwise it calls
 * getLikeCommentInfo. The response's status picks the icon, updates the bean's like_status and
 * moves likeHand by one, so a later rebind shows the matching icon.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.CommentListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.NurDialog;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentHolder extends BaseHolder<CommentListBean> {
    private String userToken;
    private final Context context;
    /**
     * The count shown in handTv. It is reset from the bean on every bind and changed by one on
     * each successful like response.
     */
    private int likeHand;
    private final GoodView mGoodView;
    private TextView  contentTv,timeTv,userNameTv,handTv;
    private CircleImageView userAvatar;
    private ImageView commentHandImage;

    public CommentHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        mGoodView = new GoodView(context);

        // Read once here. The click handler reads it again, so a login made after construction is
        // picked up.
        userToken= NurSaveData.getUserInfo(context,"token");
        contentTv=itemView.findViewById(R.id.commentContent);
        timeTv=itemView.findViewById(R.id.commentTimeTv);
        userNameTv=itemView.findViewById(R.id.commentUserName);
        handTv=itemView.findViewById(R.id.commentHandTv);
        userAvatar=itemView.findViewById(R.id.commentUserImage);
        commentHandImage=itemView.findViewById(R.id.commentHandImage);
    }

    @Override
    public void bindHolder(final CommentListBean bean) {

        // Integer.valueOf throws NumberFormatException if support is not a decimal integer string.
        likeHand=Integer.valueOf(bean.getSupport());
        contentTv.setText(bean.getContent());
        userNameTv.setText(bean.getInfo().getName());
        timeTv.setText(bean.getUpdate_time());
        handTv.setText(bean.getSupport());

        // Like status "1" shows the filled hand; any other value shows the plain one.
        if (bean.getLike_status().equals("1")){
            commentHandImage.setImageResource(R.mipmap.ic_hand_in);
        }else {
            commentHandImage.setImageResource(R.mipmap.ic_hand);
        }


        Glide.with(context).load(bean.getInfo().getFace()).into(userAvatar);

        commentHandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken= NurSaveData.getUserInfo(context,"token");
                // A null token means no saved login, so the login dialog opens and no request is
                // sent.
                if (userToken==null){
                    new NurDialog().selectLogin(context);
                    return;
                }

                getLikeCommentInfo(bean);
            }
        });
    }

    private void getLikeCommentInfo(final CommentListBean bean) {

        // GET request with the comment id and token appended as query parameters to the server
        // base URL. The response's status gives the resulting like state.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_comment_hand&id=" + bean.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                VideoLikeBean model= VolleyUtil.getInstance().getModel(VideoLikeBean.class,response);
                // Only state "normal" changes anything; any other state leaves the icon, bean and
                // count as they were.
                if (model.getState().equals("normal")){
                    // Status "0" means the comment is now unliked and the count drops by one. For
                    // example, support "12" becomes 11.
                    if (model.getStatus().equals("0")){
                        commentHandImage.setImageResource(R.mipmap.ic_hand);
                        bean.setLike_status("0");
                        likeHand--;
                    }else {
                        commentHandImage.setImageResource(R.mipmap.ic_hand_in);

                        int selectColor = context.getResources().getColor(R.color.selectTabTv);

                        // On a like, a floating "+1" in the selected-tab colour, size 12, animates
                        // above the hand icon.
                        mGoodView.setText("+1",selectColor,12);
                        mGoodView.show(commentHandImage);

                        bean.setLike_status("1");
                        likeHand++;
                    }

                    // The count shown comes from the local likeHand, not from a number in the
                    // response.
                    handTv.setText(String.valueOf(likeHand));
                }
            }

            @Override
            public void onError(String result) {
                // Failures are only logged; icon and count stay unchanged.
                LogUtils.e("--------"+result);
            }
        });

    }
}
