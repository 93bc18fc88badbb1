/*
 * Draws one labelled row with a left label and a right value, each a TextView from an inflated
 * layout, filled from XML attributes or from setters. init reads the attributes, then calls
 * setLeft before setRight, and that order matters because setLeft picks the right text colour and
 * the single-argument setRight checks the left label. The hideRightImage flag is only read inside
 * the setRight methods, so changing it has no visible effect until one of them runs again.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;

/**
 * ItemView -条目自定义控件
 */
public class ItemView extends FrameLayout {
    private int leftImage;
    private String leftText;
    private int rightImage;
    private String rightText;
    private boolean hideRightImage;

    private Context mContext;
    private TextView tvLeft;
    private TextView tvRight;


    public ItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read from R.styleable.item. Without attrs, icons stay 0 and texts stay null.
     */
    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.item);
            leftImage = ta.getResourceId(R.styleable.item_leftImage, 0);
            leftText = ta.getString(R.styleable.item_leftText);
            //右边默认显示>
            rightImage = ta.getResourceId(R.styleable.item_rightImage, R.mipmap.common_arrow_right);
            rightText = ta.getString(R.styleable.item_rightText);

            hideRightImage = ta.getBoolean(R.styleable.item_hideRightImage, false);
            ta.recycle();
        }

        this.mContext = context;
        // Passing this as root attaches the layout straight to this FrameLayout, so the returned
        // view is this one and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_item, this);
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        setLeft(leftText, leftImage);
        setRight(rightText, rightImage);
    }


    public void setLeft(String text) {
        tvLeft.setText(text);
    }

    public void setLeft(String text, int id) {
        tvLeft.setText(text);
        // An id of 0 leaves any icon already set untouched; only the text and colour change.
        if (id != 0) {
            Drawable drawable = getResources().getDrawable(id);
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvLeft.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.ixrazo.core.R.dimen.dp_6));
        }
        // The right value's colour depends on the left label: red for the two amount labels, blue
        // for the two image labels, grey otherwise; the one-argument setLeft skips this step.
        if ("应付金额".equals(text) || "总金额".equals(text)) {
            tvRight.setTextColor(Color.parseColor("#FF413C"));
        } else if ("入场图片".equals(text) || "出场图片".equals(text)) {
            tvRight.setTextColor(Color.parseColor("#4480EA"));
        } else {
            tvRight.setTextColor(Color.parseColor("#8F8F8F"));
        }
    }

    public void setRight(String text) {
        //订单编号多行显示
        if (tvLeft.getText().toString().equals("订单编号")) {
            tvRight.setMaxLines(2);
        }
        tvRight.setText(text);

        // Unlike the two-argument form, this always puts the default arrow on the right unless
        // hidden, ignoring rightImage.
        if (hideRightImage) {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.common_arrow_right);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setRight(String text, int id) {
        tvRight.setText(text);
        // A hidden flag or an id of 0 leaves the current right drawable as it is rather than
        // clearing it.
        if (!hideRightImage && id != 0) {
            Drawable drawable = getResources().getDrawable(id);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setOnRightClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public int getLeftImage() {
        return leftImage;
    }

    public int getRightImage() {
        return rightImage;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public boolean isHideRightImage() {
        return hideRightImage;
    }

    /**
     * Only stores the flag; call a setRight method afterwards to redraw the right icon.
     */
    public void setHideRightImage(boolean hideRightImage) {
        this.hideRightImage = hideRightImage;
    }

}
