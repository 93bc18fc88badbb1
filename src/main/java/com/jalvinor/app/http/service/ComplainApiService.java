package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.ComplainEntity;
import com.jalvinor.app.http.entity.ComplainLabelEntity;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @描述 投诉建议
 */
public interface ComplainApiService {
    /**
     * 获取投诉标签
     */
    @GET("/advise/getLabel")
    Call<CommonResponse<List<ComplainLabelEntity>>> getComplainLabelList();

    /**
     * 投诉建议提交
     */
    @Multipart
    @POST("/advise/create")
    Call<CommonResponse<String>> createComplain(@Query("labelId") int labelId, @Query("label") String label,
                                                @Query("mobile") String mobile, @Query("name") String name,
                                                @Query("content") String content, @Part List<MultipartBody.Part> images);

    /**
     * 获取投诉列表
     */
    @GET("/advise/list")
    Call<CommonResponse<List<ComplainEntity>>> getComplainList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取投诉详情
     */
    @GET("/advise/detail/{id}")
    Call<CommonResponse<ComplainEntity>> getComplainDetail(@Path("id") String id);

    /**
     * 删除投诉建议
     */
    @GET("/advise/del/{id}")
    Call<CommonResponse> deleteComplain(@Path("id") String id);

}
