/*
 * A full-screen vertical video page item: it binds a RelatedListBean to the player, thumbnail,
 * author avatar, title, like counter and action buttons, and wires each button to a server call
 * through VolleyUtil. Liking, collecting, posting a comment and paging the comment list each check
 * the stored token first and ask the user to log in when it is missing. Server replies are parsed
 * into beans and applied only when their state is "normal", and the new like and collection states
 * are also written back into the bound bean. Comment reading and writing open bottom dialogs that
 * share this holder's paging fields and comment list.
 */
package com.ralvera.video.holder.douyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.CommentAdapter;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.CommentBean;
import com.ralvera.video.bean.CommentDialogBean;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.interfaces.Onclick;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.Love;
import com.ralvera.video.widget.NurDialog;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one video page; bindHolder must run before any click handler, because the handlers capture
 * the bound bean and use likeButton, which shineLikeBtn creates.
 */
public class VerticalVideoHolder extends BaseHolder<RelatedListBean> {
    private final Context context;
    private SimpleDraweeView video_image;
    private CircleImageView avatar;
    private TextView text;
    private TextView hand_count;
    private TextView comment_count;
    private ImageView comment;
    private Love likeLayout;
    /**
     * Like count parsed from the bean on bind and moved by one on each server like or unlike
     * reply; it is also the value written back into the bean.
     */
    private Integer handSize;
    private LinearLayout likeButtonBox;
    private ShineButton likeButton;
    private final View hand_view;
    /*评论*/
    private int commentPageIndex = 1;
    /**
     * Extra query text for the comment request; empty means the first load and non-empty means a
     * load-more, which getCommentInfo uses to decide whether to end the footer animation.
     */
    private String commentParam = "";
    /**
     * Set after a like from the Love layout is sent, so repeated taps on it send only one request
     * until the server reports an unlike.
     */
    private boolean isLike = false;
    private String userToken;
    private ImageView close;
    private List<Object> commentList = new ArrayList<>();
    /**
     * Number shown beside the comment input; it starts at 1000 and is reset to 1000 each time the
     * input dialog is cancelled.
     */
    private int contSize = 1000;
    private Dialog hideKeyboardDialog, loadingDialog;
    /**
     * Collection state of the bound video, "1" meaning collected; it chooses between the add and
     * delete requests and flips only on a "normal" reply.
     */
    private String collectionVideoParam = "";
    private SmartRefreshLayout commentRefreshLayout;
    private LinearLayout seeAndTelBox, commentBox, playBox;
    private FrameLayout heartBox;
    private TextView videoTelTvBtn, videoSeeTvBtn, toComment;
    private VideoView videoView;
    private ImageView share;

    public VerticalVideoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The token is read once here and read again before each action that needs a login, so
        // logging in after the holder is built is still picked up.
        userToken = NurSaveData.getUserInfo(context, "token");
        // The loading dialog comes from the static BaseActivity.baseActivity, so that activity
        // must exist before any holder is built.
        loadingDialog = BaseActivity.baseActivity.loadingDialog();
        //声明控件
        video_image = itemView.findViewById(R.id.image);
        videoView = itemView.findViewById(R.id.video_view);
        avatar = itemView.findViewById(R.id.userAvatar);
        text = itemView.findViewById(R.id.text);
        hand_count = itemView.findViewById(R.id.hand_count);
        comment_count = itemView.findViewById(R.id.comment_count);
        comment = itemView.findViewById(R.id.comment);
        close = itemView.findViewById(R.id.close);
        share = itemView.findViewById(R.id.share);
        toComment = itemView.findViewById(R.id.vertical_videoComment);
        likeLayout = itemView.findViewById(R.id.likeLayout);
        likeButtonBox = itemView.findViewById(R.id.wrapper);

        //未登录的时候会有提示手的图标，登录成功后就消失
        hand_view = itemView.findViewById(R.id.hand_view);
        seeAndTelBox = itemView.findViewById(R.id.seeAndTelBox);
        commentBox = itemView.findViewById(R.id.commentBox);
        heartBox = itemView.findViewById(R.id.heartBox);
        videoTelTvBtn = itemView.findViewById(R.id.videoTelTvBtn);
        videoSeeTvBtn = itemView.findViewById(R.id.videoSeeTvBtn);
        playBox = itemView.findViewById(R.id.playBox);
    }

    @Override
    public void bindHolder(final RelatedListBean bean) {
        // The bean's hand value must be a decimal integer string, or Integer.valueOf throws and
        // the bind stops here.
        handSize = Integer.valueOf(bean.getHand());
        /*没登录则显示手的图标*/
        if (userToken == null) {
            hand_view.setVisibility(View.VISIBLE);
        }
        // 图片
        Glide.with(context).load(bean.getThumb().get(0)).into(video_image);
        Glide.with(context).load(bean.getInfo().getFace()).into(avatar);
        text.setText(bean.getTitle());
        hand_count.setText(bean.getHand());
        // A missing comment count is shown as "0".
        comment_count.setText(bean.getBahanum() != null ? bean.getBahanum() : "0");
        // Must run before setChecked and the click listener below, because the first bind is what
        // creates likeButton.
        shineLikeBtn();
        // Only the exact string "0" shows the heart unchecked; any other non-null status shows it
        // checked.
        if (bean.getLike_status().equals("0")) {
            likeButton.setChecked(false);
        } else {
            likeButton.setChecked(true);
        }
        collectionVideoParam = bean.getCollection_status();
        getElanInfo(bean);

        // Returning true marks the player error as handled, so VideoView takes no further action
        // of its own for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;  //拦截对错误消息的处理
            }
        });
        // Tapping the play overlay hides it and resumes the video; the Love layout's stopAndStart
        // does the reverse.
        playBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBox.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });
        // Reset on every bind so a like sent from the previous video does not block the one now
        // shown.
        isLike = false;
        // The Love layout reports two gestures: stopAndStart pauses and shows the play overlay,
        // and click likes the video only when it is not yet liked and no like has been sent since
        // the last bind or unlike.
        likeLayout.setOnClick(new Onclick() {
            @Override
            public void stopAndStart() {
                playBox.setVisibility(View.VISIBLE);
                videoView.pause();
            }

            @Override
            public void click() {
                //1表示喜欢，0表示不喜欢
                if (bean.getLike_status().equals("0")) {
                    if (!isLike) {
                        userToken = NurSaveData.getUserInfo(context, "token");
                        if (userToken == null) {
                            // 未登录时提示登录
                            new NurDialog().selectLogin(context);
                            return;
                        }
                        // Request first, then the animation and the flag; the checked state itself
                        // is set later by the server reply.
                        getLikeVideoInfo(bean);
                        likeButton.showAnim();
                        isLike = true;
                    }
                }
            }
        });

        // After a login check, tapping the hand icon hides it and toggles the like on the server.
        hand_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    // 未登录时提示登录
                    new NurDialog().selectLogin(context);
                    return;
                }
                hand_view.setVisibility(View.GONE);
                getLikeVideoInfo(bean);
            }
        });
        // The heart toggles through the server: the reply's status, not the heart's current look,
        // decides whether it ends up checked.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    // 未登录时提示登录
                    new NurDialog().selectLogin(context);
                    return;
                }
                getLikeVideoInfo(bean);
            }
        });
        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectComment(bean);
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentList(bean);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NurDialog().getShare(context, bean.getThumb().get(0), bean.getTitle(), bean.getShare_url());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

    }

    /*喜欢按钮*/
    private void shineLikeBtn() {
        // Reused across binds so that only one heart is ever created per holder.
        if (likeButton == null) {
            likeButton = new ShineButton(context);
        }
        likeButton.setBtnColor(Color.WHITE);
        likeButton.setBtnFillColor(Color.parseColor("#ff442b"));
        likeButton.setShapeResource(R.raw.heart);
        likeButton.setAllowRandomColor(true);
        // The heart is sized at 30 by 27 dp inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(27));
        likeButton.setLayoutParams(layoutParams);
        if (likeButtonBox == null) {
            return;
        }
        try {
            // On a later bind the heart already has this box as its parent, so addView throws
            // IllegalStateException; it is caught and the heart stays where it was.
            likeButtonBox.addView(likeButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*点赞*/
    private void getLikeVideoInfo(final RelatedListBean bean) {
        // Each like toggle also sends the collection toggle; the two requests run independently
        // and neither waits for the other.
        getCollectionInfo(bean);
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_hand&id=" + bean.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                VideoLikeBean likeBean = VolleyUtil.getInstance().getModel(VideoLikeBean.class, response);
                // Only a "normal" reply changes anything; a status of "0" means the like was
                // removed. For example, with hand "12" a like reply gives 13 and a later unlike
                // gives 12 again, both shown and written back into the bean.
                if (likeBean.getState().equals("normal")) {
                    if (likeBean.getStatus().equals("0")) {
                        //表示取消赞
                        likeButton.setChecked(false);
                        // Clearing the flag lets the Love layout send a like again after an
                        // unlike.
                        isLike = false;
                        handSize = handSize - 1;
                        bean.setLike_status("0");
                    } else {
                        likeButton.setChecked(true);
                        handSize = handSize + 1;
                        bean.setLike_status("1");
                    }
                    hand_count.setText(String.valueOf(handSize));
                    bean.setHand(String.valueOf(handSize));
                }
            }
            @Override
            public void onError(String error) {
                LogUtils.e("--------" + error);
            }
        });
    }

    /*收藏*/
    private void getCollectionInfo(final RelatedListBean videoBean) {
        // With the state "1" the video is removed from collections, otherwise added; the local
        // flag flips only after the server accepts.
        String method = collectionVideoParam.equals("1") ? "collection_video_dell" : "collection_video_add";
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + method + "&access_token=" + userToken + "&id=" + videoBean.getId()
                , new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommentDialogBean bean = VolleyUtil.getInstance().getModel(CommentDialogBean.class, response);
                        // The flag flips only on "normal", in the bean too, which the next bind
                        // reads. A "login" state means the token is no longer accepted, so the
                        // stored user info is cleared.
                        if (bean.getState().equals("normal")) {
                            if (collectionVideoParam.equals("1")) {
                                collectionVideoParam = "0";
                            } else {
                                collectionVideoParam = "1";
                            }
                            videoBean.setCollection_status(collectionVideoParam);
                        } else if (bean.getState().equals("login")) {
                            //退出登录的信息，表示token失效
                            NurSaveData.clearUserInfo(context);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("-----------" + error);
                    }
                });
    }

    /*写评论对话框*/
    private void selectComment(final RelatedListBean bean) {
        // Writing a comment needs a login, so the token is read again here and the login dialog is
        // shown without one.
        userToken = NurSaveData.getUserInfo(context, "token");
        if (userToken == null) {
            // 未登录时提示登录
            new NurDialog().selectLogin(context);
            return;
        }
        final Dialog commentDialogSelect = new Dialog(context, R.style.no_border_dialog);
        hideKeyboardDialog = NurApplication.getInstance().hideKeyboardDialog(context);
        // Any cancel, whether by touch outside, back or the submit button, resets the counter to
        // 1000 and shows the hideKeyboardDialog for 200 ms before cancelling it.
        commentDialogSelect.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                contSize = 1000;
                hideKeyboardDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboardDialog.cancel();
                    }
                }, 200);
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.comment_text_dialog, null);
        final TextView countText = view.findViewById(R.id.editConTv);
        final EditText commentEdit = view.findViewById(R.id.commentEdit);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter moves by one per change event, not per character. Typing at the end
                // of "ab" gives start 1 against a trimmed length of 2, so it goes down; deleting
                // the "b" gives start 1 against length 1, so it goes up.
                if (start == commentEdit.getText().toString().trim().length()) {
                    contSize++;
                } else {
                    contSize--;
                }
                countText.setText(String.valueOf(contSize));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The listener is never removed, so every layout pass of the input asks the input method
        // to show the keyboard.
        ViewTreeObserver treeObserver = commentEdit.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(commentEdit, 0);
            }
        });
        View commentSubmitTv = view.findViewById(R.id.commentSubmitTv);
        commentSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentEditText = commentEdit.getText().toString();
                // Text shorter than three characters, empty included, only shows a toast and keeps
                // the dialog open.
                if (commentEditText.isEmpty() || commentEditText.length() < 3) {
                    ToastUtils.showToast(context, context.getString(R.string.commentContentToast));
                } else {
                    // Cancelling here also runs the cancel listener above, so the counter is back
                    // at 1000 before the post starts.
                    commentDialogSelect.cancel();
                    loadingDialog.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getId());
                    map.put("content", commentEditText);
                    VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=video_comment_post&access_token=" + userToken, map, new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Both reply states show the server's title as a toast; only the
                            // loading dialog is closed after either.
                            CommentDialogBean commentBean = VolleyUtil.getInstance().getModel(CommentDialogBean.class, response);
                            if (commentBean.getState().equals("normal")) {
                                ToastUtils.showToast(context, commentBean.getTitle());
                            } else {
                                ToastUtils.showToast(context, commentBean.getTitle());
                            }
                            loadingDialog.cancel();
                        }

                        // The post failed: say so, and give the input back with the text in it.
                        @Override
                        public void onError(String error) {
                            loadingDialog.cancel();
                            LogUtils.e("--------" + error);
                            ToastUtils.showToast(context, context.getString(R.string.noNet));
                            // The same dialog and EditText are shown again, so the text the user
                            // typed is still there.
                            commentDialogSelect.show();
                        }
                    });
                }
            }
        });
        commentDialogSelect.setContentView(view);
        // Touching outside cancels rather than dismisses, so the cancel listener's reset runs.
        commentDialogSelect.setCanceledOnTouchOutside(true);
        commentDialogSelect.show();
        new NurDialog().dialogAnim(commentDialogSelect, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    private void getElanInfo(final RelatedListBean bean) {
    }

    // 评论列表对话框
    private void showCommentList(final RelatedListBean bean) {
        // Opening the list starts from page 1 again and empties the shared list; each dialog gets
        // a new adapter over that same list.
        commentParam = "";
        commentPageIndex = 1;
        commentList.clear();
        final Dialog commentDialog = new Dialog(context, R.style.no_border_dialog);
        final CommentAdapter commentAdapter = new CommentAdapter(commentList);
        View view = LayoutInflater.from(context).inflate(R.layout.write_commet_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.write_commentRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(commentAdapter);
        view.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.cancel();
            }
        });

        // 评论刷新
        commentRefreshLayout = view.findViewById(R.id.commentDialog_refreshLayout);
        // Pull-to-refresh is off; only loading more at the bottom is enabled.
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The first request carries no paging text, so the server's default page is used;
                // the first load-more then asks for page 2 with a limit of 10, the next for page
                // 3.
                commentPageIndex++;
                commentParam = "&limit=10&page=" + commentPageIndex;
                getCommentInfo(bean, commentAdapter);
            }
        });
        view.findViewById(R.id.write_commentTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog is closed before the input dialog opens, so only one bottom
                // dialog is shown at a time.
                commentDialog.cancel();
                selectComment(bean);
            }
        });
        getCommentInfo(bean, commentAdapter);
        commentDialog.setContentView(view);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
        new NurDialog().dialogAnim(commentDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /*查询评论*/
    private void getCommentInfo(final RelatedListBean bean, final CommentAdapter commentAdapter) {
        // The query is the video id, token and, for load-more, the paging text, all appended to
        // the server address.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_comment_list&id=" +
                bean.getId() + "&access_token=" + userToken + commentParam, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                CommentBean commentBean = VolleyUtil.getInstance().getModel(CommentBean.class, response);
                if (commentBean.getState().equals("normal")) {
                    // Results are appended, never replaced, so each page adds below the ones
                    // already shown.
                    commentList.addAll(commentBean.getComment_list());
                    commentAdapter.notifyDataSetChanged();
                }

                // The first load was not started by the footer, so the footer is stopped only for
                // load-more requests, after success or failure alike.
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-------" + error);
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
