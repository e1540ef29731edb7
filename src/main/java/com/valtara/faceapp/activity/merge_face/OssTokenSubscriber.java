/*
 * Receives the OSS token and starts the thumbnail upload, carrying the template and image fields
 * from fetchOssTokenAndUpload over to MergeFaceUploadCallback, which reads them back through these
 * package-private fields.
 */
package com.valtara.faceapp.activity.merge_face;

import com.valtara.faceapp.entity.OssBean;

import io.reactivex.observers.DisposableObserver;

class OssTokenSubscriber extends DisposableObserver<OssBean> {
        final MergeFaceStartActivity activity;
        final String thumbPath;
        final String localPath;
        final boolean isVip;
        final String serverUrl;
        final String preImg;
        final String videoUrl;
        final String params;
        final String title;

        OssTokenSubscriber(MergeFaceStartActivity activity, String thumbPath, String localPath, boolean isVip, String serverUrl, String preImg, String videoUrl, String params, String title) {
            this.activity = activity;
            this.thumbPath = thumbPath;
            this.localPath = localPath;
            this.isVip = isVip;
            this.serverUrl = serverUrl;
            this.preImg = preImg;
            this.videoUrl = videoUrl;
            this.params = params;
            this.title = title;
        }

        @Override
        public void onNext(OssBean ossBean) {
            // Only thumbPath is uploaded; localPath is kept for the history entry written after
            // success.
            activity.uploadToOss(ossBean, thumbPath, new MergeFaceUploadCallback(this));
        }

        @Override
        public void onError(Throwable e) {
            // A token failure ends the flow by closing the dialog opened in uploadSelectedImage;
            // no message is shown.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
        }

        @Override
        public void onComplete() {
        }
    }
