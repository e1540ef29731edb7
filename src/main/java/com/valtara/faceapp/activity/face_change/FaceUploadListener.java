package com.valtara.faceapp.activity.face_change;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.transfer.FileTransfer;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * On a successful upload it builds the image URL and starts the face-change task; on failure it
 * hides the loading state and allows another apply.
 */
class FaceUploadListener implements FileTransfer.UploadCallback {

    final FaceChangeEditActivity activity;

    final String url;

    FaceUploadListener(FaceChangeEditActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String result) {
        // Strip the "http://" prefix from the endpoint to build the bucket host
        String replace = activity.ossBean.getEndpoint().substring(7);
        activity.sourceImageUrl = "http://" + activity.ossBean.getBucketName() + "." + replace + "/cut_out_everything/" + url;
        activity.startFaceChangeTask(activity.sourceImageUrl, activity.selectFace);
    }

    @Override
    public void onFailure2(String message) {
        // Posted to the UI thread, because this callback is not assumed to run there. Clearing
        // submitting lets Apply upload again.
        activity.runOnUiThread(() -> {
            activity.hideLoading();
            activity.submitting = false;
        });
        ToastUtils.toast(R.string.upload_failed);
    }
}
