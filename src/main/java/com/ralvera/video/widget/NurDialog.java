/*
 * Builds and shows the app's pop-up dialogs: login choice, two share sheets, cache clearing, and
 * two prompts that store false under a preferences key when tapped. Each method inflates its own
 * layout, wires click listeners that close the dialog and perform one action, shows it, and then
 * calls dialogAnim to set gravity, animation and full width on the window. Most dialogs are local
 * to their method; shareVideo instead keeps its dialog in a field and reuses it across calls. The
 * other piece of state is the item listener, which only the login dialog's cancel button calls.
 */
package com.ralvera.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralvera.video.R;
import com.ralvera.video.activity.LoginActivity;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class NurDialog {
    /**
     * Created on the first shareVideo call and kept afterwards, so later calls replace its content
     * view rather than making a new dialog.
     */
    private Dialog dialog;
    /**
     * Set through setItemClickListener; only selectLogin's cancel button calls it, always with
     * position 0.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Offers login through the SDK's auth request or through LoginActivity; each call builds a new
     * dialog.
     */
    public void selectLogin(final Context context) {
        final Dialog loginDialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_login_dialog, null);
        View login_dialog_cancel = view.findViewById(R.id.login_dialog_cancel);
        login_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.cancel();
                // The listener is optional; when none is set, cancelling only closes the dialog.
                if (onItemClickListener != null) onItemClickListener.onItemClick(0);
            }
        });

        view.findViewById(R.id.login_wicaht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auth request goes out only when the app is installed; otherwise the tap only
                // closes the dialog.
                if (InitializeService.iwxapi.isWXAppInstalled()) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    InitializeService.iwxapi.sendReq(req);
                }
                loginDialog.dismiss();
            }
        });
        view.findViewById(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // which isn't set here, so context should be an Activity.
                context.startActivity(new Intent(context, LoginActivity.class));
                loginDialog.dismiss();
            }
        });
        loginDialog.setContentView(view);
        loginDialog.setCanceledOnTouchOutside(true);
        loginDialog.show();
        // dialogAnim runs after show, adjusting the window that show has already displayed.
        dialogAnim(loginDialog, R.style.selectLoginDialog, Gravity.CENTER);
    }

    /**
     * Share sheet with chat and timeline targets; chat gets the title as both title and
     * description, the timeline an empty description.
     */
    public void shareVideo(final Context context, final String title, final String imageUrl, final String url) {
        // Only the first call creates the dialog; later calls reuse it with whatever style and
        // context it was built with.
        if (dialog == null) dialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_video_dialog, null);
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.share_wicaht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a URL, the share runs in the async load's completion callback, after the
                // dialog has closed; with an empty URL a bundled bitmap is decoded and shared at
                // once. imageUrl must not be null, since isEmpty is called on it.
                if (!imageUrl.isEmpty()) {
                    ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ShareManager.toWechat(title, title, url, loadedImage);
                        }
                    });
                } else {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_image);
                    ShareManager.toWechat(title, title, url, thumbBmp);
                }
                dialog.cancel();
            }
        });
        view.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!imageUrl.isEmpty()) {
                    ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ShareManager.toCircle(title, "", url, loadedImage);
                        }
                    });
                } else {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_image);
                    ShareManager.toCircle(title, "", url, thumbBmp);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialogAnim(dialog, R.style.selectLoginDialog, Gravity.CENTER);
    }

    /**
     * Bottom share sheet with timeline, chat, system share and open-in-browser. Note the argument
     * order differs from shareVideo: imageUrl comes before title.
     */
    public void getShare(final Context context, final String imageUrl, final String title, final String url) {
        final Dialog shareDialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_dialog, null);

        // This control posts to the timeline, and the one below to a chat, despite their id names.
        view.findViewById(R.id.share_circleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                // Same image rule as shareVideo: load the URL asynchronously, or fall back to the
                // bundled bitmap when it is empty.
                if (!imageUrl.isEmpty()) {
                    ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ShareManager.toCircle(title, "", url, loadedImage);
                        }
                    });
                } else {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_image);
                    ShareManager.toCircle(title, "", url, thumbBmp);
                }
            }
        });

        view.findViewById(R.id.wichat_circleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!imageUrl.isEmpty()) {
                    ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ShareManager.toWechat(title, title, url, loadedImage);
                        }
                    });
                } else {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_image);
                    ShareManager.toWechat(title, title, url, thumbBmp);
                }
            }
        });
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Title and url are joined with no separator; for example title "Clip" and url
                // "abc" send "Clipabc".
                intent.putExtra(Intent.EXTRA_TEXT, title + url);
                // The chooser lets the user pick any app that accepts plain text; its title is a
                // fixed escaped string.
                context.startActivity(Intent.createChooser(intent,
                        "\u06be\u06d5\u0645\u0628\u06d5\u06be\u0649\u0631\u0644\u06d5\u0634"));
            }
        });
        view.findViewById(R.id.networkLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                // Opens the URL with whatever app handles it; if none does, startActivity throws
                // ActivityNotFoundException, which isn't caught here.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        });
        shareDialog.setContentView(view);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // Unlike the other dialogs, this one sits at the bottom and uses the video dialog
        // animation.
        dialogAnim(shareDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * Asks to clear the cache and, on confirm, writes the new total size into bufferText.
     */
    public void bufferInfo(final Context context, final TextView bufferText) {
        final Dialog bufferDialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.buffer_dialog, null);
        view.findViewById(R.id.cancelBuffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bufferDialog.dismiss();
            }
        });
        view.findViewById(R.id.submitBuffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bufferDialog.dismiss();
                // If clearAllCache throws, getTotalCacheSize isn't reached and bufferText keeps
                // its old value; any exception is only printed.
                try {
                    CleanDataUtils.clearAllCache(context);
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(context);
                    bufferText.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bufferDialog.setContentView(view);
        bufferDialog.setCanceledOnTouchOutside(true);
        bufferDialog.show();
        dialogAnim(bufferDialog, R.style.selectLoginDialog, Gravity.CENTER);
    }


    /**
     * Two-step prompt: tapping the first image hides it and shows the second 300 ms later; tapping
     * the second stores false under "isDouyinFrist" and closes.
     */
    public void videoPush(final Context context, final SharedPreferences preferences) {
        final Dialog pushDialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.video_push_dialog, null);
        final ImageView pushView1 = view.findViewById(R.id.videoPush1);
        final ImageView pushView2 = view.findViewById(R.id.videoPush2);

        pushView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the first image's layout space, so the dialog's size doesn't
                // change between steps.
                pushView1.setVisibility(View.INVISIBLE);
                // The Handler binds to the looper of the thread running the click, the main
                // thread; for 300 ms neither image is visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushView2.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });
        pushView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                preferences.edit().putBoolean("isDouyinFrist", false).apply();
                pushDialog.dismiss();
            }
        });

        pushDialog.setContentView(view);
        pushDialog.setCanceledOnTouchOutside(true);
        pushDialog.show();
        dialogAnim(pushDialog, R.style.selectLoginDialog, Gravity.CENTER);
    }

    /**
     * url holds HTML markup, not an address: it is loaded as page data with an empty base URL.
     */
    public void addVideoPushDialog(final Context context, String url, final SharedPreferences preferences) {
        final Dialog addDialog = new Dialog(context, R.style.no_border_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.add_video_push_dialog, null);
        WebView addUrl_con = view.findViewById(R.id.addUrl_con);
        addUrl_con.loadDataWithBaseURL("", url, "text/html", "utf-8", null);
        view.findViewById(R.id.videoPush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false under "addVideoPush" only when the button is tapped; closing by
                // touching outside leaves the flag alone.
                preferences.edit().putBoolean("addVideoPush", false).apply();
                addDialog.dismiss();
            }
        });
        addDialog.setContentView(view);
        addDialog.setCanceledOnTouchOutside(true);
        addDialog.show();
        dialogAnim(addDialog, R.style.selectLoginDialog, Gravity.CENTER);
    }

    /**
     * 设置弹出框动画
     *
     * @param dialog   动画所应用dialog
     * @param styleRes 动画资源
     * @param gravity  显示的位置
     */
    public void dialogAnim(Dialog dialog, int styleRes, int gravity) {
        // When the dialog has no window, nothing is changed.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);//设置显示的位置
            window.setWindowAnimations(styleRes);//添加动画
            // Zero decor padding together with MATCH_PARENT width lets the content span the full
            // screen width, while height wraps the content.
            window.getDecorView().setPadding(0, 0, 0, 0);//填满屏幕
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The edited params take effect only once they are written back with setAttributes.
            window.setAttributes(attr);
        }
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        // Holds one listener; each call replaces the previous one, and null clears it.
        this.onItemClickListener = onItemClickListener;
    }
}
