// Stands in for the Douyin (and TikTok) open API: a share is handed to the target app by an intent, and the app's answer comes back as intent extras.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public class DouYinOpenApi {
    public static final String EXTRA_ERROR_CODE = "share.errorCode";
    public static final String EXTRA_SUB_CODE = "share.subCode";
    public static final String EXTRA_ERROR_MSG = "share.errorMsg";

    private final Activity activity;
    private final String targetPackage;

    public DouYinOpenApi(Activity activity, String targetPackage) {
        this.activity = activity;
        this.targetPackage = targetPackage;
    }

    /** Passes a share answer to handler; any other intent is unrecognized. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        Share.Response response = new Share.Response();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        response.subErrorCode = intent.getIntExtra(EXTRA_SUB_CODE, 0);
        response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        handler.onResp(response);
        return true;
    }

    /** False when the target app is not installed. */
    public boolean share(Share.Request request) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(targetPackage).setType("video/*")
                .putStringArrayListExtra("videoPaths", request.videoPaths)
                .putStringArrayListExtra("hashTags", request.hashTags)
                .putExtra("callerLocalEntry", request.callerLocalEntry);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
