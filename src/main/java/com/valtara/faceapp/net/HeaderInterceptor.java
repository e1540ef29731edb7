package com.valtara.faceapp.net;

import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.utils.cutall.VersionUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.t;
import okhttp3.v;

public class HeaderInterceptor implements v {
    @Override
    public c0 intercept(v.a_2 chain) throws IOException {
        a0 request = chain.request();
        t.a_2 headersBuilder = request.c().a();
        // Values are read on every request, so a token change applies from the next call.
        headersBuilder.a("thirdToken", UserManager.getToken());
        headersBuilder.a("appToken", AppConfig.appToken);
        headersBuilder.a("appKey", "YOUR_APP_KEY");
        headersBuilder.a("authenticationUrl", AppConfig.verifyTokenUrl);
        headersBuilder.a("sysCode", "Android");
        // Example: English in the US gives "en_US". With no country set, the value is "en_".
        headersBuilder.a("lanCode", String.format("%s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        headersBuilder.a("appName", "styleart");
        headersBuilder.a("appVersion", VersionUtils.getAppVersion());
        t headers = headersBuilder.a();
        a0.a_2 requestBuilder = request.f();
        requestBuilder.a(headers);
        request = requestBuilder.a();
        return chain.proceed(request);
    }
}
