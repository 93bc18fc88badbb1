/*
 * Shows the signed-in user's orders in three swipeable tabs (in progress, paid and arrears), each
 * held by its own fragment, and filters all three by one vehicle plate. initData builds the pager
 * first and then requests the user's vehicles. When the list arrives, the first plate is selected,
 * shown in the title bar's right text and pushed to every page through switchPlate. Tapping that
 * text opens a popup of all plates, and picking one repeats the same push.
 */
package com.jalvinor.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixrazo.ui_core.view.RTitleBar;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.fragment.BaseFragment;
import com.jalvinor.app.ui.fragment.TradeArrearFragment;
import com.jalvinor.app.ui.fragment.TradePaidHaveFragment;
import com.jalvinor.app.ui.fragment.TradePaidNoFragment;
import com.jalvinor.app.ui.manager.PopwindowManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * With isLogin set, BaseActivity sends a signed-out user to the login page and finishes before any
 * layout or data loading runs.
 */
@PageConfig(isLogin = true)
public class TradeRecordActivity extends BaseTitleBarActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * The three pages are kept as fields so switchPlate can push the selected plate to each of
     * them directly.
     */
    private TradePaidHaveFragment tradePaidHaveFragment;
    private TradeArrearFragment tradeArrearFragment;
    private TradePaidNoFragment tradePaidNoFragment;//进行中

    /**
     * Stays null until a non-empty vehicle list arrives; an empty list leaves it null while the
     * pages are given an empty string.
     */
    private String mSelectPlate;
    private PopwindowManager popwindowManager;


    @Override
    protected int initLyaout() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected String loadTitle() {
        return "我的订单";
    }

    @Override
    protected void initData() {
        // Order matters: the fragments must exist before requestCars, because its callback reaches
        // switchPlate, which uses all three.
        popwindowManager = new PopwindowManager();
        initViewPager();
        requestCars();
    }

    public String getPlate() {
        return mSelectPlate;
    }

    /**
     * Without vehicles the title bar is left as it is, no popup is attached and the pages get an
     * empty plate. Otherwise the first vehicle becomes the selection before any tap, and the click
     * handler keeps the list it was given.
     */
    private void setTitleRight(List<VehicleEntity> list) {
        if (list == null || list.size() == 0) {
            switchPlate("");
            return;
        }
        TextView rightTextView = (TextView) titleBar.getView(RTitleBar.Views.rightTextView);
        Drawable drawable = getDrawable(R.mipmap.arrow_more);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mSelectPlate = list.get(0).plate;
        rightTextView.setText(mSelectPlate);
        switchPlate(mSelectPlate);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each tap from the captured list, so a popup position maps straight to
                // the vehicle at that index; for example position 1 selects the second vehicle's
                // plate.
                List<String> plateList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    plateList.add(list.get(i).plate);
                }
                popwindowManager.showListWindow(rightTextView, plateList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        popwindowManager.dismiss();
                        mSelectPlate = plateList.get(position);
                        rightTextView.setText(mSelectPlate);
                        switchPlate(mSelectPlate);
                    }
                });
            }
        });
    }

    /**
     * Only success is handled here, so after a failed request nothing in this class updates the
     * title or the pages.
     */
    private void requestCars() {
        HttpManager.getInstance().getUserApiService()
                .getMyCars(1)
                .enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                        // response.value may be null or empty, and setTitleRight handles both.
                        setTitleRight(response.value);
                    }
                });
    }

    private void initViewPager() {
        tradePaidHaveFragment = new TradePaidHaveFragment();
        tradeArrearFragment = new TradeArrearFragment();
        tradePaidNoFragment = new TradePaidNoFragment();
        // Tab titles are matched by index to fragmentList, so the two must stay in the same order:
        // 0 in progress, 1 paid, 2 arrears.
        String[] tabs = {"进行中", "已支付", "欠费订单"};
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(tradePaidNoFragment);
        fragmentList.add(tradePaidHaveFragment);
        fragmentList.add(tradeArrearFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(mActivity, fragmentList);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of three, every page stays within the range the pager keeps
        // alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        //TabLayout 与 ViewPager 关联
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(tabs[position]);
                    }
                });
        // attach needs the adapter already set on the pager, which is why it comes after
        // setAdapter.
        tabLayoutMediator.attach();
    }

    /**
     * Callers pass the plate they just stored, or an empty string when there are no vehicles.
     */
    private void switchPlate(String plate) {
        tradePaidHaveFragment.onSwitchPlate(plate);
        tradeArrearFragment.onSwitchPlate(plate);
        tradePaidNoFragment.onSwitchPlate(plate);
    }

    /**
     * Contract for anything that takes a newly selected plate; an empty string means the user has
     * no vehicles.
     */
    public interface OnPlateSwitchListener {
        void onSwitchPlate(String plate);
    }
}
