/*
 * Lets the user pick one usable coupon for a given park and plate, and hands it back to the caller
 * as the activity result. The CouponVo from the intent's "vo" extra feeds requestList, whose
 * response fills mList and the list view. Tapping an item returns that entry from mList and closes
 * the page. Pull-to-refresh is turned off, and load-more is turned off after each response.
 */
package com.jalvinor.app.ui.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.adapter.CouponAdapter;
import com.jalvinor.app.ui.fragment.CouponListFragment;
import com.jalvinor.app.ui.vo.CouponVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CouponSelectActivity extends BaseListActivity {
    /**
     * Read in initLyaout; requestList dereferences it, so launching this page without a "vo" extra
     * fails on the first request.
     */
    private CouponVo couponVo;
    private List<CouponEntity> mList = new ArrayList<>();

    @Override
    protected int initLyaout() {
        // Read during layout setup, which places it before initData and any list request made
        // after it.
        couponVo = (CouponVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_common_recyclerview;
    }

    protected String loadTitle() {
        return "可用优惠券";
    }

    @Override
    protected void initData() {
        // mAdapter is used right after this call, so the base setup has to run first.
        super.initData();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent data = new Intent();
                // The caller reads the chosen coupon from "data" with RESULT_OK. The extra requires
                // CouponEntity to be Serializable. mList holds the same items, in the same order,
                // that were passed to the list.
                data.putExtra("data", mList.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        // With refresh disabled, the user cannot reload the list by pulling down.
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
    }

    @Override
    protected void requestList() {
        HttpManager.getInstance()
                .getUserApiService()
                .getUsableCouponList(this.couponVo.parkId, this.couponVo.plate)
                .enqueue(new CommonCallback<CommonResponse<List<CouponEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<CouponEntity>>> call, CommonResponse<List<CouponEntity>> response) {
                        // On page 1 the old items are dropped, and otherwise new ones are
                        // appended, so mList stays aligned with the adapter positions the click
                        // handler reads.
                        if (mPageNo == 1) {
                            mList.clear();
                        }
                        mList.addAll(response.value);
                        mRecyclerView.loadData(mList);
                        // The request sends no page number, so load-more is switched off after
                        // every response to stop fetching the same list again.
                        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
                    }
                });
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        // Items are drawn in the available-coupon style, which matches a list of usable coupons.
        return new CouponAdapter(CouponListFragment.Coupon.available);
    }

}
