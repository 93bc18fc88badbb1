/*
 * Lets the user attach a driving-licence photo to a vehicle and uploads it for verification. The
 * VehicleVO passed as "vo" supplies the vehicle id. A camera or album result sets mPhotoPath and
 * previews it. Confirm runs requestUpDriveImage, which checks a photo exists, shows a loading
 * dialog, compresses the file with Luban and sends it to the server. On success it opens the car
 * manager screen and finishes. The loading dialog is dismissed when the upload completes or when
 * compression fails.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.image.RImageManager;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseAlbumActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.VehicleVO;

import java.io.File;

import retrofit2.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/***
 * 车辆认证 & 车辆重新认证
 */
public class VehicleAuthActivity extends BaseAlbumActivity {

    /**
     * Shows the chosen photo, and tapping it opens the camera/album popup; bound by
     * VehicleAuthActivity_ViewBinding.
     */
    @BindView(R.id.iv_IdCard)
    ImageView iv_IdCard;

    //车辆实体vo
    private VehicleVO vehicleVO;
    //用于请求执行过程显示loading
    private ProgressManager progressManager;
    /**
     * Path of the most recently chosen photo; null until a camera or album result arrives, and an
     * empty value blocks the upload in checkPhoto.
     */
    private String mPhotoPath;
    //新增认证
    public static final int TYPE_NEWAUTH = 1;
    //重新认证
    public static final int TYPE_REAUTH = 2;


    @Override
    protected int initLyaout() {
        // Read before the layout is returned so that vehicleVO is ready when doConfirm needs its
        // userVehicleId.
        vehicleVO = (VehicleVO) getIntent().getSerializableExtra("vo");
        return R.layout.activity_plate_auth;
    }

    @Override
    protected void initData() {
        progressManager = new ProgressManager(mActivity);
    }

    @Override
    protected String loadTitle() {
        return "车牌认证";
    }

    @Override
    protected void onResultCamera(String photoPath) {
        // A camera shot and an album pick both just yield a file path, so both take the same
        // preview path.
        onResultAlbum(photoPath);
    }

    @Override
    protected void onResultAlbum(String photoPath) {
        // Each new pick replaces the previous path, so confirm always uploads the latest photo.
        mPhotoPath = photoPath;
        RImageManager.loadImage(mActivity, mPhotoPath, iv_IdCard);
    }

    @OnClick({R.id.iv_IdCard})
    public void clickDriveImage() {
        showCameraPopWindow();
    }

    @OnClick(R.id.btn_confirm)
    public void doConfirm() {
        // Uploads against the vehicle id from the intent's VehicleVO.
        requestUpDriveImage(vehicleVO.userVehicleId);
    }

    private boolean checkPhoto() {
        if (TextUtils.isEmpty(mPhotoPath)) {
            RToastUtil.showToastShort("请添加行驶证照片");
            return false;
        }
        return true;
    }

    public void requestUpDriveImage(final String userVehicleId) {
        // Nothing is shown or sent without a photo; checkPhoto has already told the user why.
        if (!checkPhoto()) {
            return;
        }
        // The loading dialog spans both compression and upload, so every exit path below must
        // dismiss it.
        progressManager.show("正在上传行驶证照片");
        // Luban compresses off the main thread; ignoreBy(100) leaves files of 100 KB or less
        // uncompressed, so a 60 KB photo is uploaded as is.
        Luban.with(mActivity).load(mPhotoPath).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                RLogUtil.i("onStart");
            }

            @Override
            public void onSuccess(File file) {
                RLogUtil.i("onSuccess");
                // The compressed file is wrapped as a body part and sent with the vehicle id.
                HttpManager.getInstance().getUserApiService().upDriveImage(userVehicleId, createBodyPart(file))
                        .enqueue(new CommonCallback<CommonResponse>() {
                            @Override
                            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                                RToastUtil.showToastShort("行驶证上传成功");
                                // Opening the car manager screen and finishing means Back does not
                                // return to this upload form.
                                IntentManager.intentToCarManagerActivity();
                                finish();
                            }

                            @Override
                            public void onComplete() {
                                // Keeps the base completion handling via super, then hides the
                                // loading shown before compression.
                                super.onComplete();
                                progressManager.dismiss();
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                RLogUtil.i("onError");
                // No upload follows a compression error, so the dialog must be dismissed here.
                progressManager.dismiss();
                RToastUtil.showToastShort("图片压缩失败");
            }
        }).launch();
    }
}
