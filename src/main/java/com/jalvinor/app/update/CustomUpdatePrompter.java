/*
 * Shows the update prompt as a non-cancelable AlertDialog built on the stored Context, and starts
 * a download through the update proxy when the user taps upgrade. The download listener opens a
 * horizontal progress dialog on start, feeds it percentages, and closes it on completion or error,
 * with a toast on error. The dismiss button is added only for updates not marked force, so a
 * forced update offers just the upgrade button.
 */
package com.jalvinor.app.update;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixrazo.core.util.RToastUtil;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * 功能：自定义的下载弹出框
 */
public class CustomUpdatePrompter implements IUpdatePrompter {

    /**
     * Used for both the prompt and the progress dialog, so it must be able to host dialogs;
     * UpdateManager passes the checking Activity.
     */
    private Context mContext;

    public CustomUpdatePrompter(Context context) {
        mContext = context;
    }


    /**
     * 显示版本更新提示界面
     */
    private void showUpdatePrompt(final UpdateEntity updateEntity, final IUpdateProxy updateProxy) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(String.format("是否升级到%s版本？", updateEntity.getVersionName()))
                .setMessage(updateEntity.getUpdateContent())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //使用自定义的下载进度界面
                        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
                            @Override
                            public void onStart() {
                                HProgressDialogUtils.showHorizontalProgressDialog(mContext, "下载进度", false);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // Treats progress as a fraction of the whole: 0.456 becomes
                                // Math.round(45.6) = 46.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            }

                            @Override
                            public boolean onCompleted(File file) {
                                HProgressDialogUtils.cancel();
                                return true;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                HProgressDialogUtils.cancel();
                                RToastUtil.showToastShort("下载失败");
                            }
                        });
                    }
                }).setCancelable(false);
        if (!updateEntity.isForce()){
            // A null listener makes this button simply dismiss the dialog.
            builder=builder.setNegativeButton("暂不升级", null);
        }
        builder.create().show();
    }

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        // The PromptEntity argument is not used; the dialog style comes from the builder above.
        showUpdatePrompt(updateEntity,updateProxy);
    }

}
