/*
 * Form for certifying a vehicle: the plate from a custom keyboard, the owner's name and a
 * driving-licence photo. If the intent carries a VehicleVO with an image URL, the form is
 * prefilled from it. On first use with showDialog set, a one-time confirm dialog runs before the
 * prefill. doNext validates the form and then adds a new vehicle when no vehicleVO exists, or
 * modifies the existing one otherwise. A local photo is compressed with Luban before upload, while
 * a photo that is still a remote URL is left out of a modify request. Either success path sends
 * ACTION_VEHICLE_UPDATE, opens the car manager screen and finishes.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseKeyboardActivity;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.TitleBar;
import com.jalvinor.app.ui.vo.VehicleVO;
import com.jalvinor.app.util.KeyboardUtil;
import com.jalvinor.app.util.StringUtil;

import java.io.File;

import retrofit2.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 把车添加到个人中心
 */
public class VehicleAddActivity extends BaseKeyboardActivity {
	@BindView(R.id.et_carOwnerName)
	EditText et_carOwnerName;
	@BindView(R.id.iv_IdCard)
	ImageView iv_IdCard;
	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.keyboardview)
	KeyboardView keyboardView;
	@BindView(R.id.rl_content)
	RelativeLayout rl_content;

	/**
	 * Either the remote imageUrl from a prefilled vehicle or a local path from the camera or
	 * album. An "http" prefix decides whether an upload is needed.
	 */
	private String mPhotoPath;//车证图片路径
	private ProgressManager progressManager;
	/**
	 * Null means the save is an add. Non-null means a modify using its userVehicleId.
	 */
	private VehicleVO vehicleVO;
	/**
	 * Read from the intent with a default of false, so the dialog is only possible when the caller
	 * asks for it.
	 */
	private boolean showDialog;

	@Override
	protected int initLyaout() {
		vehicleVO = (VehicleVO) getIntent().getSerializableExtra("vo");
		showDialog = getIntent().getBooleanExtra("showDialog", false);
		return R.layout.activity_car_add;
	}

	@Override
	protected void initData() {
		super.initData();
		initEvent();
		progressManager = new ProgressManager(mActivity);
		// downloadFile runs after keyboardUtil is built because the prefill path installs touch
		// listeners that call it.
		keyboardUtil = new KeyboardUtil(mActivity, keyboardView);
		downloadFile();
	}

	private void initEvent() {
		// Only one keyboard shows at a time. Focusing the name field hides the plate keyboard, and
		// leaving it hides the system IME.
		et_carOwnerName.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				keyboardUtil.hideKeyboard();
			} else {
				RKeyBoardUtil.hideIME(mActivity);
			}
		});
	}

	@Override
	protected void hasFocus() {
		super.hasFocus();
		// Clearing focus here fires the listener above with hasFocus false, which hides the system
		// IME.
		et_carOwnerName.clearFocus();
	}

	/**
	 * 有已存车证图片时载入车辆信息
	 */
	private void downloadFile() {
		// Prefill needs both a vehicle and a non-empty imageUrl. A vehicle without an image leaves
		// the form empty, but doNext still treats the save as a modify.
		if (vehicleVO != null && !TextUtils.isEmpty(vehicleVO.imageUrl)) {
			mPhotoPath = vehicleVO.imageUrl;
			showDialog();
		}
	}

	/**
	 * 是否显示过提示
	 *
	 * @return
	 */
	private boolean isDialogHistory() {
		SharedPreferences sp = getSharedPreferences("yn_app", MODE_PRIVATE);
		// The flag defaults to true when the key is absent, so the first check returns true. After
		// putDialogHistoryFalse it returns false, and every later vehicle loads without the
		// dialog.
		return sp.getBoolean("dialogHistory", true);
	}

	/**
	 * 打标记为已显示弹窗
	 */
	private void putDialogHistoryFalse() {
		SharedPreferences.Editor editor = getSharedPreferences("yn_app", MODE_PRIVATE).edit();
		editor.putBoolean("dialogHistory", false);
		editor.apply();
	}


	/**
	 * 载入已有车辆信息，需要时先弹窗确认
	 */
	private void showDialog() {
		if (vehicleVO == null) {
			return;
		}
		// The flag is cleared before the dialog appears, so dismissing the dialog without
		// confirming still counts as having shown it.
		if (showDialog && isDialogHistory()) {
			// 第一次
			putDialogHistoryFalse();

			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			// "?" and "!" wrap the plate in the title so the span code below can find and colour
			// it. Only the confirm listener loads the fields, but vehicleVO stays set either way,
			// so a later save still takes the modify path.
			confirmDialog.setRightText("确定")
					.setTitle("您之前提交的?" + vehicleVO.plate + "!的车牌认证被驳回，是否需要继续操作提交此车牌认证信息？")
					.setLeftText("取消")
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							et_carOwnerName.setText(vehicleVO.ownerName);
							onResultAlbum(mPhotoPath);
							initPlateColor(vehicleVO.plateColor);
							putPlate(vehicleVO.plate);
							confirmDialog.dismiss();
							RToastUtil.showToastShort("已为您载入此车牌认证信息，您可以继续操作编辑");
						}
					});

			TextView titleTextView = confirmDialog.getTitleTextView();
			String title = titleTextView.getText().toString();
			SpannableStringBuilder builder = new SpannableStringBuilder(title);

			// 车牌号部分着色，并把标记字符换成空格
			int index0 = title.indexOf("?");
			int index1 = title.indexOf("!");
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixrazo.ui_core.R.color.colorPrimary)), index0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.replace(index0, index0 + 1, " ");
			builder.replace(index1, index1 + 1, " ");
			confirmDialog.getTitleTextView().setText(builder);
			confirmDialog.getConfirmButton().setTextColor(getResources().getColor(com.ixrazo.ui_core.R.color.colorPrimary));

			confirmDialog.show();
		} else {
			// Without the dialog, the fields are filled directly from the stored vehicle.
			et_carOwnerName.setText(vehicleVO.ownerName);
			onResultAlbum(mPhotoPath);
			initPlateColor(vehicleVO.plateColor);
			putPlate(vehicleVO.plate);
		}
		watchKeyboard(et_carOwnerName);
	}

	@OnClick(R.id.rl_content)
	public void hideInputPlate() {
		// Tapping the content background hides both the system IME and the plate keyboard.
		RKeyBoardUtil.hideIME(mActivity);
		keyboardUtil.hideKeyboard();
	}


	@OnClick({R.id.iv_IdCard})
	public void clickDriveImage() {
		showCameraPopWindow();
	}

	@OnClick({R.id.btn_confirm})
	public void doNext() {
		// Checks run in this order: plate format via StringUtil.checkPlate, then owner name, then
		// photo. The first failure shows a toast and stops.
		boolean newCar = false;
		String plate = getPlate();
		String ownerName = et_carOwnerName.getText().toString();
		if (!StringUtil.checkPlate(plate)) {
			RToastUtil.showToastShort("请输入正确的车牌号");
			return;
		}
		if (TextUtils.isEmpty(ownerName)) {
			RToastUtil.showToastShort("请输入车主姓名");
			return;
		}
		// Checked before vehicleVO is made, so a form sent without a photo stays an add.
		if (!checkPhoto()) {
			return;
		}
		if (vehicleVO == null) {
			newCar = true;
			vehicleVO = new VehicleVO();
		}
		vehicleVO.plate = plate;
		// mPlateColor is the base class's current plate colour, set by the keyboard or by
		// initPlateColor during prefill.
		vehicleVO.plateColor = mPlateColor;
		vehicleVO.ownerName = ownerName;

		if (newCar) {
			requestAddCar();
		} else {
			requestModifyCar();
		}
	}

	private boolean checkPhoto() {
		if (TextUtils.isEmpty(mPhotoPath)) {
			RToastUtil.showToastShort("请添加行驶证照片");
			return false;
		}
		return true;
	}

	public void requestAddCar() {
		if (!checkPhoto()) {
			return;
		}
		progressManager.show("正在添加车辆");
		// Only a local file goes through compression. Luban's ignoreBy(100) leaves files under 100
		// KB uncompressed.
		if (mPhotoPath != null && !mPhotoPath.startsWith("http")) {

			Luban.with(mActivity).load(mPhotoPath).ignoreBy(100).setCompressListener(new OnCompressListener() { //设置回调
				@Override
				public void onStart() {
					RLogUtil.i("onStart");
				}

				@Override
				public void onSuccess(File imgFile) {
					RLogUtil.i("onSuccess");
					HttpManager.getInstance()
							.getUserApiService()
							.addCar(vehicleVO.ownerName, vehicleVO.plate, vehicleVO.plateColor, createBodyPart(imgFile))
							.enqueue(new CommonCallback<CommonResponse<String>>() {
								@Override
								public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
									RToastUtil.showToastShort("车辆添加成功");
									REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
									IntentManager.intentToCarManagerActivity();
									finish();
								}

								@Override
								public void onComplete() {
									super.onComplete();
									// Once the add request completes, vehicleVO is reset, so the
									// next confirm builds a fresh VehicleVO and stays an add.
									vehicleVO = null;
									progressManager.dismiss();
								}
							});
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					RLogUtil.i("onError");
					progressManager.dismiss();
					RToastUtil.showToastShort("图片压缩失败");
				}
			}).launch();
		}
	}

	public void requestModifyCar() {
		if (!checkPhoto()) {
			return;
		}
		progressManager.show("正在修改车辆信息");
		//修改车辆信息

		if (mPhotoPath.startsWith("http")) {
			HttpManager.getInstance()
					.getUserApiService()
					.modifyCar(vehicleVO.userVehicleId, vehicleVO.ownerName, vehicleVO.plate, vehicleVO.plateColor)
					.enqueue(new CommonCallback<CommonResponse<String>>() {
						@Override
						public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
							RToastUtil.showToastShort("车辆修改成功");
							REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
							IntentManager.intentToCarManagerActivity();
							finish();
						}

						@Override
						public void onFail(Call<CommonResponse<String>> call, int code, String msg) {
							super.onFail(call, code, msg);
							// The progress dialog is closed only on failure; on success the screen
							// finishes instead.
							progressManager.dismiss();
						}

						@Override
						public void onComplete() {
							super.onComplete();
						}
					});
		} else {
			Luban.with(mActivity).load(mPhotoPath).ignoreBy(100).setCompressListener(new OnCompressListener() { //设置回调
				@Override
				public void onStart() {
					RLogUtil.i("onStart");
				}

				@Override
				public void onSuccess(File imgFile) {
					RLogUtil.i("onSuccess");
					HttpManager.getInstance()
							.getUserApiService()
							.modifyCar(vehicleVO.userVehicleId, vehicleVO.ownerName, vehicleVO.plate, vehicleVO.plateColor, createBodyPart(imgFile))
							.enqueue(new CommonCallback<CommonResponse<String>>() {
								@Override
								public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
									RToastUtil.showToastShort("车辆修改成功");
									REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
									IntentManager.intentToCarManagerActivity();
									finish();
								}

								@Override
								public void onFail(Call<CommonResponse<String>> call, int code, String msg) {
									super.onFail(call, code, msg);
									progressManager.dismiss();
								}

								@Override
								public void onComplete() {
									super.onComplete();
								}
							});
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					RLogUtil.i("onError");
					//失败
					progressManager.dismiss();
					RToastUtil.showToastShort("图片压缩失败");
				}
			}).launch();
		}
	}

	@Override
	protected void onResultCamera(String imagePath) {
		// 拍照结果与相册结果同样处理
		onResultAlbum(imagePath);
	}

	@Override
	protected void onResultAlbum(String imagePath) {
		// An empty path is ignored, so the previous photo stays. The prefill path also calls this
		// with a remote URL, which Glide loads directly.
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		mPhotoPath = imagePath;
		Glide.with(this).load(mPhotoPath).into(iv_IdCard);
	}

	private void watchKeyboard(EditText... editTexts) {
		for (EditText editText : editTexts) {
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching a watched field hides the plate keyboard. Returning false lets the
					// EditText still take the touch for focus and cursor placement.
					keyboardUtil.hideKeyboard();
					return false;
				}
			});
		}
	}


	@Override
	protected String loadTitle() {
		return "车辆认证";
	}


}
