/*
 * Horizontal stepper built in code from a minus button, a count label and a plus button. Both
 * buttons and setGoodsStorage go through changeAmount. That method clamps the value to
 * 1..goodsStorage, updates the label, and notifies the listener only when the value actually
 * changes.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AmountView -数量加减控件，数量范围 1~goodsStorage
 */
public class AmountView extends LinearLayout {
    private int amount = 1;
    private int goodsStorage = 1;
    private OnAmountChangeListener mListener;
    private TextView tvAmount;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each button is a 36dp square, and the label between them is 48dp wide at the same
        // height.
        int width = dp(36);
        addView(createText("-", v -> changeAmount(amount - 1)), new LayoutParams(width, width));
        tvAmount = createText(String.valueOf(amount), null);
        addView(tvAmount, new LayoutParams(dp(48), width));
        addView(createText("+", v -> changeAmount(amount + 1)), new LayoutParams(width, width));
    }

    private TextView createText(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#333333"));
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, Color.parseColor("#DDDDDD"));
        textView.setBackground(border);
        textView.setOnClickListener(listener);
        return textView;
    }

    private int dp(int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.625, 36dp gives
        // 94.5 + 0.5 = 95.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void changeAmount(int newAmount) {
        // min is applied first and then max, so a storage of 0 or less still leaves the count at
        // 1. For example, with storage 3 and amount 3, tapping plus gives min(4,3) = 3, which
        // equals amount, so nothing fires.
        newAmount = Math.max(1, Math.min(newAmount, goodsStorage));
        if (newAmount == amount) {
            return;
        }
        amount = newAmount;
        tvAmount.setText(String.valueOf(amount));
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public void setGoodsStorage(int goodsStorage) {
        this.goodsStorage = goodsStorage;
        // Re-clamps the current amount to the new limit. For example, amount 5 with storage set to
        // 2 becomes 2 and notifies the listener.
        changeAmount(amount);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
