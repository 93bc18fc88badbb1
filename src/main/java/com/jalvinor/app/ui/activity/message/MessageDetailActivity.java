/*
 * Shows one parking notice passed in as the serializable "vo" extra: its handle time, and a
 * sentence naming the plate as parked in violation, under a fixed title.
 */
package com.jalvinor.app.ui.activity.message;

import android.widget.TextView;

import butterknife.BindView;

import com.jalvinor.app.http.entity.WTMessageEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;

public class MessageDetailActivity extends BaseTitleBarActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected void initData() {
        // The extra is cast without a check, so callers must put a WTMessageEntity under this key.
        WTMessageEntity vo = (WTMessageEntity) getIntent().getSerializableExtra("vo");
        tvTime.setText(vo.handleTime);
        tvTip.setText("您的车辆" + vo.plate + "被识别为违停,请尽快驶入泊位");
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected String loadTitle() {
        return "通知消息";
    }
}
