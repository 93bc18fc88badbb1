/*
 * Title bar view that builds all of its children in code. It has a left image that finishes the
 * host Activity, a centred single-line title, right-aligned text and image slots, and a 1px bottom
 * line. Setters show a slot and attach its click listener. getView exposes the child views for
 * further styling. Height is pinned to 48dp unless the parent gives an exact height.
 */
package com.ixrazo.ui_core.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.ixrazo.ui_core.R;

/**
 * Title bar: a back arrow on the left that finishes the host Activity, a centred title, a right
 * text and a right image, and a bottom line.
 */
public class RTitleBar extends RelativeLayout {

    public enum Views {
        /**
         * Selectors for getView. The bottom line is not among them.
         */
        title, leftImageView, rightImageView, rightTextView
    }

    private TextView mTitle;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private View mBottomLine;

    public RTitleBar(Context context) {
        this(context, null);
    }

    public RTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // dp rounds to the nearest pixel. At density 2.0, 12dp gives 24px, and 48dp at density 3.0
        // gives 144px.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftImageView = new ImageView(context);
        mLeftImageView.setPadding(padding, 0, padding, 0);
        // A fixed 48dp tap area on the left, matching the 48dp bar height.
        LayoutParams leftParams = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImageView, leftParams);
        // The back action is built in. No setter here replaces this listener, so the left image
        // finishes the Activity unless a caller re-wires it through getView.
        mLeftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        mTitle = new TextView(context);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // 56dp margins on each side keep the centred title clear of the 48dp left image and of the
        // right slots. A long title ends in an ellipsis.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(mTitle, titleParams);

        mRightImageView = new ImageView(context);
        mRightImageView.setPadding(padding, 0, padding, 0);
        // The right image starts GONE and appears only after setRightImage.
        mRightImageView.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        // The right image and right text both align to the parent's right edge, so they occupy the
        // same spot. The text is added later and is drawn over the image.
        addView(mRightImageView, rightImageParams);

        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(padding, 0, padding, 0);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        // The right text stays visible but has no text until setRightText.
        addView(mRightTextView, rightTextParams);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(getResources().getColor(R.color.lib_title_line));
        // Height is 1 raw pixel, not 1dp, so the line stays thin at any density.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, lineParams);
    }

    // A wrap_content RelativeLayout with a child aligned to its bottom would take all the height it is offered.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED are both replaced by an exact 48dp, while an exact height from
        // the parent is kept. For example, wrap_content under a 600px parent measures as 48dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightText(String text, OnClickListener listener) {
        mRightTextView.setText(text);
        // Makes the slot visible, including when text is null or empty.
        mRightTextView.setVisibility(VISIBLE);
        mRightTextView.setOnClickListener(listener);
    }

    public void setRightImage(@DrawableRes int resId, OnClickListener listener) {
        mRightImageView.setImageResource(resId);
        mRightImageView.setVisibility(VISIBLE);
        mRightImageView.setOnClickListener(listener);
    }

    public void visibleBottomLine(int visibility) {
        mBottomLine.setVisibility(visibility);
    }

    public void setBackgroudColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public View getView(Views which) {
        switch (which) {
            case title:
                return mTitle;
            case leftImageView:
                return mLeftImageView;
            case rightImageView:
                return mRightImageView;
            // rightTextView and any other value end up here.
            default:
                return mRightTextView;
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found. If the chain ends without one,
        // the result is null and the back click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
