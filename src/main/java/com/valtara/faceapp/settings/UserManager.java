package com.valtara.faceapp.settings;

import com.brareto.utils_standard.util.PrefsUtils;
import com.google.gson.Gson;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.entity.req.ReqThirdLoginBody;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.ListResult;
import com.valtara.faceapp.net.Result;

import java.util.Locale;

import io.reactivex.Observable;

/**
 * The signed-in user, the session token and the app settings, kept in the "user" preferences.
 */
public class UserManager {
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_THIRD_LOGIN = "third_login_info";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LABELS = "labels";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    /**
     * The banner list last loaded; null (after a configuration change) means it must be loaded again.
     */
    private static ListResult banners;

    private static PrefsUtils prefs() {
        return PrefsUtils.getInstance("user");
    }

    /**
     * The session token the legacy API returned at login ("" when none); sent as User-Token.
     */
    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, "");
    }

    public static void saveUserToken(String token) {
        prefs().putString(KEY_USER_TOKEN, token);
    }

    /**
     * The same session token, sent to the FaceInterface API as thirdToken (with
     * AppConfig.verifyTokenUrl, where it can be checked).
     */
    public static String getToken() {
        return getUserToken();
    }

    /**
     * Locale.toString form, e.g. "en_US"; the device locale until set.
     */
    public static String getLanguage() {
        return prefs().getString(KEY_LANGUAGE, Locale.getDefault().toString());
    }

    public static void setLanguage(String language) {
        prefs().putString(KEY_LANGUAGE, language);
    }

    public static void onBannersLoaded(ListResult result) {
        banners = result;
    }

    public static UserInfo getUserInfo() {
        String json = prefs().getString(KEY_USER_INFO);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static void setUserInfo(UserInfo userInfo) {
        prefs().putString(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    public static boolean hasUserInfo() {
        return getUserInfo() != null;
    }

    public static boolean isLoggedIn() {
        return hasUserInfo();
    }

    /**
     * Forgets the user, the token and the third-party login.
     */
    public static void logout() {
        prefs().remove(KEY_USER_INFO);
        prefs().remove(KEY_USER_TOKEN);
        prefs().remove(KEY_THIRD_LOGIN);
    }

    public static void saveThirdLoginInfo(ReqThirdLoginBody body) {
        prefs().putString(KEY_THIRD_LOGIN, new Gson().toJson(body));
    }

    public static Observable<Result<UservipInfo>> requestVipInfo() {
        return HttpRequest.getNewUserVipInfo();
    }

    /**
     * The share tags from the feed info.
     */
    public static String getLabels() {
        return prefs().getString(KEY_LABELS);
    }

    public static void setLabels(String labels) {
        prefs().putString(KEY_LABELS, labels);
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }
}
