/*
 * Reusable two-button dialog with a title, built from dialog_confirm in the dialog_common style.
 * The left button always dismisses, while the right one runs only the listener the caller sets.
 * Setters return this so calls can be chained before show(), as VehicleController does.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;

public class ConfirmDialog extends Dialog {
    private Context mContext;


    private TextView tvTitle, tvCancel, tvConfirm;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_common);
        this.mContext = context;

        setContentView(R.layout.dialog_confirm);
        // Not cancelable, so the back key cannot close it; the left button is the built-in way
        // out.
        setCancelable(false);

        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Exposes the views for styling beyond what the setters cover.
     */
    public TextView getConfirmButton(){
        return tvConfirm;
    }
    public TextView getTitleTextView(){
        return tvTitle;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener onClickListener) {
        tvConfirm.setOnClickListener(onClickListener);
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ConfirmDialog setRightText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setLeftText(String text) {
        tvCancel.setText(text);
        return this;
    }
}
