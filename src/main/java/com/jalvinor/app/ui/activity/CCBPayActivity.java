/*
 * Entry screen for the CCB pay feature. It shows its own layout with a translucent status bar and
 * loads no data. It offers three taps: back, which finishes the screen, opening the vehicle list,
 * and opening the list of supported parks.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.view.WindowManager;

import butterknife.OnClick;

import com.ixrazo.core.event.annotation.RBindEventBus;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseActivity;

@RBindEventBus
@PageConfig(isLogin = true)
public final class CCBPayActivity extends BaseActivity {

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_ccb_pay;
    }

    @Override
    protected void init() {
        // The status bar is made translucent here, before the base initialization runs, because
        // isImmersionBarEnabled turns the base immersion handling off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.init();
    }

    @Override
    protected void initData() {

    }

    /**
     * These annotated handlers are called through the binding class, which looks up the matching
     * ids and sets the listeners.
     */
    @OnClick(R2.id.ivBack)
    public void onBack() {
        finish();
    }

    @OnClick(R2.id.tvOpen)
    public void toOpen() {
        startActivity(new Intent(getBaseContext(), CCBVehicleListActivity.class));
    }

    @OnClick(R2.id.tvParkList)
    public void toParkList() {
        startActivity(new Intent(getBaseContext(), CCBSupportParkListActivity.class));
    }


}
