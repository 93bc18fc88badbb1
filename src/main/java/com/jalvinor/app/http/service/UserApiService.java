/*
 * Declares the Retrofit HTTP endpoints the app calls, grouped as account login and registration,
 * SMS codes, vehicle management, personal profile, coupons, push messages and illegal-parking
 * lookup. Each method returns an unexecuted Call whose body is a CommonResponse, optionally typed
 * with the payload, so a caller must execute or enqueue it before any request is sent.
 * Form-encoded methods send their @Field values in the request body. Multipart methods send one
 * file part and put the remaining values in the query string. The two modifyCar overloads share
 * one path and differ only in whether an image part is attached, and the two getMyCars overloads
 * differ only in the status filter. Every path starts with a slash, so Retrofit resolves it
 * against the host root of the base URL.
 */
package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.http.entity.ThirdLoginResultEntity;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.http.entity.WTMessageEntity;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/*-----------------------------------业务相关-----------------------------------*/
public interface UserApiService {
    /***登录***/

    // 第三方登录
    @POST("/appauth/thirdLogin")
    @FormUrlEncoded
    Call<CommonResponse<ThirdLoginResultEntity>> thirdLogin(@Field("type") String type, @Field("code") String code);

    // 第三方账号绑定手机号
    @POST("/appauth/thirdBindMobile")
    @FormUrlEncoded
    Call<CommonResponse<String>> thirdBindMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("password") String password, @Field("uuid") String uuid, @Field("type") String type);

    // 注册
    @POST("/appauth/register")
    @FormUrlEncoded
    Call<CommonResponse<String>> register(@Field("authId") String authId,
                                          @Field("captcha") String captcha,
                                          @Field("password") String password);

    // 忘记密码
    @POST("/appauth/setpwd")
    @FormUrlEncoded
    Call<CommonResponse> setNewPassword(@Field("authId") String authId,
                                        @Field("newpwd") String newpwd,
                                        @Field("captcha") String captcha);


    // 退出登录
    @DELETE("/appauth/logout")
    Call<CommonResponse> logout();

    // 获取认证信息
    @POST("/appauth/getAuthInfo")
    Call<CommonResponse<String>> getAuthInfo();

    // 账号密码登录
    @FormUrlEncoded
    @POST("/appauth/login")
    Call<CommonResponse<String>> loginPwd(@Field("authId") String mobile, @Field("password") String password, @Field("captcha") String captcha);



    // 统计活跃用户
    @FormUrlEncoded
    @POST("/appauth/userLive")
    Call<CommonResponse<String>> setActive(@Field("mobile") String mobile,
                                           @Field("userId") String userId,
                                           @Field("phoneSystem") int phoneSystem,
                                           @Field("phoneSystemVersion") String phoneSystemVersion,
                                           @Field("openappTime") long openappTime);

    // 注册 发送短信
    @POST("/appauth/postRegisterSms")
    @FormUrlEncoded
    Call<CommonResponse> sendRegisterSms(@Field("authId") String authId, @Field("captcha") String captcha);

    // 登陆 发送短信
    @POST("/appauth/getRegisterSms")
    @FormUrlEncoded
    Call<CommonResponse> sendLoginSms(@Field("authId") String authId, @Field("captcha") String captcha);

    // 忘记密码 发送短信
    @POST("/appauth/forget")
    @FormUrlEncoded
    Call<CommonResponse> sendForgetSms(@Field("authId") String authId, @Field("captcha") String captcha);

/*-----------------------------------车辆管理-----------------------------------*/

    // 添加新车 以及 车牌车身在一个接口上传
    @POST("/vehicle/create")
    @Multipart
    Call<CommonResponse<String>> addCar(@Query("userName") String userName,
                                        @Query("plate") String plate,
                                        @Query("plateColor") int plateColor,
                                        @Part MultipartBody.Part file);

    // 修改车辆 修改车辆图片
    @POST("/vehicle/modify/{userVehicleId}")
    @Multipart
    Call<CommonResponse<String>> modifyCar(@Path("userVehicleId") String userVehicleId,
                                           @Query("userName") String userName,
                                           @Query("plate") String plate,
                                           @Query("plateColor") int plateColor,
                                           @Part MultipartBody.Part file);

    // 修改车辆
    @POST("/vehicle/modify/{userVehicleId}")
    Call<CommonResponse<String>> modifyCar(@Path("userVehicleId") String userVehicleId,
                                           @Query("userName") String userName,
                                           @Query("plate") String plate,
                                           @Query("plateColor") int plateColor);

    // 删除车辆
    @DELETE("/vehicle/remove/{vehicleAuthId}")
    Call<CommonResponse> deleteCar(@Path("vehicleAuthId") String vehicleAuthId);

    // 获取车辆列表 审核状态
    @GET("/vehicle/list")
    Call<CommonResponse<List<VehicleEntity>>> getMyCars(@Query("status") int status);

    // 获取车辆列表
    @GET("/vehicle/list")
    Call<CommonResponse<List<VehicleEntity>>> getMyCars();

    // 上传驾本
    @POST("/vehicle/upload/{userVehicleId}")
    @Multipart
    Call<CommonResponse> upDriveImage(@Path("userVehicleId") String userVehicleId,
                                      @Part MultipartBody.Part file);

/*-----------------------------------个人中心-----------------------------------*/

    // 获取用户信息
    @GET("/user/query")
    Call<CommonResponse<UserInfoEntity>> getUsreInfo();

    // 修改个人信息
    @POST("/user/modify")
    @FormUrlEncoded
    Call<CommonResponse> alterUserInfo(@Field("userName") String userName,
                                       @Field("nickname") String nickname,
                                       @Field("mobile") String mobile,
                                       @Field("areaId") String areaId,
                                       @Field("sex") int sex,
                                       @Field("signature") String signature,
                                       @Field("idCard") String idCard);
    // 修改用户头像
    @POST("/user/snapshot")
    @Multipart
    Call<CommonResponse<String>> upUserHeadImage(@Part MultipartBody.Part file);

    /**
     * Lists the coupons usable for one park and plate; Retrofit leaves out a query parameter whose
     * value is null, so passing null for parkId or plate drops that filter from the URL instead of
     * sending the text null.
     */
    @GET("/coupon/getUsable")
    Call<CommonResponse<List<CouponEntity>>> getUsableCouponList(@Query("parkId") String parkId, @Query("plate") String plate);

    /**
     * Pages through available coupons. Both paging values are primitives and so always appear in
     * the query, for example pageNo=1&pageSize=20. Unlike getPushMessageList, the response is a
     * bare list with no paging wrapper.
     */
    @GET("/coupon/available")
    Call<CommonResponse<List<CouponEntity>>> getAvailableCouponList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same paging contract as getAvailableCouponList, but for coupons already used; only the path
     * differs.
     */
    @GET("/coupon/used")
    Call<CommonResponse<List<CouponEntity>>> getUsedCouponList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same paging contract again, for coupons that have expired.
     */
    @GET("/coupon/expired")
    Call<CommonResponse<List<CouponEntity>>> getExpiredCouponList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 消息中心相关api
    // 获取推送消息列表
    @GET("/msg/list")
    Call<CommonResponse<PushMessageResult>> getPushMessageList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 批量修改推送消息状态
    @POST("/msg/update")
    @FormUrlEncoded
    Call<CommonResponse> changePushMessageState(@Field("listMsgIds") String listMsgIds);

    // 通过车牌号获取违停信息列表
    @POST("/unlawfulParking/getByPlates")
    Call<CommonResponse<List<WTMessageEntity>>> getByPlates();

}
