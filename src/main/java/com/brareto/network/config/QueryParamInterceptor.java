/*
 * OkHttp interceptor that merges shared query parameters into each request URL, with the request's
 * own parameters overriding shared ones of the same name.
 */
package com.brareto.network.config;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求参数添加
 */
public class QueryParamInterceptor implements Interceptor {

    private final Map<String, String> queryParams;

    public QueryParamInterceptor(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A null map passes the request through unchanged.
        if (queryParams != null) {
            HttpUrl.Builder builder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // setQueryParameter drops every existing value of that name, including the
                // request's own, which the loops below restore.
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }

            // 再次写入请求原有的查询参数
            HttpUrl url = request.url();
            // The request's own parameters are applied after the common ones, every value of a
            // repeated name in its place.
            for (String key : url.queryParameterNames()) {
                builder.removeAllQueryParameters(key);
            }
            // Example: shared {page=1, v=2} and URL ?page=3&page=4 give v=2&page=3&page=4, the
            // request's values kept in their original order.
            for (int i = 0; i < url.querySize(); i++) {
                builder.addQueryParameter(url.queryParameterName(i), url.queryParameterValue(i));
            }

            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(builder.build());
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }
}
