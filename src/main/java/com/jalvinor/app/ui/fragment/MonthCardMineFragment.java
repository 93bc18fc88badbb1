/*
 * Lists the user's month cards in one of two modes, available or expired, chosen by the
 * MonthCardState stored in the fragment's arguments. initData restores the mode, then sets paging,
 * the add-card entries and the empty view for that mode. onResume calls requestList, which sends
 * the request for that mode and passes the rows to the list view. The adapter draws each card, and
 * its taps open renewal or re-buy screens or fetch the parks or time segments shown in a
 * ContentDialog. progressManager is shared by both detail requests and is shown before each one
 * and dismissed when it completes.
 */
package com.jalvinor.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RDateUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardEntity;
import com.jalvinor.app.http.entity.MonthCardScopeEntity;
import com.jalvinor.app.http.entity.MonthCardSegmentEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.MonthController;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.dialog.ContentDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.MonthCardVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthCardMineFragment extends BaseListFragment {

    @BindView(R.id.tv_addMonthCard)
    TextView tv_addMonthCard;
    @BindView(R.id.btn_addMonthCard)
    Button btn_addMonthCard;

    /**
     * Rows on screen. The available request replaces this list with the response, while the
     * expired request clears it on page 1 and appends later pages.
     */
    private List<MonthCardEntity> mList = new ArrayList<>();
    private ProgressManager progressManager;

    /**
     * Mode of this instance. initData reads it back from the arguments, so a fragment rebuilt
     * through the no-argument constructor keeps its mode.
     */
    private MonthCardState monthCardState;

    /**
     * The system rebuilds a restored fragment through this constructor; the state comes back from
     * the arguments.
     */
    public MonthCardMineFragment() {
    }

    /**
     * Keeps the state both in the field and in the arguments bundle; the bundle copy survives
     * recreation and is the one initData reads.
     */
    public MonthCardMineFragment(MonthCardState monthCardState) {
        this.monthCardState = monthCardState;
        Bundle arguments = new Bundle();
        arguments.putSerializable("monthCardState", monthCardState);
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestList();
    }

    @Override
    public void initData() {
        // Read before super.initData and before the mode checks below, so all of them see the
        // restored mode.
        monthCardState = (MonthCardState) getArguments().getSerializable("monthCardState");
        super.initData();
        progressManager = new ProgressManager(mActivity);
        //可用的 不加载分页
        if (monthCardState == MonthCardState.Avaliable) {
            // The available list arrives in one response without paging, so load-more and
            // pull-to-refresh are both turned off. The expired list keeps both and pages with
            // mPageNo.
            mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
            mRecyclerView.getRefreshLayout().setEnableRefresh(false);

            // In available mode the text link for adding a card shows with the list, and the
            // button stays hidden until the empty view appears.
            tv_addMonthCard.setVisibility(View.VISIBLE);
            btn_addMonthCard.setVisibility(View.GONE);
        } else {
            tv_addMonthCard.setVisibility(View.GONE);
            btn_addMonthCard.setVisibility(View.GONE);
        }

        mRecyclerView.setEmptyResource(R.layout.layout_empty_month);
        // State 0 is treated as empty. When the empty layout inflates, its message follows the
        // mode and the text link is swapped for the button, so an empty list still offers a way to
        // open a card.
        mRecyclerView.getStateView().setOnInflateListener((state, view) -> {
            //空数据
            if (state == 0) {
                TextView tvFlag1 = view.findViewById(R.id.tv_flag1);
                TextView tvFlag2 = view.findViewById(R.id.tv_flag2);
                tvFlag2.setVisibility(View.GONE);
                if (monthCardState == MonthCardState.Expired) {
                    tvFlag1.setText("您当前暂无已过期月卡");
                    tv_addMonthCard.setVisibility(View.GONE);
                    btn_addMonthCard.setVisibility(View.VISIBLE);
                } else {
                    tvFlag1.setText("您当前暂无可用的月卡哦~");
                    tv_addMonthCard.setVisibility(View.GONE);
                    btn_addMonthCard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs from onResume, so the list is fetched again each time the screen returns, for example
     * after opening or renewing a card.
     */
    @Override
    public void requestList() {
        if (monthCardState == MonthCardState.Avaliable) {
            requestAvaliableList();
        } else {
            requestExpiredList();
        }
    }

    /**
     * 请求可用的月卡列表
     */
    private void requestAvaliableList() {
        // Takes response.value as the whole list, with no paging.
        HttpManager.getInstance().getMonthCardApiService().getAvaliableCardList().enqueue(new CommonCallback<CommonResponse<List<MonthCardEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardEntity>>> call, CommonResponse<List<MonthCardEntity>> response) {
                mList = response.value;
                mRecyclerView.loadData(mList);
            }
        });
    }

    /**
     * 请求已过期列表
     */
    private void requestExpiredList() {
        // The page size is fixed at 10; mPageNo is read here but never changed in this class.
        HttpManager.getInstance().getMonthCardApiService().getExpiredCardList(mPageNo, 10).enqueue(new CommonCallback<CommonResponse<List<MonthCardEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardEntity>>> call, CommonResponse<List<MonthCardEntity>> response) {
                // Page 1 starts a fresh list, as on a refresh, and later pages append. A null
                // value adds nothing, but the list is still passed to the view.
                if (mPageNo == 1) {
                    mList.clear();
                }
                if (response.value != null) {
                    mList.addAll(response.value);
                }
                mRecyclerView.loadData(mList);
            }
        });
    }

    /**
     * The text link and the button both open the same card-opening screen.
     */
    @OnClick({R.id.tv_addMonthCard, R.id.btn_addMonthCard})
    public void toMonthCardOpen() {
        IntentManager.intentToMonthCardOpenActivity();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MonthCardAdapter();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_month_card_mine;
    }


    private static class MonthCardViewHolder extends BaseViewHolder {
        public MonthCardViewHolder(View view) {
            super(view);
        }
    }


    /**
     * An inner, non-static class, because convert reads the fragment's monthCardState and calls
     * its request methods.
     */
    private class MonthCardAdapter extends BaseQuickAdapter<MonthCardEntity, MonthCardViewHolder> {

        public MonthCardAdapter() {
            super(R.layout.adapter_month_card_mine);
        }

        @Override
        protected void convert(MonthCardViewHolder viewHolder, MonthCardEntity item) {

            RelativeLayout rlCardRoot = viewHolder.getView(R.id.rl_cardRoot);

            viewHolder.setText(R.id.tv_cardName, item.packageName);
            // startDate and endDate are joined with a hyphen exactly as received, without
            // formatting.
            viewHolder.setText(R.id.tv_avaliableTime, "有效期：" + item.startDate + "-" + item.endDate);
            viewHolder.setText(R.id.tv_plate, item.plate);

            viewHolder.setText(R.id.tv_cardType, MonthController.transformMonthCardType(item.cardType));

            //状态
            TextView tvReBuy = viewHolder.getView(R.id.tv_reBuy);
            TextView tv_cardType = viewHolder.getView(R.id.tv_cardType);
            TextView tvScopeTag = viewHolder.getView(R.id.tv_scopeTag);
            ImageView ivFlag = viewHolder.getView(R.id.iv_flag);
            //0.地上场
            if (item.parkType == 0) {
                // parkType 0 selects the blue card, the first flag icon and the "使用区域" label;
                // every other value selects the green card and "使用车场".
                ivFlag.setImageResource(R.mipmap.month_che_expired);
                viewHolder.setText(R.id.tv_scope, "使用区域");
                rlCardRoot.setBackgroundResource(R.mipmap.month_card_blue);
            } else {
                ivFlag.setImageResource(R.mipmap.month_zuanshi_expired);
                viewHolder.setText(R.id.tv_scope, "使用车场");
                rlCardRoot.setBackgroundResource(R.mipmap.month_card_green);
            }
            // The status label text comes from MonthController.transformMonthCardStatus.
            viewHolder.setText(R.id.tv_state, MonthController.transformMonthCardStatus(item.status));

            // Expired mode replaces the background set just above with the grey card, so the
            // parkType colour shows only on available cards. Each branch sets every view it
            // touches, so a recycled row does not keep another card's look.
            if (monthCardState == MonthCardState.Expired) {
                tvReBuy.setText("重新开卡");
                tvReBuy.setBackgroundResource(R.mipmap.month_banyuan_expired);
                tvScopeTag.setBackgroundResource(R.drawable.month_card_scope_grey);
                rlCardRoot.setBackgroundResource(R.mipmap.month_card_grey);
            } else {
                tvReBuy.setText("续卡");
                tvReBuy.setBackgroundResource(R.mipmap.month_banyuan);
                tvScopeTag.setBackgroundResource(R.drawable.month_card_scope);

            }

            //续卡 重新开卡
            tvReBuy.setOnClickListener(v -> {
                // Copies only the card, package and payment ids into the MonthCardVo passed to the
                // next screen.
                MonthCardVo monthCardVo = new MonthCardVo();
                monthCardVo.cardId = item.cardId;
                monthCardVo.packageId = item.packageId;
                monthCardVo.paymentId = item.paymentId;

                //已过期 重新开卡
                if (monthCardState == MonthCardState.Expired) {
                    IntentManager.intentToMonthCardReBuyActivity(monthCardVo);
                } else {
                    //可用，续卡
                    //如果已经是停售状态，无法续卡
                    if (item.status == 5) {
                        // Status 5 stops renewal with a toast and no navigation. Expired cards go
                        // to re-buy whatever their status.
                        RToastUtil.showToastShort("月卡已停售");
                        return;
                    }
                    IntentManager.intentToMonthCardRenewalActivity(monthCardVo);
                }
            });

            //弹出使用车场或者区域弹窗
            viewHolder.getView(R.id.tv_scope).setOnClickListener(v -> {
                // Passes parkType on, so the dialog title matches the kind of scope being listed.
                requestParkArea(item.packageId, item.parkType);
            });

            //对于有有效时段的，点击查询有效时段
            if (item.cardType == 2) {
                // Only cardType 2 cards react to taps on the type label; a tap requests the time
                // segments and puts the question-mark icon on the label's right. For other types
                // the icon and the listener are cleared, so a recycled row does not keep them.
                tv_cardType.setOnClickListener(v -> {
                    requestSegment(item.packageId, item.parkId);
                    Drawable drawable = getResources().getDrawable(R.mipmap.month_wenhao);
                    tv_cardType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                });
            } else {
                tv_cardType.setCompoundDrawables(null, null, null, null);
                tv_cardType.setOnClickListener(null);
            }
        }
    }

    /**
     * 查询可用车场             packageId             parkType            0.地上场 1.地下场
     */
    private void requestParkArea(String packageId, int parkType) {
        // The indicator is shown before the request and dismissed in the callback's onComplete,
        // not in onSuccess.
        progressManager.show("");
        HttpManager.getInstance().getMonthCardApiService().getParkArea(packageId).enqueue(new CommonCallback<CommonResponse<List<MonthCardScopeEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardScopeEntity>>> call, CommonResponse<List<MonthCardScopeEntity>> response) {
                // A null list shows no dialog.
                if (response.value == null)
                    return;
                showScopeDialog(response.value, parkType);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * 查询有效时段          packageId           parkId
     */
    private void requestSegment(String packageId, String parkId) {
        progressManager.show("");
        HttpManager.getInstance().getMonthCardApiService().getSegment(packageId, parkId).enqueue(new CommonCallback<CommonResponse<List<MonthCardSegmentEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardSegmentEntity>>> call, CommonResponse<List<MonthCardSegmentEntity>> response) {
                // A null response or null list shows no dialog.
                if (response == null || response.value == null)
                    return;
                showTimeDialog(response.value);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * Joins the scope names with commas and no spaces, adding the separator before every name but
     * the first, so A, B, C gives "A,B,C". An empty list gives empty content, but the dialog still
     * shows.
     */
    private void showScopeDialog(List<MonthCardScopeEntity> list, int parkType) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MonthCardScopeEntity entity = list.get(i);
            if (i != 0) {
                builder.append(",");
            }
            builder.append(entity.name);
        }
        ContentDialog dialog = new ContentDialog(mActivity);
        // The dialog title comes from ParkController according to parkType.
        dialog.setTitle(ParkController.showDialogTitleByParkType(parkType)).setContent(builder.toString()).show();
    }


    /**
     * Builds one indented line per segment with the week value and the times cut from HH:mm:ss to
     * HH:mm, so 08:00:00 and 18:30:00 become 08:00~18:30. Newlines go between lines, with none
     * after the last.
     */
    private void showTimeDialog(List<MonthCardSegmentEntity> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MonthCardSegmentEntity entity = list.get(i);
            String start = RDateUtil.formatTimePattern(entity.startTime, "HH:mm:ss", "HH:mm");
            String end = RDateUtil.formatTimePattern(entity.endTime, "HH:mm:ss", "HH:mm");

            builder.append("      周" + entity.week + "      " + start + "~" + end);
            if (i != list.size() - 1) {
                builder.append("\n");
            }
        }
        ContentDialog dialog = new ContentDialog(mActivity).setTitle("授权时段");
        dialog.setContent(builder.toString()).setBottomContent("不在授权预算时将以临停车标准收费").show();
    }

    /**
     * Stored in the arguments with putSerializable; Java enums are serializable, so the mode
     * survives recreation of the fragment.
     */
    public enum MonthCardState {
        Avaliable, Expired
    }

}
