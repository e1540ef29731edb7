/*
 * Builds the app's single OkHttp/Retrofit setup and exposes one static Rx method per server call.
 * Constructing the singleton configures the OkHttp client, hands it to RetrofitUtils and creates
 * the shared AppService, so getInstance() must run before any static method, or appService is
 * still null. Most calls post to one path, with m and a query values choosing the operation; they
 * subscribe on the io scheduler and deliver on the Android main thread. The network interceptor
 * keeps each thread's last Response in a ThreadLocal, which the two login calls read to store the
 * User-Token header through UserManager; later requests then send that token.
 */
package com.valtara.faceapp.net;

import android.util.Log;

import com.google.gson.Gson;
import com.brareto.utils_standard.util.VersionUtils;
import com.valtara.faceapp.BasApplication;
import com.valtara.faceapp.entity.AliYunCropDataBean;
import com.valtara.faceapp.entity.BannerItem;
import com.valtara.faceapp.entity.ChargeHistory;
import com.valtara.faceapp.entity.CoinItem;
import com.valtara.faceapp.entity.ConsumeHistory;
import com.valtara.faceapp.entity.CropPictureBean;
import com.valtara.faceapp.entity.FeedInfo;
import com.valtara.faceapp.entity.FuncSalesModel;
import com.valtara.faceapp.entity.GoldAccount;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.entity.OssBean;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.entity.PicChangeResult;
import com.valtara.faceapp.entity.PicChangeTaskResult;
import com.valtara.faceapp.entity.QQUserInfoBean;
import com.valtara.faceapp.entity.SourceCategory;
import com.valtara.faceapp.entity.SourceMaterial;
import com.valtara.faceapp.entity.UpdateVersion;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.entity.WxAcessTokenBean;
import com.valtara.faceapp.entity.WxUserInfoBean;
import com.valtara.faceapp.entity.req.ReqCreateOrder;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.net.interceptor.DataEncryptInterceptor;
import com.valtara.faceapp.net.interceptor.HttpInfoInterceptor;
import com.valtara.faceapp.util.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private static final String ACTION = "/mobiapi.php";
    /**
     * Static but assigned only in the constructor, so every static call below throws
     * NullPointerException until getInstance() or new HttpRequest() has run once; each further
     * construction rebuilds the client and replaces this field.
     */
    private static AppService appService;
    /**
     * One slot per thread, written by the network interceptor for every response it sees and read
     * back by emailLogin and ThirdLogin to pick up the User-Token header; a later request on the
     * same thread overwrites it.
     */
    private static final ThreadLocal<Response> response = new ThreadLocal<>();

    /**
     * Holder idiom: INSTANCE is created when getInstance() first touches this class, and JVM class
     * initialization guarantees that happens once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final HttpRequest INSTANCE = new HttpRequest();
    }

    public static HttpRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Order matters: initOkHttp hands the custom client to RetrofitUtils before createService is
     * called, so the service is created only after that client is installed.
     */
    public HttpRequest() {
        initOkHttp();
        appService = RetrofitUtils.createService(AppService.class);
    }

    /**
     * Each backend method posts to ACTION with m and a query values selecting the server
     * operation, e.g. m=user, a=login; the QQ and WeChat methods give absolute URLs, which
     * Retrofit uses in place of the base URL.
     */
    public interface AppService {
        /*--------------- 人脸编辑 START ---------------*/

        @POST(ACTION)
        Observable<ListResult<SourceCategory>> getSourceCategoryList(
                @Query("m") String m, @Query("a") String action, @Query("gender") int gender
        );

        @POST(ACTION)
        Observable<ListResult<SourceMaterial>> getSourceMaterialList(
                @Query("m") String m, @Query("a") String action, @Query("tag") String tag
        );

        @POST(ACTION)
        Observable<PicChangeTaskResult> picChangeTask(
                @Query("m") String m, @Query("a") String action, @Query("img_url") String img_url, @Query("params") String params
        );

        @POST(ACTION)
        Observable<PicChangeResult> getPicChangeTaskResult(
                @Query("m") String m, @Query("a") String action, @Query("id") String id
        );

        @POST(ACTION)
        Observable<Result<Void>> cancelPicChangeTask(
                @Query("m") String m, @Query("a") String action, @Query("id") String id
        );

        /**
         * Carries both a and Action; query names are case-sensitive, so these are two separate
         * parameters, with a fixed by the wrapper and Action passed through from its caller.
         */
        @POST(ACTION)
        Observable<AliYunCropDataBean> everythingCropPicture(@Query("m") String m, @Query("a") String a, @Query("Action") String action, @Query("ImageURL") String url);
        /*--------------- 人脸编辑 END ---------------*/


        /*--------------- 订阅 START ---------------*/

        @POST(ACTION)
        Observable<Result<FeedInfo>> feedInfo(
                @Query("m") String m, @Query("a") String action, @Body RequestBody body, @Query("vcode") String vcode
        );
        /*--------------- 订阅 END ---------------*/

        /*--------------- 更新 START ---------------*/
        @POST(ACTION)
        Observable<Result<UpdateVersion>> update(
                @Query("m") String m, @Query("a") String action, @Query("clientType") String clientType
        );
        /*--------------- 更新 END ---------------*/

        /*--------------- 登录 START ---------------*/

        @POST(ACTION)
        Observable<Result<UserInfo>> emailLogin(
                @Query("m") String m, @Query("a") String action, @Query("email") String email, @Body RequestBody body
        );

        /**
         * Same login operation as emailLogin, but identified by union_id and login_type queries
         * instead of an email.
         */
        @POST(ACTION)
        Observable<Result<UserInfo>> ThirdLogin(
                @Query("m") String m, @Query("a") String action,
                @Query("union_id") String union_id, @Body RequestBody body,
                @Query("login_type") String login_type, @Query("source_id") String sourceId,
                @Query("channel") String channel
        );

        @POST(ACTION)
        Observable<Result<String>> logout(@Query("m") String m, @Query("a") String action);
        /*--------------- 登录 END ---------------*/


        /*--------------- 会员 START ---------------*/

        @POST(ACTION)
        Observable<Result<UservipInfo>> getvipInfo(@Query("m") String m, @Query("a") String action, @Query("language") String language);

        @POST(ACTION)
        Observable<Result<String>> setFuncSave(@Query("m") String m, @Query("a") String a, @Body RequestBody body);

        @POST(ACTION)
        Observable<Result<GoldAccount>> getGoldAccount(@Query("m") String m, @Query("a") String action, @Query("language") String language);

        @POST(ACTION)
        Observable<ListResult<CoinItem>> getGoldCoinItem(@Query("m") String m, @Query("a") String action);

        @POST(ACTION)
        Observable<Result<String>> getGoldCoinPay(@Query("m") String m, @Query("a") String action, @Body RequestBody body);

        @POST(ACTION)
        Observable<ListResult<ConsumeHistory>> getGoldConsumeHistory(
                @Query("m") String m, @Query("a") String action,
                @Query("type") String type, @Query("from_time") String from_time,
                @Query("to_time") String to_time, @Query("title") String title
        );

        @POST(ACTION)
        Observable<ListResult<ChargeHistory>> getGoldChargeHistory(
                @Query("m") String m, @Query("a") String action,
                @Query("from_time") String from_time, @Query("to_time") String toTime
        );

        @POST(ACTION)
        Observable<Result<String>> getGooglePayVerify(
                @Query("m") String m, @Query("a") String action, @Query("id") String id,
                @Query("receipt-data") String receiptData
        );

        @POST(ACTION)
        Observable<ListResult<MemberMessage>> getMemberMessage(
                @Query("m") String m, @Query("a") String a, @Query("product_type") String product_type,
                @Query("client_type") String client_type
        );
        /*--------------- 会员 END ---------------*/

        /*--------------- 注册 START ---------------*/

        @POST(ACTION)
        Observable<Result<UserInfo>> register(
                @Query("m") String m, @Query("a") String action, @Query("email") String email, @Body RequestBody body
        );

        @POST(ACTION)
        Observable<Result<String>> unregister(@Query("m") String m, @Query("a") String action);

        /**
         * Overload with each order field as its own query; the public createOrder below uses the
         * overload that sends one JSON request string instead.
         */
        @POST(ACTION)
        Observable<Result<PayParamBean>> createOrder(
                @Query("v") String v, @Query("m") String m, @Query("a") String a,
                @Query("item_id") String itemId, @Query("item_type") String itemType,
                @Query("pay_type") String payType, @Query("client_type") String clientType
        );

        @POST(ACTION)
        Observable<Result<PayParamBean>> createOrder(
                @Query("v") String v, @Query("m") String m, @Query("a") String a, @Query("request") String jsonString
        );

        @POST(ACTION)
        Observable<Result<String>> updateUserInfo(@Query("m") String m, @Query("a") String a, @Query("request") String jsonString);
        /*--------------- 注册 END ---------------*/

        /*--------------- 抠图 START ---------------*/
        @POST(ACTION)
        Observable<ListResult<CropPictureBean>> getCutOutEverything(
                @Query("m") String m, @Query("a") String a
        );

        @POST(ACTION)
        Observable<ListResult<FuncSalesModel>> getFuncSalesModel(
                @Query("m") String m, @Query("a") String a
        );

        @POST(ACTION)
        Observable<ListResult<BannerItem>> getBannerList(@Query("m") String m, @Query("a") String a, @Query("language") String language);
        /*--------------- 抠图 END ---------------*/

        @POST(ACTION)
        Observable<OssBean> getOssToken(@Query("m") String m, @Query("a") String action);

        /*--------------- qq、微信 START ---------------*/
        @GET("https://graph.qq.com/user/get_user_info")
        Observable<QQUserInfoBean> getQQUserInfo(
                @Query("access_token") String access_token, @Query("openid") String openid, @Query("oauth_consumer_key") String consumer
        );

        @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
        Observable<WxAcessTokenBean> getWxAccessToken(
                @Query("code") String code, @Query("secret") String secret,
                @Query("appid") String appid, @Query("grant_type") String grant_type
        );

        @GET("https://api.weixin.qq.com/sns/userinfo")
        Observable<WxUserInfoBean> getWxUserInfo(
                @Query("access_token") String access_token, @Query("openid") String openid
        );
        /*--------------- qq、微信 END ---------------*/
    }

    /**
     * Delegates to RetrofitUtils; the Retrofit instance shared with AppService lives there, not in
     * this class.
     */
    public Retrofit getRetrofit() {
        return RetrofitUtils.getRetrofit();
    }

    /**
     * Builds the client once per construction: 15 s connect and 20 s read/write limits, retry on
     * connection failure, one network interceptor and two application interceptors. OkHttp runs
     * application interceptors in the order added and before network interceptors, so
     * HttpInfoInterceptor and DataEncryptInterceptor see the request before the headers below are
     * added.
     */
    private synchronized void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // A network interceptor runs for every actual network attempt, retries and redirects
        // included, so the headers and the stored response belong to the request sent last.
        builder.addNetworkInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            Log.i(TAG, "intercept:=========== ");
            // addHeader appends rather than replaces, so after this removal the request carries
            // both User-Agent values added next.
            requestBuilder.removeHeader("User-Agent");
            requestBuilder.addHeader("User-Agent", "android");
            requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:0.9.4)");
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("App-Key", "YOUR_APP_KEY");
            requestBuilder.addHeader("App-Token", AppConfig.appToken);
            // Read on each request, so a token saved by a login call applies to later requests
            // without rebuilding the client.
            requestBuilder.addHeader("User-Token", UserManager.getUserToken());
            requestBuilder.addHeader("Device", "android");
            requestBuilder.addHeader("VCode", "36");
            requestBuilder.addHeader("VName", "1.3.6");
            // header() replaces any existing value of the same name, unlike addHeader above, so
            // these three appear at most once.
            requestBuilder.header("language", "zh_CN");
            requestBuilder.header("channel", BasApplication.getChannel());
            requestBuilder.header("Accept-Encoding", "gzip, deflate");
            // Keep this thread's last response so the login calls can read the returned user token
            response.set(chain.proceed(requestBuilder.build()));
            // Returns the same Response that was stored, so the caller and the ThreadLocal share
            // one object.
            return response.get();
        });
        builder.addInterceptor(new HttpInfoInterceptor());
        builder.addInterceptor(new DataEncryptInterceptor());
        // The client is installed in RetrofitUtils rather than kept here; the constructor creates
        // AppService from there afterwards.
        RetrofitUtils.setCustomOkhttpClient(builder.build());
    }


    /**
     * Treats the arguments as key, value pairs: ("a","1","b","2") gives {"a":"1","b":"2"}. An odd
     * count drops the last key (len = 3/2 = 1), no arguments give {}, and a repeated key keeps its
     * last value.
     */
    public static String bulidJasonParms(String... parms) {
        JSONObject mJSONObject = new JSONObject();
        try {
            int len = parms.length / 2;
            for (int index = 0; index < len; index++) {
                mJSONObject.put(parms[index * 2], parms[index * 2 + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a null key, is only printed; the pairs put before
            // it remain and the partial object is still returned.
            e.printStackTrace();
        }
        return mJSONObject.toString();
    }

    /** The JSON text as a request body. */
    private static RequestBody jsonBody(String json) {
        // RequestBody.create encodes the string in the charset of the media type, here UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }


    /*---------------------------  人脸编辑 START ---------------------------*/

    /**
     * 获取分类列表
     */
    public static Observable<ListResult<SourceCategory>> getSourceCategoryList() {
        // The gender query is fixed at 2 for every call.
        return appService.getSourceCategoryList("material", "faceTagList", 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 素材列表查询
     */
    public static Observable<ListResult<SourceMaterial>> getSourceMaterialList(String tag) {
        return appService.getSourceMaterialList("material", "faceList", tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交换脸任务
     * imgUrl 人脸图片url
     */
    public static Observable<PicChangeTaskResult> picChangeTask(String imgUrl, String params) {
        // Both the image URL and params travel as query values, not in the body.
        return appService.picChangeTask("face", "submitTask", imgUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取任务结果
     */
    public static Observable<PicChangeResult> getPicChangeTaskResult(String id) {
        return appService.getPicChangeTaskResult("face", "getResult", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Result<Void>> cancelPicChangeTask(String id) {
        return appService.cancelPicChangeTask("face", "cancelTask", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param url    图片地址
     */

    public static Observable<AliYunCropDataBean> everythingCropPicture(String action, String url) {
        // No observeOn here, so subscribers receive the crop result on the io thread and must
        // switch threads themselves before any UI work.
        return appService.everythingCropPicture("aliyun", "segment", action, url).subscribeOn(Schedulers.io());
    }
    /*--------------------------- 人脸编辑 END ---------------------------*/


    /*--------------------------- 订阅 START ---------------------------*/

    public static Observable<Result<FeedInfo>> getFeedInfo() {
        // Produces {"client_type":"1"} as the body; the app version code goes separately as the
        // vcode query.
        String json = String.format(Locale.getDefault(), "{\"client_type\":\"%s\"}", "1");
        return appService.feedInfo(
                "update", "feedInfo", jsonBody(json), VersionUtils.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /*--------------------------- 订阅 END ---------------------------*/

    /*--------------------------- 更新 START ---------------------------*/

    public static Observable<Result<UpdateVersion>> getUpdateVersion() {
        // clientType is fixed at "1", the same value getFeedInfo puts in its body.
        return appService.update("update", "system", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /*--------------------------- 更新 END ---------------------------*/

    /*--------------------------- 登录 START ---------------------------*/


    public static Observable<Result<UserInfo>> emailLogin(String email, String password) {
        // Only the password goes in the JSON body, e.g. {"password":"pw"}; the email is a query
        // value.
        String json = bulidJasonParms("password", password);
        // doOnNext sits between subscribeOn and observeOn, so it runs before the hop to the main
        // thread and reads the ThreadLocal of the thread that delivered the response, saving that
        // response's User-Token header before subscribers see the result.
        return appService.emailLogin("user", "login", email, jsonBody(json))
                .subscribeOn(Schedulers.io())
                .doOnNext(userInfoResult -> UserManager.saveUserToken(response.get().headers().get("User-Token")))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same body and query shape as emailLogin, but no token is read from the response here.
     */
    public static Observable<Result<UserInfo>> register(String email, String password) {
        String json = bulidJasonParms("password", password);
        return appService.register("user", "register", email, jsonBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Result<String>> unregister() {
        return appService.unregister("user", "unregister")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the password as the JSON body and the union id, login type, source id and app channel
     * as queries; like emailLogin, it stores the User-Token response header before the main-thread
     * hop.
     */
    public static Observable<Result<UserInfo>> ThirdLogin(String unionId, String password, String loginType, String sourceId) {
        String json = bulidJasonParms("password", password);
        return appService.ThirdLogin("user", "login", unionId, jsonBody(json), loginType, sourceId, BasApplication.getChannel())
                .subscribeOn(Schedulers.io())
                .doOnNext(userInfoResult -> UserManager.saveUserToken(response.get().headers().get("User-Token")))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Result<String>> logout() {
        return appService.logout("user", "logout")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's JSON text is sent whole as the request query value, not as a body.
     */
    public static Observable<Result<String>> updateUserInfo(String jsonString) {
        return appService.updateUserInfo("user", "update", jsonString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*--------------------------- 登录 END ---------------------------*/

    /*--------------------------- 会员 START ---------------------------*/

    public static Observable<Result<UservipInfo>> getNewUserVipInfo() {
        // The language is read from UserManager when this method is called, as in getGoldAccount
        // and getBannerList.
        return appService.getvipInfo("user", "vipInfo", UserManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<Result<String>> setFuncSave(int id) {
        // Builds {"id":7} for id 7; %d writes the number unquoted.
        String json = String.format(Locale.getDefault(), "{\"id\":%d}", id);
        // unsubscribeOn(io) makes disposal, which cancels the HTTP call, run on an io thread
        // instead of the caller's thread; getGooglePayVerify, getFuncSalesModel and the QQ and
        // WeChat user-info calls add the same.
        return appService.setFuncSave("pay",
                "funSave",
                jsonBody(json)
        )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<Result<GoldAccount>> getGoldAccount() {
        return appService.getGoldAccount("pay", "accountInfo", UserManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ListResult<CoinItem>> getGoldCoinItem() {
        return appService.getGoldCoinItem("pay", "coinItems")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Result<String>> getGoldCoinPay(int type, String itemId) {
        // For type 2 and item "c10" this gives {"type":2,"item_id":"c10","amount":1}; amount is
        // always 1 and itemId is written as a quoted string.
        String json = String.format(Locale.getDefault(), "{\"type\":%d,\"item_id\":\"%s\",\"amount\":1}", type, itemId);
        return appService.getGoldCoinPay(
                "pay", "charge",
                jsonBody(json)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All four filters are passed through as query values; Retrofit omits a query whose value is
     * null.
     */
    public static Observable<ListResult<ConsumeHistory>> getGoldConsumeHistory(String type, String fromTime, String toTime, String title) {
        return appService.getGoldConsumeHistory(
                "pay", "consumeHistory", type, fromTime, toTime, title
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ListResult<ChargeHistory>> getGoldChargeHistory(String fromTime, String toTime) {
        return appService.getGoldChargeHistory("pay", "chargeHistory", fromTime, toTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The purchase id and receipt data go as query values under the names id and receipt-data.
     */
    public static Observable<Result<String>> getGooglePayVerify(String id, String receiptData) {
        return appService.getGooglePayVerify("pay", "verifyReceipt", id, receiptData)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ListResult<MemberMessage>> getMemberMessage(String productType, String clientType) {
        return appService.getMemberMessage("pay", "orderItems", productType, clientType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /*--------------------------- 会员 END ---------------------------*/


    public static Observable<Result<PayParamBean>> createOrder(String itemId, String itemType, String payType, String clientType) {
        // Gson serializes the four fields into one JSON string, sent as the request query with v=2
        // through the single-string createOrder overload.
        String jsonString = new Gson().toJson(new ReqCreateOrder(itemId, itemType, payType, clientType));
        return appService.createOrder("2", "pay", "createOrder", jsonString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*--------------------------- 抠图 START ---------------------------*/
    public static Observable<ListResult<CropPictureBean>> getCutOutEverything() {
        return appService.getCutOutEverything("cutout", "everything")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ListResult<FuncSalesModel>> getFuncSalesModel() {
        return appService.getFuncSalesModel("pay", "funSalesModel")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ListResult<BannerItem>> getBannerList() {
        return appService.getBannerList("banner", "list", UserManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /*--------------------------- 抠图 END ---------------------------*/


    public static Observable<OssBean> getOssToken() {
        // Like everythingCropPicture, there is no observeOn: the token arrives on the io thread.
        return appService.getOssToken("aliyun", "ossToken")
                .subscribeOn(Schedulers.io());
    }

    /*--------------------------- qq、微信 START ---------------------------*/

    public static Disposable getQQUserInfo(io.reactivex.observers.DisposableObserver<QQUserInfoBean> observer, String token, String openId) {
        // Unlike most wrappers, this subscribes with the caller's observer and returns it as a
        // Disposable, so the request starts at once and the caller disposes it to cancel; the
        // consumer key is fixed.
        return appService.getQQUserInfo(token, openId, "YOUR_QQ_APP_ID")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public static Observable<WxAcessTokenBean> getWxAccessToken(String code) {
        // Exchanges an authorization code for an access token, with fixed app id and secret and
        // grant_type authorization_code.
        return appService.getWxAccessToken(code, "YOUR_WX_APP_SECRET", "YOUR_WX_APP_ID", "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Disposable getWxUserInfo(io.reactivex.observers.DisposableObserver<WxUserInfoBean> observer, String token, String openId) {
        // Subscribes at once like getQQUserInfo, returning the observer as the Disposable.
        return appService.getWxUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    /*--------------------------- qq、微信 END ---------------------------*/

}
