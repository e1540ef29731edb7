/*
 * OkHttp interceptor that rebuilds each outgoing request with extra identification headers: user
 * and app tokens, app key, verification URL, platform, locale, app name and app version.
 */
package com.valtara.faceapp.net;

import com.brareto.utils_standard.util.VersionUtils;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // add keeps any header of the same name already on the request and appends a second value.
        // OkHttp rejects a null value, so getToken and the AppConfig fields must not return null
        // here.
        Headers.Builder headersBuilder = request.headers().newBuilder();
        headersBuilder.add("thirdToken", UserManager.getToken());
        headersBuilder.add("appToken", AppConfig.appToken);
        headersBuilder.add("appKey", "YOUR_APP_KEY");
        headersBuilder.add("authenticationUrl", AppConfig.verifyTokenUrl);
        headersBuilder.add("sysCode", "Android");
        // A US English default locale gives "en_US"; a locale with no country gives a value ending
        // in an underscore, such as "en_".
        headersBuilder.add("lanCode", String.format("%s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        headersBuilder.add("appName", "styleart");
        headersBuilder.add("appVersion", VersionUtils.getAppVersion());
        Headers headers = headersBuilder.build();
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.headers(headers);
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
