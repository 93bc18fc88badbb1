/*
 * Non-cancelable two-button permission prompt in which each button first calls its optional
 * listener and then dismisses the dialog. Listeners are stored in fields and read at click time,
 * so they may be set after construction as long as this happens before a tap.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.app.tengzhou.R;

public class PermissionConfirmDialog extends Dialog {
    private Context mContext;


    private TextView  tvCancel, tvConfirm, tv_flag2;

    public PermissionConfirmDialog(Context context, String flag2) {
        super(context);
        this.mContext = context;

        setContentView(R.layout.dialog_agree_permission);
        setCancelable(false);

        tv_flag2 = findViewById(R.id.tv_flag2);
        // A null or empty flag2 leaves whatever text the layout gives tv_flag2.
        if (!TextUtils.isEmpty(flag2)) {
            tv_flag2.setText(flag2);
        }
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null)
                    onConfirmListener.onConfrim();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null)
                    onCancelListener.onCancel();
                dismiss();
            }
        });
    }


    private OnConfirmListener onConfirmListener;


    public PermissionConfirmDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    private OnCancelListener onCancelListener;

    /**
     * The nested OnCancelListener shadows DialogInterface.OnCancelListener, so this overloads
     * Dialog's setter rather than overriding it; its listener fires only when the cancel button is
     * tapped.
     */
    public PermissionConfirmDialog setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }


    public interface OnConfirmListener {
        void onConfrim();
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
