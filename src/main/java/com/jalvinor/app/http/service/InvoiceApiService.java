package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.http.entity.InvoiceOrderParentEntity;
import com.jalvinor.app.http.entity.InvoiceTitleEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @描述 发票相关接口
 */
public interface InvoiceApiService {
    /**
     * 创建开票信息
     * titleType
     * */
    @FormUrlEncoded
    @POST("/invoiceTitle/create")
    Call<CommonResponse<List<InvoiceTitleEntity>>> createInvoiceTitle(@Field("titleType") int titleType,
                                                                      @Field("companyName") String companyName,
                                                                      @Field("companyTaxNo") String companyTaxNo,
                                                                      @Field("companyAddress") String companyAddress,
                                                                      @Field("companyTel") String companyTel,
                                                                      @Field("companyBank") String companyBank,
                                                                      @Field("bankAccount")String bankAccount);
    /**
     * 开票信息修改
     * id开票信息ID
     * */
    @FormUrlEncoded
    @POST("/invoiceTitle/modify/{id}")
    Call<CommonResponse<List<InvoiceTitleEntity>>> ModifyInvoiceTitle(@Path("id") int id,
                                                         @Field("titleType") int titleType,
                                                         @Field("companyName") String companyName,
                                                         @Field("companyTaxNo") String companyTaxNo);
    /**
     * 开票信息列表
     * */
    @GET("/invoiceTitle/list")
    Call<CommonResponse<List<InvoiceTitleEntity>>> getInvoiceTitleList();

    /**
     * 删除开票信息
     * id 开票信息ID
     * */
    @DELETE("/invoiceTitle/remove/{id}")
    Call<CommonResponse<List<InvoiceTitleEntity>>> deleteInvoiceTitle(@Path("id") String id);

    /**
     * 开票信息详情
     * id开票信息ID
     * */
    @GET("/invoiceTitle/detail/{id}")
    Call<CommonResponse<List<InvoiceTitleEntity>>> getInvoiceTitleDetail(@Path("id") String id);
    /**
     * 获取可开具发票订单
     * */
    @GET("/invoice/getInvoiceOrder")
    Call<CommonResponse<List<InvoiceOrderParentEntity>>> getInvoiceOrderList(@Query("plate") String plate,
                                                                             @Query("pageNo") int pageNo,
                                                                             @Query("pageSize") int pageSize);

    /**
     * 开具发票接口
     * titleType 抬头类型（1：个人抬头 2：单位抬头 3：医院抬头）
     * companyName 公司名称 抬头类型为单位或者医院时必传
     * companyTaxNo 纳税号 抬头类型为单位是必传
     * companyAddress 公司地址 抬头类型为单位是必传
     * companyTel 公司电话 抬头类型为单位是必传
     * companyBank 开户行 抬头类型为单位是必传
     * bankAccount 公司银行账号 抬头类型为单位是必传
     * email 接收邮箱 必传项
     * orderIds 订单id 多个逗号分隔 必传项
     * */
    @FormUrlEncoded
    @POST("/invoice/makeInvoice")
    Call<CommonResponse> makeInvoice(@Field("titleType") int titleType,
                                             @Field("companyName")String companyName,
                                             @Field("companyTaxNo") String companyTaxNo,
                                             @Field("parkId") String parkId,
                                             @Field("money") int money,
                                             @Field("companyAddress") String companyAddress,
                                             @Field("companyTel") String companyTel,
                                             @Field("companyBank") String companyBank,
                                             @Field("bankAccount") String bankAccount,
                                             @Field("email") String email,
                                             @Field("orders") String orderIds);

    /**
     * 获取可开具月卡发票订单
     * */
    @GET("invoice/getInvoiceMonthOrder")
    Call<CommonResponse<List<InvoiceOrderParentEntity>>> getInvoiceMonthOrder(@Query("plate") String plate,
                                                                               @Query("pageNo") int pageNo,
                                                                               @Query("pageSize") int pageSize);
    /**
     * 开具月卡发票
     * */
    @FormUrlEncoded
    @POST("invoice/makeInvoiceMonth")
    Call<CommonResponse> makeInvoiceMonth(@Field("titleType") int titleType,
                                            @Field("companyName")String companyName,
                                            @Field("companyTaxNo") String companyTaxNo,
                                            @Field("parkId") String parkId,
                                            @Field("money") int money,
                                            @Field("companyAddress") String companyAddress,
                                            @Field("companyTel") String companyTel,
                                            @Field("companyBank") String companyBank,
                                            @Field("bankAccount") String bankAccount,
                                            @Field("email") String email,
                                            @Field("orders") String orderIds);

    /**
     * 获取开票历史
     * */
    @GET("/invoice/list")
    Call<CommonResponse<List<InvoiceHistoryEntity>>> getInvoiceHistoryList(@Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    /**
     * 重新发送发票
     * invoiceRecordId 发票记录id 必传项
     * email  接受邮箱 必传项
     * */
    @FormUrlEncoded
    @POST("/invoice/resend")
    Call<CommonResponse> resend(@Field("invoiceRecordId")String invoiceRecordId,
                                             @Field("email") String email);
}
