package com.valtara.faceapp.wxapi;

/** WeChat starts this screen with a payment's answer (PayResp); it is handled as in WXEntryActivity. */
public class WXPayEntryActivity extends WXEntryActivity {
}
