/*
 * Runs WeChat, QQ and email sign-ins and turns each result into a ReqThirdLoginBody for the
 * ThirdLoginCallback. WeChat takes two steps: loginWechat sends an auth request, and the host must
 * later pass the SDK's SendAuth.Resp to handleWechatAuth. That method trades the code for a token
 * and then for the user's profile. QQ finishes inside the listener given to the Tencent SDK. Email
 * opens LoginEmailActivity for a result, so the host activity must forward onActivityResult here.
 * Email results go to onEmailLogin, and WeChat and QQ results go to onThirdPartyLogin.
 */
package com.valtara.faceapp.util;

import android.app.Activity;
import android.content.Intent;

import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.LoginEmailActivity;
import com.valtara.faceapp.entity.QQUserInfoBean;
import com.valtara.faceapp.entity.WxUserInfoBean;
import com.valtara.faceapp.entity.req.ReqThirdLoginBody;
import com.valtara.faceapp.net.HttpRequest;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

/**
 * Starts the WeChat, QQ and email sign-ins and turns each answer into a ReqThirdLoginBody.
 */
public class ThirdPartyLogin {
    /**
     * Request code for the email screen; onActivityResult ignores results with any other code.
     */
    public static final int REQUEST_EMAIL_LOGIN = 1001;
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final ThirdLoginCallback callback;

    /**
     * The activity argument is not kept; each login method takes its own activity.
     */
    public ThirdPartyLogin(Activity activity, ThirdLoginCallback callback) {
        this.callback = callback;
    }

    public void loginWechat(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(activity.getString(R.string.wechat_not_installed));
            return;
        }
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope lets the token fetch the profile; WeChat echoes state back in
        // its response.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * The WeChat code is traded for a token, then for the user's profile.
     */
    public void handleWechatAuth(SendAuth.Resp resp, Activity activity) {
        // Any code other than ERR_OK, including the user cancelling, ends here with no toast and
        // no callback.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        // The profile request starts inside the token callback, so it runs only after the token
        // arrives. A failure at either step shows the network error toast and gives no callback.
        HttpRequest.getWxAccessToken(resp.code).subscribe(token -> HttpRequest.getWxUserInfo(new DisposableObserver<WxUserInfoBean>() {
            @Override
            public void onNext(WxUserInfoBean info) {
                // For WeChat, the unionid becomes union_id, and nickname and headimgurl become the
                // name and image.
                callback.onThirdPartyLogin(body(ReqThirdLoginBody.LOGIN_TYPE_WECHAT, info.unionid, info.nickname, info.headimgurl));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(activity.getString(R.string.net_error));
            }

            @Override
            public void onComplete() {
            }
        }, token.access_token, token.openid), e -> ToastUtil.show(activity.getString(R.string.net_error)));
    }

    public void loginQq(Activity activity) {
        Tencent.createInstance(QQ_APP_ID, activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The QQ SDK returns a JSONObject here. openid and access_token are read with
                // optString, so a missing key gives an empty string rather than an exception.
                JSONObject json = (JSONObject) response;
                String openId = json.optString("openid");
                HttpRequest.getQQUserInfo(new DisposableObserver<QQUserInfoBean>() {
                    @Override
                    public void onNext(QQUserInfoBean info) {
                        // For QQ, the openid goes into union_id and figureurl_qq_2 is used as the
                        // avatar.
                        callback.onThirdPartyLogin(body(ReqThirdLoginBody.LOGIN_TYPE_QQ, openId, info.nickname, info.figureurl_qq_2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(activity.getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                }, json.optString("access_token"), openId);
            }

            @Override
            public void onError(UiError error) {
                // SDK errors show the SDK's own message as a toast; onCancel below shows nothing.
                ToastUtil.show(error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void loginEmail(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginEmailActivity.class), REQUEST_EMAIL_LOGIN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with a different request code, a cancel, or no data are ignored.
        if (requestCode != REQUEST_EMAIL_LOGIN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The email goes into union_id, the password is set separately, and name and image stay
        // null.
        ReqThirdLoginBody body = body(ReqThirdLoginBody.LOGIN_TYPE_EMAIL, data.getStringExtra("email"), null, null);
        body.setPassword(data.getStringExtra("password"));
        callback.onEmailLogin(body);
    }

    /**
     * Builds the common request body; the login type tells the server which kind of id union_id
     * holds.
     */
    private static ReqThirdLoginBody body(String loginType, String unionId, String name, String image) {
        ReqThirdLoginBody body = new ReqThirdLoginBody();
        body.setLogin_type(loginType);
        body.setUnion_id(unionId);
        body.setName(name);
        body.setImage(image);
        return body;
    }
}
