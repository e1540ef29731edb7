/*
 * Shows a progress screen while a server-side face-merge task runs, then downloads the finished
 * video and sends the user on to the publish or subscribe screen. saveMergeParams stores the task
 * parameters in the "mergeFace" prefs, and onCreate, setupViews and openPublish read them back.
 * The screen polls the task every 5 seconds while a timed counter advances the shown percentage; a
 * finished task starts a download into the cache. An optional interstitial ad runs alongside, and
 * the videoReady and adShowing flags decide whether the download callback or the ad's end opens
 * the result. openPublish keeps a copy of the video and routes by needVip and the user's level.
 */
package com.valtara.faceapp.activity.merge_face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.brareto.network.ApiClient;
import com.brareto.network.optional.download.AbstractDownloadCallback;
import com.brareto.network.optional.download.DownloadDefaults;
import com.brareto.network.optional.download.DownloadManager;
import com.brareto.network.optional.download.DownloadTask;
import com.brareto.ui.dialog.ConfirmDialog;
import com.brareto.ui.dialog.MessageDialog;
import com.brareto.utils_standard.util.FileUtils;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.ads.InterstitialAdLoader;
import com.valtara.faceapp.entity.ResponseTaskProcess;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetSubscriber;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.view.FixedTextureVideoView;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MergeFaceProcessingActivity extends AppCompatActivity {

  /**
   * Sent with analytics events and passed on as an extra to the next screen.
   */
  private String materialTitle;
  /**
   * Set only when the download completes, so resumeAfterAd can open the result after the ad.
   */
  private String videoUrl;
  private File videoFile;
  /**
   * Ticks counted so far by updateProgress, compared against expectProgress.
   */
  private int progress;
  /**
   * Set when polling starts and used for the total time in the success event.
   */
  private long startTime;
  private TextView progressText;
  private MiniLoadingDialog loadingDialog;
  private InterstitialAd interstitialAd;
  private boolean videoReady;
  /**
   * Set by showInterstitialAd as soon as an ad has loaded, one second before it appears.
   */
  private boolean adShowing;
  /**
   * Read from the "historyName" prefs; decides which extras a non-member's subscribe screen
   * receives.
   */
  private String previewValue;

  /**
   * Must run before this activity starts, because onCreate and setupViews read these keys back.
   * needVip is later read with a default of true, and expectTime is scaled by 5 into progress
   * ticks.
   */
  public static void saveMergeParams(boolean needVip, float expectTime, String taskId,
      String imageUrl, String materialImgUrl, String materialVideoUrl, String materialTitle) {
    PrefsUtils.of("mergeFace").putBoolean("needVip", needVip);
    PrefsUtils.of("mergeFace").putFloat("expectTime", expectTime);
    PrefsUtils.of("mergeFace").putString("taskId", taskId);
    PrefsUtils.of("mergeFace").putString("imageUrl", imageUrl);
    PrefsUtils.of("mergeFace").putString("materialImgUrl", materialImgUrl);
    PrefsUtils.of("mergeFace").putString("materialVideoUrl", materialVideoUrl);
    PrefsUtils.of("mergeFace").putString("materialTitle", materialTitle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_merge_face_processing);
    // An adsValue of "1" turns on the ad path in checkNeedVip.
    previewValue = PrefsUtils.of("historyName").getString("previewValue");
    String adsValue = PrefsUtils.of("historyName").getString("adsValue");
    String taskId = PrefsUtils.of("mergeFace").getString("taskId");
    // Only a missing taskId ends the screen here, and the return keeps the rest of setup from
    // running.
    if (taskId == null) {
      ToastUtil.show(R.string.NO_MISSION);
      finish();
      return;
    }
    materialTitle = PrefsUtils.of("mergeFace").getString("materialTitle");
    loadingDialog = new MiniLoadingDialog(this);
    loadingDialog.updateMessage(getString(R.string.loading_data));
    videoReady = false;
    adShowing = false;
    // Initialised before checkNeedVip, which may load an ad.
    InterstitialAdLoader.init(getApplicationContext());
    checkNeedVip(adsValue);
    setupViews();
    // A count of 0 makes pollTaskProcess record startTime.
    pollTaskProcess(0, taskId);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the ad means a show still waiting in showInterstitialAd's one-second delay does
    // nothing once the screen is gone.
    interstitialAd = null;
    FixedTextureVideoView videoView = findViewById(R.id.videoView);
    if (videoView != null) {
      videoView.release();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    FixedTextureVideoView videoView = findViewById(R.id.videoView);
    if (videoView != null && videoView.isPlaying()) {
      videoView.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    FixedTextureVideoView videoView = findViewById(R.id.videoView);
    String materialVideoUrl = PrefsUtils.of("mergeFace").getString("materialVideoUrl");
    // Only resumes when a material video was set up; in the image case the video view stays
    // hidden.
    if (videoView != null && !TextUtils.isEmpty(materialVideoUrl)) {
      videoView.play();
    }
  }

  /**
   * Runs when the ad closes, fails to show or fails to load. The download and the ad finish in
   * either order; whichever ends last opens the result, so the other can't skip it. A download
   * that ended while no ad was showing has opened the result itself.
   */
  private void resumeAfterAd() {
    // The flag is read before it is cleared. If the ad failed to load, it was never set, so
    // nothing opens here, because the download callback opens the result on its own.
    boolean waited = adShowing;
    interstitialAd = null;
    adShowing = false;
    if (videoReady && waited) {
      openPublish(videoUrl, videoFile);
    }
  }

  @Override
  public void onBackPressed() {
    // Back, from the key or the back view, asks for confirmation; exiting cancels the stored task
    // on the server and closes the screen.
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
    builder.setTitle(getString(R.string.PRODUCTION_CANCLE));
    builder.setMessage(getString(R.string.PRODUCTION_CANCLE_MSG));
    builder.setNegativeButton(getString(R.string.PRODUCTION_KEEP), null);
    builder.setPositiveButton(getString(R.string.exit), () -> {
      cancelTask(PrefsUtils.of("mergeFace").getString("taskId"));
      finish();
    });
    builder.build().show();
  }

  private void setupViews() {
    progressText = findViewById(R.id.progress);
    ImageView imageView = findViewById(R.id.image);
    FixedTextureVideoView videoView = findViewById(R.id.videoView);
    String materialImgUrl = PrefsUtils.of("mergeFace").getString("materialImgUrl");
    String materialVideoUrl = PrefsUtils.of("mergeFace").getString("materialVideoUrl");
    if (!TextUtils.isEmpty(materialVideoUrl)) {
      // Posted so that it runs after layout, when the view's width and height are real.
      videoView.post(() -> videoView.setFixedSize(videoView.getWidth(), videoView.getHeight()));
      videoView.setOnPreparedListener(mp -> {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mp.setLooping(true);
        // The material preview loops silently behind the progress text.
        mp.setVolume(0, 0);
        mp.start();
      });
      videoView.setVideoURI(Uri.parse(materialVideoUrl));
      videoView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
    } else {
      Glide.with(this)
          .load(materialImgUrl)
          .into(imageView);
      videoView.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
    }
    findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    // Each tick lasts 200 ms, so expectTime seconds maps to expectTime*5 ticks. For example, 30
    // gives 150 ticks, reaching 100% after about 30 s. An expectTime of 0 gives 0, and
    // updateProgress returns at once.
    updateProgress((int) (PrefsUtils.of("mergeFace").getFloat("expectTime") * 5));
  }

  private void checkVipAndShowAd() {
    UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
      @Override
      protected void onSuccess(UservipInfo data) {
        boolean needVip = PrefsUtils.of("mergeFace").getBoolean("needVip", true);
        // An ad is shown only when the user's level is not 1 and the task doesn't need VIP. A
        // missing needVip key counts as true, so no ad is shown.
        if (data.getUserLevel() != 1 && !needVip) {
          loadInterstitialAd();
        }
      }
    });
  }

  private void loadInterstitialAd() {
    InterstitialAdLoader.loadInterstitial(this, new InterstitialAdLoader.InterstitialLoadListener() {
      @Override
      public void onLoaded(InterstitialAd ad) {
        interstitialAd = ad;
        // The show is delayed one second, so the callback set next is in place before the ad
        // appears.
        showInterstitialAd();
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            resumeAfterAd();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            resumeAfterAd();
          }
        });
      }

      @Override
      public void onFailed() {
        // A failed load never set adShowing, so resumeAfterAd only clears the ad state.
        resumeAfterAd();
      }
    });
  }

  private void showInterstitialAd() {
    if (interstitialAd != null) {
      // Set when the show is scheduled, so a download that finishes during the delay waits for the
      // ad.
      adShowing = true;
      AndroidSchedulers.mainThread().scheduleDirect(() -> {
        // Checked again because onDestroy or resumeAfterAd may have cleared the ad during the
        // delay.
        if (interstitialAd != null) {
          interstitialAd.show(MergeFaceProcessingActivity.this);
        }
      }, 1, TimeUnit.SECONDS);
    } else {
      Log.d("TAG", "The interstitial ad wasn't ready yet.");
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateProgress(int expectProgress) {
    // Stops the self-rescheduling loop once the screen is closing.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    // Once progress reaches expectProgress the loop stops and the last text stays.
    if (progress >= expectProgress) {
      return;
    }
    progress++;
    // With expectProgress 150, progress 75 gives 50%. At 150 the result is 100, and the text
    // changes to the generating message.
    int per = progress * 100 / expectProgress;
    if (per < 100) {
      progressText.setText(per + "%");
    } else {
      progressText.setText(R.string.GENERATE_VIDEO);
    }
    // Calls itself again on the main thread every 200 ms.
    AndroidSchedulers.mainThread().scheduleDirect(() -> updateProgress(expectProgress), 200, TimeUnit.MILLISECONDS);
  }

  private void checkNeedVip(String adsValue) {
    if (!TextUtils.isEmpty(adsValue) && adsValue.equals("1")) {
      checkVipAndShowAd();
    }
  }

  /**
   * Reports the failure to both analytics services, then shows a dialog that can't be dismissed by
   * back; its button closes the screen.
   */
  private void showFailDialog(String errorType) {
    Map<String, String> event = new HashMap<>();
    event.put("name", materialTitle);
    event.put("errordetail", errorType);
    MobclickAgent.onEvent(this, "Edit_editfail", event);
    AppsFlyerLib.getInstance().logEvent(this, "Edit_editfail", null);

    MessageDialog dialog = new MessageDialog(this);
    dialog.setContent(getString(R.string.make_failed), errorType,
        getString(R.string.SURE), v -> finish());
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * A null taskId sends nothing, and the server's response is ignored.
   */
  private void cancelTask(String taskId){
    if (taskId == null) {
      return ;
    }
    ApiClient.create(FaceInterface.class)
        .cancelTask(taskId)
        .subscribe(new NetSubscriber<Void>() {

          @Override
          protected void onResult(Void o) {
          }

          @Override
          protected boolean canBodyEmpty() {
            return true;
          }
        });
  }

  private void onMergeSuccess(String videoUrl) {
    // startTime is set on the first poll, so this counts the whole processing time.
    long totalTime = System.currentTimeMillis() - startTime;
    Map<String, String> event = new HashMap<>();
    event.put("name", materialTitle);
    event.put("totaltime", Long.toString(totalTime));
    MobclickAgent.onEvent(this, "Edit_EditSuccess", event);
    AppsFlyerLib.getInstance().logEvent(this, "Edit_EditSuccess", null);
    // The dialog stays up until openPublish or onError dismisses it.
    loadingDialog.show();
    // Every result is downloaded to the same cache file name.
    DownloadTask task = DownloadTask.create(videoUrl, new File(getCacheDir(), "temp.mp4").getAbsolutePath());
    DownloadDefaults.applyDefaults(task);
    task.setCallback(new AbstractDownloadCallback() {
      @Override
      public void onComplete(DownloadTask task) {
        // The flag and fields are set before adShowing is checked, so resumeAfterAd can still open
        // the result if an ad is showing.
        videoReady = true;
        MergeFaceProcessingActivity.this.videoUrl = videoUrl;
        videoFile = task.getFile();
        if (!adShowing) {
          openPublish(MergeFaceProcessingActivity.this.videoUrl, videoFile);
        }
      }
      @Override
      public void onError(Exception e) {
        super.onError(e);
        // On failure the dialog closes and a toast shows, but the screen stays open.
        loadingDialog.dismiss();
        ToastUtil.show(R.string.net_error);
      }
    });
    DownloadManager.getInstance().enqueue(task);
  }
  /**
   * times counts polls made so far and rises by one every 5 seconds.
   */
  private void pollTaskProcess(int times, String taskId) {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    if (times == 0) {
      startTime = System.currentTimeMillis();
    }
    ApiClient.create(FaceInterface.class)
        .getTaskProcess(taskId)
        .subscribe(new NetSubscriber<ResponseTaskProcess>() {
          @Override
          protected void onResult(ResponseTaskProcess taskProcess) {
            // Checked before the response is read. Starting at 0 with 5 s between polls, times
            // reaches 24 about 120 s after the first poll.
            if (times >= 24) { // 2min
              showFailDialog(getString(R.string.PRODUCTION_TIMEOUT));
              return;
            }
            if (taskProcess.error != null) {
              showFailDialog(taskProcess.error.message);
              return;
            }
            ResponseTaskProcess.VideoFaceFusionOutput output = taskProcess.videoFaceFusionOutput;
            // Only a non-null video URL counts as done; anything else schedules the next poll.
            if (output != null && output.videoUrl != null) {
              onMergeSuccess(output.videoUrl);
            } else {
              AndroidSchedulers.mainThread().scheduleDirect(() -> pollTaskProcess(times + 1, taskId), 5, TimeUnit.SECONDS);
            }
          }
        });
  }

  private void openPublish(String videoUrl, File videoFile) {
    // Reached with null only if the download callback produced no file.
    if (videoFile == null) {
      ToastUtil.show(R.string.data_exception);
      return;
    }
    // Keeps a copy in the app files directory and records its path in the default prefs under
    // "lastMergeFaceFile".
    File lastFile = new File(getFilesDir(), "last.mp4");
    FileUtils.copyFile(videoFile, lastFile);
    PrefsUtils.getDefault().putString("lastMergeFaceFile", lastFile.getAbsolutePath());

    boolean needVip = PrefsUtils.of("mergeFace").getBoolean("needVip", true);
    // Tasks that need no VIP go straight to the publish screen.
    if (!needVip) {
      startActivity(new Intent(this, MergeFacePublishActivity.class)
          .putExtra("videoPath", videoFile.getAbsolutePath())
          .putExtra("materialTitle", materialTitle)
          .putExtra("videoUrl", videoUrl));
      loadingDialog.dismiss();
      finish();
      return;
    }
    UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
      @Override
      protected void onSuccess(UservipInfo data) {
        // A level of 1 gets the publish screen; other users get the subscribe screen.
        if (data.getUserLevel() == 1) {
          startActivity(new Intent(MergeFaceProcessingActivity.this, MergeFacePublishActivity.class)
              .putExtra("videoPath", videoFile.getAbsolutePath())
              .putExtra("materialTitle", materialTitle)
              .putExtra("videoUrl", videoUrl));
        } else {
          // A previewValue of "1" or "0" also passes the title and URL; any other value passes
          // only the path.
          if ("1".equals(previewValue) || "0".equals(previewValue)) {
            startActivity(new Intent(MergeFaceProcessingActivity.this, MergeFaceSubscribeActivity.class)
                .putExtra("videoPath", videoFile.getAbsolutePath())
                .putExtra("materialTitle", materialTitle)
                .putExtra("videoUrl", videoUrl));
          } else {
            startActivity(new Intent(MergeFaceProcessingActivity.this, MergeFaceSubscribeActivity.class)
                .putExtra("videoPath", videoFile.getAbsolutePath()));
          }
        }
      }

      @Override
      public void onComplete() {
        super.onComplete();
        loadingDialog.dismiss();
        finish();
      }
    });
  }
}
