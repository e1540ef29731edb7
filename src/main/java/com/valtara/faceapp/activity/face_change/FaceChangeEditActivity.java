/*
 * Runs the face-change editing screen: it shows a local photo, lets the user pick a tag and then a
 * face template, submits a face-change task to the server, shows the result and saves it to the
 * gallery. initData binds the views and leaves when no user is logged in, and initViews, which
 * uses those view fields, sets up two horizontal lists and starts loading tags and upload
 * credentials. Picking a template goes through selectFace, which either reuses a cached result or
 * calls apply; apply uploads the photo first through requestQiniu when sourceImageUrl is empty,
 * otherwise it calls startFaceChangeTask. The submitting flag, selectFace, resultImageUrl and
 * taskId are shared by these steps and by cancelTask, and save downloads resultImageUrl and copies
 * it into the camera folder.
 */
package com.valtara.faceapp.activity.face_change;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.network.ApiClient;
import com.brareto.utils_standard.util.BitmapUtils;
import com.brareto.utils_standard.util.FileUtils;
import com.brareto.utils_standard.util.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.NewLoginActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.activity.transfer.FileTransfer;
import com.valtara.faceapp.adapter.FaceChangeMaterialAdapter;
import com.valtara.faceapp.adapter.FaceChangeMaterialTagAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.OssBean;
import com.valtara.faceapp.entity.Response;
import com.valtara.faceapp.entity.ResponseChangeFace;
import com.valtara.faceapp.entity.ResponseChangeFaceTag;
import com.valtara.faceapp.entity.ResponseSubmitChangeTask;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListSubscriber;
import com.valtara.faceapp.net.NetSubscriber;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.storage.AppStorage;
import com.valtara.faceapp.util.ClickGuard;
import com.valtara.faceapp.util.ImageLoader;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@Route(path = "/faceAlbum/make")
public class FaceChangeEditActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView mTvSave;
    private ImageView ivContent;
    private TextView tvPayGoldCoin;
    private RecyclerView mRvMaterialType;
    private LinearLayout mllMaterial;
    private RecyclerView mRvMaterial;
    private TextView tvCancel;
    private TextView tvApply;

    private RelativeLayout rl_title_bar;


    /**
     * Package-private and never assigned in this class; while it is empty, apply uploads the local
     * image before any task can start.
     */
    String sourceImageUrl;
    /**
     * Upload credentials from getOssToken; it stays null until a response arrives, and
     * requestQiniu will not upload without it.
     */
    OssBean ossBean;
    private String resultImageUrl;

    /**
     * Maps a template id to its result image URL, so selecting the same template again shows the
     * earlier result without a new task.
     */
    private Map<String, String> resultCache;
    private String imagePath;
    /**
     * Tag and template ids from the intent extras; when set, the screen opens that tag and selects
     * that template once their lists load.
     */
    private String materialTagId;
    private String materialItemId;

    private String taskId;
    /**
     * Blocks a second apply while one is running. It is cleared on a task result or error, on
     * completion, on cancel, on a failed upload, and when upload credentials are missing.
     */
    boolean submitting = false;

    private FaceChangeMaterialTagAdapter materialTagAdapter;
    private FaceChangeMaterialAdapter materialAdapter;
    private long startTime;
    private long execuTime;
    ResponseChangeFace selectFace;
    /**
     * Download target written by save and read by saveImagesToGallery after the download succeeds.
     */
    private String savePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_change_edit;
    }

    /**
     * Errors are ignored, so ossBean stays null on failure; the next requestQiniu call notices
     * this and asks again.
     */
    private void getOssToken() {
        DisposableObserver<OssBean> observer = new DisposableObserver<OssBean>() {


            @Override
            public void onNext(OssBean ossBean) {
                FaceChangeEditActivity.this.ossBean = ossBean;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        };
        addDisposable(observer);
        HttpRequest.getOssToken().subscribe(observer);
    }

    // 下载结果图后复制到相册
    private void save() {
        // applyTemplate only logs the save event; the result file gets a fresh name under
        // AppStorage on each save.
        showLoading();
        applyTemplate();
        String path = savePath = AppStorage.createFilePath(".png");
        FileTransfer.downloadFile(this, resultImageUrl, path, new FileTransfer.DownloadCallback() {
            @Override
            public void onDownloadSuccess() {
                saveImagesToGallery();
                // Loading is hidden through runOnUiThread so it works whichever thread calls the
                // download callback; a failed download only hides loading and shows no message.
                runOnUiThread(FaceChangeEditActivity.this::hideLoading);
            }

            @Override
            public void onDownloadError(String message) {
                runOnUiThread(FaceChangeEditActivity.this::hideLoading);
            }
        });
    }

    private boolean saveImagesToGallery() {
        // The copy goes to DCIM/Camera, named IMG_ plus the local time as yyyyMMdd_HHmmss plus
        // .png; false is returned when the folder can't be made or the copy fails, and save
        // ignores that value.
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!cameraDir.exists() && !cameraDir.mkdirs()) {
            return false;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        File file = new File(cameraDir.getPath() + File.separator + "IMG_" + time + ".png");
        String absolutePath = file.getAbsolutePath();
        if (!FileUtils.copyFile(savePath, absolutePath)) {
            ToastUtils.toast(getResources().getString(R.string.picture_abnormal));
            return false;
        }
        // Both the broadcast and MediaScannerConnection ask the media store to index the new file
        // before FaceSaveActivity opens with its path.
        runOnUiThread(() -> {
            String filePath = file.getAbsolutePath();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            MediaScannerConnection.scanFile(this, new String[]{filePath}, new String[]{"image/png"}, null);
            FaceSaveActivity.start(this, filePath);
        });
        return true;
    }

    private void submit() {
        // ClickGuard drops taps that come too quickly, with a toast, before any download starts.
        if (ClickGuard.isRapidClick()) {
            ToastUtils.toast(getResources().getString(R.string.click_too_fast));
            return;
        }
        save();
    }

    // 原图未上传时先上传，否则直接提交任务
    private void apply() {
        if (submitting) {
            return;
        }
        // The flag is set before branching, so a second tap during the upload or the task returns
        // at once.
        submitting = true;
        if (TextUtils.isEmpty(sourceImageUrl)) {
            requestQiniu();
        } else {
            showLoading();
            startFaceChangeTask(sourceImageUrl, selectFace);
        }
    }

    private void requestQiniu() {
        // Without credentials the flag is cleared and new credentials are requested, but this
        // apply is not retried; the user has to tap again.
        if (ossBean == null) {
            submitting = false;
            getOssToken();
            return;
        }
        showLoading();
        Observable.create(emitter -> {
            try {
                // Runs on an io thread: the photo is decoded to fit 1080 by 1080, written to a
                // cache file, and uploaded with credentials from ossBean.
                Bitmap upload = BitmapUtils.decodeFile(new File(imagePath), 1080, 1080);
                File cacheFile = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(cacheFile);
                upload.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                FileTransfer.initOssClient(this, ossBean.getAccessKeyId(), ossBean.getAccessKeySecret(),
                        ossBean.getEndpoint(), ossBean.getSecurityToken());
                // The object name is the current millisecond time followed by a number from 1000
                // to 9999; for example, a random value of 0.5 gives (0.5 * 9 + 1) * 1000 = 5500.
                String fileName = System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 1000));
                // FaceUploadListener receives the generated file name, so the same name identifies
                // the upload after it completes.
                FileTransfer.uploadFile(ossBean.getBucketName(), "cut_out_everything/" + fileName, cacheFile.getAbsolutePath(), new FaceUploadListener(this, fileName));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception clears loading and the flag on the UI thread, so apply can run
                // again.
                runOnUiThread(() -> {
                    hideLoading();
                    submitting = false;
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void chooseTemplate() {
        // Logs a template-choice event with the template title, and does nothing when no template
        // is selected.
        if (null == selectFace) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", selectFace.getTitle());
        MobclickAgent.onEvent(this, "Edit_choose", map);//统计选择模板时
    }

    private void applyTemplate() {
        if (null == selectFace) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", selectFace.getTitle());
        MobclickAgent.onEvent(this, "Edit_Save", map);//统计保存时
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 136 with RESULT_OK is handled; it re-enables the apply button.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 136:
                    tvApply.setEnabled(true);
                    tvApply.setTextColor(Color.WHITE);
                    break;
            }
        }
    }

    /**
     * tv_save_ad is bound but has no case in the switch, so its click has no effect.
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_pay_gold_coin, R.id.tv_save_ad, R.id.tv_cancel, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Saving needs a selected template whose params is neither empty nor "0", then
                // both storage permissions, then a result URL; each failed check shows its own
                // toast.
                if (null != selectFace && !("0".equals(selectFace.getParams())) && !TextUtils.isEmpty(selectFace.getParams())) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                        if (granted) {
                            if (!TextUtils.isEmpty(resultImageUrl)) {
                                submit();
                            } else {
                                ToastUtils.toast(getResources().getString(R.string.save_failed));
                            }
                        } else {
                            ToastUtils.toast(getResources().getString(R.string.access_request));
                        }
                    });
                } else {
                    ToastUtils.toast(getResources().getString(R.string.select_type));
                }
                break;
            case R.id.tv_pay_gold_coin:
                startActivity(new Intent(FaceChangeEditActivity.this, MergeFaceSubscribeActivity.class));
                break;
            case R.id.tv_cancel:
                // Cancel clears the template highlight, disables save and swaps the template panel
                // back to the tag row; selectFace and resultImageUrl are left as they were.
                materialAdapter.setSelectedId(null);
                mTvSave.setTextColor(getResources().getColor(R.color.color_666666));
                mTvSave.setEnabled(false);
                mllMaterial.setVisibility(View.GONE);
                mRvMaterialType.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_apply:
                apply();
                break;
        }
    }

    @Override
    protected void initViews() {
        // initData finishes the activity when no user is logged in; this return skips the setup in
        // that case.
        if (isFinishing()) return;
        resultCache = new HashMap<>();
        imagePath = getIntent().getStringExtra("imagePath");
        materialTagId = getIntent().getStringExtra("materialtagid");
        materialItemId = getIntent().getStringExtra("materalitemid");

        ImageLoader.load(this, imagePath, ivContent);

        materialTagAdapter = new FaceChangeMaterialTagAdapter();
        mRvMaterialType.setAdapter(materialTagAdapter);//顶部item
        mRvMaterialType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        materialTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds check ignores click positions that no longer fit the current data.
            if (position >= 0 && position < materialTagAdapter.getData().size()) {
                ResponseChangeFaceTag tag = materialTagAdapter.getData().get(position);
                materialTagAdapter.setSelectedId(tag.getId());
                loadTagMaterials(tag.getId());
            }
        });

        materialAdapter = new FaceChangeMaterialAdapter();
        mRvMaterial.setAdapter(materialAdapter);//布局素材item
        mRvMaterial.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        materialAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < materialAdapter.getData().size()) {
                // selectFace is set before selectFace(...) runs, because later steps such as the
                // analytics reports read the field.
                selectFace = materialAdapter.getData().get(position);
                materialAdapter.setSelectedId(selectFace.getId());
                selectFace(selectFace, position);
            }
        });
        // Dismissing the loading view cancels the current task through cancelTask.
        setLoadingCancelListener(() -> cancelTask(taskId));

        loadTags();
        getOssToken();
    }

    @Override
    protected void initData() {
        if (!UserManager.isLoggedIn()) {
            NewLoginActivity.start(this);
            finish();
            return;
        }
        MobclickAgent.onEvent(this, "Album_choose");//统计Album_choose
        iv_back = findViewById(R.id.iv_back);
        mTvSave = findViewById(R.id.tv_save);
        ivContent = findViewById(R.id.iv_content);
        tvPayGoldCoin = findViewById(R.id.tv_pay_gold_coin);
        mRvMaterialType = findViewById(R.id.rv_material_type);
        mllMaterial = findViewById(R.id.ll_material);
        mRvMaterial = findViewById(R.id.rv_material);
        tvCancel = findViewById(R.id.tv_cancel);
        tvApply = findViewById(R.id.tv_apply);
        rl_title_bar = findViewById(R.id.rl_title_bar);
        ((ViewGroup.MarginLayoutParams) rl_title_bar.getLayoutParams()).setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);

    }


    private void loadTags() {
        ApiClient.create(FaceInterface.class).getChangeTagList().subscribe(new NetListSubscriber<ResponseChangeFaceTag>() {
            @Override
            protected void onListResult(List<ResponseChangeFaceTag> list) {
                materialTagAdapter.setNewData(list);
                // With a tag id from the intent, that tag's templates open directly once the tag
                // list has arrived.
                if (materialTagId != null) {
                    loadTagMaterials(materialTagId);
                }
            }
        });
    }

    private void loadTagMaterials(String id) {
        // Hides the tag row, shows the template panel, and clears the old templates at once so
        // stale items can't be clicked while the new list loads.
        mRvMaterialType.setVisibility(View.GONE);
        mllMaterial.setVisibility(View.VISIBLE);
        materialAdapter.getData().clear();
        NetCallback<UservipInfo> vipCallback = new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo uservipInfo) {
                // Only user level 1 enables the apply button; any other level disables it.
                if (uservipInfo.getUserLevel() == 1) {//开通
                    tvApply.setEnabled(true);
                    tvApply.setTextColor(Color.WHITE);

                } else {
                    tvApply.setEnabled(false);
                    tvApply.setTextColor(getResources().getColor(R.color.color_666666));
                }

            }
        };
        addDisposable(vipCallback);
        UserManager.requestVipInfo().subscribe(vipCallback);
        loadFaceItems(id);
    }

    /**
     * 加载指定tag下的模板
     */
    private void loadFaceItems(String tagId) {
        ApiClient.create(FaceInterface.class).getChangeFaceItemByTag(tagId).subscribe(new NetListSubscriber<ResponseChangeFace>() {
            @Override
            protected void onListResult(List<ResponseChangeFace> list) {
                materialAdapter.setNewData(list);
                // The preselected template is passed with position 1, not its index, so selectFace
                // never takes its position-0 branch for it; materialItemId stays set, so any later
                // load of a list that holds it selects it again.
                if (materialItemId != null) {
                    materialAdapter.setSelectedId(materialItemId);
                    for (int i = 0; i < list.size(); i++) {
                        ResponseChangeFace item = list.get(i);
                        if (item.getId().equals(materialItemId)) {
                            selectFace = item;
                            mRvMaterial.scrollToPosition(i);
                            selectFace(selectFace, 1);
                        }
                    }
                }
            }
        });
    }


    // 提交变脸任务
    // 上传成功后 去生成任务
    void startFaceChangeTask(String loadUrl, ResponseChangeFace face) {
        // startTime is kept so the success handler can report how long the task took, in
        // milliseconds.
        startTime = System.currentTimeMillis();
        // The endpoint is a fixed base address followed by the template's server path.
        String url = "https://api.faceswap.example/v3/styleart" + face.getServerUrl();
        // A task id is the first 16 characters of a random UUID, for example
        // "123e4567-e89b-12d3-..." becomes "123e4567-e89b-12". It is kept so cancelTask can name
        // it.
        taskId = UUID.randomUUID().toString().substring(0, 16);

        DisposableObserver<Response<ResponseSubmitChangeTask>> observer = new DisposableObserver<Response<ResponseSubmitChangeTask>>() {
            @Override
            public void onNext(Response<ResponseSubmitChangeTask> data) {
                // Only code 200 counts as success; the result is cached under the id of whatever
                // selectFace is when the reply arrives, and the view changes are posted to the
                // main thread.
                if (data.code == 200) {
                    execuTime = System.currentTimeMillis() - startTime;
                    reportEditSuccess(execuTime);
                    resultImageUrl = data.data.imageUrl;
                    if (selectFace != null) {
                        resultCache.put(selectFace.getId(), resultImageUrl);
                    }
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        mTvSave.setTextColor(Color.WHITE);
                        mTvSave.setEnabled(true);
                        ImageLoader.load(FaceChangeEditActivity.this, resultImageUrl, ivContent);
                        hideLoading();
                        submitting = false;
                    });
                } else {
                    // Any other code logs the server message as a failure and shows it as a toast.
                    reportEditFail(data.msg);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        hideLoading();
                        ToastUtils.toast(data.msg);
                    });
                    submitting = false;
                }

            }

            // Both an error and completion hide loading and clear the flag, so after a success the
            // flag is cleared twice, which does no harm.
            @Override
            public void onError(Throwable e) {
                reportEditFail(e.toString());
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    hideLoading();
                    submitting = false;
                });
            }

            @Override
            public void onComplete() {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    hideLoading();
                    submitting = false;
                });

            }
        };
        addDisposable(observer);
        ApiClient.create(FaceInterface.class).startChangeFaceTask(url, loadUrl, face.getParams(), taskId).subscribe(observer);
    }

    private void cancelTask(String taskId) {
        // disposeAll drops every tracked subscription, including the running task's observer, so a
        // late result no longer updates the screen.
        submitting = false;
        disposeAll();
        // taskId is null before the first task, and then only the local state is reset.
        if (taskId == null) {
            return;
        }
        reportEditFail("手动取消");
        // canBodyEmpty returning true lets an empty cancel reply count as success.
        ApiClient.create(FaceInterface.class).cancelTask(taskId).subscribe(new NetSubscriber<Void>() {
            @Override
            protected void onResult(Void data) {

            }

            @Override
            protected boolean canBodyEmpty() {
                return true;
            }
        });
    }


    private void selectFace(ResponseChangeFace face, int position) {
        // The choice is logged before any branch, so a selection that leaves early is still
        // counted.
        FaceChangeEditActivity.this.chooseTemplate();
        String imageUrl = resultCache.get(face.getId());
        // Position 0 only shows the original photo; the save and apply buttons are left unchanged.
        if (position == 0) {
            ImageLoader.load(this, imagePath, ivContent);
            return;
        }
        // A cached result is shown and saving is enabled without a new task or a VIP check.
        if (!TextUtils.isEmpty(imageUrl)) {
            resultImageUrl = imageUrl;
            mTvSave.setTextColor(Color.WHITE);
            mTvSave.setEnabled(true);
            ImageLoader.load(this, resultImageUrl, ivContent);
            return;
        } else {
            mTvSave.setTextColor(getResources().getColor(R.color.color_666666));
            mTvSave.setEnabled(false);
        }
        // For a VIP template, a user below level 1 sees its preview image and the upgrade button,
        // with apply disabled, while a level-1 user starts the task at once.
        if (face.isVip()) {
            NetCallback<UservipInfo> vipCallback = new NetCallback<UservipInfo>() {
                @Override
                protected void onSuccess(UservipInfo uservipInfo) {
                    if (uservipInfo.getUserLevel() != 1) {

                        tvPayGoldCoin.setText(getResources().getString(R.string.experienceNow));
                        tvPayGoldCoin.setVisibility(View.VISIBLE);
                        ImageLoader.load(FaceChangeEditActivity.this, face.getPreImg(), ivContent);

                        tvApply.setEnabled(false);
                        tvApply.setTextColor(getResources().getColor(R.color.color_666666));
                    } else if (uservipInfo.getUserLevel() == 1) {//开通
                        tvApply.setEnabled(true);
                        tvApply.setTextColor(Color.WHITE);
                        apply();
                    }
                    // Cleared after apply() is called, which only starts async work, so save is
                    // impossible until the new result sets it again.
                    resultImageUrl = null;
                }
            };
            addDisposable(vipCallback);
            UserManager.requestVipInfo().subscribe(vipCallback);
        } else {
            // A free template hides the upgrade button, shows the original photo and starts the
            // task straight away.
            tvPayGoldCoin.setVisibility(View.GONE);
            ImageLoader.load(this, imagePath, ivContent);
            tvApply.setEnabled(true);
            tvApply.setTextColor(Color.WHITE);
            resultImageUrl = null;
            apply();
        }
    }

    /**
     * Sends the success event with the template title and the task duration in milliseconds as
     * text.
     */
    private void reportEditSuccess(long execuTime) {
        if (null == selectFace) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", selectFace.getTitle());
        map.put("totaltime", Long.toString(execuTime));
        MobclickAgent.onEvent(this, "Edit_EditSuccess", map);//统计Edit_EditSuccess
    }

    /**
     * Failures carry the template title and a detail string: a server message, an exception text
     * or a fixed cancel reason.
     */
    private void reportEditFail(String errordetail) {
        if (selectFace == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", selectFace.getTitle());
        map.put("errordetail", errordetail);
        MobclickAgent.onEvent(this, "Edit_editfail", map);
    }
}
