package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.MonthCardBillEntity;
import com.jalvinor.app.http.entity.MonthCardBuyEntity;
import com.jalvinor.app.http.entity.MonthCardDetailEntity;
import com.jalvinor.app.http.entity.MonthCardEntity;
import com.jalvinor.app.http.entity.MonthCardParkEntity;
import com.jalvinor.app.http.entity.MonthCardScopeEntity;
import com.jalvinor.app.http.entity.MonthCardSegmentEntity;
import com.jalvinor.app.http.entity.ParkBerthEntity;
import com.jalvinor.app.http.entity.PayEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @描述 月卡相关接口
 */
public interface MonthCardApiService {

    /**
     * 可用月卡
     */
    @GET("/monthCard/available")
    Call<CommonResponse<List<MonthCardEntity>>> getAvaliableCardList();

    /**
     * 获取月卡详情
     *
     * @param cardId 月卡id
     */
    @GET("/monthCard/getDetail/{cardId}")
    Call<CommonResponse<MonthCardDetailEntity>> getCardDetail(@Path("cardId") String cardId);

    /**
     * 过期月卡
     */
    @GET("/monthCard/expired")
    Call<CommonResponse<List<MonthCardEntity>>> getExpiredCardList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 月卡账单
     */
    @GET("/monthCard/getPayment")
    Call<CommonResponse<List<MonthCardBillEntity>>> getBillList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 月卡账单详情
     */
    @GET("/monthCard/getPaymentDetail/{paymentId}")
    Call<CommonResponse<MonthCardBillEntity>> getBillDetail(@Path("paymentId") String paymentId);

    /**
     * 可申请月卡车场列表
     */
    @GET("/monthCard/canApply")
    Call<CommonResponse<List<MonthCardBuyEntity>>> getCanApplyList(@Query("parkId") String parkId);

    /**
     * 可购买月卡车场列表
     */
    @GET("/monthCard/parkList")
    Call<CommonResponse<List<MonthCardParkEntity>>> getParkList(@Query("name") String name);

    /**
     * 车场可用范围
     *
     * @param packageId 月卡套餐ID
     */
    @GET("/monthCard/getParkArea")
    Call<CommonResponse<List<MonthCardScopeEntity>>> getParkArea(@Query("packageId") String packageId);

    /**
     * 获取租用或可售车位列表
     *
     * @param packageId 月卡套餐id
     * @param isFixed   是否获取no定位车位 0-否 1-是
     */
    @GET("/monthCard/getRentParkSpace")
    Call<CommonResponse<List<ParkBerthEntity>>> getRentParkSpace(@Query("packageId") String packageId, @Query("fixed") int isFixed);

    /**
     * 购买月卡
     * packageId 月卡id
     * plate车牌 ,如果购买月卡是不固定车位的，车牌必传
     * parkId车场id
     * mobile手机号
     * startDate开始时间
     * endDate结束时间
     * payType支付类型 1支付宝 2微信 3银联
     * carType0无类型1小 2大
     * amount 支付金额 分
     * spaceId 车位id，选择的车位
     * source 0未知 1微信公众号 2支付宝 3安卓 4苹果
     *
     * @see PayTypeConstants
     */
    @FormUrlEncoded
    @POST("/monthCard/buy")
    Call<CommonResponse<PayEntity>> cardBuy(@Field("packageId") String packageId,
                                            @Field("plate") String plate,
                                            @Field("parkId") String parkId,
                                            @Field("mobile") String mobile,
                                            @Field("startDate") String starDate,
                                            @Field("endDate") String endDate,
                                            @Field("payType") int payType,
                                            @Field("carType") int carType,
                                            @Field("amount") int amount,
                                            @Field("spaceId") String spaceId,
                                            @Field("source") int source);
    /**
     * 续费月卡
     * cardId 月卡id
     * plate车牌
     * mobile手机号
     * startDate开始时间
     * endDate结束时间
     * payType支付类型 1支付宝 2微信 3银联
     * carType0无类型1小 2大
     * amount 支付金额 分
     * spaceId 车位id
     * source 0未知 1微信公众号 2支付宝 3安卓 4苹果
     *
     * @see PayTypeConstants
     */
    @FormUrlEncoded
    @POST("/monthCard/renew")
    Call<CommonResponse<PayEntity>> cardRenew(@Field("cardId") String cardId,
                                              @Field("plate") String plate,
                                              @Field("mobile") String mobile,
                                              @Field("startDate") String starDate,
                                              @Field("endDate") String endDate,
                                              @Field("payType") int payType,
                                              @Field("carType") int carType,
                                              @Field("amount") int amount,
                                              @Field("spaceId") String spaceId,
                                              @Field("source") int source);

    /**
     * 获取月卡套餐时间段
     */
    @GET("/monthCard/getSegment")
    Call<CommonResponse<List<MonthCardSegmentEntity>>> getSegment(@Query("packageId") String packageId,
                                                                  @Query("parkId") String parkId

    );

}
