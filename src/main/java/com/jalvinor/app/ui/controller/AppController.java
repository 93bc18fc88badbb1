/*
 * Holds app-wide helpers: loading a banner carousel from the server and keeping the user-agreement
 * flag in shared preferences. initBanner attaches the banner to the activity lifecycle and
 * requests the banner list for a type asynchronously. Only on success does it build the image
 * adapter and click handler, so until the response arrives the banner has no adapter.
 * YunBannerImageAdapter supplies the full-size image holder that initBanner's anonymous subclass
 * fills.
 */
package com.jalvinor.app.ui.controller;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrazo.core.image.RImageManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.core.util.RSharedPreferUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.jalvinor.app.APP;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.BannerEntity;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AppController {

    public static void initBanner(RActivity activity, Banner banner, int bannerType) {
        banner.addBannerLifecycleObserver(activity).setIndicator(new CircleIndicator(activity))
                .addBannerLifecycleObserver(activity);

        HttpManager.getInstance().getAppApiService().getBanners(bannerType)
                .enqueue(new CommonCallback<CommonResponse<List<BannerEntity>>>() {

                    @Override
                    public void onSuccess(Call<CommonResponse<List<BannerEntity>>> call, CommonResponse<List<BannerEntity>> response) {
                        // Image URLs are collected in the same order as the entities, so banner
                        // position i maps to both list.get(i) and entitys.get(i) in the handlers
                        // below.
                        List<BannerEntity> entitys = response.value;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < entitys.size(); i++) {
                            list.add(entitys.get(i).imageUrl);
                        }

                        banner.setAdapter(new YunBannerImageAdapter<String>(list) {
                            @Override
                            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                                // Looks up the URL by position from the captured list rather than
                                // using the data argument; both hold the same string here.
                                RImageManager.loadImage(activity, list.get(position), holder.imageView);
                            }
                        });

                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                BannerEntity bannerEntity = entitys.get(position);
                                // Banners with a null or empty linkUrl do nothing on click; any
                                // other link opens in the web view screen.
                                if (!TextUtils.isEmpty(bannerEntity.linkUrl)) {
                                    RWebViewVo vo = new RWebViewVo();
                                    vo.url = bannerEntity.linkUrl;
                                    IntentManager.intentToWebViewActivity(vo);
                                }
                            }
                        });
                    }
                });


    }

    /**
     * Reads the same preference key that acceptAgreement writes, and reports false until
     * acceptAgreement has stored true.
     */
    public static boolean isAcceptAgreement() {
        return RSharedPreferUtil.getInstance(APP.getInstance()).getBoolean("isAcceptAgreement",false);
    }

    public static void acceptAgreement(){
        RSharedPreferUtil.getInstance(APP.getInstance()).putBooleanValue("isAcceptAgreement",true);
    }

    /**
     * 全屏铺满的图片轮播适配器
     */
    public static abstract class YunBannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

        public YunBannerImageAdapter(List<T> list) {
            super(list);
        }

        /**
         * Each page is a plain ImageView that fills the banner. FIT_XY stretches the image in both
         * dimensions, so its aspect ratio is not kept.
         */
        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new BannerImageHolder(imageView);
        }
    }


}
