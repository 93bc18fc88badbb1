/*
 * Shows and edits the logged-in user's profile in one screen. initData sets a placeholder head
 * image, takes the stored entity from UserController and fetches a fresh one; each successful
 * server reply is saved back through UserController and drawn by initUserView. Text rows open a
 * shared edit screen, sex is changed in place through a roller popup, and a head photo from the
 * camera or album is compressed, uploaded and then announced as ACTION_USERINFO_UPDATE. That
 * event, from here or elsewhere, reloads the stored entity and redraws; logout clears local
 * preferences and sends ACTION_LOGOUT only after the server accepts.
 */
package com.jalvinor.app.ui.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.image.RImageManager;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.event.action.UserAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseAlbumActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.ImageManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.popwindow.RollerPopWindow;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.vo.PersonalVo;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Desc :  个人中心
 */
@PageConfig(isLogin = true)
@RBindEventBus
public class PersonCenterActivity extends BaseAlbumActivity {
    /**
     * These rows are filled by the generated view binding; their right-hand text is set through
     * setRight.
     */
    @BindView(R2.id.item_nickName)
    ItemView item_nickName;
    @BindView(R2.id.item_mobile)
    ItemView item_mobile;
    @BindView(R2.id.item_realName)
    ItemView item_realName;
    @BindView(R2.id.item_sex)
    ItemView item_sex;
    @BindView(R2.id.item_area)
    ItemView item_area;
    @BindView(R2.id.item_sign)
    ItemView item_sign;
    @BindView(R2.id.iv_head)
    ImageView iv_head;
    @BindView(R2.id.item_id_card)
    ItemView item_id_card;



    /**
     * Starts as the stored profile, is assigned from the server in requestUserInfo and replaced
     * from UserController on ACTION_USERINFO_UPDATE. The click handlers and requests below read it
     * directly.
     */
    private UserInfoEntity mUserInfoEntity;

    @Override
    protected int initLyaout() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void initData() {
        // Placeholder shown until initUserView loads the user's snapshot into the same view.
        ImageManager.loadCircleImage(mActivity, iv_head, R.mipmap.ic_launcher);
        // Assigned before the request so the click handlers below have an entity to read while the
        // fetch is still running.
        mUserInfoEntity = UserController.getUserInfo();
        requestUserInfo();
    }

    @OnClick(R2.id.rl_head)
    public void clickHead() {
        showCameraPopWindow();
    }

    @OnClick(R2.id.item_nickName)
    public void toPersonEdit() {
        // Each edit handler packs a display title and the entity's current value into a PersonalVo
        // and opens the same edit screen.
        PersonalVo personalVo = new PersonalVo();
        personalVo.title = "昵称";
        personalVo.value = mUserInfoEntity.nickname;

        IntentManager.intentToPersonalEditActivity(personalVo);
    }

    @OnClick(R2.id.item_id_card)
    public void toIdCardEdit() {
        PersonalVo personalVo = new PersonalVo();
        personalVo.title = "身份证号";
        personalVo.value = mUserInfoEntity.idCard;

        IntentManager.intentToPersonalEditActivity(personalVo);
    }


    @OnClick(R2.id.item_mobile)
    public void toMobileEdit() {
        PersonalVo personalVo = new PersonalVo();
        personalVo.title = "手机号";
        // Only this handler checks for null; on a null mobile the value field is simply left
        // unassigned.
        if (mUserInfoEntity.mobile != null) {
            personalVo.value = mUserInfoEntity.mobile;
        }
        IntentManager.intentToPersonalEditActivity(personalVo);
    }

    @OnClick(R2.id.item_realName)
    public void toRealNameEdit() {
        PersonalVo personalVo = new PersonalVo();
        personalVo.title = "真实姓名";
        personalVo.value = mUserInfoEntity.userName;

        IntentManager.intentToPersonalEditActivity(personalVo);
    }

    @OnClick(R2.id.item_sign)
    public void toSignEdit() {
        PersonalVo personalVo = new PersonalVo();
        personalVo.title = "个性签名";
        personalVo.value = mUserInfoEntity.signature;

        IntentManager.intentToPersonalEditActivity(personalVo);
    }


    @OnClick(R2.id.item_sex)
    public void clickSex() {
        RollerPopWindow rollerPopWindow = new RollerPopWindow(mActivity, RollerPopWindow.RollerType.Sex);
        rollerPopWindow.setCallBack(new RollerPopWindow.PopWindowCallBack() {
            @Override
            public void onSelect(int position, String text, RollerPopWindow.RollerType type) {
                RLogUtil.i(position+"  "+text);
                // The row shows the choice at once, before the request; if the request fails the
                // row keeps the new text while the entity keeps the old sex.
                item_sex.setRight(text);

                // Only the exact text "男" gives 1; any other selected text gives 0.
                int sex = text.equals("男")?1:0;

                requestAlterUserInfo(sex);
            }
        });

        // The popup is anchored to the window's decor view, so it does not depend on which row was
        // tapped.
        rollerPopWindow.show(getWindow().getDecorView());
    }

    @OnClick(R2.id.tv_exit)
    public void logout() {
        new ConfirmDialog(mActivity).setLeftText("取消")
                .setRightText("确定")
                .setTitle("确定退出当前账号？")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 清除车牌记录
                        SharedPreferences.Editor editor = getSharedPreferences("yn_app", MODE_PRIVATE).edit();
                        // commit writes synchronously, so the plate records are cleared before the
                        // remaining logout steps run.
                        editor.putString("plateRecords", "");
                        editor.commit();
                        // 清除推送别名
                        JPushInterface.deleteAlias(PersonCenterActivity.this, new Random().nextInt(10000));
                        // 恢复提醒弹窗
                        putDialogHistoryTrue();


                        // All local clearing above has already happened when this runs, whether or
                        // not the server call succeeds.
                        requestLogout();
                    }
                })
                .show();
    }

    /**
     * Writes to the same "yn_app" preferences file as the logout step; apply stores
     * asynchronously.
     */
    private void putDialogHistoryTrue() {
        SharedPreferences.Editor editor = getSharedPreferences("yn_app", MODE_PRIVATE).edit();
        editor.putBoolean("dialogHistory", true);
        editor.apply();
    }

    private void requestLogout() {
        HttpManager.getInstance().getUserApiService().logout().enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse result) {
                // Only a successful server reply emits the event, tagged with this class; handling
                // the signed-out state is left to its subscribers.
                REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGOUT", PersonCenterActivity.class));
            }
        });

    }

    @Override
    protected void onResultCamera(String path) {
        RLogUtil.i("onResultCamera："+path);
        // Camera results go through the album path, so both sources share the same preview and
        // upload steps.
        onResultAlbum(path);
    }

    @Override
    protected void onResultAlbum(String path) {
        RLogUtil.i("onResultAlbum："+path);
        // The local file is previewed immediately, before compression and upload finish.
        RImageManager.loadCircleImage(mActivity, path, iv_head);
        requestUpHeadPhoto(path);
    }

    private void requestUpHeadPhoto(String path) {
        // Luban compresses off the calling thread after launch; with ignoreBy(100), files under
        // 100 KB are passed through uncompressed.
        Luban.with(mActivity)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        HttpManager.getInstance().getUserApiService()
                                .upUserHeadImage(createBodyPart(file))
                                .enqueue(new CommonCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> result) {
                                        RToastUtil.showToastShort("头像修改成功");
                                        // The reply's value becomes the new snapshot; after
                                        // saving, the update event sent below also reaches
                                        // onMessageEvent here, which redraws from the stored
                                        // entity.
                                        mUserInfoEntity.snapshot = result.value;
                                        UserController.saveUserInfo(mUserInfoEntity);
                                        // 通知更新用户信息
                                        REventBusManager.getInstance().sendMessage(new UserAction("ACTION_USERINFO_UPDATE", null));

                                    }
                                });
                    }

                    // On a compression error nothing is uploaded and the user is told; the local
                    // preview stays.
                    @Override
                    public void onError(Throwable e) {
                        RToastUtil.showToastShort("图片压缩失败");
                    }
                }).launch();
    }


    private void requestAlterUserInfo(int sex) {
        // The whole current profile is sent with only sex replaced, so every other field goes back
        // to the server exactly as held in mUserInfoEntity.
        HttpManager.getInstance().getUserApiService().alterUserInfo(mUserInfoEntity.userName,
                mUserInfoEntity.nickname,
                mUserInfoEntity.mobile,
                mUserInfoEntity.areaId,
                sex,
                mUserInfoEntity.signature,
                mUserInfoEntity.idCard
        ).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse result) {
                // The entity's sex changes only after the server accepts it, then the entity is
                // persisted.
                mUserInfoEntity.sex = sex;
                UserController.saveUserInfo(mUserInfoEntity);
            }
        });

    }

    @Override
    protected String loadTitle() {
        return "个人资料";
    }

    private void requestUserInfo() {
        HttpManager.getInstance().getUserApiService().getUsreInfo()
                .enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> result) {
                        // The server entity replaces the local one outright rather than being
                        // merged into it.
                        mUserInfoEntity = result.value;
                        UserController.saveUserInfo(mUserInfoEntity);
                        initUserView(mUserInfoEntity);
                    }
                });
    }

    private void initUserView(UserInfoEntity userEntity) {

        item_sign.setRight(userEntity.signature);
        item_nickName.setRight(userEntity.nickname);
        item_mobile.setRight(userEntity.mobile);
        item_realName.setRight(userEntity.userName);
        // Only the ID card is mapped from null to an empty string; the other fields go to setRight
        // as they are.
        item_id_card.setRight(userEntity.idCard == null ? "" : userEntity.idCard);
        // The numeric sex is turned into display text by UserController, matching the 1 or 0 sent
        // from clickSex.
        item_sex.setRight(UserController.transformSex(userEntity.sex));
        RImageManager.loadCircleImage(mActivity, userEntity.snapshot, iv_head);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {
        // The base class handles the event first; this override only adds the profile refresh.
        super.onMessageEvent(event);
        if (event instanceof UserAction) {
            if ("ACTION_USERINFO_UPDATE".equals(event.getType())) {
                // 收到更新消息
                mUserInfoEntity = UserController.getUserInfo();
                initUserView(mUserInfoEntity);
            }
        }

    }
}
