/*
 * Builds one Retrofit service per interface and caches it. build merges the shared RequestConfig
 * defaults with the interface's optional ClientConfig annotation and assembles an OkHttp client
 * with its interceptors in a fixed order. It also sets Gson conversion and the RxJava 2 call
 * adapters. Call errors are reported through the static exceptionHandler, which BusinessSubscriber
 * reads.
 */
package com.brareto.network;

import com.brareto.network.config.BackendUrlInterceptor;
import com.brareto.network.config.ClientConfig;
import com.brareto.network.config.HeaderInterceptor;
import com.brareto.network.config.QueryParamInterceptor;
import com.brareto.network.config.RequestConfig;
import com.brareto.network.exception.NetworkExceptionHandler;
import com.brareto.network.optional.FieldNameGuide;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务入口：按接口上的{@link ClientConfig}（覆盖全局{@link RequestConfig}）创建服务，每个接口只创建一次
 */
public class ApiClient {

    /**
     * Global defaults shared by every service built here; each build reads them at the moment it
     * runs.
     */
    private static final RequestConfig requestConfig = new RequestConfig();

    /**
     * Keyed by interface class; computeIfAbsent on a ConcurrentHashMap runs build at most once per
     * key, so later create calls return the same proxy.
     */
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * Volatile so a handler set on one thread is seen by subscribers reporting errors on others;
     * null means errors are only printed.
     */
    static volatile NetworkExceptionHandler exceptionHandler;

    public static void setExceptionHandler(NetworkExceptionHandler handler) {
        exceptionHandler = handler;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        return (T) services.computeIfAbsent(service, ApiClient::build);
    }

    private static Object build(Class<?> service) {
        RequestConfig config = requestConfig;
        ClientConfig clientConfig = service.getAnnotation(ClientConfig.class);
        // These locals start from the global values and are replaced below only where the
        // annotation gives its own.
        boolean autoFitThread = config.autoFitThread;
        boolean autoRetry = config.autoRetry;
        int connectionTimeout = config.connectionTimeout;
        int readTimeout = config.readTimeout;
        int writeTimeout = config.writeTimeout;
        String baseUrl = config.baseUrl;
        GsonBuilder gsonBuilder = new GsonBuilder();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added: global ones, then query parameters,
        // headers, annotation interceptors, and BackendUrlInterceptor last, so the backend rewrite
        // sees every earlier change.
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new QueryParamInterceptor(config.queryParams));
        builder.addInterceptor(new HeaderInterceptor(config.headers));
        for (Interceptor interceptor : config.networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        if (clientConfig != null) {
            // -1 keeps the global value; for the two flags, 1 means true and any other value
            // false, e.g. an autoRetry() of 0 disables retry.
            if (clientConfig.autoFitThread() != -1) autoFitThread = clientConfig.autoFitThread() == 1;
            if (clientConfig.autoRetry() != -1) autoRetry = clientConfig.autoRetry() == 1;
            if (clientConfig.connectionTimeout() != -1) connectionTimeout = clientConfig.connectionTimeout();
            if (clientConfig.readTimeout() != -1) readTimeout = clientConfig.readTimeout();
            if (clientConfig.writeTimeout() != -1) writeTimeout = clientConfig.writeTimeout();
            // The text "none" keeps the global base url.
            if (!"none".equals(clientConfig.baseUrl())) baseUrl = clientConfig.baseUrl();
            // FieldNameGuide.class itself means no naming strategy; any other class is created
            // through its no-argument constructor, and its translateName names the JSON fields.
            if (clientConfig.configFieldNameGuide() != FieldNameGuide.class) {
                gsonBuilder.setFieldNamingStrategy(newInstance(clientConfig.configFieldNameGuide())::translateName);
            }
            for (Class<? extends Interceptor> type : clientConfig.interceptors()) {
                builder.addInterceptor(newInstance(type));
            }
            for (Class<? extends Interceptor> type : clientConfig.networkInterceptors()) {
                builder.addNetworkInterceptor(newInstance(type));
            }
        }
        builder.addInterceptor(new BackendUrlInterceptor());
        // All three timeouts are in seconds.
        builder.connectTimeout(connectionTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(autoRetry);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        // Added before the RxJava factory so Retrofit consults it first; it then obtains the
        // RxJava adapter through nextCallAdapter and wraps that adapter's result.
        if (autoFitThread) {
            retrofitBuilder.addCallAdapterFactory(new MainThreadCallAdapterFactory());
        }
        return retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(service);
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // The class needs a callable no-argument constructor; any reflective failure becomes
            // an IllegalArgumentException carrying the class name.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /**
     * 自动控制线程：Observable在io线程请求、在主线程回调
     */
    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            CallAdapter<Object, Object> next = (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // Only an Observable is set to subscribe on the io scheduler and deliver on
                    // the main thread; other adapted types pass through unchanged.
                    Object adapted = next.adapt(call);
                    if (adapted instanceof Observable) {
                        return ((Observable<?>) adapted).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                    return adapted;
                }
            };
        }
    }
}
