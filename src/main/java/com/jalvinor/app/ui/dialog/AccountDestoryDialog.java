/*
 * Confirm dialog preset with account-deletion text, whose confirm action closes the dialog before
 * running the caller's listener.
 */
package com.jalvinor.app.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 注销账号确认框
 */
public class AccountDestoryDialog extends ConfirmDialog {

    public AccountDestoryDialog(Context context) {
        super(context);
        setTitle("注销后将无法使用当前账号，确定注销账号？");
        setLeftText("取消");
        setRightText("确定注销");
    }

    @Override
    public ConfirmDialog setOnConfirmListener(View.OnClickListener onClickListener) {
        // The listener must not be null, and it runs only after dismiss has closed the dialog.
        return super.setOnConfirmListener(v -> {
            dismiss();
            onClickListener.onClick(v);
        });
    }
}
