/*
 * Cancelable text dialog with a title, a body and an optional bottom line, inflated from
 * dialog_content with the default dialog theme; chainable setters fill the views.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;

public class ContentDialog extends Dialog {
    private Context mContext;


    private TextView tvTitle, tvContent, tv_bottom;


    public ContentDialog(Context context) {
        super(context);
        this.mContext = context;

        setContentView(R.layout.dialog_content);
        // Cancelable, unlike the other dialogs in this package, so the back key closes it.
        setCancelable(true);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tv_bottom = findViewById(R.id.tv_bottom);
    }

    public ContentDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ContentDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }
    public ContentDialog setBottomContent(String content) {
        tv_bottom.setText(content);
        // The bottom view is made visible only once content is set; its visibility before that
        // comes from the layout.
        tv_bottom.setVisibility(View.VISIBLE);
        return this;
    }


}
