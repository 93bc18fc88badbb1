/*
 * Restyles the RTitleBar for this app with a white background, the app's back arrow, a title in
 * color_333 at size 18, a full-height right image, and right text in bg_ea at size 14.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrazo.ui_core.R;
import com.ixrazo.ui_core.view.RTitleBar;

public class TitleBar extends RTitleBar{
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context);
    }

    public TitleBar(Context context) {
        super(context);
        init2(context);
    }

    /**
     * Runs after the super constructor has built the child views; each getView result is cast and
     * used without a null check, and the setTextSize values are in sp.
     */
    private void init2(Context context) {
        this.setBackgroudColor(getResources().getColor(R.color.white));
        TextView title = (TextView) getView(Views.title);
        ImageView  backIcon= (ImageView) getView(Views.leftImageView);
        backIcon.setImageResource(com.jalvinor.app.tengzhou.R.mipmap.common_arrow_back);
        title.setTextColor(getResources().getColor(com.ixrazo.core.R.color.color_333));
        title.setTextSize(18);
        ImageView  rightImageView= (ImageView) getView(Views.rightImageView);
        rightImageView.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        TextView  rightTextView= (TextView) getView(Views.rightTextView);
        rightTextView.setTextColor(getResources().getColor(com.amap.api.navi.R.color.bg_ea));
        rightTextView.setTextSize(14);
    }
}
