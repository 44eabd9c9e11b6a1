/*
 * Binds one RelatedListBean into a full-screen video page of a RecyclerView and wires its like,
 * collection, comment and share actions to network calls made through VolleyUtil against
 * ApiConfig.NUR_SERVER. bindHolder sizes the thumbnail from the bean's height and width, sets the
 * texts and like state, and installs click listeners that capture the bean. Like clicks go through
 * getLikeVideoInfo, which first fires getCollectionInfo. Both write the returned status back into
 * the bean, so a later bind shows it. Comment entry and the paged comment list each open a bottom
 * Dialog. The list state (commentList, commentPageIndex, commentParam) and contSize are fields
 * shared by every dialog this holder opens.
 */
package com.ralvera.video.holder.douyin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.ralvera.video.widget.MyZoomImageView;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.video.VideoControllerView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullScreenVideoHolder extends BaseHolder<RelatedListBean> {
    private MyZoomImageView img_thumb;
    private CircleImageView avatar;
    private TextView text;
    private TextView hand_count;
    private TextView comment_count;
    private ProgressBar loading;
    private TextView toComment;
    private ImageView comment;
    private Love likeLayout;
    private ImageView share;
    private View hand_view;
    private LinearLayout likeButtonBox;
    private FrameLayout heartBox;
    private LinearLayout commentBox;
    private LinearLayout seeAndTelBox;
    private TextView videoTelTvBtn;
    private TextView videoSeeTvBtn;
    private LinearLayout playBox;
    private VideoControllerView controller;

    private Context context;
    private Dialog loadingDialog;
    /**
     * Like count parsed from the bean on each bind; like responses step it by one and write it to
     * the view and the bean.
     */
    private Integer handSize;
    private String userToken;
    private ShineButton likeButton;
    private SmartRefreshLayout commentRefreshLayout;
    private Dialog hideKeyboardDialog;
    /**
     * Page number for the comment list; reset to 1 when the list dialog opens and raised by one
     * before each load-more request.
     */
    private int commentPageIndex = 1;
    /**
     * Query suffix appended to the comment list request; it is empty for the first page, so
     * getCommentInfo finishes a load-more only when it is non-empty.
     */
    private String commentParam = "";
    /**
     * Guard for the Love click path: true after bind, false once that path sends a like, and true
     * again when the server reports the video as not liked.
     */
    private boolean isLike = true;
    /**
     * Backing list handed to each CommentAdapter built in showCommentList; pages are appended to
     * it, so it is cleared before every new list dialog.
     */
    private ArrayList<Object> commentList = new ArrayList<>();
    /**
     * Counter shown beside the comment input; it starts at 1000, moves by one per text change and
     * is set back to 1000 only when the input dialog is cancelled.
     */
    private int contSize = 1000;
    /**
     * Collection status copied from the bean on bind; "1" makes the next collection request a
     * delete, any other value an add.
     */
    private String collectionVideoParam = "";

    public FullScreenVideoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The token is read once here; the click handlers read it again, so a login made after
        // binding is seen.
        userToken = NurSaveData.getUserInfo(context, "token");
        // BaseActivity.baseActivity must already be set when a holder is created, because the
        // loading dialog is taken from it.
        loadingDialog = BaseActivity.baseActivity.loadingDialog();
         img_thumb = itemView.findViewById(R.id.image);
         avatar = itemView.findViewById(R.id.userAvatar);
         text = itemView.findViewById(R.id.text);
         hand_count = itemView.findViewById(R.id.hand_count);
         comment_count = itemView.findViewById(R.id.comment_count);
        comment = itemView.findViewById(R.id.comment);
         share = itemView.findViewById(R.id.share);
         toComment =itemView.findViewById(R.id.vertical_videoComment);
         likeLayout =itemView.findViewById(R.id.likeLayout);
         likeButtonBox =itemView.findViewById(R.id.wrapper);
         loading =itemView.findViewById(R.id.loading);
         hand_view = itemView.findViewById(R.id.hand_view);
        seeAndTelBox =itemView.findViewById(R.id.seeAndTelBox);
         commentBox =itemView.findViewById(R.id.commentBox);
         heartBox = itemView.findViewById(R.id.heartBox);
         videoTelTvBtn = itemView.findViewById(R.id.videoTelTvBtn);
         videoSeeTvBtn = itemView.findViewById(R.id.videoSeeTvBtn);
        playBox =itemView.findViewById(R.id.playBox);
         controller = itemView.findViewById(R.id.controller);
    }

    @Override
    public void bindHolder(RelatedListBean bean) {
        // Integer.valueOf throws NumberFormatException if hand, height or width is not a decimal
        // integer string.
        handSize = Integer.valueOf(bean.getHand());
        loading.setVisibility(View.VISIBLE);
        // Without a saved token the hand_view layer is shown; its click asks for login or, once
        // logged in, hides itself and sends a like.
        if (userToken == null) {
            hand_view.setVisibility(View.VISIBLE);
        }

        Integer height = Integer.valueOf(bean.getHeight());
        Integer width = Integer.valueOf(bean.getWidth());
        // Thumbnail height scaled to the screen width, multiplying before dividing to keep integer
        // precision: a 1280x720 video on a 1080-pixel-wide screen gives 1080 * 720 / 1280 = 607.
        int thumbHeight = (context.getResources().getDisplayMetrics().widthPixels) * height / width;
        FrameLayout.LayoutParams params;
        // The ratio is rounded half-up to one decimal. 1920/1080 = 1.777... becomes 1.8, so a 16:9
        // portrait video takes the full-screen branch, while 4:3 gives 1.3 and is centred at
        // thumbHeight.
        if (div(height, width, 1) >= 1.8) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Negative side margins let the FIT_XY image overrun the frame by 23 dp on each side;
            // the bottom margin keeps 47 dp clear.
            params.setMargins(-DensityUtil.dp2px(23.0F), 0, -DensityUtil.dp2px(23.0F), DensityUtil.dp2px(47.0F));
            img_thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            img_thumb.setTranslationY(0);
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, thumbHeight);
            params.gravity = Gravity.CENTER;
        }

        img_thumb.setLayoutParams(params);
        // Only the first thumbnail URL is used, so getThumb must hold at least one entry.
        Glide.with(context).load(bean.getThumb().get(0)).into(img_thumb);
        Glide.with(context).load(bean.getInfo().getFace()).into(avatar);
        text.setText(bean.getTitle());
        hand_count.setText(bean.getHand());
        // A null count shows as "0".
        comment_count.setText(bean.getBahanum() != null ? bean.getBahanum() : "0");
        // Must run before setChecked below, because it creates likeButton on the first bind.
        shineLikeBtn();
        // Only "0" means not liked; any other value checks the button. getLike_status must not be
        // null.
        if (bean.getLike_status().equals("0")) {
            likeButton.setChecked(false);
        } else {
            likeButton.setChecked(true);
        }
        collectionVideoParam = bean.getCollection_status();
        getElanInfo(bean);
        // The play overlay and the Love callback below toggle each other: play hides the overlay
        // and starts the controller, while stopAndStart shows it and stops playback.
        playBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBox.setVisibility(View.INVISIBLE);
                controller.play();
            }
        });
        // Reset per bind so a recycled holder can send a like again through the Love click.
        isLike = true;
        likeLayout.setOnClick(new Onclick() {
            @Override
            public void stopAndStart() {
                playBox.setVisibility(View.VISIBLE);
                controller.stop();
            }

            @Override
            public void click() {
                // Goes on only for an unliked video with no like already sent from this path; the
                // animation runs before the response arrives.
                if (!bean.getLike_status().equals("0") || !isLike) {
                    return;
                }
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                    return;
                }

                getLikeVideoInfo(bean);
                likeButton.showAnim();
                isLike = false;
            }
        });
        // Unlike the Love path, these handlers check neither isLike nor the like status, so each
        // click sends a request and the response sets the state.
        hand_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                    return;
                }
                hand_view.setVisibility(View.GONE);
                getLikeVideoInfo(bean);
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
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

        // The comment icon opens the paged list, while toComment goes straight to the input
        // dialog.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentList(bean);
            }
        });
        // Sharing passes the first thumbnail, the title and the bean's share URL.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NurDialog().getShare(context, bean.getThumb().get(0), bean.getTitle(), bean.getShare_url());
            }
        });


    }
    /**
     * Divides through BigDecimals built from the decimal strings of the doubles, rounding half-up
     * to scale digits. A negative scale throws IllegalArgumentException, and a zero v2 makes
     * divide throw ArithmeticException.
     */
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException( "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Creates the ShineButton once per holder and restyles it on every bind.
     */
    private void shineLikeBtn() {
        if (likeButton == null) {
            likeButton = new ShineButton(context);
        }
        likeButton.setBtnColor(Color.WHITE);
        likeButton.setBtnFillColor(Color.parseColor("#ff442b"));
        likeButton.setShapeResource(R.raw.heart);
        likeButton.setAllowRandomColor(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(30.0F), DensityUtil.dp2px(27.0F));
        likeButton.setLayoutParams(layoutParams);
        // On a rebind the button already has a parent, so addView throws IllegalStateException; it
        // is caught and the button stays where it was.
        if (likeButtonBox != null) {
            try {
                likeButtonBox.addView(likeButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点赞与收藏 取消和添加
     */
    private void getLikeVideoInfo(RelatedListBean bean) {
        // Each like request also sends the collection toggle, and the two responses are handled
        // independently.
        getCollectionInfo(bean);
        // GET request whose query carries the video id and token; the response status tells
        // whether the video is now liked.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_hand&id=" + bean.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                VideoLikeBean model = VolleyUtil.getInstance().getModel(VideoLikeBean.class, s);
                // A state other than "normal" leaves the button, count and bean untouched.
                if (model.getState().equals("normal")) {
                    // Status "0" means not liked now: the count drops and isLike reopens the Love
                    // path. For example, hand 12 with status "1" shows 13.
                    if (model.getStatus().equals("0")) {
                        likeButton.setChecked(false);
                        isLike = true;
                        handSize--;
                        bean.setLike_status("0");
                    } else {
                        likeButton.setChecked(true);
                        handSize++;
                        bean.setLike_status("1");
                    }
                    hand_count.setText(String.valueOf(handSize));
                    // Writing to the bean keeps the count and like status for a later bind of the
                    // same item.
                    bean.setHand(String.valueOf(handSize));
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.e("--------" + s);
            }
        });
    }

    private void getCollectionInfo(RelatedListBean bean) {
        // "1" sends collection_video_dell and anything else sends collection_video_add; the field
        // changes only after a normal response.
        String parameter = collectionVideoParam.equals("1") ? "collection_video_dell" : "collection_video_add";
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + parameter
                + "&access_token=" + userToken + "&id=" + bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                CommentDialogBean model = VolleyUtil.getInstance().getModel(CommentDialogBean.class, s);
                if (model.getState().equals("normal")) {
                    // The status flips only on "normal", in the bean too, which the next bind
                    // reads. A "login" state clears the saved user info instead.
                    if (collectionVideoParam.equals("1")){
                        collectionVideoParam = "0";
                    }else {
                        collectionVideoParam = "1";
                    }
                    bean.setCollection_status(collectionVideoParam);
                } else if (model.getState().equals("login")) {
                    NurSaveData.clearUserInfo(context);
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.e("-----------" + s);
            }
        });
    }

    private void getElanInfo(RelatedListBean bean) {
    }

    //点击评论
    private void selectComment(RelatedListBean bean) {
        // Reads the token again and sends the user to login instead of opening the input when none
        // is saved.
        userToken = NurSaveData.getUserInfo(context, "token");
        if (userToken == null) {
            new NurDialog().selectLogin(context);
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.no_border_dialog);
        // Fetched before the listener below, which shows it on cancel and cancels it 200 ms later
        // through a Handler on the calling thread's Looper.
        hideKeyboardDialog = NurApplication.getInstance().hideKeyboardDialog(context);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Resets the shared counter so the next input dialog starts from 1000.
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
        final TextView contSizeView = view.findViewById(R.id.editConTv);
        final EditText commentEdit = view.findViewById(R.id.commentEdit);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter rises when the change starts at the end of the trimmed text and
                // falls otherwise, so it follows change events, not the text length.
                if (start == commentEdit.getText().toString().trim().length()) {
                    contSize++;
                } else {
                    contSize--;
                }

                contSizeView.setText(String.valueOf(contSize));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener is never removed, so showSoftInput is requested on every layout pass of
        // this view tree while the dialog lives.
        commentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEdit, 0);
            }
        });
        view.findViewById(R.id.commentSubmitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentEdit.getText().toString();
                // Fewer than three characters, empty included, is refused with a toast, and the
                // dialog stays open.
                if (commentContent.isEmpty() || commentContent.length() < 3) {
                    ToastUtils.showToast(context, context.getString(R.string.commentContentToast));
                    return;
                }
                // Cancelling here fires the cancel listener above, which resets contSize to 1000
                // even if the post then fails.
                dialog.cancel();
                loadingDialog.show();

                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("content", commentContent);

                // POST with id and content as form parameters; the token goes in the URL.
                VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=video_comment_post&access_token="
                        + userToken, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        CommentDialogBean model = VolleyUtil.getInstance().getModel(CommentDialogBean.class, s);
                        // Both outcomes toast the server's title, so that text alone tells the
                        // user the result.
                        if (model.getState().equals("normal")) {
                            ToastUtils.showToast(context, model.getTitle());
                        } else {
                            ToastUtils.showToast(context, model.getTitle());
                        }
                        loadingDialog.cancel();
                    }

                    // The post failed: say so, and give the input back with the text in it.
                    @Override
                    public void onError(String s) {
                        loadingDialog.cancel();
                        LogUtils.e("--------" + s);
                        ToastUtils.showToast(context, context.getString(R.string.noNet));
                        dialog.show();
                    }
                });
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        new NurDialog().dialogAnim(dialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    //打开评论框
    private void showCommentList(RelatedListBean bean) {
        // Clears the list and paging state so each opened dialog starts again from the first page.
        commentList.clear();
        commentParam = "";
        commentPageIndex = 1;
        final Dialog dialog = new Dialog(context, R.style.no_border_dialog);
        // The adapter holds the same commentList instance, so appending pages and calling
        // notifyDataSetChanged is enough to show them.
        final CommentAdapter commentAdapter = new CommentAdapter(commentList);

        View view = LayoutInflater.from(context).inflate(R.layout.write_commet_dialog, null);
        RecyclerView commentRecycler = view.findViewById(R.id.write_commentRecycler);
        commentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        commentRecycler.setAdapter(commentAdapter);
        view.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Kept in a field so getCommentInfo can finish the load-more; only load-more is enabled,
        // not pull-to-refresh.
        commentRefreshLayout = view.findViewById(R.id.commentDialog_refreshLayout);
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The first load-more asks for page 2 with limit 10, since the first request sent
                // no page parameters.
                commentPageIndex++;
                commentParam = "&limit=10&page=" + commentPageIndex;
                getCommentInfo(bean, commentAdapter);
            }
        });
        // Closes the list and opens the input dialog, which checks login itself.
        view.findViewById(R.id.write_commentTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                selectComment(bean);
            }
        });


        // The first request runs with the empty commentParam set above.
        getCommentInfo(bean, commentAdapter);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        new NurDialog().dialogAnim(dialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * Appends one page of comments to commentList; the request URL ends with commentParam, which
     * is empty for the first page.
     */
    private void getCommentInfo(RelatedListBean bean, final CommentAdapter commentAdapter) {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_comment_list&id="
                + bean.getId() + "&access_token=" + userToken + commentParam, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                CommentBean model = VolleyUtil.getInstance().getModel(CommentBean.class, s);
                if (model.getState().equals("normal")) {
                    // An empty page adds nothing and leaves the adapter untouched.
                    if (model.getComment_list().size() > 0) {
                        commentList.addAll(model.getComment_list());
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                // finishLoadMore runs on success and on error alike, so the load-more indicator
                // stops even when a page fails or comes back empty.
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.e("-------" + s);
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
