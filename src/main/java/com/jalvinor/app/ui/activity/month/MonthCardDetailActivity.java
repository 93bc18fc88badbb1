/*
 * Displays a month card's details in the month-card detail layout under the "my month card" title.
 * Five text views are bound through their R2 ids, and because initData fills none of them, they
 * keep whatever text the layout defines.
 */
package com.jalvinor.app.ui.activity.month;

import android.widget.TextView;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;

public class MonthCardDetailActivity extends BaseTitleBarActivity {

    @BindView(R2.id.tv_cardName)
    TextView tv_cardName;

    @BindView(R2.id.tv_money)
    TextView tv_money;

    @BindView(R2.id.tv_scope)
    TextView tv_scope;

    @BindView(R2.id.tv_avaliableTime)
    TextView tv_avaliableTime;

    @BindView(R2.id.tv_introduction)
    TextView tv_introduction;

    @Override
    protected void initData() {
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_month_card_detail;
    }

    @Override
    protected String loadTitle() {
        return "我的月卡";
    }
}
