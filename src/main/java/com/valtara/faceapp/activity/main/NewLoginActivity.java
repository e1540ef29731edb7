/*
 * Login screen with a looping background video, a consent checkbox with clickable agreement and
 * privacy links, and WeChat, QQ and email login buttons. Each button first checks the consent box,
 * then hands off to ThirdPartyLogin. That helper's callback either sends an email login request or
 * a third-party login request. Activity results and WeChat auth responses arriving over EventBus
 * are forwarded to the same helper. A successful third-party login stores the user, creates
 * per-user storage, posts an event, sends a profile update and opens CenterActivity.
 */
package com.valtara.faceapp.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.req.ReqThirdLoginBody;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.storage.AppStorage;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.util.ThirdLoginCallback;
import com.valtara.faceapp.util.ThirdPartyLogin;
import com.valtara.faceapp.view.FixedTextureVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.video_view)
    FixedTextureVideoView videoView;
    @BindView(R.id.tv_attention)
    TextView tv_attention;

    @BindView(R.id.rl_login_wechat)
    RelativeLayout rlLoginWechat;
    @BindView(R.id.rl_login_qq)
    RelativeLayout rlLoginQQ;
    @BindView(R.id.tv_login_email)
    TextView tvLoginEmail;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.cb_already_reading)
    CheckBox cbAlreadyReading;
    /**
     * Created in initViews and used by onActivityResult and reciveWxAuthCode, so it must exist
     * before any login result arrives.
     */
    ThirdPartyLogin thirdLoginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initViews() {
        thirdLoginHelper = new ThirdPartyLogin(this, new ThirdLoginCallback() {

            @Override
            public void onEmailLogin(ReqThirdLoginBody body) {
                NetCallback<UserInfo> callback = new NetCallback<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo data) {
                        UserManager.saveThirdLoginInfo(body);
                        // This resolves to the callback's own onThirdPartyLogin, so a successful
                        // email login is followed by a second, third-party login request that
                        // carries the same body.
                        onThirdPartyLogin(body);
                    }
                };
                addDisposable(callback);
                // doOnSubscribe shows the loading view, and doAfterTerminate hides it after either
                // success or error.
                HttpRequest.emailLogin(body.getUnion_id(), body.getPassword())
                        .doOnSubscribe(disposable -> showLoading())
                        .doAfterTerminate(() -> hideLoading())
                        .subscribe(callback);
            }

            @Override
            public void onThirdPartyLogin(ReqThirdLoginBody body) {
                thirdLogin(body);
            }
        });
    }

    @Override
    protected void initData() {
        // The text is assembled from four strings so that each link's range can be computed from
        // their lengths. For example, with lengths 10, 4, 1 and 6, the agreement link covers
        // characters 10 to 14 and the privacy link covers 15 to 21, end exclusive.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String continueAgree = getResources().getString(R.string.continue_agree_privacy_policy);
        String userAgreement = getResources().getString(R.string.user_agreement);
        String and = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.login_privacy_policy);
        builder.append(continueAgree);
        builder.append(userAgreement);
        builder.append(and);
        builder.append(privacyPolicy);


        int continueAgreeLength = continueAgree.length();
        int userAgreementLength = userAgreement.length();
        int andLength = and.length();
        int privacyPolicyLength = privacyPolicy.length();


        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(NewLoginActivity.this, getResources().getString(R.string.user_agreement), AppConfig.getMemberAgreementUrl());
            }
        };

        // The agreement range starts right after the lead-in text and spans exactly the
        // userAgreement string.
        builder.setSpan(agreementSpan, continueAgreeLength, continueAgreeLength + userAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Laid over the same range so the clickable text is drawn without an underline.
        builder.setSpan(new NoUnderlineSpan(), continueAgreeLength, continueAgreeLength + userAgreementLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), continueAgreeLength, continueAgreeLength + userAgreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(NewLoginActivity.this, getResources().getString(R.string.login_privacy_policy), AppConfig.getPrivacyPolicyUrl());
            }
        };

        // The privacy range starts after the lead-in, the agreement and the joining word, which is
        // why all three lengths are summed.
        builder.setSpan(privacySpan, continueAgreeLength + userAgreementLength + andLength, continueAgreeLength + userAgreementLength + andLength + privacyPolicyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new NoUnderlineSpan(), continueAgreeLength + userAgreementLength + andLength, continueAgreeLength + userAgreementLength + andLength + privacyPolicyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), continueAgreeLength + userAgreementLength + andLength, continueAgreeLength + userAgreementLength + andLength + privacyPolicyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight stops a tapped link from showing a coloured background.
        tv_attention.setMovementMethod(LinkMovementMethod.getInstance());
        tv_attention.setText(builder);
        tv_attention.setHighlightColor(getResources().getColor(android.R.color.transparent));

        MobclickAgent.onEvent(this, "login_enter");


        // Posted so that the width and height are read after layout, when they are non-zero, and
        // then handed to setFixedSize.
        videoView.post(() -> videoView.setFixedSize(videoView.getWidth(), videoView.getHeight()));
        // Playback starts only once the player is prepared. Looping with crop scaling keeps the
        // video filling the view without letterboxing.
        videoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
            mp.start();
        });
        // Plays the login_bg raw resource through an android.resource URI built from the package
        // name.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the helper can complete logins that return through an activity result.
        thirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume stops the background video while the screen is not
        // in front.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resumePlayback();
    }


    @OnClick({R.id.rl_login_wechat, R.id.rl_login_qq, R.id.tv_login_email, R.id.ll_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_login_wechat:
                // Each of the three login buttons is blocked with a toast until the consent box is
                // checked.
                if (cbAlreadyReading.isChecked() == false) {
                    ToastUtil.show(getResources().getString(R.string.read_first));
                    return;
                }
                thirdLoginHelper.loginWechat(this);
                break;
            case R.id.rl_login_qq:
                if (cbAlreadyReading.isChecked() == false) {
                    ToastUtil.show(getResources().getString(R.string.read_first));
                    return;
                }
                thirdLoginHelper.loginQq(this);
                break;
            case R.id.tv_login_email:
                if (cbAlreadyReading.isChecked() == false) {
                    ToastUtil.show(getResources().getString(R.string.read_first));
                    return;
                }
                thirdLoginHelper.loginEmail(this);
                break;
            case R.id.ll_attention:
                // Tapping the consent row toggles the checkbox, so the whole row acts as a larger
                // touch target.
                cbAlreadyReading.setChecked(!cbAlreadyReading.isChecked());
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the helper can update the UI while handling the WeChat auth
     * response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveWxAuthCode(SendAuth.Resp event) {
        thirdLoginHelper.handleWechatAuth(event, this);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, NewLoginActivity.class);
        // SINGLE_TOP reuses this activity if it is already on top, instead of stacking a second
        // login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(ReqThirdLoginBody body) {
        // The login body is saved only after the server accepts the login, and only then does
        // onLoginSuccess run.
        NetCallback<UserInfo> callback = new NetCallback<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                UserManager.saveThirdLoginInfo(body);
                onLoginSuccess(data, body);
            }
        };
        addDisposable(callback);
        // Sends the union id, password, login type and source id taken from the body the helper
        // built.
        HttpRequest.ThirdLogin(body.getUnion_id(), body.getPassword(), body.getLogin_type(), body.getSource_id())
                .doOnSubscribe(disposable -> showLoading())
                .doAfterTerminate(() -> hideLoading())
                .subscribe(callback);

    }


    /**
     * The server's user object is overlaid with the union id, password, login type, name and image
     * from the login body before it is stored, so the cached user holds the same values that were
     * sent.
     */
    public void onLoginSuccess(UserInfo data, ReqThirdLoginBody bodyLogin) {
        data.setUnion_id(bodyLogin.getUnion_id());
        data.setPassword(bodyLogin.getPassword());
        data.setLogin_type(bodyLogin.getLogin_type());
        data.setName(bodyLogin.getName());
        data.setImage(bodyLogin.getImage());
        UserManager.setUserInfo(data);
        // Reads the id back through UserManager, so setUserInfo must run first.
        AppStorage.getInstance().createDirs(UserManager.getUserInfo().getId());
        EventBus.getDefault().post(new SimpleEvent(153));

        // The profile-update result is ignored. The callback is not passed to addDisposable, so
        // this request is not tied to the activity, which finishes at the end of this method.
        NetCallback<String> callback = new NetCallback<String>() {
            @Override
            protected void onSuccess(String data) {

            }
        };
        HttpRequest.updateUserInfo(HttpRequest.bulidJasonParms("name", bodyLogin.getName(), "image", bodyLogin.getImage(),
                "language", UserManager.getLanguage()))
                .subscribe(callback);
        //友盟第三方登录数据统计
        MobclickAgent.onEvent(this, "login_success");
        // Finishing after opening the center screen means Back does not return to the login
        // screen.
        CenterActivity.start(this);
        finish();
    }


    /**
     * Used on both link ranges. It keeps the paint's link colour but turns off the underline.
     */
    static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);//去掉下划线
        }
    }
}
