/*
 * Shows the signed-in user's profile: name, id, avatar and membership state, plus rows that copy
 * the id, open web pages, the subscription screen, a feedback mail and a share sheet. loadUserInfo
 * caches the user from UserManager, and bindUserInfo fills the views from that cache and starts
 * fetchVipInfo. The fetched membership lands in vipInfo, and refreshMemberView redraws from it.
 * onResume re-reads the user every time the page comes back, and onEvent refetches membership on
 * two event codes. Logout runs from showExitPopup through showLogoutDialog to a server call that
 * ends in clearUserAndNotify on success and on error alike.
 */
package com.valtara.faceapp.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brareto.utils_standard.util.AppUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.BasApplication;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.core.BasePageFragment;
import com.valtara.faceapp.entity.FeedInfo;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.Result;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.util.DeviceInfo;
import com.valtara.faceapp.util.DisplayUtils;
import com.valtara.faceapp.view.PopupDialog;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import io.reactivex.observers.DisposableObserver;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are filled and cleared by ProfileFragment_ViewBinding, so they hold null after
 * unbind.
 */
@Page(name = "ProfilePage")
public class ProfileFragment extends BasePageFragment {

    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_profile_name)
    TextView tv_profile_name;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_is_member)
    TextView tv_is_member;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_userId)
    TextView tv_userId;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.ll_menber)
    LinearLayout ll_menber;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.ll_safe)
    LinearLayout ll_safe;
    /**
     * fl_ad1 and fl_ad2 are emptied when the user turns out to be a member.
     */
    @BindView(R.id.fl_ad1)
    FrameLayout fl_ad1;
    @BindView(R.id.fl_ad2)
    FrameLayout fl_ad2;
    /**
     * Null when UserManager has no user; every reader checks for that.
     */
    UserInfo userInfo;
    /**
     * Last membership answer from the server; null until fetchVipInfo succeeds, and read by
     * refreshMemberView and the feedback text.
     */
    UservipInfo vipInfo;
    /**
     * Becomes true the first time a feed response has a non-null info with isShow true, and never
     * goes back to false.
     */
    private boolean feedShown = false;

    @Override
    protected void loadUserInfo() {
        // May store null when no one is signed in; bindUserInfo and the click handlers check for
        // that.
        userInfo = UserManager.getUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindUserInfo() {
        // The finish button is hidden only when the build channel equals this literal; for every
        // other channel, null included, it is visible.
        iv_finish.setVisibility(TextUtils.equals(BasApplication.getChannel(), "google") ? View.GONE : View.VISIBLE);
        // With no cached user nothing is filled and membership is never fetched, so the member
        // views keep their layout defaults.
        if (userInfo != null) {
            tv_profile_name.setText(userInfo.getName());
            tv_userId.setText(userInfo.getId());
            // A null or empty image address falls back to the bundled avatar; both branches use
            // the shared request options from the application.
            if (!TextUtils.isEmpty(userInfo.getImage())) {
                // requireNonNull makes this throw if the fragment is no longer attached to an
                // activity.
                RequestBuilder<Drawable> avatarRequest = Glide.with(Objects.requireNonNull(getActivity())).load(userInfo.getImage());
                avatarRequest.apply(BasApplication.getInstance().requestOptions);
                avatarRequest.into(iv_avatar);
            } else {
                RequestBuilder<Drawable> avatarRequest = Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.icon_avatar);
                avatarRequest.apply(BasApplication.getInstance().requestOptions);
                avatarRequest.into(iv_avatar);
            }
            fetchVipInfo();
        }
    }

    /**
     * Asks UserManager for the membership record and, on success, stores it and redraws the member
     * views; failures go to NetCallback's own handling and leave vipInfo unchanged.
     */
    private void fetchVipInfo() {
        NetCallback<UservipInfo> vipCallback = new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo vipInfo) {
                ProfileFragment.this.vipInfo = vipInfo;
                refreshMemberView();
            }
        };
        // Registering the callback with the host lets it be disposed with the host; the cast
        // requires the host to be a BaseActivity, and a detached fragment still sends the request
        // untracked.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addDisposable(vipCallback);
        }
        UserManager.requestVipInfo().subscribe(vipCallback);
    }

    /**
     * Clears the local session first, then broadcasts event 151 so other subscribers can react to
     * the logout.
     */
    private void clearUserAndNotify() {
        UserManager.logout();
        EventBus.getDefault().post(new SimpleEvent(151));
    }

    @SuppressLint("SetTextI18n")
    private void refreshMemberView() {
        if (vipInfo != null) {
            // Only levels 0 and 1 are handled; any other level leaves the labels, badge and ad
            // containers as they were.
            if (vipInfo.getUserLevel() == 0) {
                tv_is_member.setText(getResources().getString(R.string.no_member));
                tv_time.setVisibility(View.GONE);
                iv_vip.setImageResource(R.mipmap.icon_no_member_corner);
                // Non-members also check the feed setting; errors and completion are ignored, so a
                // failed request changes nothing on screen.
                HttpRequest.getFeedInfo().subscribe(new DisposableObserver<Result<FeedInfo>>() {
                    @Override
                    public void onNext(Result<FeedInfo> feedInfoResult) {
                        if (feedInfoResult.info != null && feedInfoResult.info.isShow()) {
                            if (!feedShown) {
                                feedShown = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else if (vipInfo.getUserLevel() == 1) {
                tv_is_member.setText(getResources().getString(R.string.member));
                iv_vip.setImageResource(R.mipmap.icon_member_corner);
                tv_time.setVisibility(View.VISIBLE);
                // Builds the expiry line from the localized label, a full-width colon and the
                // remaining-time text, e.g. label then "：" then the server's remain time string.
                tv_time.setText(getResources().getString(R.string.Expire_date) + "：" + vipInfo.getAuthorityDesc().getRemainTime());
                // Both ad containers are emptied for members.
                fl_ad1.removeAllViews();
                fl_ad2.removeAllViews();
            }
        } else {
            // Without membership data the labels are left alone and only the feed setting is
            // checked, exactly as for a non-member.
            HttpRequest.getFeedInfo().subscribe(new DisposableObserver<Result<FeedInfo>>() {
                @Override
                public void onNext(Result<FeedInfo> feedInfoResult) {
                    if (feedInfoResult.info != null && feedInfoResult.info.isShow()) {
                        if (!feedShown) {
                            feedShown = true;
                        }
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
    }

    /**
     * Asks for confirmation; cancelling just closes the dialog, while confirming shows a loader
     * and calls the server logout.
     */
    private void showLogoutDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(Objects.requireNonNull(getContext()));
        builder.content(R.string.are_you_sure_logout);
        builder.positiveText(R.string.exit);
        builder.contentColorRes(R.color.color_333333);
        builder.backgroundColorRes(R.color.white);
        builder.negativeColorRes(R.color.color_666666);
        builder.positiveColorRes(R.color.color_F50D86);
        builder.negativeText(R.string.cancel);
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                showLoading();
                // Success and error both hide the loader and clear the local session, so the user
                // is signed out on this device even when the server call fails.
                NetCallback<String> logoutCallback = new NetCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        hideLoading();
                        clearUserAndNotify();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        clearUserAndNotify();
                    }
                };
                // Same host registration as in fetchVipInfo, so the logout request can be disposed
                // with the activity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).addDisposable(logoutCallback);
                }
                HttpRequest.logout().subscribe(logoutCallback);
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus after the base teardown, so onEvent stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(SimpleEvent simpleEvent) {
        // Codes 18 and 153 trigger a new membership fetch; every other code is ignored here.
        switch (simpleEvent.getCode()) {
            case 18:
            case 153:
                fetchVipInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on each resume so name, id and avatar follow changes made elsewhere;
        // membership is not refetched here.
        userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            tv_profile_name.setText(userInfo.getName());
            tv_userId.setText(userInfo.getId());
            if (!TextUtils.isEmpty(userInfo.getImage())) {
                RequestBuilder<Drawable> avatarRequest = Glide.with(Objects.requireNonNull(getActivity())).load(userInfo.getImage());
                avatarRequest.apply(BasApplication.getInstance().requestOptions);
                avatarRequest.into(iv_avatar);
            } else {
                RequestBuilder<Drawable> avatarRequest = Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.icon_avatar);
                avatarRequest.apply(BasApplication.getInstance().requestOptions);
                avatarRequest.into(iv_avatar);
            }
        } else {
            // Only the name is blanked; the id text and avatar keep whatever they showed before.
            tv_profile_name.setText("");
        }
    }

    @OnClick({R.id.iv_finish, R.id.tv_copy, R.id.ll_safe, R.id.ll_menber, R.id.ll_feedback, R.id.ll_share, R.id.ll_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                showExitPopup(getActivity());
                break;
            case R.id.tv_copy:
                // Nothing is copied when no user is cached.
                if (userInfo == null) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", userInfo.getId());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(getResources().getString(R.string.toast_copy));
                break;
            case R.id.ll_safe:
                WebActivity.start(getActivity(), getResources().getString(R.string.login_privacy_policy), AppConfig.getPrivacyPolicyUrl());
                break;
            case R.id.ll_menber:
                // A detached fragment has no activity to start from, so the click is dropped.
                if (getActivity() == null) {
                    return;
                }
                //页面跳转
                getActivity().startActivity(new Intent(getActivity(), MergeFaceSubscribeActivity.class));
                break;
            case R.id.ll_feedback:
                //文字+邮箱
                String userId = "";
                UserInfo currentUser = UserManager.getUserInfo();
                if (currentUser != null) {
                    userId = currentUser.getId();
                }
                // Level defaults to "0" without membership data; with level 1 the mail body ends
                // in "IsVip:1", and the user id is empty when no one is signed in.
                String UserIsVip = "0";
                if (vipInfo != null) {
                    UserIsVip = "" + vipInfo.getUserLevel();
                }
                String text = "UserId:" + userId + "\nOStype:" + "安卓" + "\nOSvision:" + DeviceInfo.getOsVersion() + "\nAppVision:" + AppUtils.getAppVersion(BasApplication.getInstance()) + "\nphone:" + DeviceInfo.getBrand() + "\nIsVip:" + UserIsVip;
                Uri uri = Uri.parse("mailto:feedback@support.example");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra(Intent.EXTRA_EMAIL, "mailto:" + "feedback@support.example");
                it.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                it.putExtra(Intent.EXTRA_TEXT, text);
                Objects.requireNonNull(getContext()).startActivity(Intent.createChooser(it, "选择邮箱"));
                break;

            case R.id.ll_share:
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                // The shared text is the address held in AppConfig.rabbitPreUrl, offered through a
                // system chooser.
                textIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.rabbitPreUrl);
                Objects.requireNonNull(getActivity()).startActivity(Intent.createChooser(textIntent, getResources().getString(R.string.share_to)));
                break;
            case R.id.ll_user:
                WebActivity.start(getActivity(), getResources().getString(R.string.user_agreement), AppConfig.getMemberAgreementUrl());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows a full-screen popup over container with exit and cancel rows; exit closes it and opens
     * the logout confirmation, cancel just closes it.
     */
    private void showExitPopup(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.profile_exit_pop, null);
        View contentPopView = contentView.findViewById(R.id.ll_popup);
        contentView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.open_fade));
        contentPopView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_manage_product_in));
        LinearLayout ll_exit = contentPopView.findViewById(R.id.ll_exit);
        LinearLayout ll_cancel = contentPopView.findViewById(R.id.ll_cancel);
        ll_exit.setOnClickListener(v -> {
            PopupDialog.dismissCurrent();
            showLogoutDialog();
        });
        ll_cancel.setOnClickListener(v -> PopupDialog.dismissCurrent());
        PopupDialog.Builder builder = new PopupDialog.Builder(activity);
        builder.setContentView(contentView);
        builder.setFocusable(false);
        builder.setAnimationView(contentPopView);
        builder.setOutsideTouchable(false);
        // Sized to the whole screen so the backdrop covers the page and its listener can catch
        // taps outside the menu.
        builder.setSize(DisplayUtils.getScreenWidth(activity), DisplayUtils.getScreenHeight(activity));
        PopupDialog pop = builder.build();
        pop.showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
        // Tapping the backdrop closes the popup through the same dismissCurrent call the cancel
        // row uses.
        contentView.setOnClickListener(v -> PopupDialog.dismissCurrent());
    }
}
