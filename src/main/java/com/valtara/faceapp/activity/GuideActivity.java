/*
 * Shows a three-page onboarding pager. Each page is a looping intro video, and a page change sets
 * the slogan and plays only the visible video. The next button moves forward page by page and logs
 * an analytics event; on the last page it opens the next screen and finishes. The next screen
 * depends on the channel: "google" opens the subscribe screen flagged as coming from the guide,
 * and any other channel opens login. On the "google" channel a clickable privacy policy and user
 * agreement line is also shown.
 */
package com.valtara.faceapp.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brareto.ui.pager.NoOpPageChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.BasApplication;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.NewLoginActivity;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.adapter.PageItemAdapter;
import com.valtara.faceapp.entity.PageItem;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.view.FixedTextureVideoView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private final List<PageItem> pages = new ArrayList<>();
    private ViewPager viewPager;
    private TextView sloganView;
    /**
     * Positions 0 to 2 set their own slogan; other positions leave the text as it is. Every page
     * view is cast to FixedTextureVideoView, so pages must hold only those views. The selected
     * video starts and all others pause.
     */
    private final NoOpPageChangeListener pageChangeListener = new NoOpPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    sloganView.setText(R.string.guide_only_one_image);
                    break;

                case 1:
                    sloganView.setText(R.string.guide_slogan);
                    break;

                case 2:
                    sloganView.setText(R.string.guide_slogan2);
                    break;

                default:
                    break;
            }
            for (int i = 0; i < pages.size(); i++) {
                FixedTextureVideoView videoView = (FixedTextureVideoView) pages.get(i).view;
                if (position == i)
                    videoView.start();
                else
                    videoView.pause();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide);
        initViews();
    }

    private void initViews() {
        sloganView = findViewById(R.id.title);
        viewPager = findViewById(R.id.viewPager);

        FixedTextureVideoView videoView0 = new FixedTextureVideoView(this);
        FixedTextureVideoView videoView1 = new FixedTextureVideoView(this);
        FixedTextureVideoView videoView2 = new FixedTextureVideoView(this);

        // Posted so width and height are read after layout; before layout both are 0.
        videoView0.post(() -> videoView0.setFixedSize(videoView0.getWidth(), videoView0.getHeight()));
        // Only the first video starts on its own once prepared. The others start when their page
        // is selected.
        videoView0.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
            mp.start();
        });
        videoView0.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro1));

        videoView1.post(() -> videoView1.setFixedSize(videoView1.getWidth(), videoView1.getHeight()));
        videoView1.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
        });
        videoView1.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro2));

        videoView2.post(() -> videoView2.setFixedSize(videoView2.getWidth(), videoView2.getHeight()));
        videoView2.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
        });
        videoView2.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro3));

        pages.add(new PageItem("引导1", videoView0));
        pages.add(new PageItem("引导2", videoView1));
        pages.add(new PageItem("引导3", videoView2));

        PageItemAdapter adapter = new PageItemAdapter(pages);
        viewPager.setCurrentItem(pages.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        MobclickAgent.onEvent(GuideActivity.this, "guide_enter_1");

        findViewById(R.id.next).setOnClickListener(view -> {
            // With three pages, pressing next on index 2 gives 2 + 1 >= 3, so the next screen
            // opens and the guide finishes.
            if (viewPager.getCurrentItem() + 1 >= pages.size()) {
                openNextScreen();
                finish();
                return;
            }
            // After the check above, the index is always below pages.size(), so the modulo does
            // not wrap. From page 0 this gives 1 and logs "guide_enter_2"; from page 1 it gives 2
            // and logs "guide_enter_3".
            int index = (viewPager.getCurrentItem() + 1) % pages.size();
            if (index == 1) {
                MobclickAgent.onEvent(GuideActivity.this, "guide_enter_2");
            } else if (index == 2) {
                MobclickAgent.onEvent(GuideActivity.this, "guide_enter_3");
            }
            viewPager.setCurrentItem(index, true);
        });
        // The protocol text is built only for the "google" channel; otherwise the view keeps its
        // layout text.
        if (TextUtils.equals(BasApplication.getChannel(), "google")) {
            TextView agreeView = findViewById(R.id.protocol);
            // Needed for the ClickableSpans in the protocol text to receive taps.
            agreeView.setMovementMethod(new LinkMovementMethod());
            agreeView.setText(buildProtocolText());
        }
    }

    private void openNextScreen() {
        if (!TextUtils.equals(BasApplication.getChannel(), "google")) {
            NewLoginActivity.start(this);
        } else {
            Intent intent = new Intent(this, MergeFaceSubscribeActivity.class);
            // Marks the launch as coming from the guide.
            intent.putExtra("guide", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and then the next screen opens, so
        // back leaves the guide forward rather than going back.
        super.onBackPressed();
        openNextScreen();
    }

    @Override
    protected void onPause() {
        // Only the current page's video needs pausing, since the page listener has already paused
        // the others.
        super.onPause();
        ((FixedTextureVideoView) pages.get(viewPager.getCurrentItem()).view).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the page listener again restores the slogan and restarts the current video. This
        // also sets up the first display, which adding a page change listener does not trigger.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Builds the prefix, a clickable privacy policy, the "and" text, and a clickable user
     * agreement, in that order. Each link opens WebActivity with its title and URL.
     */
    private CharSequence buildProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String agreePrefix = getResources().getString(R.string.guide_agree_protocol);
        String privacyPolicy = getResources().getString(R.string.login_privacy_policy);
        String userAgreement = getResources().getString(R.string.user_agreement);
        builder.append(agreePrefix);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from spreading onto the text appended next to
        // it.
        builder.append(privacyPolicy, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(GuideActivity.this, privacyPolicy, AppConfig.getPrivacyPolicyUrl());
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getResources().getString(R.string.and));
        builder.append(userAgreement, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(GuideActivity.this, userAgreement, AppConfig.getMemberAgreementUrl());
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }
}
