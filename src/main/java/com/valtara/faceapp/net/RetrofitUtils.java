/*
 * Lazily builds one shared Retrofit instance on the current OkHttp client and creates service
 * proxies from it. setCustomOkhttpClient swaps the client and clears the cached instance, so the
 * next getRetrofit call rebuilds on the new client. Services created earlier stay bound to the old
 * instance. Both methods are synchronized on the class, so a swap and a build cannot interleave.
 */
package com.valtara.faceapp.net;

import com.brareto.network.config.BackendUrlInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the legacy API (Gson, RxJava2), on the OkHttp client handed over by HttpRequest.
 */
public class RetrofitUtils {
    private static final String BASE_URL = "https://api.backend.example/";

    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static Retrofit retrofit;

    public static synchronized void setCustomOkhttpClient(OkHttpClient client) {
        okHttpClient = client;
        retrofit = null;
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // newBuilder copies the client, so the added BackendUrlInterceptor applies only to
            // this Retrofit's client and not to the client that was passed in.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient.newBuilder().addInterceptor(new BackendUrlInterceptor()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T createService(Class<T> service) {
        return getRetrofit().create(service);
    }
}
