package com.valtara.faceapp.util;

/**
 * App-wide constants: the app token, the web pages, and the type codes that orders and logins send.
 */
public class AppConfig {
    public static String appToken = "faceapp-android";
    public static String verifyTokenUrl = "https://api.backend.example/mobiapi.php?m=user&a=verifyToken";
    public static String rabbitPreUrl = "https://www.backend.example/download";
    public static String vipHelpUrl = "https://www.backend.example/vip_help.html";

    /** Item type "member", pay channel Alipay. */
    public static String loginTypeEmail = "1";
    /** Item type "coin", pay channel WeChat. */
    public static String loginTypeWechat = "2";
    /** Pay channel Google Play. */
    public static String loginTypeQq = "3";
    /** Client type Android. */
    public static String loginTypeOther = "1";

    public static String getPrivacyPolicyUrl() {
        return "https://www.backend.example/privacy_policy.html";
    }

    public static String getMemberAgreementUrl() {
        return "https://www.backend.example/user_agreement.html";
    }
}
