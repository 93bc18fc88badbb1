package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.FeeEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.PayEntity;
import com.jalvinor.app.http.entity.PayRecordsEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @描述 订单相关接口
 */
public interface OrderApiService {
    /**
     * 支付记录
     */
    @GET("/payOrder/list")
    Call<CommonResponse<PayRecordsEntity>> getPayOrderList(@Query("plate") String plate, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 支付详情
     *
     * @param orderId 订单id
     */
    @GET("/payOrder/detail/{orderId}")
    Call<CommonResponse<OrderEntity>> getPayOrderDetail(@Path("orderId") String orderId);

    /**
     * 扫码支付/生成订单
     * parkId停车场Id
     * parkRecordId 进场记录id
     * plate车牌
     * couponRecordId 优惠券id 使用的优惠券
     */
    @GET("/innerRecord/calculate")
    Call<CommonResponse<FeeEntity>> calculate(@Query("parkId") String parkId,
                                              @Query("parkRecordId") String parkRecordId,
                                              @Query("plate") String plate,
                                              @Query("couponRecordId") String couponRecordId);

    /**
     * 支付车场支付
     * parkRecordId进场id
     * payType支付类型 1支付宝 2微信 3中行
     * couponRecordId优惠券Id
     * plate车牌
     * totalAmount支付金额
     * source指定来源 0=未知，1=微信，2=支付宝，3=安卓，4=IOS
     */
    @FormUrlEncoded
    @POST("/orderPay/innerPay")
    Call<CommonResponse<PayEntity>> payInner(@Field("parkRecordId") String parkRecordId,
                                             @Field("payType") int payType,
                                             @Field("plate") String plate,
                                             @Field("couponRecordId") String couponRecordId,
                                             @Field("totalAmount") int totalAmount,
                                             @Field("discountAmount") int discountAmount,
                                             @Field("source") int source,
                                             @Field("aliDiscount") double aliDiscount,
                                             @Field("payAmount") int payAmount);

    /**
     * 欠费列表
     */
    @GET("/debtOrder/list")
    Call<CommonResponse<ArrearOrderNewEntity>> getDebtOrderList(@Query("plate") String plate, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 欠费详情
     */
    @GET("/debtOrder/detail/{orderId}")
    Call<CommonResponse<OrderEntity>> getDebtOrderDetail(@Path("orderId") String orderId);

    /**
     * 欠费支付
     * orderIds以逗号分割的id字符串
     * payType支付类型 1支付宝 2微信 3中行
     * plate车牌
     * totalAmount支付金额
     * source指定来源 0=未知，1=微信，2=支付宝，3=安卓，4=IOS
     */
    @FormUrlEncoded
    @POST("/orderPay/debtPay")
    Call<CommonResponse<PayEntity>> payDebt(@Field("orders") String orderIds,
                                            @Field("payType") int payType,
                                            @Field("money") int totalAmount,
                                            @Field("plate") String plate,
                                            @Field("source") int source);
}
