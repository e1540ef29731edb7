/*
 * Plays the merged video and offers saving and sharing. The screen is set up only after
 * write-storage permission is granted; setupViews reads the video path and title from the intent
 * extras. A share copies the video into the external cache and scans it into the media store,
 * caching albumPath and shareUri so later taps can reuse them, then hands them to ShareHelper or a
 * system chooser. The "google" channel shows the abroad share row in place of the domestic one,
 * and saves and shares are reported to analytics.
 */
package com.valtara.faceapp.activity.merge_face;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.brareto.utils_standard.util.FileUtils;
import com.brareto.utils_standard.util.MediaScanUtils;
import com.brareto.utils_standard.util.ObjectUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.BasApplication;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.FeedInfo;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.Result;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.ShareHelper;
import com.valtara.faceapp.view.FixedTextureVideoView;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MergeFacePublishActivity extends AppCompatActivity {

  /**
   * Content URI from the latest scan; it stays null until the first copy.
   */
  private Uri shareUri;
  private String albumPath;
  /**
   * Null until setupViews runs, which is why the lifecycle methods check it.
   */
  private FixedTextureVideoView videoView;
  private String materialTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_merge_face_publish);
    new RxPermissions(this)
        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new DisposableObserver<Boolean>() {
          @Override
          public void onNext(Boolean granted) {
            // Denial shows a message and finishes without setting up the views.
            if (!granted) {
              ToastUtil.show(getString(R.string.access_request));
              finish();
              return;
            }
            setupViews();
          }

          @Override
          public void onError(Throwable t) {
            finish();
          }

          @Override
          public void onComplete() {
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (videoView != null) {
      videoView.release();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (videoView != null) {
      videoView.play();
    }
  }

  private void setupViews() {
    String channel = BasApplication.getChannel();
    // These two lines show exactly one share row, chosen by channel.
    findViewById(R.id.shareLayout).setVisibility(TextUtils.equals(channel, "google") ? View.GONE : View.VISIBLE);
    findViewById(R.id.shareLayoutAbroad).setVisibility(TextUtils.equals(channel, "google") ? View.VISIBLE : View.GONE);
    // The URL extra is read but not kept.
    getIntent().getStringExtra("videoUrl");
    String videoPath = getIntent().getStringExtra("videoPath");
    materialTitle = getIntent().getStringExtra("materialTitle");
    // A missing path shows a toast and closes before any playback is set up.
    if (TextUtils.isEmpty(videoPath)) {
      ToastUtil.show(getString(R.string.video_abnormal));
      finish();
      return;
    }
    videoView = findViewById(R.id.video);
    // Posted so that the fixed size uses the laid-out dimensions.
    videoView.post(() -> videoView.setFixedSize(videoView.getWidth(), videoView.getHeight()));
    videoView.setOnPreparedListener(mp -> {
      mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
      mp.setLooping(true);
      mp.start();
    });
    videoView.setVideoURI(Uri.parse(videoPath));

    findViewById(R.id.shareTiktok).setOnClickListener(v -> {
      // share to douyin
      if (!FileUtils.exists(albumPath)) {
        copyVideoAndSave(videoPath, false);
      }
      logShareEvent("抖音");
      // Without cached labels, fetchFeedAndShare fetches them and then shares; otherwise the
      // cached labels are used directly.
      if (UserManager.getLabels() == null || ObjectUtils.isEmpty(UserManager.getLabels())) {
        fetchFeedAndShare();
      } else {
        ShareHelper.shareDouyin(this, albumPath, UserManager.getLabels());
      }
    });

    findViewById(R.id.shareWechat).setOnClickListener(v -> {
      // share to wechat
      if (!FileUtils.exists(albumPath)) {
        copyVideoAndSave(videoPath, false);
      }
      logShareEvent("微信");
      ShareHelper.shareWechat(this, albumPath);
    });

    findViewById(R.id.shareMore).setOnClickListener(v -> {
      // share to others
      if (videoPath == null) {
        return;
      }
      // Runs on an io thread. The first tap copies the video, which fills shareUri.
      Schedulers.io().scheduleDirect(() -> {
        if (shareUri == null) {
          copyVideoAndSave(videoPath, false);
        }
        if (shareUri != null) {
          logShareEvent("系统");
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("video/mp4");
          shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
          startActivity(Intent.createChooser(shareIntent, "视频分享"));
        }
      });
    });

    findViewById(R.id.shareTicTocAbroad).setOnClickListener(v -> {
      if (!FileUtils.exists(albumPath)) {
        copyVideoAndSave(videoPath, false);
      }
      // Here the share event is logged only when labels are already cached.
      if (UserManager.getLabels() == null || ObjectUtils.isEmpty(UserManager.getLabels())) {
        fetchFeedAndShare();
      } else {
        logShareEvent("Tiktok");
        ShareHelper.shareTikTok(this, albumPath, UserManager.getLabels());
      }
    });

    findViewById(R.id.shareInstagram).setOnClickListener(v -> {
      if (!FileUtils.exists(albumPath)) {
        copyVideoAndSave(videoPath, false);
      }
      logShareEvent("Instagram");
      ShareHelper.shareInstagram(this, albumPath);
    });

    // The abroad button reuses the domestic "more" handler through performClick.
    findViewById(R.id.shareMoreAbroad).setOnClickListener(v -> findViewById(R.id.shareMore).performClick());

    // Each save makes a new copy and shows a success toast.
    findViewById(R.id.save).setOnClickListener(v -> copyVideoAndSave(videoPath, true));
    findViewById(R.id.back).setOnClickListener(v -> finish());
  }

  private void logSaveEvent(){
    // With no title, the save event is not sent.
    if (TextUtils.isEmpty(materialTitle)) {
      return;
    }
    Map<String, String> event = new HashMap<>();
    event.put("name", materialTitle);
    MobclickAgent.onEvent(this, "Edit_Save", event);
    AppsFlyerLib.getInstance().logEvent(this, "Edit_Save", null);
  }

  private void logShareEvent(String channel) {
    Map<String, String> event = new HashMap<>();
    event.put("name", materialTitle);
    event.put("channel", channel);
    MobclickAgent.onEvent(this, "Edit_share", event);
    AppsFlyerLib.getInstance().logEvent(this, "Edit_share", null);
  }

  private void copyVideoAndSave(String videoPath, boolean toastSuccess) {
    if (videoPath == null) {
      return;
    }
    try {
      // A timestamp name gives every copy its own file.
      String fName = System.currentTimeMillis() + ".mp4";
      File saveFile = new File(this.getExternalCacheDir(), fName);
      FileUtils.copyFile(new File(videoPath), saveFile);
      // albumPath is the album path of the scanned file; the share buttons pass it on and check
      // for it.
      albumPath = MediaScanUtils.scanFile(this, saveFile.getAbsolutePath());
      // Read from MediaScanUtils.contentUri right after the scan of this file.
      shareUri = MediaScanUtils.contentUri;

      if (toastSuccess) {
        ToastUtil.show(getString(R.string.save_to_album));
        logSaveEvent();
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Posted to the UI thread because the shareMore path runs this on an io thread.
      runOnUiThread(() -> ToastUtil.show(getString(R.string.save_failed_local)));
    }
  }


  /**
   * Stores the feed's share tag as the labels when it is non-empty, then shares to TikTok on the
   * "google" channel and to Douyin otherwise.
   */
  private void fetchFeedAndShare() {
    HttpRequest.getFeedInfo().subscribe(new DisposableObserver<Result<FeedInfo>>() {

      @Override
      public void onNext(Result<FeedInfo> feedInfoResult) {
        if (feedInfoResult.info != null) {
          String tag = feedInfoResult.info.getSharetag();
          if (!TextUtils.isEmpty(tag)) {
            UserManager.setLabels(tag);
          }
        }
      }

      // On error the share still happens, with the labels cached so far.
      @Override
      public void onError(Throwable t) {
        onComplete();
      }

      @Override
      public void onComplete() {
        if (TextUtils.equals(BasApplication.getChannel(),"google")){
          ShareHelper.shareTikTok(MergeFacePublishActivity.this, albumPath, UserManager.getLabels());
        } else {
          ShareHelper.shareDouyin(MergeFacePublishActivity.this, albumPath, UserManager.getLabels());
        }
      }
    });
  }

}
