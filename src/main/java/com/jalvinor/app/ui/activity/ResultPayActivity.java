/*
 * Payment-result screen with a fixed title and a banner that AppController.initBanner fills.
 */
package com.jalvinor.app.ui.activity;

import butterknife.BindView;

import com.youth.banner.Banner;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.AppController;

public class ResultPayActivity extends BaseTitleBarActivity {
    @BindView(R.id.banner)
    Banner banner;
    @Override
    protected void initData() {
        // The banner must already be bound when this runs. The 2 is passed through to initBanner
        // unchanged.
        AppController.initBanner(mActivity,banner,2);
    }
    @Override
    protected int initLyaout() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected String loadTitle() {
        return "支付结果";
    }
}
