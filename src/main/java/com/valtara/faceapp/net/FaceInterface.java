/*
 * Declares the backend's GET endpoints for face merge and face change: tag lists, items per tag,
 * task submission, task progress, task cancellation and banners. Every call except getBanner
 * returns an RxJava Observable of a Response wrapper; getBanner returns a ResponseDataList
 * directly. ClientConfig sets the base URL and runs SignInterceptor and HeaderInterceptor on each
 * request, with LoggingInterceptor as a network interceptor. Progress and cancellation both
 * identify a task by its jobId.
 */
package com.valtara.faceapp.net;

import com.brareto.network.config.ClientConfig;
import com.valtara.faceapp.entity.MainBannerItem;
import com.valtara.faceapp.entity.Response;
import com.valtara.faceapp.entity.ResponseChangeFace;
import com.valtara.faceapp.entity.ResponseChangeFaceTag;
import com.valtara.faceapp.entity.ResponseDataList;
import com.valtara.faceapp.entity.ResponseList;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.valtara.faceapp.entity.ResponseMergeFaceTag;
import com.valtara.faceapp.entity.ResponseSubmitChangeTask;
import com.valtara.faceapp.entity.ResponseSubmitMergeTask;
import com.valtara.faceapp.entity.ResponseTaskProcess;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

@ClientConfig(
        baseUrl = "https://api.backend.example/v3/styleart/",
        interceptors = {SignInterceptor.class, HeaderInterceptor.class},
        networkInterceptors = LoggingInterceptor.class
)
public interface FaceInterface {

    @GET("source/faceFusion/selectTagList")
    Observable<Response<ResponseList<ResponseMergeFaceTag>>> getTag();

    @GET("source/faceFusion/selectFaceFusionByTag")
    Observable<Response<ResponseList<ResponseMergeFace>>> getMergeFaceItem(@Query("tag") String tag);

    // The path comes from the caller through @Url: an absolute URL replaces the base URL, and a
    // relative one is resolved against it.
    @GET
    Observable<Response<ResponseSubmitMergeTask>> startMergeFaceTask(@Url String url, @Query("imageUrl") String imageUrl, @Query("param") String param);

    @GET("task/tencentVideo/getResult")
    Observable<Response<ResponseTaskProcess>> getTaskProcess(@Query("jobId") String jobId);

    @GET("source/face/selectTagList")
    Observable<Response<ResponseList<ResponseChangeFaceTag>>> getChangeTagList();

    @GET("source/face/selectFaceByTag")
    Observable<Response<ResponseList<ResponseChangeFace>>> getChangeFaceItemByTag(@Query("tag") String tag);

    // Same pattern as startMergeFaceTask, with an extra taskId query parameter.
    @GET
    Observable<Response<ResponseSubmitChangeTask>> startChangeFaceTask(@Url String url, @Query("imageUrl") String imageUrl, @Query("param") String param, @Query("taskId") String taskId);

    // The Void payload type means only the envelope fields of the response carry information.
    @GET("task/tencentVideo/cancelTask")
    Observable<Response<Void>> cancelTask(@Query("jobId") String jobId);

    @GET("source/banner/list")
    Observable<ResponseDataList<MainBannerItem>> getBanner(@Query("type") String type);
}
