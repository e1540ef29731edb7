/*
 * Carries the upload result back to the activity, reading the pending task fields from the
 * OssTokenSubscriber it holds. On success it saves the original image path to history and submits
 * the merge task with the uploaded URL. On failure it only closes the loading dialog, on the main
 * thread.
 */
package com.valtara.faceapp.activity.merge_face;

import io.reactivex.android.schedulers.AndroidSchedulers;

class MergeFaceUploadCallback implements MergeFaceStartActivity.UploadCallback {
        private final OssTokenSubscriber subscriber;

        MergeFaceUploadCallback(OssTokenSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onUploadSuccess(String ossUrl) {
            // 更新图片使用历史
            subscriber.activity.saveLocalHistory(subscriber.localPath);
            subscriber.activity.submitMergeTask(subscriber.isVip, subscriber.serverUrl, ossUrl, subscriber.preImg, subscriber.videoUrl, subscriber.params, subscriber.title);
        }

        @Override
        public void onUploadFailed() {
            AndroidSchedulers.mainThread().scheduleDirect(() -> subscriber.activity.loadingDialog.dismiss());
        }
    }
