/*
 * Hosts two tabs of the user's month cards, one for valid cards and one for expired cards. Each
 * tab is a MonthCardMineFragment built with its own MonthCardState and shown in a ViewPager2 that
 * a TabLayoutMediator links to the TabLayout. A "bills" action in the title bar opens the bill
 * list. When the activity receives a new intent, both fragments request their lists again. The
 * PageConfig annotation marks the page with isLogin = true.
 */
package com.jalvinor.app.ui.activity.month;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.fragment.BaseFragment;
import com.jalvinor.app.ui.fragment.MonthCardMineFragment;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

@PageConfig(isLogin = true)
public class MonthCardMineActivity extends BaseTitleBarActivity {

    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R2.id.viewPager)
    ViewPager2 viewPager;

    /**
     * These references are the same instances given to the adapter, so onNewIntent can refresh the
     * pages that are actually shown.
     */
    private MonthCardMineFragment avaliableFragment;
    private MonthCardMineFragment expiredFragment;

    public interface onCallback {
        void onRefresh();
    }

    @Override
    protected void initData() {
        initViewPager();
        titleBar.setRightText("账单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.intentToMonthCardBillListActivity();
            }
        });
    }

    private void initViewPager() {

        // Titles are looked up by page position, so their order must match the order in which the
        // fragments are added to list below.
        final String[] tabs = {"有效月卡","过期月卡"};

        List<BaseFragment> list = new ArrayList<>();
        avaliableFragment=new MonthCardMineFragment(MonthCardMineFragment.MonthCardState.Avaliable);
        expiredFragment=new MonthCardMineFragment(MonthCardMineFragment.MonthCardState.Expired);

        list.add(avaliableFragment);
        list.add(expiredFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(mActivity, list);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments created, so the expired tab is
        // built before the user opens it.
        viewPager.setOffscreenPageLimit(2);

        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabs[position]);
            }
        }).attach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both tabs are reloaded, not just the visible one.
        avaliableFragment.requestList();
        expiredFragment.requestList();
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected String loadTitle() {
        return "我的月卡";
    }
}
