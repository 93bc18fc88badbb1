/*
 * LinearLayout that inflates rate_table into itself and draws seven rate columns. Each column has
 * a start-time label, a discount number and a bar view whose layout weight grows with the
 * discount. init binds the 21 widgets into three parallel lists indexed 0 to 6, and setData writes
 * record i into position i of each list. Input of any size other than seven hides the whole view.
 */
package com.jalvinor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public class RateTableView extends LinearLayout {

    private Context context;

    private List<ParkDetailEntity.RateRecode> recodes;

    private TextView tvRate1;
    private TextView tvRate2;
    private TextView tvRate3;
    private TextView tvRate4;
    private TextView tvRate5;
    private TextView tvRate6;
    private TextView tvRate7;
    /**
     * Parallel to tvLabelList and vRateList: index i in each of the three lists is column i + 1 of
     * the table.
     */
    private List<TextView> tvRateList;

    private TextView tvLabel1;
    private TextView tvLabel2;
    private TextView tvLabel3;
    private TextView tvLabel4;
    private TextView tvLabel5;
    private TextView tvLabel6;
    private TextView tvLabel7;
    private List<TextView> tvLabelList;

    private View vRate1;
    private View vRate2;
    private View vRate3;
    private View vRate4;
    private View vRate5;
    private View vRate6;
    private View vRate7;
    private List<View> vRateList;

    private View vSpace;

    /**
     * Because inflate is called with attachToRoot true, it returns this RateTableView itself, so
     * changing rootView's visibility shows or hides the entire widget.
     */
    private View rootView;

    public RateTableView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RateTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RateTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The layout's views become children of this LinearLayout rather than a separate root.
        rootView = LayoutInflater.from(context).inflate(R.layout.rate_table, this, true);
        //费率
        tvRate1 = rootView.findViewById(R.id.tvRate1);
        tvRate2 = rootView.findViewById(R.id.tvRate2);
        tvRate3 = rootView.findViewById(R.id.tvRate3);
        tvRate4 = rootView.findViewById(R.id.tvRate4);
        tvRate5 = rootView.findViewById(R.id.tvRate5);
        tvRate6 = rootView.findViewById(R.id.tvRate6);
        tvRate7 = rootView.findViewById(R.id.tvRate7);
        // List order must follow the ids 1 to 7, since setData pairs list position with record
        // position.
        tvRateList = new ArrayList<>();
        tvRateList.add(tvRate1);
        tvRateList.add(tvRate2);
        tvRateList.add(tvRate3);
        tvRateList.add(tvRate4);
        tvRateList.add(tvRate5);
        tvRateList.add(tvRate6);
        tvRateList.add(tvRate7);
        // 费率时间标题
        tvLabel1 = rootView.findViewById(R.id.tvLabel1);
        tvLabel2 = rootView.findViewById(R.id.tvLabel2);
        tvLabel3 = rootView.findViewById(R.id.tvLabel3);
        tvLabel4 = rootView.findViewById(R.id.tvLabel4);
        tvLabel5 = rootView.findViewById(R.id.tvLabel5);
        tvLabel6 = rootView.findViewById(R.id.tvLabel6);
        tvLabel7 = rootView.findViewById(R.id.tvLabel7);

        tvLabelList = new ArrayList<>();
        tvLabelList.add(tvLabel1);
        tvLabelList.add(tvLabel2);
        tvLabelList.add(tvLabel3);
        tvLabelList.add(tvLabel4);
        tvLabelList.add(tvLabel5);
        tvLabelList.add(tvLabel6);
        tvLabelList.add(tvLabel7);
        // 费率view
        vRate1 = rootView.findViewById(R.id.vRate1);
        vRate2 = rootView.findViewById(R.id.vRate2);
        vRate3 = rootView.findViewById(R.id.vRate3);
        vRate4 = rootView.findViewById(R.id.vRate4);
        vRate5 = rootView.findViewById(R.id.vRate5);
        vRate6 = rootView.findViewById(R.id.vRate6);
        vRate7 = rootView.findViewById(R.id.vRate7);

        vRateList = new ArrayList<>();
        vRateList.add(vRate1);
        vRateList.add(vRate2);
        vRateList.add(vRate3);
        vRateList.add(vRate4);
        vRateList.add(vRate5);
        vRateList.add(vRate6);
        vRateList.add(vRate7);

        vSpace = rootView.findViewById(R.id.vSpace);
    }

    /**
     * Fills all seven columns from the records in order, or hides the widget when the input is
     * null, not seven long, or any widget list is not seven long. MapParkDetailPopWin performs the
     * same seven-record check before calling this method.
     */
    public void setData(List<ParkDetailEntity.RateRecode> recodes) {
        if (recodes == null
                || recodes.size() != 7
                || tvRateList.size() != 7
                || tvLabelList.size() != 7
                || vRateList.size() != 7) {
            rootView.setVisibility(GONE);
            return;
        }
        // A previous call may have hidden the view, so it is made visible again before filling.
        rootView.setVisibility(VISIBLE);
        for (int i = 0; i < recodes.size(); i++) {
            tvLabelList.get(i).setText(recodes.get(i).getStartTime());
            tvRateList.get(i).setText(String.valueOf(recodes.get(i).getDiscount()));
            // The cast requires each bar view's parent to be a LinearLayout, since weight exists
            // only on LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vRateList.get(i).getLayoutParams();
            // Discount above 1.1 gives weight 1. Above 0.5 up to 1.1 gives discount minus 0.1, so
            // 0.8 gives about 0.7. Exactly 0.5 gives 0.46. Anything below 0.5 uses the discount
            // itself, so 0.3 gives 0.3.
            if (recodes.get(i).getDiscount() > 1.1) {
                layoutParams.weight = 1;
            } else if (recodes.get(i).getDiscount() > 0.5) {
                layoutParams.weight = (float) (recodes.get(i).getDiscount() - 0.1);
            } else if (recodes.get(i).getDiscount() == 0.5) {
                layoutParams.weight = (float) (recodes.get(i).getDiscount() - 0.04);
            } else {
                layoutParams.weight = (float) (recodes.get(i).getDiscount());
            }


        }
    }
}
