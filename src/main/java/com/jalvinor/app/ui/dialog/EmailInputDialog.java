/*
 * Non-cancelable input dialog that collects text from an EditText and hands it to the caller's
 * listener when confirm is tapped, while cancel just dismisses. The nested OnClickListener lets
 * the confirm handler receive both the clicked view and the typed string.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;

public class EmailInputDialog extends Dialog {
    private Context mContext;

    private TextView tvTitle, tvCancel, tvConfirm;
    private EditText etValue;

    public EmailInputDialog(Context context) {
        super(context);
        this.mContext = context;

        setContentView(R.layout.dialog_email_input);
        setCancelable(false);

        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        etValue = findViewById(R.id.et_value);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Inside this class OnClickListener names the nested interface, which shadows the one
     * inherited from DialogInterface. The text is read at click time, untrimmed and possibly
     * empty, and the dialog stays open, so validation and dismissal are the listener's job; a null
     * listener makes confirm do nothing.
     */
    public EmailInputDialog setOnConfirmListener(final OnClickListener listener) {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String str = etValue.getEditableText().toString();
                    listener.onClick(v, str);
                }
            }
        });
        return this;
    }

    public EmailInputDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public EmailInputDialog setRightText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public EmailInputDialog setLeftText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public interface OnClickListener {
        void onClick(View v,String str);
    }
}
