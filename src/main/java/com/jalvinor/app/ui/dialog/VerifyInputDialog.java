/*
 * Shows a modal dialog in which the user types the characters of an image code fetched from the
 * server for a given username. showVerifyDialog sets the layout, binds the three views and
 * requests the first image. The dialog itself appears only once that image has arrived. Tapping
 * the image fetches a new one, and the confirm button passes the typed code, trimmed and
 * upper-cased, to the registered CallBack. cancelDialog closes it and hides the keyboard.
 */
package com.jalvinor.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrazo.core.util.RKeyBoardUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;

import retrofit2.Call;

public class VerifyInputDialog {

    /**
     * One Dialog per instance, built in the constructor with the dialog_selector style and reused
     * by every showVerifyDialog call, which replaces its content view each time.
     */
    private Dialog mInputDialog;

    private Activity mActivity;
    private CallBack mCallBack ;

    /**
     * These views stay null until showVerifyDialog binds them, so getImageCode must not run before
     * that call; setSureClickable checks for null for the same reason.
     */
    ImageView ivVerifyImage;
    EditText etInputVerify;
    TextView tvSure;

    public VerifyInputDialog(Activity activity) {
        this.mActivity = activity;
        if (mInputDialog == null) {
            mInputDialog = new Dialog(activity, R.style.dialog_selector);
        }
    }

    public interface CallBack{
        void clickCallBack(String value);
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }
    /**
     * 关闭弹框
     */
    public void cancelDialog() {
        // Nothing is dismissed while the activity is finishing, and the keyboard is hidden only
        // when a dismissal actually happens.
        if (mInputDialog != null && mInputDialog.isShowing() && !mActivity.isFinishing()) {
            mInputDialog.dismiss();
            RKeyBoardUtil.hideIME(mActivity);
        }
    }
    public void showVerifyDialog(String username) {
        mInputDialog.setContentView(R.layout.dialog_verify_input);
        mInputDialog.setCanceledOnTouchOutside(false);
        etInputVerify = mInputDialog.findViewById(R.id.et_input_verify);
        ivVerifyImage = mInputDialog.findViewById(R.id.iv_verify_image);
        tvSure = mInputDialog.findViewById(R.id.tv_sure);
        // When this first request succeeds it also shows the dialog, so the user never sees the
        // dialog without an image.
        getImageCode(username);
        etInputVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is disabled while the field is blank or holds only spaces. Clearing
                // the field in getImageCode also fires this, so each new image starts with the
                // button disabled.
                tvSure.setEnabled(checkCode());
            }
        });
        ivVerifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode(username);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, typing " ab3k " passes "AB3K" to the callback.
                String data = etInputVerify.getText().toString().trim().toUpperCase();
                if(TextUtils.isEmpty(data)){
                    RToastUtil.showToastShort("请输入图片验证码");
                    return;
                }
                mCallBack.clickCallBack(data);
            }
        });
    }


    /** 设置 确定按钮 是否可以点击
     * @param clickable
     */
    public void setSureClickable(boolean clickable){
        // Does nothing before showVerifyDialog has bound the button. This changes clickable, while
        // the text watcher changes enabled.
        if(tvSure!=null){
            tvSure.setClickable(clickable);
        }
    }

    public void getImageCode( String username) {
        //获取图片验证码
        etInputVerify.setText("");

        // Each call first clears the field, so an answer typed for an old image is not kept. The
        // response value is read by stringToBitmap as text, then a comma, then Base64 image data.
        HttpManager.getInstance().getAppApiService().getVerifyCode(username).enqueue(new CommonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                String value = response.value;
                // A malformed value gives a null bitmap, which empties the image view instead of
                // throwing.
                Bitmap bitmap = stringToBitmap(value);
                ivVerifyImage.setImageBitmap(bitmap);
                // The isShowing check keeps an image refresh from showing the dialog again, and
                // the finishing check avoids showing it on an activity that is closing.
                if (mActivity != null && !mInputDialog.isShowing() && !mActivity.isFinishing()) {
                    mInputDialog.show();
                }
            }
        });
    }

    private boolean checkCode(){
        String text = etInputVerify.getText().toString().trim();
        return !TextUtils.isEmpty(text);
    }

    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // base64 是图片源字符串
            String base64 = string.split(",")[1];

            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not in an image format it can read.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
