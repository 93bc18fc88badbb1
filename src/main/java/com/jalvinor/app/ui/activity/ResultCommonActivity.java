/*
 * Shows the result screen for two flows, a monthly-card purchase and a complaint submission, using
 * the ResultVo passed in the "vo" intent extra. initLyaout reads that extra and returns the
 * layout. initData then picks the icon from resultState, and the title, texts and action of the
 * tv_back button from resultType. Because resultVo is only assigned in initLyaout, initData
 * depends on that method having run first.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.ResultVo;

public class ResultCommonActivity extends BaseTitleBarActivity {
    @BindView(R.id.iv_resultIcon)
    ImageView iv_resultIcon;
    @BindView(R.id.tv_resultText)
    TextView tv_resultText;
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * Callers put these values into ResultVo.resultType. For any other value, initData sets only
     * the icon and leaves the title and texts as the layout defines them.
     */
    public static final int RESULT_MONTH_CARD = 1;//月卡购买结果
    public static final int RESULT_COMPLAIN_RESULT = 2;//投诉提交结果
    private ResultVo resultVo;
    @Override
    protected int initLyaout() {
        // The extra is cast to ResultVo. Every later read in initData goes through this field.
        resultVo = (ResultVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_month_card_result;
    }

    @Override
    protected void initData() {
        // The icon is set before the type branches, so it reflects resultState even when
        // resultType matches neither constant.
        if(resultVo.resultState){
            iv_resultIcon.setImageResource(R.mipmap.result_success_icon);
        }else {
            iv_resultIcon.setImageResource(R.mipmap.result_fail_icon);
        }
        if(resultVo.resultType==RESULT_MONTH_CARD){
            titleBar.setTitle("开卡结果");
            // The introduction line is hidden for card purchases and shown only in the complaint
            // branch.
            tv_introduction.setVisibility(View.GONE);
            if(resultVo.resultState){
                tv_resultText.setText("购买成功");
                iv_resultIcon.setImageResource(R.mipmap.result_success_icon);
                tv_back.setText("查看月卡");
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else {
                tv_resultText.setText("购买失败");
                iv_resultIcon.setImageResource(R.mipmap.result_fail_icon);
                tv_back.setText("返回");
                // On failure, finish() closes this screen and returns to the one that started it.
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }else if(resultVo.resultType==RESULT_COMPLAIN_RESULT){
            titleBar.setTitle("提交结果");
            tv_resultText.setText("提交成功");
            tv_introduction.setVisibility(View.VISIBLE);
            tv_introduction.setText("客服将在2个工作日内进行反馈");
            tv_back.setText("返回首页");
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this screen for the main activity through IntentManager rather than
                    // finishing back.
                    IntentManager.intentToMainActivity();
                }
            });
        }
    }
}
