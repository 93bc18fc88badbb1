/*
 * Shows the payment layout as a full-width popup at the bottom of an activity window and dims the
 * window while it is open. show lowers the window alpha to 0.7 and anchors the popup to the decor
 * view, and the dismiss listener set in init puts the alpha back to 1. The confirm button only
 * closes the popup, and setCallBack stores a callback whose interface declares no methods.
 */
package com.jalvinor.app.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.jalvinor.app.tengzhou.R;

public class PayPopWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private View mInflateView;
	private Button btnConfirm;
    private int mCurrentItem;
    private CheckBox cbWeChat,cbAli;
    public interface PopWindowCallBack {

	}
	private PopWindowCallBack mCallBack;
	public PayPopWindow(Activity context) {
		super(context);
		init(context);
	}


	/**
	 * @Description 初始化
	 * @param context
	 */
	@SuppressLint("InflateParams")
	private void init(Activity context) {

		this.mContext = context;
		mInflateView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popwindow_pay, null);
		btnConfirm = mInflateView.findViewById(R.id.btn_confirm);
		cbWeChat = mInflateView.findViewById(R.id.cb_wechat);
		cbAli = mInflateView.findViewById(R.id.cb_ali);

		btnConfirm.setOnClickListener(this);
		setContentView(mInflateView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.common_actionSheetAnimation);
		// A non-null background is set so that outside taps and the back key close the popup,
		// together with the focusable flag above.
		setBackgroundDrawable(new BitmapDrawable());//点击外部生效
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the alpha lowered in show; this runs however the popup is closed,
				// including by outside taps.
				WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
				params.alpha = 1f;
				mContext.getWindow().setAttributes(params);
			}
		});

	}

	public void setCallBack(PopWindowCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View view) {
		// btnConfirm is the only view registered with this listener, so a click here closes the
		// popup without reading the checkboxes.
		this.dismiss();
	}

	/**
	 * @Description 显示
	 */
	public void show() {
		// Alpha is lowered to 0.7 here and set back to 1 by the dismiss listener from init.
		WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.alpha = 0.7f;
		mContext.getWindow().setAttributes(params);
		showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

}
