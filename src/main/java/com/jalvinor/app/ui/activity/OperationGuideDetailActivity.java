/*
 * Shows one guide picture, chosen by the "index" intent extra, under a fixed title.
 */
package com.jalvinor.app.ui.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;

public class OperationGuideDetailActivity extends BaseTitleBarActivity {
    @BindView(R.id.photo_view)
    ImageView photoView;

    @Override
    protected int initLyaout() {
        return R.layout.activity_operation_guide_detail;
    }

    @Override
    protected String loadTitle() {
        return "操作指引";
    }

    @Override
    protected void initData() {
        getIntent().getStringExtra("tip");
        // A missing extra defaults to 1. The mapping from index to picture is not in order: 1
        // shows operation_detail_1, 2 shows operation_detail_4, 3 shows operation_detail_2 and 4
        // shows operation_detail_3.
        int index = getIntent().getIntExtra("index", 1);
        switch (index) {
            case 1:
                photoView.setImageResource(R.drawable.operation_detail_1);
                break;
            case 2:
                photoView.setImageResource(R.drawable.operation_detail_4);
                break;
            case 3:
                photoView.setImageResource(R.drawable.operation_detail_2);
                break;
            case 4:
                photoView.setImageResource(R.drawable.operation_detail_3);
                break;
            // Any other index leaves the image view showing whatever the layout set.
            default:
                break;
        }

    }
}
