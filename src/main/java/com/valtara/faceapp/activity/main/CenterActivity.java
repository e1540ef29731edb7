/*
 * Hosts the app's three-tab main screen and runs an update check once its views are set up.
 * initData puts the tab fragments into a non-swipe pager and maps each radio button to a page
 * index. An EventBus event with code 151 returns to the first tab by checking its radio button,
 * which reuses that mapping. checkUpdate fetches version info and shows a dialog only when an
 * update is reported; the dialog's action opens this app's Play Store page. Exiting takes a second
 * back press within two seconds.
 */
package com.valtara.faceapp.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.brareto.facealbum.ui.fragment.FaceAlbumFragment;
import com.brareto.ui.pager.TabPagerAdapter;
import com.brareto.utils_standard.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.UpdateVersion;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.fragment.MergeFaceTabFragment;
import com.valtara.faceapp.fragment.main.ProfileFragment;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.view.ParentNoDispatchNoScrollViewpager;
import com.valtara.faceapp.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CenterActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private ParentNoDispatchNoScrollViewpager viewPager;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always falls outside the two-second window.
     */
    private long lastBackPressTime = 0L;

    public static void start(Context context) {
        Intent intent = new Intent(context, CenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center;
    }

    @Override
    protected void initViews() {
        checkUpdate(this);
    }

    @Override
    protected void initData() {
        UserManager.setFirstLaunch(false);
        List<Pair<String, Fragment>> tabs = new ArrayList<>();
        tabs.add(Pair.create("首页", new MergeFaceTabFragment()));
        tabs.add(Pair.create("变脸", new FaceAlbumFragment()));
        tabs.add(Pair.create("我的", new ProfileFragment()));

        viewPager = findViewById(R.id.viewPager);
        radioGroup = findViewById(R.id.radioGroup);

        // The limit equals the tab count, so all three fragments stay alive while switching and
        // the pager never destroys and rebuilds a tab's view.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));
        // These page indices must follow the order the tabs were added above: home 0, face album
        // 1, profile 2.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.home) {
                viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.faceAlbum) {
                viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.profile) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: with the last press at 0, a press at t=10000 shows the hint and records 10000.
        // A press at 11500 is 1500 ms later, which is not over 2000, so the app exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showShort(getResources().getString(R.string.press_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // Umeng is told the process is ending before System.exit stops it.
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent simpleEvent) {
        super.onEvent(simpleEvent);
        if (simpleEvent.getCode() == 151) {
            // Checking the button fires the checked-change listener, which moves the pager to page
            // 0, so the button and the page stay in step.
            radioGroup.check(R.id.home);
        }
    }

    public static void openMarket(Context context, String packageName) {
        try {
            // An empty name does nothing. A failed start, such as when no Play Store app is
            // installed, is caught and only logged.
            if (!TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                // NEW_TASK lets this static helper start the store from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(Context context, UpdateVersion updateVersion) {
        Dialog updateDialog = new UpdateDialog(context, updateVersion.desc, updateVersion.isForceUpdate(),
                () -> openMarket(context, context.getPackageName()));
        // A forced update leaves no way to dismiss the dialog with the back key or an outside
        // touch.
        if (updateVersion.isForceUpdate()) {
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    private void checkUpdate(BaseActivity baseActivity) {
        NetCallback netCallback = new NetCallback<UpdateVersion>() {
            @Override
            protected void onSuccess(UpdateVersion updateVersion) {
                if (updateVersion.isUpdate()) {
                    showUpdateDialog(baseActivity, updateVersion);
                }
            }
        };

        // The callback is registered with the activity before subscribing; a null activity just
        // skips that step.
        if (baseActivity != null) {
            baseActivity.addDisposable(netCallback);
        }
        HttpRequest.getUpdateVersion().subscribe(netCallback);
    }
}
