/*
 * Lists the monthly-card packages on sale at one car park and returns the one the user taps to the
 * calling screen. The car park id comes from the launching intent before the layout is returned.
 * requestList fetches that park's packages, keeps them in mList and hands the same list to the
 * recycler view, so a tapped position indexes straight into mList. The result carries the chosen
 * entity under the "vo" extra. Refresh and paging are both off, so the list is fetched once per
 * request with no further pages.
 */
package com.jalvinor.app.ui.activity.month;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardBuyEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthCardSelectTypeActivity extends BaseListActivity {
	/**
	 * Replaced by each successful response, so the click handler always reads the list that was
	 * last shown.
	 */
	private List<MonthCardBuyEntity> mList = new ArrayList<>();
	private String parkId;

	@Override
	protected int initLyaout() {
		parkId = getIntent().getStringExtra("parkId");
		return R.layout.activity_common_recyclerview;
	}

	@Override
	protected void initData() {
		super.initData();
		// With pull-to-refresh and load-more off, the user cannot reload or page the list.
		mRecyclerView.getRefreshLayout().setEnableRefresh(false);
		mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
		//设置适配器点击事件
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
				// The tapped position maps straight into mList because that same list was passed
				// to loadData.
				MonthCardBuyEntity entity = mList.get(position);
				Intent intent = new Intent();
				intent.putExtra("vo", entity);
				// The caller receives RESULT_OK with the package under the "vo" key, and this
				// screen closes.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		// 刷新状态为空时显示的内容
		mRecyclerView.setEmptyResource(R.layout.layout_empty_month);
		mRecyclerView.getStateView().setOnInflateListener(new StateView.OnInflateListener() {
			@Override
			public void onInflate(int viewStatus, View view) {
				// 0 为空布局
				if (viewStatus == 0) {
					TextView tvFlag1 = view.findViewById(R.id.tv_flag1);
					TextView tvFlag2 = view.findViewById(R.id.tv_flag2);
					// The empty view says the car park has no packages on sale and asks the user
					// to pick another car park.
					tvFlag1.setText("该停车场目前没有在售套餐");
					tvFlag2.setText("请更换其他停车场");
				}
			}
		});
	}


	@Override
	protected void requestList() {
		HttpManager.getInstance()
				.getMonthCardApiService()
				.getCanApplyList(parkId)
				.enqueue(new CommonCallback<CommonResponse<List<MonthCardBuyEntity>>>() {
					@Override
					public void onSuccess(Call<CommonResponse<List<MonthCardBuyEntity>>> call, CommonResponse<List<MonthCardBuyEntity>> response) {
						// The whole list is swapped for the response value rather than appended,
						// which matches paging being off.
						mList = response.value;
						mRecyclerView.loadData(mList);
					}
				});
	}


	@Override
	public BaseQuickAdapter createAdapter() {
		return new MonthCardBuyAdapter();
	}

	@Override
	protected String loadTitle() {
		return "选择套餐";
	}


	private class MonthCardBuyAdapter extends BaseQuickAdapter<MonthCardBuyEntity, BaseViewHolder> {

		public MonthCardBuyAdapter() {
			super(R.layout.adapter_month_card_buy);
		}

		@Override
		protected void convert(BaseViewHolder helper, MonthCardBuyEntity item) {
			// Each row shows the package name, the price formatted by StringUtil.parsrMoney plus a
			// yuan suffix, and the validity in months; for example, period 3 shows as "有效期：3个月".
			helper.setText(R.id.tv_cardName, item.packageName);
			helper.setText(R.id.tv_money, StringUtil.parsrMoney(item.price) + "元");
			helper.setText(R.id.tv_avaliableTime, "有效期：" + item.period + "个月");
		}
	}

}
