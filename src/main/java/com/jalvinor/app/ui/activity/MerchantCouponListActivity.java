/*
 * Lists the merchants offering parking discounts for one park. initData reads the ParkDetailEntity
 * passed under the extra "parkDetail", sets up the list and its adapter, and then requests that
 * park's coupons by park id. The success callback hands the returned list to the adapter. The
 * steps must run in this order, because the request needs parkDetail and its callback writes into
 * the adapter that initWidget creates. Taps on a coupon go to couponClickListener.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrazo.core.event.annotation.RBindEventBus;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MerchantCouponEntity;
import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.MerchantCouponAdapter;

import java.util.List;

import retrofit2.Call;

@RBindEventBus
public final class MerchantCouponListActivity extends BaseTitleBarActivity {

    //////////////////////////////
    // Local Variables
    //////////////////////////////
    private ParkDetailEntity parkDetail;
    /**
     * Created in initWidget; the coupon request's callback fills it, so it must exist before that
     * response arrives.
     */
    private MerchantCouponAdapter couponAdapter;

    //////////////////////////////
    // Overrides
    //////////////////////////////
    @Override
    protected int initLyaout() {
        return R.layout.activity_merchant_coupon_list;
    }

    @Override
    protected void initData() {
        getIntentData();
        initWidget();
        getCoupons();
    }

    @Override
    protected String loadTitle() {
        return "停车优惠商家";
    }

    //////////////////////////////
    // Init Methods
    //////////////////////////////

    private void getIntentData() {
        // The extra is cast to ParkDetailEntity; getCoupons reads its park id.
        parkDetail = (ParkDetailEntity) getIntent().getSerializableExtra("parkDetail");
    }

    private void initWidget() {
        RecyclerView lvCoupons = findViewById(R.id.lvCoupons);
        lvCoupons.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        couponAdapter = new MerchantCouponAdapter();
        // couponClickListener is a field initializer, so it is already assigned when the activity
        // is constructed, before initData runs.
        couponAdapter.setCouponClickListener(couponClickListener);
        lvCoupons.setAdapter(couponAdapter);
    }

    private void getCoupons() {
        // The request runs asynchronously; only the success case is handled here, and other
        // outcomes are left to CommonCallback.
        HttpManager.getInstance().getParkApiService().getMerchantCoupons(parkDetail.getParkId()).enqueue(new CommonCallback<CommonResponse<List<MerchantCouponEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MerchantCouponEntity>>> call, CommonResponse<List<MerchantCouponEntity>> response) {
                // Hands the response value to the adapter as the coupon list.
                couponAdapter.setCoupons(response.value);
            }
        });
    }

    //////////////////////////////
    // InnerClasses
    //////////////////////////////

    private final MerchantCouponAdapter.OnCouponClickListener couponClickListener = new MerchantCouponAdapter.OnCouponClickListener() {
        @Override
        public void onCouponClick(int position, View view) {
        }
    };
}
