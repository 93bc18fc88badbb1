/*
 * Shows a list of four operation guides and opens the detail screen for the one that is tapped.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.manager.IntentManager;

public class OperationGuideActivity extends BaseTitleBarActivity {

    @BindView(R.id.clv_item1)
    View clv_item1;
    @BindView(R.id.clv_item2)
    View clv_item2;
    @BindView(R.id.clv_item3)
    View clv_item3;
    @BindView(R.id.clv_item4)
    View clv_item4;

    @Override
    protected int initLyaout() {
        return R.layout.activity_operation_guide;
    }

    @Override
    protected String loadTitle() {
        return "操作指引";
    }

    @Override
    protected void initData() {
        // Each item passes a question title and an index from 1 to 4; the detail screen picks its
        // picture from that index, so item 2 with index 2 shows operation_detail_4.
        clv_item1.setOnClickListener((v) -> IntentManager.intentToOperationGuideDetailActivity("如何进行订单在线支付?", 1));
        clv_item2.setOnClickListener((v) -> IntentManager.intentToOperationGuideDetailActivity("如何查看目的地附近停车场?", 2));
        clv_item3.setOnClickListener((v) -> IntentManager.intentToOperationGuideDetailActivity("如何绑定车辆?", 3));
        clv_item4.setOnClickListener((v) -> IntentManager.intentToOperationGuideDetailActivity("如何在线购买月卡?", 4));
    }
}
