/*
 * Hands a saved video file to another app for sharing. Douyin and TikTok both go through the
 * private share method, which builds a Share.Request from the video path and the tags. WeChat
 * receives the video through its SDK as a chat message, and Instagram receives an ACTION_SEND
 * intent carrying a content URI. When the target app is missing, or the request cannot be sent, a
 * toast tells the user.
 */
package com.valtara.faceapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.brareto.utils_standard.util.ToastUtil;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtara.faceapp.R;
import com.valtara.faceapp.douyinapi.DouYinEntryActivity;

import java.io.File;

/**
 * Shares a saved video (a file path in the album) to Douyin, TikTok, WeChat or Instagram.
 */
public class ShareHelper {
    /**
     * App id used both to create the WeChat API object and to register it before a request is
     * sent.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * labels holds the share tags, e.g. "#a #b"; Douyin answers to DouYinEntryActivity.
     */
    public static void shareDouyin(Activity activity, String videoPath, String labels) {
        share(activity, DouYinOpenApiFactory.create(activity), videoPath, labels);
    }

    public static void shareTikTok(Activity activity, String videoPath, String labels) {
        share(activity, TikTokOpenApiFactory.create(activity), videoPath, labels);
    }

    private static void share(Activity activity, DouYinOpenApi api, String videoPath, String labels) {
        Share.Request request = new Share.Request();
        request.videoPaths.add(videoPath);
        if (labels != null) {
            // Splits on runs of '#' and whitespace: "#a #b" gives "", "a" and "b", and the check
            // below drops the leading empty piece. Null labels add no tags.
            for (String tag : labels.split("[#\\s]+")) {
                if (!tag.isEmpty()) {
                    request.hashTags.add(tag);
                }
            }
        }
        request.callerLocalEntry = DouYinEntryActivity.class.getName();
        // share returning false is reported to the user as the app not being installed.
        if (!api.share(request)) {
            ToastUtil.show(activity.getString(R.string.app_not_installed));
        }
    }

    public static void shareWechat(Activity activity, String videoPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(activity.getString(R.string.wechat_not_installed));
            return;
        }
        // Registers the app with WeChat after the installed check and before sendReq.
        api.registerApp(WX_APP_ID);
        WXMediaMessage message = new WXMediaMessage(new WXVideoFileObject(videoPath));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction tags the request so the WeChat response can be matched to it; the timestamp
        // makes each share's tag different.
        req.transaction = "video" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the video to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareInstagram(Activity activity, String videoPath) {
        // The file is exposed through this app's FileProvider, whose authority is the package name
        // plus ".fileprovider". That authority must match the provider declared in the manifest,
        // or getUriForFile throws IllegalArgumentException. The read-grant flag lets Instagram
        // open the URI.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage("com.instagram.android")
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", new File(videoPath)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setPackage limits the intent to Instagram, so when Instagram is absent the exception
        // below is thrown instead of a chooser appearing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity.getString(R.string.app_not_installed));
        }
    }
}
