/*
 * Lets the user pay parking for a plate typed on the custom keyboard: it checks whether that
 * vehicle is currently parked and, if so, opens the bill detail screen in pay-for-other mode.
 * doQuery and doSearch both read the plate from the keyboard base class, validate it differently
 * and then call requestInnerParkRecord. A progress dialog shown by doSearch is dismissed when the
 * request completes.
 */
package com.jalvinor.app.ui.activity;

import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseKeyboardActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;

import java.util.List;

import retrofit2.Call;

@PageConfig(isLogin = true)
public class PaymentOtherActivity extends BaseKeyboardActivity {

    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    private ProgressManager progressManager;

    @Override
    protected int initLyaout() {
        return R.layout.activity_payment_other;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created in initData, so doSearch and the request callback rely on initData having run
        // before any click.
        progressManager = new ProgressManager(mActivity);
    }

    @OnClick(R.id.btn_confirm)
    public void doQuery() {
        String plate = getPlate();
        // The confirm button requires a plate that passes StringUtil.checkPlate and shows no
        // progress dialog. The search icon only rejects an empty plate.
        if (!StringUtil.checkPlate(plate)) {
            RToastUtil.showToastShort("请输入正确的车牌号");
            return;
        }
        requestInnerParkRecord(plate);
    }

    @OnClick(R.id.iv_search)
    public void doSearch() {
        // The dialog is shown before validation, so the empty-plate branch must dismiss it before
        // returning.
        progressManager.show("");
        String plate = getPlate();
        if (TextUtils.isEmpty(plate)) {
            progressManager.dismiss();
            RToastUtil.showToastShort("请输入车牌号");
            return;
        }
        requestInnerParkRecord(plate);
    }

    @Override
    protected String loadTitle() {
        return "停车缴费";
    }

    @Override
    protected void onResultCamera(String content) {
    }

    @Override
    protected void onResultAlbum(String content) {
    }

    private void requestInnerParkRecord(String plate){
        HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate).enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                // A non-empty list of records in the lot means the vehicle is parked. The bill
                // page receives only the plate and page type, not these records.
                if(response.value!=null&&response.value.size()>0){
                    //跳转详情
                    BillVo billVo = new BillVo();
                    billVo.pageType = BillDetailActivity.TYPE_PAY_OTHER;
                    billVo.plate = plate;
                    IntentManager.intentToBillDetailActivity(billVo);
                }else{
                    RToastUtil.showToastShort("车辆不在场");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Dismissed in onComplete so the dialog closes whatever the outcome. This also
                // runs for doQuery, which never showed it.
                progressManager.dismiss();
            }
        });
    }
}
