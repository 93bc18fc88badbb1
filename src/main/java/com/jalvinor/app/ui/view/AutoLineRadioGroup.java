/*
 * ViewGroup that places children left to right and wraps to a new row when the next child would
 * pass the right edge, with the same gap between items and between rows. Each RadioButton child
 * gets a shared listener in addView. Turning a button on calls check, which unchecks every other
 * RadioButton, records the id, and then notifies the group listener. mProtectFromCheckedChange
 * keeps that listener from reacting to the unchecking loop. onMeasure and onLayout apply the same
 * wrapping rule, so measured height and placed rows agree.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * AutoLineRadioGroup -自动换行的单选组，选中一个时取消其它
 */
public class AutoLineRadioGroup extends ViewGroup {
    /**
     * Id of the selected button, or NO_ID before any selection.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final int mSpacing;

    /**
     * Ignores unchecks and any change made while check clears siblings, so only a button turning
     * on drives the selection.
     */
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        check(button.getId());
    };

    public AutoLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is truncated, not rounded: at density 2.625 the gap is 10 × 2.625 = 26.25,
        // giving 26px.
        mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            button.setOnCheckedChangeListener(mChildListener);
            // A button that is already checked when added becomes the selection. Buttons need
            // distinct ids, because one whose id equals mCheckedId (including NO_ID at the start)
            // is ignored by check.
            if (button.isChecked()) {
                check(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    private void check(int id) {
        // Re-checking the current id does nothing, so the listener fires once per real change.
        if (id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The button with the target id is left as it is, and every other RadioButton is set
            // to unchecked.
            if (child instanceof RadioButton && child.getId() != id) {
                ((RadioButton) child).setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // When the parent gives no width limit, rows never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test lets the first child of a row stay there even if it is wider than
            // maxWidth, so no empty rows form.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            // The gap is added after usedWidth is taken, so a row's trailing gap is not counted.
            // For example, widths 100 and 80 with a 26px gap give usedWidth 100, then x 126, then
            // usedWidth 206.
            x += mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // EXACTLY uses the given size; otherwise the width is content plus padding, and
        // resolveSize then caps it to any AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is measured from the left padding the same way as maxWidth in onMeasure,
        // so rows break at the same children when the final width equals the measured spec size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same first-in-row rule as in onMeasure applies: a child at the row start never
            // forces a wrap.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + mSpacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AutoLineRadioGroup group, int checkedId);
    }
}
