/*
 * Lets the user enter a licence plate into single-character cells driven by a custom keyboard,
 * keeps recently searched plates in shared preferences, and looks up the plate's parking records
 * and debts. Clicking a cell highlights it and rebinds the keyboard listener, so typing moves
 * forward and deleting moves back. An eighth cell is shown only in new-energy mode, tracked by
 * isShowTv8. A search validates and stores the plate, refreshes the recent-plate grid, then chains
 * two requests (park records, then debt orders) and opens one of three screens depending on which
 * lists came back non-empty. The progress dialog spans both requests.
 */
package com.jalvinor.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.MainActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.adapter.PlateRecordAdapter;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.ButtonDelayUtil;
import com.jalvinor.app.util.KeyboardUtil;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@PageConfig(isLogin = true)
public class PayCostFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById call below depends on it being set
     * first.
     */
    private View view;
    public KeyboardUtil keyboardUtil;
    private KeyboardView keyboardView;

    private View clv1;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    /**
     * Plate cells in display order; cell position in this list drives focus movement, plate
     * assembly and filling from history, so the add order in initData matters.
     */
    protected List<TextView> viewList = new ArrayList<>();
    private TextView tvNewEnergy, tvSearch;
    private LinearLayout lyRecord;
    private PlateRecordAdapter plateRecordAdapter;

    private LinearLayout lyArrears;
    private TextView tvArrears;
    private TextView tvFlag2;

    protected PlateClickLisnter plateClickLisnter;
    protected int mPlateColor = 2; //当前车牌颜色
    /**
     * True when the eighth cell is shown and included in the plate; it starts false, matching tv8
     * being hidden in initData.
     */
    protected boolean isShowTv8 = false;

    private ProgressManager progressManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must be inflated before initWidget, and initWidget must run before initData,
        // because initData uses the looked-up views and the host's keyboard view.
        view = inflater.inflate(R.layout.fragment_home_pay_cost, container,
                false);

        initWidget();
        initData();
        return view;
    }

    private void initWidget() {
        clv1 = view.findViewById(R.id.clv1);
        tv1 = view.findViewById(R.id.tv_1);
        tv2 = view.findViewById(R.id.tv_2);
        tv3 = view.findViewById(R.id.tv_3);
        tv4 = view.findViewById(R.id.tv_4);
        tv5 = view.findViewById(R.id.tv_5);
        tv6 = view.findViewById(R.id.tv_6);
        tv7 = view.findViewById(R.id.tv_7);
        tv8 = view.findViewById(R.id.tv_8);
        tvNewEnergy = view.findViewById(R.id.tvNewEnergy);
        tvNewEnergy.setOnClickListener(onClickListener);
        tvSearch = view.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(onClickListener);
        // The keyboard view is the host's (NewMainActivity, or the older MainActivity's home tab),
        // shared with it rather than inflated here.
        keyboardView = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).keyboardView : ((NewMainActivity) getActivity()).keyboardView;

        lyRecord = view.findViewById(R.id.lyRecord);
        RecyclerView lvPlateRecords = view.findViewById(R.id.lvPlateRecords);
        lvPlateRecords.setLayoutManager(new GridLayoutManager(getContext(),3));
        plateRecordAdapter = new PlateRecordAdapter();
        plateRecordAdapter.setOnPlateRecordListener(onPlateRecordListener);
        lvPlateRecords.setAdapter(plateRecordAdapter);

        lyArrears = view.findViewById(R.id.lyArrears);
        tvArrears = view.findViewById(R.id.tvArrears);
        tvFlag2 = view.findViewById(R.id.tv_flag2);
        tvFlag2.setOnClickListener(onClickListener);
    }

    private void initData() {
        plateClickLisnter = new PlateClickLisnter();
        // Created here rather than in initWidget because it needs keyboardView, which initWidget
        // fetches from the host activity.
        keyboardUtil = new KeyboardUtil(getActivity(), keyboardView);
        viewList.add(tv1);
        viewList.add(tv2);
        viewList.add(tv3);
        viewList.add(tv4);
        viewList.add(tv5);
        viewList.add(tv6);
        viewList.add(tv7);
        viewList.add(tv8);
        // Hidden at start so the plate has seven characters until the new-energy button is
        // pressed.
        tv8.setVisibility(View.GONE);
        // The clv1 container also routes to the listener, where a click on it is treated the same
        // as a click on the first cell.
        clv1.setOnClickListener(plateClickLisnter);
        tv1.setOnClickListener(plateClickLisnter);
        tv2.setOnClickListener(plateClickLisnter);
        tv3.setOnClickListener(plateClickLisnter);
        tv4.setOnClickListener(plateClickLisnter);
        tv5.setOnClickListener(plateClickLisnter);
        tv6.setOnClickListener(plateClickLisnter);
        tv7.setOnClickListener(plateClickLisnter);
        tv8.setOnClickListener(plateClickLisnter);
        progressManager = new ProgressManager(getActivity());
        // Fills the recent-plate grid from preferences on first show.
        refreshRecords();
    }

    /**
     * 车牌输入框点击：第一位使用 changeKeyboard(false)，其余位使用 changeKeyboard(true)
     */
    class PlateClickLisnter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The first character uses the keyboard chosen by changeKeyboard(false); every other
            // cell gets changeKeyboard(true) through clickTvOthers.
            if (id == R.id.clv1 || id == R.id.tv_1) {
                setFocusBG(tv1);
                keyboardUtil.changeKeyboard(false);
                showKey(tv1);

            } else {
                clickTvOthers(v);
            }
        }
    }

    /**
     * 聚焦该位置，切换键盘并显示
     */
    private void clickTvOthers(View v) {
        setFocusBG(v);
        keyboardUtil.changeKeyboard(true);
        showKey(v);
    }

    /**
     * Shows either the eighth cell or the new-energy button, never both at once.
     */
    private void setNewEnergyStyle() {
        tv8.setVisibility(isShowTv8 ? View.VISIBLE : View.GONE);
        tvNewEnergy.setVisibility(isShowTv8 ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示键盘，输入后跳到下一位，删除后回到上一位
     *
     * @param v View
     */
    private void showKey(final View v) {
        if (!keyboardUtil.isShow()) {
            keyboardUtil.showKeyboard();
        }
        final TextView tv = (TextView) v;
        // Each call replaces the previous listener, so key presses always go to the cell most
        // recently passed in here.
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyPressListener() {

            @Override
            public void onKeyValue(int position, String value) {
                tv.setText(value);
                // After input, focus moves to the next cell. At the last shown cell it stays where
                // it is.
                int vPosition = viewList.indexOf(v) + 1;
                if (vPosition != viewList.size() && viewList.get(vPosition).getVisibility() == View.VISIBLE) {
                    View t = viewList.get(vPosition);
                    clickTvOthers(t);
                }
            }

            @Override
            public void onDelete() {
                tv.setText("");
                // The current cell is cleared first, then focus moves back one cell; deleting in
                // tv1 gives -1, which hides the keyboard instead.
                int vPosition = viewList.indexOf(v) - 1;
                if (vPosition < 0) {
                    keyboardUtil.hideKeyboard();
                } else {
                    View t = viewList.get(vPosition);
                    clickTvOthers(t);
                }
            }
        });
    }

    /**
     * Builds the plate from the cells, returning an empty string if any of the first seven cells
     * is blank. The eighth cell is read only when isShowTv8 is set. Example: cells
     * "A","B","1","2","3","4","5" with new-energy mode off give "AB12345".
     */
    private String getPlate() {
        StringBuilder plate = new StringBuilder();
        for (int i = 0; i < viewList.size(); i++) {
            TextView t = viewList.get(i);
            if (i != viewList.size() - 1 && (t.getText().toString() == null || t.getText().toString().isEmpty())) {
                return "";
            }
            if (isShowTv8) {
                plate.append(t.getText());
            } else {
                if (i != viewList.size() - 1) {
                    plate.append(t.getText());
                }
            }
        }
        return plate.toString();
    }

    /**
     * Writes one character per cell; if the plate is shorter than the cell count, charAt throws,
     * the exception is caught, and the remaining cells keep their old text.
     */
    private void putPlate(String plate) {
        try {
            for (int i = 0; i < viewList.size(); i++) {
                TextView t = viewList.get(i);
                t.setText(String.valueOf(plate.charAt(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches cells by view id and draws the focus drawable under the matching cell only, clearing
     * it from all the others.
     */
    private void setFocusBG(View v) {
        for (View viewText : viewList) {
            if (viewText instanceof TextView) {
                Drawable drawable;
                if (viewText.getId() == v.getId()) {
                    drawable = getResources().getDrawable(
                            R.drawable.plate_recg_focus_new);
                } else {
                    drawable = null;
                }
                Log.e("setFocusBG--->", viewText.getId() + "------" + v.getId());
                ((TextView) viewText).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
        }
    }

    /**
     * Checks only that the first seven cells are filled; the format check happens in search
     * through StringUtil.checkPlate.
     */
    protected boolean checkPlate() {
        String plate = getPlate();
        if (TextUtils.isEmpty(plate)) {
            RToastUtil.showToastShort("请输入车牌号码");
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard view belongs to the host activity, so it is hidden here when this fragment
        // pauses.
        keyboardUtil.hideKeyboard();
    }

    private void initPlateColor(int plateColor) {

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvNewEnergy:
                    isShowTv8 = true;
                    setNewEnergyStyle();
                    break;
                case R.id.tv_flag2: {
                    IntentManager.intentToCarManagerActivity();
                    break;
                }
                case R.id.tvSearch:
                    // search runs only when ButtonDelayUtil.isFastClick returns true for this
                    // click.
                    if (ButtonDelayUtil.isFastClick()) {
                        search();
                    }
                    break;
            }
        }
    };


    private PlateRecordAdapter.OnPlateRecordListener onPlateRecordListener = new PlateRecordAdapter.OnPlateRecordListener() {
        @Override
        public void onSelect(int position) {
            // Copies the chosen plate into the cells one character at a time. When it is shorter
            // than the cell count, the last cell is cleared first so that no character from an
            // earlier plate is left behind. A length of 8 turns new-energy mode on, and the search
            // then runs straight away.
            String selectPlate = plateRecordAdapter.getPlates().get(position);
            int length = selectPlate.length();
            if (length < viewList.size()) {
                viewList.get(viewList.size() - 1).setText("");
            }
            for (int i = 0; i < selectPlate.length(); i++) {
                TextView t = viewList.get(i);
                t.setText(selectPlate.substring(i, i + 1));
            }
            isShowTv8 = false;
            if (length == 8) {
                isShowTv8 = true;
            }
            setNewEnergyStyle();
            search();
        }

        @Override
        public void onRemove(int position) {
            // The stored list is cleared first, so the saveRecord call below writes the adapter's
            // remaining plates as a fresh value. Example: with "A","B","C" and C removed, the
            // value written is "A,B,". If nothing remains, saveRecord returns early on the empty
            // string and the stored value stays empty.
            SharedPreferences preference = getContext().getSharedPreferences("yn_app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("plateRecords", "");
            editor.commit();
            plateRecordAdapter.getPlates().remove(position);
            StringBuilder plate = new StringBuilder();
            for (String pl : plateRecordAdapter.getPlates()) {
                plate.append(pl + ",");
            }
            saveRecord(plate.toString());
            refreshRecords();
        }
    };

    /**
     * 搜索
     */
    private void search() {
        // The keyboard is hidden before validation, so it closes even when the plate is rejected.
        keyboardUtil.hideKeyboard();
        String plate = getPlate();
        if (!StringUtil.checkPlate(plate)) {
            RToastUtil.showToastShort("请输入正确的车牌号");
            return;
        }
        progressManager.show("查询中...");
        // Mode is rebuilt from whether tv8 holds text, so a seven-character plate turns new-energy
        // mode back off before saving.
        isShowTv8 = !TextUtils.isEmpty(tv8.getText().toString());
        setNewEnergyStyle();
        // Saving and refreshing happen before the network call, so the plate appears in the recent
        // list whether or not the lookup succeeds.
        saveRecord(plate);
        refreshRecords();
        requestInnerParkRecord(plate);
    }

    /**
     * Appends the plate unless it is already among the plates returned by getRecords. Because
     * getRecords returns at most the last three, each save writes at most four entries. Example:
     * stored "A,B,C,D" is read as "B,C,D,", the trailing comma is stripped, and saving "E" writes
     * "B,C,D,E".
     */
    private void saveRecord(String plate) {
        if (TextUtils.isEmpty(plate)) {
            return;
        }
        String records = getRecords();
        String[] recordArray = records.split(",");
        for (String platestr : recordArray) {
            if (platestr.equals(plate)) {
                //有记录了,不用添加
                return;
            }
        }
        if (!TextUtils.isEmpty(records)) {
            if (records.endsWith(",")) {
                records = records.substring(0, records.length() - 1);
            }
            records = records + "," + plate;
        } else {
            records = plate;
        }
        SharedPreferences preference = getContext().getSharedPreferences("yn_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("plateRecords", records);
        editor.commit();
    }

    /**
     * Returns the stored comma-separated plates, trimmed to the last three when more are stored.
     * The trimmed form ends with a comma, which split ignores.
     */
    private String getRecords() {
        SharedPreferences preference = getContext().getSharedPreferences("yn_app", Context.MODE_PRIVATE);
        String localRecords = preference.getString("plateRecords", "");
        if (TextUtils.isEmpty(localRecords)) {
            return "";
        }
        String[] recordArray = localRecords.split(",");
        if (recordArray.length > 3) {
            StringBuilder temp = new StringBuilder();
            for (int i = recordArray.length - 3; i < recordArray.length; i++) {
                if(!TextUtils.isEmpty(recordArray[i])) {
                    temp.append(recordArray[i]);
                    temp.append(",");
                }
            }
            localRecords = temp.toString();
        }
        return localRecords;
    }

    /**
     * Hides the recent-plate area when the list is empty.
     */
    private void refreshRecords() {
        List<String> records = new ArrayList<>();
        if (!TextUtils.isEmpty(getRecords())) {
            String[] recordArray = getRecords().split(",");
            for (int i = 0; i < recordArray.length; i++) {
                records.add(recordArray[i]);
            }
        }
        plateRecordAdapter.setPlates(records);
        lyRecord.setVisibility(plateRecordAdapter.getPlates().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void requestInnerParkRecord(final String plate) {
        HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate)
                .enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                        // A non-empty record list creates a BillVo of pageType 4. Otherwise billVo
                        // stays null, and getArrears reads that null as "no parking record".
                        List<ParkRecordEntity> entityList = response.value;
                        BillVo billVo = null;
                        if (entityList != null && entityList.size() > 0) {
                            billVo = new BillVo();
                            billVo.pageType = 4;
                            billVo.plate = plate;
                        }
                        // The progress dialog stays open through this second request and is
                        // dismissed in its onComplete.
                        getArrears(plate, billVo);
                    }

                    @Override
                    public void onFail(Call<CommonResponse<List<ParkRecordEntity>>> call, int code, String message) {
                        super.onFail(call, code, message);
                        // Only the failure path of the first request closes the dialog, because
                        // the debt request that would otherwise close it is never made.
                        progressManager.dismiss();
                    }
                });
    }

    private void getArrears(final String plate, final BillVo billVo) {
        HttpManager.getInstance().getOrderApiService()
                .getDebtOrderList(plate, 1, 66)
                .enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {
                        List<ArrearOrderEntity> orderEntityList = null;
                        if (response.value != null) {
                            orderEntityList = response.value.getData();
                        }
                        // Picks the next screen from two facts: whether a parking record was found
                        // (billVo non-null) and whether debts exist. Record with debts, or record
                        // without debts, opens the bill detail with type 1 or 2. Debts without a
                        // record opens the debt order list, and neither opens the park record
                        // list.
                        if (billVo != null && orderEntityList != null && orderEntityList.size() > 0) {
                            VehicleEntity vehicleEntity = new VehicleEntity();
                            vehicleEntity.plate = plate;
                            billVo.type = 1; //有入场, 有欠费
                            vehicleEntity.setArrearOrders(new ArrayList<>());
                            vehicleEntity.getArrearOrders().addAll(orderEntityList);
                            billVo.setVehicleEntity(vehicleEntity);
                            IntentManager.intentToBillDetailNewActivity(billVo);
                        } else if (billVo != null && (orderEntityList == null || orderEntityList.size() == 0)) {
                            VehicleEntity vehicleEntity = new VehicleEntity();
                            vehicleEntity.plate = plate;
                            billVo.type = 2; //有入场, 无欠费
                            billVo.setVehicleEntity(vehicleEntity);
                            IntentManager.intentToBillDetailNewActivity(billVo);
                        } else if(billVo == null && orderEntityList != null && orderEntityList.size() > 0){
                           // 无入场，有欠费
                            IntentManager.intentToArrearOrderListActivity(plate, true);
                        } else {
                            //无入场，无欠费
                            IntentManager.intentToParkRecordListActivity(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The dialog is closed here for both success and failure of the debt
                        // request.
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getRootView() {
        return view;
    }
}
