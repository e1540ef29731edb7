/*
 * Shows a saved face image scaled to fit its container, with a watermark overlay that a switch
 * hides or shows, plus back and share actions. Callers open it through start, which passes the
 * image path as the "filePath" extra. initData looks up the views and may show a daily tip dialog.
 * initViews then uses those views to size the container after layout, load the image, and ask
 * UserManager for VIP info whose level sets the switch and the watermark. Back and share clicks
 * arrive through the generated binding class.
 */
package com.valtara.faceapp.activity.face_change;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.brareto.utils_standard.util.FileUtils;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.StatusBarUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.util.ImageLoader;
import com.valtara.faceapp.view.DailyTipDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FaceSaveActivity extends BaseActivity {

    private String filePath;
    private ImageView ivBack;
    private TextView tvSave;
    private ImageView ivContent;
    private ImageView ivWatermark;
    private TextView tvShare;
    private SwitchMaterial switchButton;
    private RelativeLayout rlContent;

    /**
     * Formats the current date with the default locale and a fixed day-precision pattern;
     * showDailyDialog only compares the result for equality, so any two calls on the same day give
     * equal strings.
     */
    public static String formatToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.getDefault());
        Date time = Calendar.getInstance().getTime();
        return simpleDateFormat.format(time);
    }

    // Shows the tip dialog once per calendar day.
    private void showDailyDialog() {
        String date = PrefsUtils.getInstance("date").getString("date");
        String today = formatToday();
        if (!today.equals(date)) {
            // Today is saved before the dialog is shown, so opening this screen again the same day
            // skips it; setCancelable(false) keeps back presses and outside taps from dismissing
            // it.
            PrefsUtils.getInstance("date").put("date", today);
            Dialog dialog = new DailyTipDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Sends AppConfig.rabbitPreUrl as plain text through the system chooser, titled with the
     * share_to string; the image file itself is not attached.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.rabbitPreUrl);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
    }

    @Override
    protected void initViews() {
        // Relies on initData having already assigned rlContent, switchButton and ivWatermark. If
        // no file exists at the path, only a toast is shown and the image is never loaded, but the
        // VIP request below still runs.
        filePath = getIntent().getStringExtra("filePath");
        if (FileUtils.isFileExists(filePath)) {
            // Sizing waits for a global layout pass because the container's width and height are 0
            // until it has been measured.
            rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = rlContent.getWidth();
                    int height = rlContent.getHeight();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    int imageHeight = bitmap.getHeight();
                    int imageWidth = bitmap.getWidth();
                    ViewGroup.LayoutParams params = rlContent.getLayoutParams();
                    // Fit the image into the container while keeping its aspect ratio
                    float scale = Math.min(width * 1.0f / imageWidth, height * 1.0f / imageHeight);
                    // E.g. a 1080x1600 container and a 2000x1000 image give scale = min(0.54, 1.6) =
                    // 0.54, so the container becomes 1080x540.
                    params.width = (int) (imageWidth * scale);
                    params.height = (int) (imageHeight * scale);
                    rlContent.setLayoutParams(params);
                    ImageLoader.loadImage(FaceSaveActivity.this, filePath, ivContent);
                    // Removing the listener makes this run only once; setLayoutParams above
                    // requests another layout, which would otherwise call it again and decode the
                    // file again.
                    rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            ToastUtil.showShort(getResources().getString(R.string.file_unexist));
        }
        NetCallback<UservipInfo> observer = new NetCallback<UservipInfo>() {

            @Override
            protected void onSuccess(UservipInfo uservipInfo) {
                // Only level 1 hides the watermark here; any other level turns the switch off
                // without changing the watermark directly.
                if (uservipInfo.getUserLevel() == 1) {
                    ivWatermark.setVisibility(View.GONE);
                    switchButton.setChecked(true);
                } else {
                    switchButton.setChecked(false);
                }
            }
        };
        addDisposable(observer);
        UserManager.requestVipInfo().subscribe(observer);
        // From here on, the switch state alone decides the watermark: checked hides it and
        // unchecked shows it again.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ivWatermark.setVisibility(View.GONE);
            } else {
                ivWatermark.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        ivBack = findViewById(R.id.iv_back);
        tvSave = findViewById(R.id.tv_save);
        ivContent = findViewById(R.id.iv_content);
        ivWatermark = findViewById(R.id.iv_watermark);
        switchButton = findViewById(R.id.switch_watermark);
        tvShare = findViewById(R.id.tv_share);
        RelativeLayout rlTitleBar = findViewById(R.id.rl_title_bar);
        // The title bar's top margin is set to the status bar height so the bar starts below the
        // status bar; the cast needs the parent to supply margin layout params.
        ViewGroup.MarginLayoutParams titleMarginLayoutParams = (ViewGroup.MarginLayoutParams) rlTitleBar.getLayoutParams();
        titleMarginLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        rlContent = findViewById(R.id.rl_content);
        showDailyDialog();
    }

    /**
     * The "filePath" key must match the extra that initViews reads.
     */
    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, FaceSaveActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_save;
    }

    /**
     * Called by FaceSaveActivity_ViewBinding, which registers debounced click listeners only for
     * the back and share views.
     */
    @OnClick({ R.id.iv_back, R.id.tv_share })
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                shareApp();
                break;
            default:
                break;
        }
    }
}
