/*
 * Receives the callback Intent that the Douyin open SDK sends back and passes it to handleIntent,
 * which reports through onReq, onResp or onErrorIntent on this activity. Only share responses are
 * acted on. Success or cancel stays silent, one error pair shows a no-account message, and any
 * other failure shows a toast with the error codes and message.
 */
package com.valtara.faceapp.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = DouYinOpenApiFactory.create(this);
        api.handleIntent(getIntent(), this);//处理抖音回调的Intent
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An unreadable Intent shows a toast but leaves the activity open.
        Toast.makeText(this, getApplicationContext().getString(R.string.SHARE_ERROR), Toast.LENGTH_LONG).show();
    }

    @Override    // 抖音的请求不做处理
    public void onReq(BaseReq baseReq) {
    }

    @Override    // 接受分享回调
    public void onResp(BaseResp baseResp) {
        // Responses of any other type fall through without calling finish.
        if (baseResp.getType() == 4) {// 请求类型，分享为4
            Share.Response response = (Share.Response) baseResp;
            if (response.isSuccess() || response.isCancel()) {
                // 请求处理成功或用户取消分享
                // errorCode:一级错误码（int）， subErrorCode:二级错误码（int）
            } else if (response.errorCode == -1 && response.subErrorCode == 20016) {
                ToastUtil.showLong(getApplicationContext().getString(R.string.DOUYIN_NO_ACCOUNT));//未找到抖音账号
            }else {
                // Any failure that does not match -1 with 20016, for example errorCode -1 with
                // subErrorCode 0, shows its codes and errorMsg here.
                Toast.makeText(this, getApplicationContext().getString(R.string.SHARE_FAILED)+ ",errorCode: " + response.errorCode + "subcode"
                        + response.subErrorCode +" Error Msg : " + response.errorMsg, Toast.LENGTH_SHORT).show();
            }
            // 返回到第三方 APP
            finish();

        }
    }
}
