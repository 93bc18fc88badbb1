/*
 * Edits one personal-profile field, chosen by the title of the PersonalVo passed under "vo".
 * initData uses that title to set a length limit, the input type and either a hint or the current
 * value. On confirm, the text is checked and written into the user info from UserController. All
 * profile fields are then sent to alterUserInfo. Only on success is the info saved locally, an
 * ACTION_USERINFO_UPDATE event sent and the screen closed.
 */
package com.jalvinor.app.ui.activity.personal;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.UserAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.vo.PersonalVo;

import retrofit2.Call;

public class PersonalEditActivity extends BaseTitleBarActivity {

	/**
	 * Each constant is a field title; initData and requestAlterUserInfo compare vo.title against
	 * them to pick the field.
	 */
	public static final String PERSONAL_NICEKNAME = "昵称";
	public static final String PERSONAL_MOBILE = "手机号";
	public static final String PERSONAL_REALNAME = "真实姓名";
	public static final String PERSONAL_SIGNATURE = "个性签名";
	public static final String PERSONAL_IDCARD = "身份证号";

	@BindView(R.id.et_value)
	EditText etValue;
	@BindView(R.id.tv_valueTag)
	TextView tv_valueTag;

	PersonalVo vo;

	@Override
	protected int initLyaout() {
		vo = (PersonalVo) getIntent().getSerializableExtra("vo");
		return R.layout.activity_personal_edit;
	}

	@Override
	protected void initData() {
		tv_valueTag.setText(vo.title);
		// Limits by field are nickname 8, mobile 11, real name 4, signature 15 and ID card 18
		// characters. A title that matches none of the constants gets no limit and no hint.
		if (vo.title.equals(PERSONAL_NICEKNAME)) {
			setEtLength(8);
		} else if (vo.title.equals(PERSONAL_MOBILE)) {
			setEtLength(11);
			// Only the mobile field switches to numeric input.
			etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (vo.title.equals(PERSONAL_REALNAME)) {
			setEtLength(4);
		} else if (vo.title.equals(PERSONAL_SIGNATURE)) {
			setEtLength(15);
		} else if (vo.title.equals(PERSONAL_IDCARD)) {
			setEtLength(18);
		}
		// An empty stored value shows a field-specific hint instead. The filter is already in
		// place before setText, so an existing value longer than the limit is cut when it is
		// loaded.
		if (TextUtils.isEmpty(vo.value)) {
			if (vo.title.equals(PERSONAL_NICEKNAME)) {
				etValue.setHint("请输入昵称");
			} else if (vo.title.equals(PERSONAL_MOBILE)) {
				etValue.setHint("请输入手机号");
			} else if (vo.title.equals(PERSONAL_REALNAME)) {
				etValue.setHint("请输入真实姓名");
			} else if (vo.title.equals(PERSONAL_SIGNATURE)) {
				etValue.setHint("这个家伙很懒，什么都没有留下");
			} else if (vo.title.equals(PERSONAL_IDCARD)) {
				etValue.setHint("请输入身份证号");
			}
		} else {
			etValue.setText(vo.value);
		}
	}

	/**
	 * 设置EditTex长度
	 *
	 * @param length
	 */
	private void setEtLength(int length) {
		// setFilters replaces the whole filter array, so this leaves exactly one length filter on
		// the field.
		etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}


	@OnClick({R.id.btn_confirm})
	public void requestAlterUserInfo() {
		String value = etValue.getText().toString();
		// Empty input is refused with a "please enter" toast for every field except the ID card,
		// which may be saved empty to clear it.
		if (TextUtils.isEmpty(value)) {
			if (vo.title.equals(PERSONAL_IDCARD)) {
				// 身份证为空，执行保存
			} else {
				RToastUtil.showToastShort("请输入" + vo.title);
				return;
			}
		}
		//保存用户信息
		UserInfoEntity userInfo = UserController.getUserInfo();
		// Only the field named by the title is changed. The request then sends every field of
		// userInfo, so the others go out with their current values.
		if (vo.title.equals(PERSONAL_NICEKNAME)) {
			userInfo.nickname = value;
		} else if (vo.title.equals(PERSONAL_MOBILE)) {
			userInfo.mobile = value;
		} else if (vo.title.equals(PERSONAL_REALNAME)) {
			userInfo.userName = value;
		} else if (vo.title.equals(PERSONAL_SIGNATURE)) {
			userInfo.signature = value;
		} else if (vo.title.equals(PERSONAL_IDCARD)) {
			userInfo.idCard = value == null ? "" : value;
		}
		HttpManager.getInstance()
				.getUserApiService()
				.alterUserInfo(userInfo.userName, userInfo.nickname, userInfo.mobile, userInfo.areaId, userInfo.sex, userInfo.signature, userInfo.idCard)
				.enqueue(new CommonCallback<CommonResponse>() {
					@Override
					public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
						RToastUtil.showToastShort("修改成功");
						// The user info is saved and the update event sent only after the server
						// reports success.
						UserController.saveUserInfo(userInfo);
						REventBusManager.getInstance().sendMessage(new UserAction("ACTION_USERINFO_UPDATE", null));
						finish();
					}
				});
	}

	@Override
	protected String loadTitle() {
		return "个人中心";
	}
}
