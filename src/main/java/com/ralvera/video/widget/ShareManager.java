package com.ralvera.video.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareManager {
    /**
     * 微信分享
     *
     * @param title
     * @param webpageUrl
     */
    public static void toWechat(String title, String description, String webpageUrl, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // WeChat takes a thumbnail of up to 32 KB: a larger PNG is re-encoded as JPEG at quality
        // 100, 90, … down to 20. The loop stops when a result fits or after the quality-20 pass.
        // Quality 10 is never tried.
        msg.thumbData = bitmap2Bytes(bitmap, 32 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same fixed transaction string.
        req.transaction = "webpage";
        req.message = msg;
        // 设置是分享给微信还是朋友圈，默认情况是分享到微信
        req.scene = SendMessageToWX.Req.WXSceneSession;
        InitializeService.iwxapi.sendReq(req);
    }

    /**
     * 朋友圈分享
     *
     * @param title
     * @param webpageUrl
     */
    public static void toCircle(String title, String description, String webpageUrl, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = bitmap2Bytes(bitmap, 32 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // 设置是分享给微信还是朋友圈，默认情况是分享到微信
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        InitializeService.iwxapi.sendReq(req);
    }


    /**
     * 将bitmap转换为byte数组
     *
     * @param bm bitmap
     * @return Byte数组
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int maxLen) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // If the lossless PNG already fits in maxLen, it is returned as PNG. Otherwise the output
        // is JPEG.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > maxLen && options != 10) {
            baos.reset();// 重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        return baos.toByteArray();
    }

    //复制内容到剪贴板
    public static void toClipboard(Activity activity, String copyText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            //创建ClipData对象
            ClipData clipData = ClipData.newPlainText(null, copyText);
            //添加ClipData对象到剪切板中
            clipboard.setPrimaryClip(clipData);
            //获取剪贴板的内容
            if (clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                ClipData.Item item = clip.getItemAt(0);
                CharSequence text = item.getText();
            }
        } catch (Exception e) {
            // Any failure is swallowed, so the copy can fail without notice.
            e.getStackTrace();
        }
    }
}
