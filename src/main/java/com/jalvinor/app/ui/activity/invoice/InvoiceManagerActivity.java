/*
 * Hosts invoice requests as two tabbed pages, an InvoiceFragment and an InvoiceMonthFragment, with
 * a title-bar action that opens the invoice history. initData sets up the title bar and then the
 * pager. When the activity receives a new intent, both pages are reset to page 1 and asked to
 * reload.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.fragment.BaseFragment;
import com.jalvinor.app.ui.fragment.InvoiceFragment;
import com.jalvinor.app.ui.fragment.InvoiceMonthFragment;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

@PageConfig(isLogin = true)
public class InvoiceManagerActivity extends BaseTitleBarActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * Stays null until initViewPager runs, which is why onNewIntent checks it.
     */
    ViewPagerAdapter adapter;

    @Override
    protected int initLyaout() {
        return R.layout.activity_invoice_manager;
    }

    protected String loadTitle() {
        return "发票管理";
    }

    protected void initData() {
        titleBar.setRightText("开票历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.intentToInvoiceHistoryListActivity();
            }
        });
        initViewPager();
    }

    /**
     * Static and shared by all instances; its order must match the fragments added in
     * initViewPager.
     */
    static String[] tabs = {"临停费用开票", "月卡费用开票"};

    private void initViewPager() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(new InvoiceFragment());
        list.add(new InvoiceMonthFragment());
        adapter = new ViewPagerAdapter(mActivity,list);
        viewPager.setAdapter(adapter);
        // A limit of 2 with two pages keeps both fragments alive.
        viewPager.setOffscreenPageLimit(tabs.length);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(tabs[position]);
                    }
                });
        tabLayoutMediator.attach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (adapter != null) {
            // The casts assume position 0 is an InvoiceFragment and position 1 an
            // InvoiceMonthFragment, as added in initViewPager; reordering that list makes them
            // throw ClassCastException.
            InvoiceFragment fragment1 = (InvoiceFragment) adapter.createFragment(0);
            // The page number is reset before the request, so the reload starts again from the
            // first page.
            fragment1.setPageNum(1);
            fragment1.requestInvoiceOrderList();
            InvoiceMonthFragment fragment2 = (InvoiceMonthFragment) adapter.createFragment(1);
            fragment2.setPageNum(1);
            fragment2.requestInvoiceOrderList();
        }
    }
}
