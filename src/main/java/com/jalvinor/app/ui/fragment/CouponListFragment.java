/*
 * Shows one tab of the user's coupons (available, expired or used) as a paged list. The tab is
 * stored in the fragment arguments and read back in initData, before the base class builds the
 * adapter and makes the first request, so it survives the fragment being rebuilt. requestList
 * picks the service call that matches the tab, requests page mPageNo with 10 items, replaces or
 * extends the accumulated list, and toggles an empty-state view.
 */
package com.jalvinor.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.ui_core.R;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.http.service.UserApiService;
import com.jalvinor.app.ui.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@RBindEventBus
public class CouponListFragment extends BaseListFragment {

    public enum Coupon {
        available, expired, used
    }

    /**
     * Holds every page loaded since the last refresh; the whole list is given to the recycler view
     * after each response.
     */
    private List<CouponEntity> mList = new ArrayList<>();

    @BindView(com.jalvinor.app.tengzhou.R.id.lyRoot)
    FrameLayout lyRoot;

    @BindView(com.jalvinor.app.tengzhou.R.id.lyNoData)
    LinearLayout lyNoData;

    private Coupon mCoupon;

    /**
     * The system rebuilds a restored fragment through this constructor; the tab comes back from
     * the arguments.
     */
    public CouponListFragment() {
    }

    /**
     * Stores the tab both in the field and in the arguments; only the arguments remain when the
     * system rebuilds the fragment with the empty constructor.
     */
    public CouponListFragment(Coupon coupon) {
        mCoupon = coupon;
        Bundle arguments = new Bundle();
        arguments.putSerializable("coupon", coupon);
        setArguments(arguments);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new CouponAdapter(mCoupon);
    }

    @Override
    public void initData() {
        // This must run before super.initData, which calls createAdapter and requestList, and both
        // of them read mCoupon.
        mCoupon = (Coupon) getArguments().getSerializable("coupon");
        super.initData();
    }

    @Override
    protected void requestList() {
        Call<CommonResponse<List<CouponEntity>>> call = null;
        UserApiService userApiService = HttpManager.getInstance().getUserApiService();
        switch (mCoupon) {
            case available:
                // All three calls request page mPageNo with a page size of 10.
                call = userApiService.getAvailableCouponList(mPageNo, 10);
                break;
            case expired:
                call = userApiService.getExpiredCouponList(mPageNo, 10);
                break;
            case used:
                call = userApiService.getUsedCouponList(mPageNo, 10);
                break;
        }
        if(call==null) return;
        call.enqueue(new CommonCallback<CommonResponse<List<CouponEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<CouponEntity>>> call, CommonResponse<List<CouponEntity>> response) {
                // A screen left before the answer came has no list to fill.
                if (!isAdded()) return;
                // Page 1 replaces the list and later pages are appended. After a refresh and one
                // load-more, mList holds the items of page 1 followed by those of page 2.
                if (mPageNo == 1)
                    mList.clear();
                mList.addAll(response.value);
                mRecyclerView.loadData(mList);

                boolean hasNoData = mList == null || mList.size() == 0;

                // With no items the root turns white from the ui_core palette and the no-data view
                // shows; otherwise the app's main background is used and the view is hidden.
                lyRoot.setBackgroundColor(getResources().getColor(hasNoData ? R.color.white : com.jalvinor.app.tengzhou.R.color.mainBg));
                lyNoData.setVisibility(hasNoData ? View.VISIBLE : View.GONE );

                switch (mCoupon) {
                    case available:
                        // Load-more is turned off after each successful response for the available
                        // tab, so scrolling does not request further pages there.
                        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
                        break;
                }
            }
        });
    }

    @Override
    public int initLayout() {
        // The layout must contain the ids recyclerView, lyRoot and lyNoData, which the base class
        // and the view binding look up.
        return com.jalvinor.app.tengzhou.R.layout.layout_common_refresh_recyclerview;
    }


}
