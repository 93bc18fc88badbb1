package com.jalvinor.app.http.service;

import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.entity.BannerEntity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @描述 相关apiService
 */
public interface AppApiService {
    /**
     * 获取验证码
     * authId-验证id
     */
    @GET("/captcha/getImgCaptcha")
    Call<CommonResponse<String>> getVerifyCode(@Query("authId") String authId);

    /**
     * 获取启动页
     * type  0：启动页1：首页
     */
    @GET("/banner/getByType/{type}")
    Call<CommonResponse<List<BannerEntity>>> getBanners(@Path("type") int type);

    /**
     * pdf转图片
     */
    @GET("/pdf/getImage")
    Call<CommonResponse<String>> pdfToImage(@Query("url") String url);

    /**
     * 下载文件
     *
     * @param fileUrl 文件链接
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
