/*
 * Lets the user pick a merge-face template from a list, then an image, and turns that image into a
 * server-side merge task. Selecting an item goes through checkVipAndProceed, which may hand off to
 * the subscribe screen; otherwise onImageChosen either reuses a given path or opens the picker,
 * whose result comes back through onActivityResult. uploadSelectedImage writes a downsampled JPEG
 * thumbnail, fetchOssTokenAndUpload gets storage credentials, and OssTokenSubscriber then calls
 * uploadToOss. On success MergeFaceUploadCallback records the image in history and calls
 * submitMergeTask, which opens the processing screen. currentFace, set before each of these paths,
 * and the shared "historyName" preferences carry state between the steps.
 */
package com.valtara.faceapp.activity.merge_face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brareto.network.ApiClient;
import com.brareto.utils_standard.util.AppUtils;
import com.brareto.utils_standard.util.BitmapUtils;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.transfer.FileTransfer;
import com.valtara.faceapp.adapter.MergeFaceStartAdapter;
import com.valtara.faceapp.entity.FeedInfo;
import com.valtara.faceapp.entity.MergeFaceHistoryImage;
import com.valtara.faceapp.entity.OssBean;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.valtara.faceapp.entity.ResponseSubmitMergeTask;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListSubscriber;
import com.valtara.faceapp.net.NetSubscriber;
import com.valtara.faceapp.net.Result;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.entity.FromType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MergeFaceStartActivity extends AppCompatActivity {
    /**
     * Shown when an upload starts and dismissed by whichever step ends the flow: a compress
     * failure, a token error, an upload failure, or the completion or error of the task request.
     */
    MiniLoadingDialog loadingDialog;
    /**
     * The template chosen last. It is set by the adapter listener or by the list load, and read by
     * uploadSelectedImage and checkVipAndProceed.
     */
    private ResponseMergeFace currentFace;
    /**
     * Both hold the feed-info values and default to "2" when the server sends none; previewValue
     * decides whether non-VIP users may use VIP templates, while adsValue is only stored.
     */
    private String previewValue;
    private String adsValue;

    /**
     * Reports the end of uploadToOss. onUploadFailed may run off the main thread, so
     * implementations post any UI work to it.
     */
    public interface UploadCallback{
        void onUploadSuccess(String ossUrl);
        void onUploadFailed();
    }

    /**
     * Decodes a downsampled bitmap with 1024 by 1024 as the requested size and writes it as a
     * quality-100 JPEG to a fixed cache file. It then passes that path, the original path and the
     * fields of currentFace to the token fetch. The cache name is reused, so each upload
     * overwrites the previous thumbnail.
     */
    private void uploadSelectedImage(String selectedImagePath) {
    this.loadingDialog.show();
    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(selectedImagePath, 1024, 1024);
    File file = new File(AppUtils.getApp().getCacheDir(), "thumb.jpg");

    try (OutputStream os = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
    } catch (IOException e) {
        // On a failed write the dialog shown above is closed and the flow stops here, so no upload
        // starts.
        e.printStackTrace();
        loadingDialog.dismiss();
        ToastUtil.show(getString(R.string.image_compress_error));
        return;
    }

    boolean isVip = this.currentFace.isVip;
    // The template's serverUrl is a path that gets appended to the fixed API base.
    String serverUrl = "https://api.service.example/v2/open" + currentFace.serverUrl;
    String localThumbPath = file.getAbsolutePath();
    String params = this.currentFace.params;
    String preImg = this.currentFace.preImg;
    String videoUrl = this.currentFace.videoUrl;
    String title = this.currentFace.title;

    // The original path travels along as localPath for the history entry, while only the thumbnail
    // is uploaded.
    fetchOssTokenAndUpload(isVip, serverUrl, selectedImagePath, localThumbPath, params, preImg, videoUrl, title);
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the picker are handled; openImagePicker starts it with request code 1.
        if (requestCode != 1) {
            return;
        }

        if (resultCode == RESULT_OK && data != null) {
            // Without a chosen template there is nothing to upload, so the result is dropped.
            if (this.currentFace == null) return;

            List<String> paths = Matisse.obtainPathResult(data);
            // The picker allows exactly one image, so the first path is the selection.
            String imgPath = paths.get(0);
            uploadSelectedImage(imgPath);
            return;
        }

        // No image was chosen. Close the page if there is no image history.
        String oldJsonStr = PrefsUtils.named("historyName").getString("localImgHistoryJson", "");
        if (TextUtils.isEmpty(oldJsonStr)) {
            finish();
            return;
        }

        // With image history the page stays open.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_face_start);
        initViews();
    }

    /**
     * Fetches feed settings and stores previewValue and adsValue both in the fields and in the
     * "historyName" preferences. Errors are ignored. In that case previewValue stays null, and the
     * VIP check treats it as neither "1" nor "0", so it falls through to the last-video branch.
     */
    private void loadFeedInfo() {
        HttpRequest.getFeedInfo().subscribe(new DisposableObserver<Result<FeedInfo>>() {
            @Override
            public void onNext(Result<FeedInfo> feedInfoResult) {
                if (feedInfoResult.info != null){
                    adsValue = feedInfoResult.info.getAds();
                    previewValue = feedInfoResult.info.preview;
                    if (adsValue == null){
                        adsValue = "2";
                    }
                    if (previewValue == null){
                        previewValue = "2";
                    }
                    PrefsUtils.named("historyName").put("previewValue",previewValue);
                    PrefsUtils.named("historyName").put("adsValue",adsValue);
                    
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the loading dialog and the template list, then starts both the list request and the
     * feed-info request. Both adapter callbacks set currentFace before running the VIP check.
     */
    private void initViews() {
        loadingDialog = new MiniLoadingDialog(this);
        loadingDialog.updateMessage(getString(R.string.loading_data));
        MergeFaceStartAdapter adapter = new MergeFaceStartAdapter(
                new FaceSelectListener() {
                    @Override
                    public void onFaceSelected(ResponseMergeFace item) {
                        currentFace = item;
                        checkVipAndProceed(null);
                    }

                    @Override
                    public void onFaceSelectedWithPath(ResponseMergeFace item, String faceImgPath) {
                        currentFace = item;
                        String validImagePath = null;
                        if (!TextUtils.isEmpty(faceImgPath)) {
                            File file = new File(faceImgPath);
                            // A missing or empty file has length 0, so its path is dropped and the
                            // picker opens instead of uploading it.
                            if (file.length() != 0) {
                                validImagePath = faceImgPath;
                            }
                        }
                        checkVipAndProceed(validImagePath);
                    }
                }
        );

        RecyclerView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new MergeFaceTouchListener());
        // Posting defers the read until after layout, so getHeight returns the list's measured
        // height rather than 0.
        list.post(() -> adapter.setItemHeight(list.getHeight()));
        View btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(v -> finish());

        loadMergeFaceList(list, adapter);
        loadFeedInfo();
    }

    /**
     * Opens a single-photo picker whose result arrives in onActivityResult with request code 1,
     * then starts the hint screen.
     */
    private void openImagePicker() {
    Matisse.from(MergeFaceStartActivity.this)
            .choose(MimeType.ofPhoto())
            .showSingleMediaType(true)
            .countable(true)
            .maxSelectable(1)
            .minSelectable(1)
            .thumbnailScale(0.5f)
            .originalEnable(false)
            .tipString("选择照片")
            .isCrop(FromType.NORMAL)
            .imageEngine(new GlideEngine())
            .theme(R.style.Matisse_Dracula)
            .forResult(1);
    // 同时显示选择人脸图片的提示界面
    startActivity(new Intent(MergeFaceStartActivity.this, SelectFaceImageHint.class));
}

    /**
     * An empty path means no usable image came with the selection, so the picker opens; otherwise
     * the given image is uploaded directly.
     */
    private void onImageChosen(String faceImgPath) {
        if (TextUtils.isEmpty(faceImgPath)) {
            openImagePicker();
        } else {
            uploadSelectedImage(faceImgPath);
        }
    }

    /**
     * Loads the templates for the tagId extra and scrolls to the index extra, which defaults to 0.
     * With no saved image history, the template at that index becomes currentFace and the picker
     * opens directly. An index at or past the list size shows a data error instead; for example,
     * index 5 in a list of 5.
     */
    private void loadMergeFaceList(RecyclerView list, MergeFaceStartAdapter adapter) {
        String tags = getIntent().getStringExtra("tagId");
        FaceInterface faceInterface = ApiClient.create(FaceInterface.class);
        faceInterface.getMergeFaceItem(tags)
                .subscribe(new NetListSubscriber<ResponseMergeFace>() {
                    @Override
                    protected void onListResult(List<ResponseMergeFace> faces) {
                        adapter.setNewData(faces);

                        int index = getIntent().getIntExtra("index", 0);
                        list.scrollToPosition(index);

                        String oldJsonStr = PrefsUtils.named("historyName").getString("localImgHistoryJson", "");
                        if (TextUtils.isEmpty(oldJsonStr)) {
                            if(index >= faces.size()) {
                                ToastUtil.show(getResources().getString(R.string.data_error));
                                return;
                            }
                            currentFace = faces.get(index);
                            openImagePicker();
                        }
                    }
                });
    }

    /**
     * OssTokenSubscriber keeps every argument until the token arrives and then starts the upload.
     */
    private void fetchOssTokenAndUpload(boolean isVip, String serverUrl, String localPath, String localThumbPath, String params, String preImg, String videoUrl, String title) {
        HttpRequest.getOssToken()
                .subscribe(new OssTokenSubscriber(this, localThumbPath, localPath, isVip, serverUrl, preImg, videoUrl, params, title));
    }

    /**
     * 校验VIP权限
     */
    private void checkVipAndProceed(String faceImgPath) {
        // 先检查currentFace是否为null，防止空指针异常
        if (currentFace == null) {
            ToastUtil.show(getString(R.string.data_error));
            return;
        }
        // Free templates skip the VIP lookup.
        if (!currentFace.isVip) {
            onImageChosen(faceImgPath);
            return;
        }
        // For a VIP template, level-1 users go on. Other users go on when previewValue is "1", or
        // once when it is "0" and the first-use flag is still true. Failing both, they go on only
        // if no non-empty last merge file is stored; if one exists, the subscribe screen opens
        // with that video and this page closes.
        UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo vipInfo) {
                    // Defaults to true, so the first VIP selection under preview "0" is allowed;
                    // the flag is then written false.
                    boolean isFirstSelectVipItem = PrefsUtils.named("historyName").getBoolean("isFirstSelectVipItem", true);
                    String lastVideoFile;
                    if (vipInfo.getUserLevel() == 1) {
                        onImageChosen(faceImgPath);
                    } else {
                        if ("1".equals(previewValue)) {
                            onImageChosen(faceImgPath);
                        } else if ("0".equals(previewValue) && isFirstSelectVipItem) {
                            PrefsUtils.named("historyName").put("isFirstSelectVipItem", false);
                            onImageChosen(faceImgPath);
                        } else {
                            lastVideoFile = PrefsUtils.getDefault().getString("lastMergeFaceFile");
                            // A missing or empty last merge file leaves nothing to preview, so the
                            // user goes on to upload.
                            if (TextUtils.isEmpty(lastVideoFile) || new File(lastVideoFile).length() == 0){
                                onImageChosen(faceImgPath);
                            } else {
                                startActivity(new Intent(MergeFaceStartActivity.this
                                , MergeFaceSubscribeActivity.class)
                                .putExtra("materialTitle",currentFace.title )
                                .putExtra("videoPath",lastVideoFile));
                                finish();
                            }
                        }
                    }
            }
        });
    }

    /**
     * Initializes the OSS client with the token's credentials, then uploads localPath under
     * cut_out_everything/. The file name is the millisecond timestamp followed by a four-digit
     * number: (random in [0,1) times 9 plus 1) times 1000, truncated, gives a value from 1000 to
     * 9999.
     */
    final void uploadToOss(OssBean ossBean, String localPath, UploadCallback callback) {
        // 初始化OSS
        FileTransfer.initOssClient(
                this,
                ossBean.getAccessKeyId(),
                ossBean.getAccessKeySecret(),
                ossBean.getEndpoint(),
                ossBean.getSecurityToken()
        );

        // 生成唯一的文件名
        try {
            // 使用时间戳和随机数生成唯一文件名
            String timestamp = String.valueOf(System.currentTimeMillis());
            String random = String.valueOf((int) ((Math.random() * 9 + 1) * 1000));
            String uniqueFileName = timestamp + random;

            // 上传文件
            FileTransfer.uploadFile(
                    ossBean.getBucketName(),
                    "cut_out_everything/" + uniqueFileName, // 在cut_out_everything文件夹下
                    localPath,
                    new FileTransfer.UploadCallback() {
                        @Override
                        public void onSuccess(String ignored) {
                            String endpoint = ossBean.getEndpoint();
                            String hostPart = endpoint.substring(7); // 去掉前7个字符 "http://"
                            String ossPath;
                            ossPath = "http://" + ossBean.getBucketName() + "." + hostPart + "/cut_out_everything/" + uniqueFileName;
                            callback.onUploadSuccess(ossPath);
                        }

                        @Override
                        public void onFailure(String message) {
                            callback.onUploadFailed();
                            // The OSS callback thread has no looper, so the toast goes to the main thread.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(R.string.upload_failed));
                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // 上传进度回调
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while starting the upload reports failure on the calling thread.
            callback.onUploadFailed();
        }

    }

    /**
     * Keeps at most five recently used image paths as JSON in the "historyName" preferences,
     * newest first. Empty or unreadable JSON starts a new list. A path that is already present
     * stays where it is rather than moving to the front. With five entries, a new path goes to
     * index 0 and the oldest is dropped.
     */
    final void saveLocalHistory(String localPath) {
        String oldJsonStr = PrefsUtils.named("historyName").getString("localImgHistoryJson", "");
        Gson gson = new Gson();
        List<MergeFaceHistoryImage> list = null;
        try {
            list = gson.fromJson(oldJsonStr, new TypeToken<List<MergeFaceHistoryImage>>() {
            }.getType());
        } catch (JsonParseException e) {
            // list 为 null，后续代码会处理
        }
        if (list == null) {
            list = new ArrayList<MergeFaceHistoryImage>();
        }

        MergeFaceHistoryImage item = new MergeFaceHistoryImage();
        item.imagePath = localPath;
        boolean exists = false;
        for (MergeFaceHistoryImage hist : list) {
            if (TextUtils.equals(hist.imagePath, localPath)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            list.add(0, item); // 插入到最前面
        }
        // 保证最多保存5张
        while (list.size() > 5) {
            list.remove(list.size() - 1);
        }
        String newJsonStr = gson.toJson(list);
        PrefsUtils.named("historyName").put("localImgHistoryJson", newJsonStr);
    }

    /**
     * The task parameters are stored before the processing screen starts, so they are available
     * when it opens. The loading dialog is closed when the call completes or fails.
     */
    final void submitMergeTask(boolean isVip, String serverUrl, String ossUrl, String preImg, String videoUrl, String params, String title) {
    // The request runs on the io scheduler, so callbacks may arrive off the main thread; every UI
    // step is therefore posted to the main thread.
    ApiClient.create(FaceInterface.class)
            .startMergeFaceTask(serverUrl, ossUrl, params)
            .subscribeOn(Schedulers.io())
            .subscribe(new NetSubscriber<ResponseSubmitMergeTask>() {
                @Override
                protected void onResult(ResponseSubmitMergeTask task) {
                    // 保存任务参数
                    MergeFaceProcessingActivity.saveMergeParams(
                            isVip,
                            task.estimatedProcessTime,
                            task.jobId,
                            ossUrl,
                            preImg,
                            videoUrl,
                            title);
                    // 切主线程再跳转
                    AndroidSchedulers.mainThread()            // 取主线程 Scheduler
                            .scheduleDirect(() -> startActivity(
                                    new Intent(MergeFaceStartActivity.this,
                                            MergeFaceProcessingActivity.class)));
                    // finish runs right after posting, so this page closes while the processing
                    // screen is still queued to open.
                    finish();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // 关闭 loading
                    AndroidSchedulers.mainThread()
                            .scheduleDirect(() -> MergeFaceStartActivity.this.loadingDialog.dismiss());
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AndroidSchedulers.mainThread()
                            .scheduleDirect(() -> MergeFaceStartActivity.this.loadingDialog.dismiss());
                }
            });
}

    /**
     * Implemented in initViews and handed to the adapter. The WithPath variant carries an image
     * path that may be empty or point at an empty file.
     */
    public interface FaceSelectListener {
        void onFaceSelected(ResponseMergeFace item);
        void onFaceSelectedWithPath(ResponseMergeFace item, String faceImgPath);
    }

}
