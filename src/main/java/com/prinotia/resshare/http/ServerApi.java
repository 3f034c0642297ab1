/*
 * Client for the wallpaper server, built on Retrofit. Api declares each endpoint with its query,
 * path or form fields. The static methods are thin wrappers that create the Api once and, for
 * several lists, fill in the page size. Most calls return Observables with no scheduler set, so
 * callers add DefaultScheduler's transformer; the two call-show calls already subscribe on the io
 * scheduler. Retrofit sends nothing until a subscriber arrives.
 */
package com.prinotia.resshare.http;

import com.prinotia.adhttp.HttpConfig;
import com.prinotia.adhttp.RetrofitFactory;
import com.prinotia.resshare.res.model.BannerResult;
import com.prinotia.resshare.res.model.BaseResult;
import com.prinotia.resshare.res.model.CategoryBean;
import com.prinotia.resshare.res.model.DiaDataResult;
import com.prinotia.resshare.res.model.DiaVideoDataResult;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.res.model.UserModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The wallpaper server's API.
 */
public class ServerApi {

    /**
     * Retrofit generates the implementation of this interface. Each path here is relative.
     */
    interface Api {
        /**
         * Paging works by skip and limit, where skip counts the items already loaded. For example,
         * if LIMIT were 20, the third page would have skip 40.
         */
        @GET("resource/new")
        Observable<BaseResult<List<ResourceBean>>> getNew(@Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        /**
         * flag goes out as a query parameter with the value true or false.
         */
        @GET("resource/hot")
        Observable<BaseResult<List<ResourceBean>>> getHot(@Query("flag") boolean flag, @Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @GET("resource/recommend")
        Observable<BaseResult<List<ResourceBean>>> getRecommend(@Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        /**
         * Retrofit fills {id} with categoryId and URL-encodes it.
         */
        @GET("category/{id}/resource")
        Observable<BaseResult<List<ResourceBean>>> getCategoryList(@Path("id") String categoryId, @Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @GET("category")
        Observable<BaseResult<List<CategoryBean>>> getCategory();

        @GET("resource/{id}")
        Observable<BaseResult<ResourceBean>> getVideoWpDetails(@Path("id") String videoId);

        /**
         * The banner answer is not wrapped in BaseResult, so BaseObserver does not fit it.
         */
        @GET("banner")
        Observable<BannerResult> getBanner();

        /**
         * FormUrlEncoded sends the Field values as a form body, and Retrofit leaves out a Field
         * whose value is null.
         */
        @FormUrlEncoded
        @POST("user/sms")
        Observable<BaseResult<Object>> getLoginSms(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("user/login")
        Observable<BaseResult<UserModel>> login(@Field("phone") String phone, @Field("code") String code);

        /**
         * This overload of login takes five fields; Java tells it apart from the phone login by
         * argument count.
         */
        @FormUrlEncoded
        @POST("user/social/login")
        Observable<BaseResult<UserModel>> login(@Field("nickname") String nickname, @Field("auth") String auth, @Field("openid") String openId,
                                                @Field("avatar") String avatar, @Field("token") String token);

        @FormUrlEncoded
        @POST("user/profile")
        Observable<BaseResult<UserModel>> updateNickname(@Field("nickname") String nickname);

        /**
         * This favor list has no uid in its path, while the overload below puts userId there.
         * Unlike getNew, both favor lists leave limit to the caller.
         */
        @GET("user/favor")
        Observable<BaseResult<List<ResourceBean>>> getFavorList(@Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @GET("user/{uid}/favor")
        Observable<BaseResult<List<ResourceBean>>> getFavorList(@Path("uid") String userId, @Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @GET("user/upload")
        Observable<BaseResult<List<ResourceBean>>> getUploadList(@Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @GET("user/{uid}/upload")
        Observable<BaseResult<List<ResourceBean>>> getUploadList(@Path("uid") String userId, @Query(HttpConfig.SKIP_KEY) int skip, @Query(HttpConfig.LIMIT_KEY) int limit);

        @FormUrlEncoded
        @POST("user/favor/add")
        Observable<BaseResult<Object>> addFavor(@Field("id") String id);

        @FormUrlEncoded
        @POST("user/favor/remove")
        Observable<BaseResult<Object>> removeFavor(@Field("id") String id);

        /**
         * The call-show endpoints answer in their own result types, not in BaseResult.
         */
        @GET("dia/cols")
        Observable<DiaDataResult> getDiaColRes();

        /**
         * This endpoint pages by page number rather than by skip.
         */
        @GET("dia/videos")
        Observable<DiaVideoDataResult> getDiaVideoRes(@Query("id") String id, @Query("page") int page);
    }

    /**
     * Created on first use and shared by every wrapper.
     */
    private static Api api;

    /**
     * synchronized so that two threads calling at once still create only one instance; the factory
     * is asked only on the first call.
     */
    private static synchronized Api api() {
        if (api == null) {
            api = RetrofitFactory.getInstance().create(Api.class);
        }
        return api;
    }

    public static Observable<BaseResult<List<ResourceBean>>> getNew(int skip) {
        // The page size comes from HttpConfig.LIMIT, so the caller passes only the offset.
        return api().getNew(skip, HttpConfig.LIMIT);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getHot(boolean flag, int skip) {
        return api().getHot(flag, skip, HttpConfig.LIMIT);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getRecommend(int skip) {
        return api().getRecommend(skip, HttpConfig.LIMIT);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getCategoryList(String categoryId, int skip) {
        return api().getCategoryList(categoryId, skip, HttpConfig.LIMIT);
    }

    public static Observable<BaseResult<List<CategoryBean>>> getCategory() {
        return api().getCategory();
    }

    public static Observable<BaseResult<ResourceBean>> getVideoWpDetails(String videoId) {
        return api().getVideoWpDetails(videoId);
    }

    public static Observable<BannerResult> getBanner() {
        return api().getBanner();
    }

    public static Observable<BaseResult<Object>> getLoginSms(String phone) {
        return api().getLoginSms(phone);
    }

    public static Observable<BaseResult<UserModel>> login(String phone, String code) {
        return api().login(phone, code);
    }

    public static Observable<BaseResult<UserModel>> login(String nickname, String auth, String openId, String avatar, String token) {
        return api().login(nickname, auth, openId, avatar, token);
    }

    public static Observable<BaseResult<UserModel>> updateNickname(String nickname) {
        return api().updateNickname(nickname);
    }

    /**
     * Here the caller chooses limit.
     */
    public static Observable<BaseResult<List<ResourceBean>>> getFavorList(int skip, int limit) {
        return api().getFavorList(skip, limit);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getFavorList(String userId, int skip, int limit) {
        return api().getFavorList(userId, skip, limit);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getUploadList(int skip, int limit) {
        return api().getUploadList(skip, limit);
    }

    public static Observable<BaseResult<List<ResourceBean>>> getUploadList(String userId, int skip, int limit) {
        return api().getUploadList(userId, skip, limit);
    }

    public static Observable<BaseResult<Object>> addFavor(String resourceId) {
        return api().addFavor(resourceId);
    }

    public static Observable<BaseResult<Object>> removeFavor(String resourceId) {
        return api().removeFavor(resourceId);
    }

    /**
     * The call-show calls come subscribed on the io scheduler: their callers only observe on the main thread.
     */
    public static Observable<DiaDataResult> getDiaColRes() {
        // In RxJava the subscribeOn closest to the source wins, so a later subscribeOn from a
        // caller does not move this work off io.
        return api().getDiaColRes().subscribeOn(Schedulers.io());
    }

    /**
     * Page index from 0.
     */
    public static Observable<DiaVideoDataResult> getDiaVideoRes(String id, int page) {
        return api().getDiaVideoRes(id, page).subscribeOn(Schedulers.io());
    }
}
