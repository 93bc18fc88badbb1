/*
 * Shows a bottom popup with a three-row wheel picker over a fixed option list chosen by RollerType
 * and gives the chosen position and label to a callback on confirm. init inflates the layout,
 * configures the wheel through settingStyle, which takes its data from createArrays, and then
 * preselects the given index. The wheel's selection listener keeps mSelectPosition and
 * mSelectValue up to date. show dims the host window; onClick reports the selection for tv_Ok and
 * dismisses for either button, and the dismiss listener restores the window alpha.
 */
package com.jalvinor.app.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wx.wheelview.adapter.SimpleWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public class RollerPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    private View mInflateView;
    private TextView tvOk, tvCancle;
    private WheelView<WheelData> mWheelView;
    private RollerType mRollerType;
    /**
     * Index passed to setSelection at startup; the two-argument constructor uses 0.
     */
    private int mCurrentItem;
    /**
     * Stays null until the wheel reports a selection; onClick skips the callback while it is null.
     */
    private String mSelectValue;
    private int mSelectPosition;

    /**
     * Each constant picks a list in createArrays, and Sex is the only one.
     */
    public enum RollerType {
        Sex
    }

    public interface PopWindowCallBack {
        void onSelect(int selectPosition, String value, RollerType rollerType);
    }

    private PopWindowCallBack mCallBack;

    /**
     * Preselects the first item by passing 0 as the current item.
     */
    public RollerPopWindow(Activity context, RollerType rollerType) {
        super(context);
        init(context, 0, rollerType);
    }

    public RollerPopWindow(Activity context, RollerType rollerType, int currentItem) {
        super(context);
        init(context, currentItem, rollerType);
    }

    /**
     * @param context
     * @Description 初始化
     */
    private void init(Activity context, int currentItem, RollerType rollerType) {

        this.mContext = context;
        this.mRollerType = rollerType;
        this.mCurrentItem = currentItem;
        mInflateView = LayoutInflater.from(mContext).inflate(R.layout.layout_popwindow_roller, null);
        mWheelView = mInflateView.findViewById(R.id.wv_view);
        tvOk = mInflateView.findViewById(R.id.tv_Ok);
        tvCancle = mInflateView.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

        setContentView(mInflateView);
        settingStyle(mWheelView, mRollerType);
        // Runs after settingStyle so the wheel already has its data; with Sex, an index of 1
        // preselects the second entry.
        mWheelView.setSelection(mCurrentItem);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.common_actionSheetAnimation);
        setBackgroundDrawable(new BitmapDrawable());//点击外部生效
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1f;
                mContext.getWindow().setAttributes(params);
            }
        });

    }

    public void setCallBack(PopWindowCallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * @param wheelView
     * @Description 样式
     */
    private void settingStyle(WheelView<WheelData> wheelView, RollerType rollerType) {
        wheelView.setWheelAdapter(new SimpleWheelAdapter(mContext)); // 文本数据源
        wheelView.setWheelSize(3);  // 显示数量
        wheelView.setSkin(WheelView.Skin.Holo); // 皮肤
        wheelView.setWheelData(createArrays(rollerType)); // 数据集合
        // Records each selection so onClick can report it; position is the index in the
        // createArrays list, e.g. 1 together with the label of the second Sex entry.
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData wheelData) {
                mSelectPosition = position;
                mSelectValue = wheelData.getName();
            }
        });


        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle(); // 样式
        style.backgroundColor = Color.WHITE;  // 背景
        style.textColor = Color.GRAY;    // 未选中文本
        style.holoBorderColor = mContext.getResources().getColor(com.ixrazo.core.R.color.color_999); // 边界线颜色
        style.selectedTextColor = mContext.getResources().getColor(com.ixrazo.core.R.color.black);  //选中文本
        style.selectedTextSize = 20;
        style.textAlpha = 0.3f; // 背景文本透明度
        style.selectedTextZoom = 2;// 选中文本放大倍数
        wheelView.setStyle(style);
    }

    /**
     * @Description 数据集合
     */
    private List<WheelData> createArrays(RollerType rollerType) {
        // Each entry pairs an id with a display label, and the selection listener reads the label
        // through getName; a RollerType without a case here would give an empty wheel.
        List<WheelData> list = new ArrayList<>();

        switch (rollerType) {
            case Sex:
                list.add(new WheelData(0, "男"));
                list.add(new WheelData(1, "女"));
                break;
        }

        return list;
    }


    @Override
    public void onClick(View view) {
        // Only the OK button reports, and only once a selection has been recorded and a callback
        // set; both buttons then close the popup, which triggers the alpha restore.
        if (view == tvOk) {
            if (mSelectValue != null && mCallBack != null) {
                mCallBack.onSelect(mSelectPosition, mSelectValue, mRollerType);
            }
        }
        this.dismiss();
    }

    /**
     * @param dropAnchor 控件依附View
     * @Description 显示
     */
    public void show(View dropAnchor) {
        // Pairs with the dismiss listener in init: alpha drops to 0.7 here and returns to 1 on
        // dismiss. dropAnchor only supplies the window, because gravity places the popup at the
        // bottom.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.alpha = 0.7f;
        mContext.getWindow().setAttributes(params);
        showAtLocation(dropAnchor, Gravity.BOTTOM, 0, 0);
    }

}
