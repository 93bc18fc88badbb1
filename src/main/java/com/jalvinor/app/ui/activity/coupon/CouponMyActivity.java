/*
 * Shows the logged-in user's coupons as three swipeable pages, one CouponListFragment per coupon
 * status, with a tab strip kept in step with the pager. initData builds the pager once the views
 * are bound. The PageConfig annotation marks the page as needing a login.
 */
package com.jalvinor.app.ui.activity.coupon;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.fragment.BaseFragment;
import com.jalvinor.app.ui.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

@PageConfig(isLogin = true)
public class CouponMyActivity extends BaseTitleBarActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager2 viewPager;


    @Override
    protected int initLyaout() {
        return R.layout.activity_common_tab;
    }

    protected String loadTitle() {
        return "我的优惠券";
    }

    /**
     * Runs after the views are bound, because initViewPager writes to the bound tabLayout and
     * viewPager.
     */
    protected void initData() {
        initViewPager();
    }

    private void initViewPager() {
        // Labels are matched to fragments by index, so this order must follow the fragment order
        // below: available, used, expired.
        final String[] tabs = {"未使用", "已使用", "已过期"};
        List<BaseFragment> list = new ArrayList<>();
        list.add(new CouponListFragment(CouponListFragment.Coupon.available));
        list.add(new CouponListFragment(CouponListFragment.Coupon.used));
        list.add(new CouponListFragment(CouponListFragment.Coupon.expired));
        ViewPagerAdapter adapter = new ViewPagerAdapter(mActivity,list);
        viewPager.setAdapter(adapter);
        // A limit of 3 with 3 pages keeps every fragment alive while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(tabs.length);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(tabs[position]);
                    }
                });
        // attach links the tabs to the pager and creates one tab per adapter item, calling
        // onConfigureTab with positions 0 to 2.
        tabLayoutMediator.attach();
    }
}
