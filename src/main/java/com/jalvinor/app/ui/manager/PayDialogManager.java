/*
 * Shows a bottom-sheet dialog for picking one payment type and passes the chosen integer code to a
 * caller-supplied listener when the confirm button is pressed. The constructor inflates the layout
 * once and wires each row so that a tap sets mCheckedPayType and re-checks the matching box
 * through switchChecked. showPayBottomDialog resets the choice to 103 and reuses the same dialog
 * on every call. The rl_unionPay and rl_ccb rows are hidden, so only the rl_weChatPay and
 * rl_aliPay rows can be tapped.
 */
package com.jalvinor.app.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public class PayDialogManager {

    private Context context;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    private View rl_weChatPay;
    private View rl_aliPay;
    private View rl_unionPay;
    private View rl_ccb;
    private CheckBox cb_wechat;
    private CheckBox cb_ali;
    private CheckBox cb_unionPay;
    private CheckBox cb_ccb;
    private List<CheckBox> list = new ArrayList<>();
    /**
     * Code sent to the listener on confirm; each row click sets its own code, e.g. tapping
     * rl_aliPay makes it 104, and 103 is the starting value.
     */
    private int mCheckedPayType = 103;
    private OnPayListener payClickListener;

    public PayDialogManager(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        @SuppressLint("InflateParams") final View view = View.inflate(context, R.layout.layout_popwindow_pay, null);
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The behavior comes from the inflated view's parent, the sheet container that
        // setContentView put it in, so this must run after setContentView.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is the full screen height in pixels, so the collapsed sheet can show its
        // content up to the whole screen without being dragged up.
        mDialogBehavior.setPeekHeight(screenHeight);//未展开时的高度
        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet away hides it; the dialog is dismissed and the state set back
                // to collapsed so the next showPayBottomDialog does not find the sheet still
                // hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {//监听，如果隐藏后销毁
                    bottomSheetDialog.dismiss();//dialog关闭
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }


        });
        rl_weChatPay = view.findViewById(R.id.rl_weChatPay);
        rl_aliPay = view.findViewById(R.id.rl_aliPay);
        rl_ccb = view.findViewById(R.id.rl_ccb);
        rl_unionPay = view.findViewById(R.id.rl_unionPay);
        cb_wechat = view.findViewById(R.id.cb_wechat);
        cb_ali = view.findViewById(R.id.cb_ali);
        cb_ccb = view.findViewById(R.id.cb_ccb);
        cb_unionPay = view.findViewById(R.id.cb_unionPay);
        // switchChecked matches boxes by id, so this order does not matter; the boxes of the
        // hidden rows are included so they are unchecked on every switch.
        list.add(cb_wechat);
        list.add(cb_ccb);
        list.add(cb_ali);
        list.add(cb_unionPay);
        // These rows keep their click listeners below, but a GONE view cannot be tapped, so codes
        // 105 and 106 cannot be chosen.
        rl_unionPay.setVisibility(View.GONE);
        rl_ccb.setVisibility(View.GONE);
        Button button = view.findViewById(R.id.btn_confirm);
        rl_weChatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedPayType = 103;
                switchChecked(list, cb_wechat);
            }
        });
        rl_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedPayType = 104;
                switchChecked(list, cb_ali);
            }
        });
        rl_ccb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedPayType = 106;
                switchChecked(list, cb_ccb);
            }
        });
        rl_unionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedPayType = 105;
                switchChecked(list, cb_unionPay);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays null until showPayBottomDialog sets it; confirming does not
                // close the dialog, so the caller decides when to call dismiss.
                if (payClickListener != null) {
                    payClickListener.onPayClickListener(mCheckedPayType);
                }
            }
        });
    }

    /**
     * Replaces the listener and resets the choice to 103 with its box checked, so a selection from
     * an earlier showing does not carry over.
     */
    public void showPayBottomDialog(OnPayListener payClickListener) {
        this.payClickListener = payClickListener;
        mCheckedPayType = 103;
        switchChecked(list, cb_wechat);
        bottomSheetDialog.show();
    }


    /**
     * Compares view ids rather than references; every box whose id equals the target's is checked
     * and all others are unchecked.
     */
    private void switchChecked(List<CheckBox> list, CheckBox checkBox) {
        for (int i = 0; i < list.size(); i++) {
            CheckBox box = list.get(i);
            if (box.getId() == checkBox.getId()) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * Leaves the listener and the chosen code as they are; the next showPayBottomDialog resets the
     * code.
     */
    public void dismiss() {
        bottomSheetDialog.dismiss();
    }


    public interface OnPayListener {
        void onPayClickListener(int payType);
    }
}
