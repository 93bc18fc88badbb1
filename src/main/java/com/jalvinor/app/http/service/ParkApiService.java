package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.MerchantCouponEntity;
import com.jalvinor.app.http.entity.MonthCardParkEntity;
import com.jalvinor.app.http.entity.NavigationScoreEntity;
import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @描述 停车场相关接口
 */
public interface ParkApiService {

    /**
     * 获取可享受建行免密支付车场列表
     * */
    @GET("/park/noFeelPark")
    Call<CommonResponse<List<ParkRecordEntity>>> getCCBSupportParks(@Query("parkName") String parkName);

    /**
     * 根据条件查找停车场
     */
    @GET("/park/find")
    Call<CommonResponse<List<ParkEntity>>> findCars(@Query("name") String name, @Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * 根据名称查找停车场
     */
    @GET("/park/find")
    Call<CommonResponse<List<MonthCardParkEntity>>> findCars(@Query("name") String name);

    /**
     * 可购买月卡车场列表
     */
    @GET("/monthCard/parkList")
    Call<CommonResponse<List<MonthCardParkEntity>>> findParks(@Query("name") String name);

    /**
     * 获取附近停车场
     */
    @GET("/park/near")
    Call<CommonResponse<List<ParkEntity>>> getNearParks(@Query("longitude") double longitude,
                                                        @Query("latitude") double latitude,
                                                        @Query("distance") int distance,
                                                        @Query("destinationLongitude") Double destinationLng,
                                                        @Query("destinationLatitude") Double destinationLat);

    /**
     * 获取车场详情
     *
     * @param originLatitude  起点纬度
     * @param originLongitude 起点经度
     */
    @GET("/park/detail")
    Call<CommonResponse<ParkDetailEntity>> getParkDetail(@Query("parkId") String parkId,
                                                         @Query("longitude") double longitude,
                                                         @Query("latitude") double latitude,
                                                         @Query("originLongitude") double originLongitude,
                                                         @Query("originLatitude") double originLatitude);

    /**
     * 商家优惠券
     */
    @GET("/merchant/list")
    Call<CommonResponse<List<MerchantCouponEntity>>> getMerchantCoupons(@Query("parkId") String parkId);

    /**
     * 停车场出场记录
     */
    @GET("/parkRecord/list")
    Call<CommonResponse<List<ParkRecordEntity>>> getParkRecordList(@Query("plate") String plate, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取停车记录详情
     */
    @GET("/parkRecord/detail/{parkRecordId}")
    Call<CommonResponse<ParkRecordEntity>> getParkRecordDetail(@Path("parkRecordId") String parkRecordId);

    /**
     * 获取进场记录
     *
     * @param plate 车牌
     */
    @GET("/innerRecord/list")
    Call<CommonResponse<List<ParkRecordEntity>>> getInnerParkRecordList(@Query("plate") String plate);

    /**
     * 根据场内码获取车牌
     *
     * @param shortCode 场内码
     */
    @GET("/innerRecord/getCharge")
    Call<CommonResponse<List<ParkRecordEntity>>> getCodePlate(@Query("shortCode") String shortCode);

    /**
     * 获取车场内进场记录详情
     *
     * @param parkRecordId 进场记录id
     */
    @GET("/innerRecord/detail/{parkRecordId}")
    Call<CommonResponse<ParkRecordEntity>> getInnerParkRecordDetail(@Path("parkRecordId") String parkRecordId);


    /**
     * 导航结束给服务器发送用户的评分及用户数据
     */
    @POST("/navigationRecord/send")
    Call<CommonResponse<Object>> navigationScore(@Body NavigationScoreEntity entity);
}
