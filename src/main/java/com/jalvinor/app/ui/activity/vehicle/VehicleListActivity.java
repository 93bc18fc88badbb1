/*
 * Shows the signed-in user's vehicles, lets the user open a vehicle's detail or delete it, and
 * routes both add buttons to the add-vehicle page. initData turns off refresh and load-more, then
 * requestCars fetches the vehicles. From that result it toggles the empty view, the title bar's
 * right text and the add row. Deleting a row asks for confirmation, calls the delete endpoint,
 * reloads the list and posts a vehicle update event on the event bus. onMessageEvent runs
 * requestCars again whenever an event of that type arrives.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.ui_core.view.RTitleBar;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.controller.VehicleController;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.VehicleVO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
@PageConfig(isLogin = true)
public class VehicleListActivity extends BaseListActivity {

    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;
    @BindView(R.id.ll_addCar)
    LinearLayout ll_addCar;

    /**
     * Vehicles currently shown. Each successful fetch replaces this with the server's list, which
     * can be null, so every reader checks for null as well as for empty.
     */
    private List<VehicleEntity> mList = new ArrayList<>();

    /**
     * Most recently opened delete-confirmation dialog. The delete success callback dismisses
     * whatever this holds at that moment.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void initData() {
        super.initData();
        // The whole list comes from one request, so the refresh and load-more gestures are
        // switched off and reloads happen only through requestCars.
        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Hands the empty list to the view first, so it starts with no rows while the request is
        // in flight.
        mRecyclerView.loadData(mList);
        requestCars();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new CarManagerAdapter();
    }

    /**
     * Second add target, with the same behaviour as the add row.
     */
    @OnClick({R.id.btnAdd})
    public void addCar_() {
        addCar();
    }

    /**
     * With no vehicles, or none with status 2, opens the empty add page. Otherwise the first match
     * is copied into a VehicleVO marked TYPE_REAUTH. For example, with [status 1, status 2 plate
     * A, status 2 plate B], plate A is used.
     */
    @OnClick({R.id.ll_addCar})
    public void addCar() {

        if(mList == null || mList.size() == 0){
            IntentManager.intentToAddCarActivity();
        }else {
            // Prefill the add page from the first vehicle with status 2
            VehicleVO vo = null;
            for (VehicleEntity entity : mList){
                if(entity.status == 2){
                    vo = new VehicleVO();
                    vo.plate = entity.plate;
                    vo.plateColor = entity.plateColor;
                    vo.carNo = entity.vehicleIdentifyNumber;
                    vo.ownerName = entity.userName;
                    vo.engineNo = entity.launchSerialNumber;
                    vo.userVehicleId = entity.userVehicleId;
                    vo.imageUrl = entity.imageUrl;
                    vo.pageType = VehicleAuthActivity.TYPE_REAUTH;
                    break;
                }
            }
            if(vo == null){
                IntentManager.intentToAddCarActivity();
            }else {
                // The preference defaults to true. The page is prefilled until false is stored
                // under dialogHistory in the app-private yn_app preferences.
                boolean isDialog= isDialogHistory();
                if (isDialog){
                    IntentManager.intentToAddCarActivity(vo,true);
                }else {
                    IntentManager.intentToAddCarActivity();
                }
            }
        }
    }

    private boolean isDialogHistory() {
        SharedPreferences sharedPreference = getSharedPreferences("yn_app", MODE_PRIVATE);
        return sharedPreference.getBoolean("dialogHistory",true);
    }


    /**
     * Hides the list while loading only when nothing is shown yet, so reloading a non-empty list
     * keeps its rows visible. onComplete makes the list visible again.
     */
    private void requestCars() {
        if(mList != null && mList.size() != 0){
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        HttpManager.getInstance().getUserApiService().getMyCars()
                .enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                        // Replaces the list reference with the server's, so later addCar calls
                        // scan the fresh data.
                        mList = response.value;
                        if(mList != null && mList.size() != 0){
                            lyNoData.setVisibility(View.GONE);
                            mRecyclerView.loadData2(mList);
                            if(mList.size() == 0) {
                                titleBar.getView(RTitleBar.Views.rightTextView).setVisibility(View.GONE);
                            }else {
                                titleBar.getView(RTitleBar.Views.rightTextView).setVisibility(View.VISIBLE);
                            }
                            // The add row is hidden at three or more vehicles: two vehicles show
                            // it, three hide it. The btnAdd button is not touched here.
                            if(mList.size()>=3){
                                ll_addCar.setVisibility(View.GONE);
                            }else {
                                ll_addCar.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // For an empty or null result the empty view shows and the title bar's
                            // right text hides. The add row keeps whatever visibility it had.
                            lyNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.loadData(mList);
                            titleBar.getView(RTitleBar.Views.rightTextView).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sticky subscription on the main thread. A sticky update event that is still pending when the
     * activity registers triggers a fetch in addition to the one in initData.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {
        if ((event.getType().equals("ACTION_VEHICLE_UPDATE"))) {
            requestCars();
        }
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_car_manager;
    }

    @Override
    protected String loadTitle() {
        return "车辆管理";
    }

    /**
     * Row holder. Its constructor fills the four fields through the matching ButterKnife binding
     * class.
     */
    static class CarManagerViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.tv_plate)
        TextView tv_plate;
        @BindView(R.id.tv_authState)
        TextView tv_authState;

        public CarManagerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner, non-static class, so row clicks can reach mActivity, requestCars and confirmDialog of
     * the enclosing activity.
     */
    private class CarManagerAdapter extends BaseQuickAdapter<VehicleEntity, CarManagerViewHolder> {

        public CarManagerAdapter() {
            super(R.layout.adapter_car_manager);
        }


        @Override
        protected void convert(CarManagerViewHolder holder, VehicleEntity item) {
            holder.tv_plate.setText(item.plate);
            holder.tv_authState.setText("状态：" + VehicleController.transformVehicleStatus(item.status));
            // Listeners are set again on every bind, so a recycled holder always acts on the item
            // it now shows.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.intentToCarDetailActivity(item);
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // unBindVehicle receives the confirm action and returns the dialog. The dialog
                    // is stored so the delete success callback can dismiss it.
                    confirmDialog = VehicleController.unBindVehicle(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HttpManager.getInstance().getUserApiService()
                                    .deleteCar(item.userVehicleId)
                                    .enqueue(new CommonCallback<CommonResponse>() {
                                        @Override
                                        public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                                            // Once the delete succeeds, the list reloads, the
                                            // update event goes to other subscribers on the event
                                            // bus, and only then does the dialog close.
                                            requestCars();
                                            REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
                                            confirmDialog.dismiss();
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }
}
