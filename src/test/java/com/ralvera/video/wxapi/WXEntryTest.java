/*
 * Checks how WXEntryActivity handles WeChat responses: an auth code logs a user in, a refused auth
 * leaves no token, and a share response records the shared video only on success. It also checks
 * that the share sheet from NurDialog sends a session-scene request with a PNG thumbnail.
 * ApiConfig.VIDEO_V_INDEX_ID names the video that a share response records, so setUp clears it.
 */
package com.ralvera.video.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.FirstStartAppLoginActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SPVideoVIndexUtils;
import com.ralvera.video.widget.NurDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        ApiConfig.VIDEO_V_INDEX_ID = "";
    }

    /** An auth response with a code logs in through login_wechat; the same code is the same user; refusals log nobody in. */
    @Test
    public void weChatAuthLogsIn() throws Exception {
        // nanoTime gives a code that earlier runs have not used, so the first login creates a
        // fresh user.
        String code = "wx-" + System.nanoTime();
        WXEntryActivity entry = Viewer.logInWeChat(code);
        String userId = NurSaveData.getUserInfo(entry, "userId");
        assertNotNull(NurSaveData.getUserInfo(entry, "token"));
        assertEquals("Logged in", Viewer.toast());
        assertEquals("finish", FirstStartAppLoginActivity.IS_FINISH);
        // Logging in again with the same code must give the same user id.
        assertEquals(userId, NurSaveData.getUserInfo(Viewer.logInWeChat(code), "userId"));

        // Clearing the saved user first means that any token found below could only come from a
        // refused response.
        NurSaveData.clearUserInfo(entry);
        // Both refusal codes must finish the activity without saving a token.
        for (int refused : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = refused;
            denied.onResp(resp);
            assertTrue(denied.isFinishing());
            assertNull(NurSaveData.getUserInfo(denied, "token"));
        }
    }

    /** A share goes to WeChat; a successful share response records the shared video, a failed one does not. */
    @Test
    public void shareAndItsResponse() throws Exception {
        Viewer.installWeChat();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NurDialog().getShare(host, "", "Spring sale", "http://media.example/ad/page.html");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.wichat_circleLayout).performClick();
        // Reads back the request sent to WeChat; the scene extra defaults to -1 when it is
        // missing.
        Intent request = Viewer.weChatRequest(host);
        assertNotNull(request);
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The thumbnail fits WeChat's 32 KB as it is, so it goes as the PNG, not a poorer JPEG.
        assertTrue(new String(request.getByteArrayExtra("_wxobject_thumbdata"), "ISO-8859-1").startsWith("\u0089PNG"));

        // A share response records the video whose id is in this static.
        ApiConfig.VIDEO_V_INDEX_ID = "301";
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(failed);
        assertTrue(entry.isFinishing());
        // A cancelled share leaves 301 out of the recorded list.
        assertTrue(!SPVideoVIndexUtils.getVIndexes(entry).contains("301"));

        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        shared.onResp(ok);
        assertTrue(shared.isFinishing());
        // A successful share puts 301 first in the list.
        assertEquals("301", SPVideoVIndexUtils.getVIndexes(shared).get(0));
    }
}
