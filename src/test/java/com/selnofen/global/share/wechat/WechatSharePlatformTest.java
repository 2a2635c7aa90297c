package com.selnofen.global.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.login.wechat.WeChatApp;
import com.selnofen.global.share.ShareManager;
import com.selnofen.global.share.SharePlatform;
import com.selnofen.global.share.ShareRecorder;
import com.selnofen.global.share.ShareType;
import com.selnofen.global.share.factory.ShareObj;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WechatSharePlatformTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static SendMessageToWX.Resp sendResp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void linkAndImageSharesReachWeChatAndItsAnswerReachesTheCallback() throws Exception {
        WeChatApp.install();
        ShareRecorder link = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.WX)
                .setShareType(ShareType.Link).setWebLink("https://game.example/invite").build(), link);
        WeChatApp.answer(sendResp(BaseResp.ErrCode.ERR_OK));
        assertTrue(link.success);

        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareRecorder image = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.WX)
                .setShareType(ShareType.Image).setImgUri(Uri.fromFile(file)).build(), image);
        Intent request = WeChatApp.awaitRequest();
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", request.getStringExtra("_wxobject_identifier_"));
        assertTrue(request.getByteArrayExtra("_wxobject_thumbdata").length <= 32 * 1024);
        WeChatApp.answer(sendResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(image.cancelled);
    }

    @Test
    public void shareWithoutWeChatAnswersAppUninstallException() {
        ShareRecorder recorder = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.WX)
                .setShareType(ShareType.Link).setWebLink("https://game.example/invite").build(), recorder);
        assertTrue(recorder.error instanceof AppUninstallException);
    }
}
