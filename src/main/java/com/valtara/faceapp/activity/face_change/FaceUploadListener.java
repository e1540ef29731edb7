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

    final String fileName;

    FaceUploadListener(FaceChangeEditActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String objectKey) {
        // Strip the "http://" prefix from the endpoint to build the bucket host
        String hostPart = activity.ossBean.getEndpoint().substring(7);
        activity.sourceImageUrl = "http://" + activity.ossBean.getBucketName() + "." + hostPart + "/cut_out_everything/" + fileName;
        activity.startFaceChangeTask(activity.sourceImageUrl, activity.selectFace);
    }

    @Override
    public void onFailure(String message) {
        // Posted to the UI thread, because this callback is not assumed to run there. Clearing
        // submitting lets Apply upload again.
        activity.runOnUiThread(() -> {
            activity.hideLoading();
            activity.submitting = false;
        });
        ToastUtils.toast(R.string.upload_failed);
    }
}
