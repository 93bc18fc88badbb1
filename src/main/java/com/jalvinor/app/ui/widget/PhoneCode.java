/*
 * Six-digit code entry built from a row of six bordered boxes with an invisible EditText stacked
 * on top in the same FrameLayout. The EditText receives the touches and keyboard input. Its text
 * watcher copies each character into the matching box and calls the listener whenever the text
 * holds six characters. On attach, the field takes focus and the soft keyboard is requested after
 * a short delay.
 */
package com.jalvinor.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PhoneCode -6位数字验证码输入框：隐藏的输入框覆盖在6个数字格上，输满6位回调
 */
public class PhoneCode extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText etCode;
    private OnInputEndListener onInputEndListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The box height is 44dp in pixels, truncated, and the corner radius and side margins are
        // each an eighth of it.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(size / 8f);
            box.setBackground(border);
            // Zero width with weight 1 splits the row equally among the six boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(size / 8, 0, size / 8, 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        // The row is added first, so it is drawn beneath the EditText added later.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));

        etCode = new EditText(context);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six characters, matching the number of boxes.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        etCode.setBackground(null);
        // Transparent text and a hidden cursor leave only the boxes visible, while the EditText
        // still takes input.
        etCode.setTextColor(Color.TRANSPARENT);
        etCode.setCursorVisible(false);
        // Turning off long click blocks the long-press text menu.
        etCode.setLongClickable(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Every box is rewritten on each change, so deleting a digit blanks its box.
                    // For example, text "123" fills boxes 0 to 2 and clears boxes 3 to 5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires after any edit that leaves exactly six characters, so replacing a digit at
                // full length fires again.
                if (s.length() == CODE_LENGTH && onInputEndListener != null) {
                    onInputEndListener.onInputEnd(s.toString());
                }
            }
        });
        addView(etCode, new LayoutParams(LayoutParams.MATCH_PARENT, size));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        etCode.requestFocus();
        // The keyboard request is posted to run 200ms later instead of inside the attach callback.
        postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etCode, 0);
        }, 200);
    }

    public void setInputEndListener(OnInputEndListener onInputEndListener) {
        this.onInputEndListener = onInputEndListener;
    }

    public interface OnInputEndListener {
        void onInputEnd(String code);
    }
}
