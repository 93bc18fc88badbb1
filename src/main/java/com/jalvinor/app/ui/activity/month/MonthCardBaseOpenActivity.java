/*
 * Base screen for opening or renewing a month card. It inflates a layout chosen by the subclass
 * into the card view, then wires whichever selection rows that layout contains. Each row launches
 * a picker with a request code, and onActivityResult stores the returned entity in the matching
 * protected field and shows its text. The chosen package and the amount drive
 * calculatePackageInfo, which derives the end date and total. A new park clears the package, since
 * packages are fetched per park id, and the berth picker needs both park and package first.
 */
package com.jalvinor.app.ui.activity.month;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.ixrazo.core.util.RDateUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.entity.MonthCardBuyEntity;
import com.jalvinor.app.http.entity.MonthCardDetailEntity;
import com.jalvinor.app.http.entity.MonthCardParkEntity;
import com.jalvinor.app.http.entity.ParkBerthEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.AmountView;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.vo.MonthCardCommonSelectVo;
import com.jalvinor.app.ui.vo.MonthCardVo;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

public abstract class MonthCardBaseOpenActivity extends BaseTitleBarActivity {


    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_totalMoney)
    TextView tv_totalMoney;
    @BindView(R.id.tv_flag)
    TextView tv_flag;
    @BindView(R.id.cardView)
    CardView cardView;


    /**
     * These views are looked up in initView from the inflated sub layout rather than bound, so any
     * of them is null when that layout lacks the id.
     */
    TextView tv_smallTitle1;
    TextView tv_smallTitle2;
    TextView tv_smallTitle3;
    LinearLayout ll_smallTitle1;
    LinearLayout ll_smallTitle2;
    LinearLayout ll_smallTitle3;


    /**
     * Request codes passed to each picker; onActivityResult switches on them to decide which field
     * the returned "vo" extra fills.
     */
    public static final int REQUEST_CODE_BERTH = 1;
    public static final int REQUEST_CODE_PARK = 2;
    public static final int REQUEST_CODE_TYPE = 3;
    public static final int REQUEST_CODE_PLATE = 4;

    /**
     * Current selections, filled from picker results or from the transform methods; a null field
     * means nothing is chosen yet.
     */
    protected ProgressManager progressManager;
    protected MonthCardParkEntity monthCardParkEntity;
    protected MonthCardBuyEntity monthCardBuyEntity;
    protected VehicleEntity vehicleEntity;
    protected ParkBerthEntity parkBerthEntity;


    ItemView item_parkName;
    ItemView item_packageName;
    ItemView item_berthNo;
    ItemView item_avaliableTime;
    ItemView item_plate;
    ItemView item_authArea;
    AmountView amountView;

    /**
     * Number of package periods bought, starting at 1 and updated by the amount view; the start
     * date is today in yyyy-MM-dd, fixed when the activity object is created.
     */
    protected int mAmount = 1;
    protected String mStartDate = RDateUtil.getCurrentDate("yyyy-MM-dd");
    protected String mEndDate;

    public static final String titleMonthCard = " 选择月卡套餐";
    public static final String titlePark = " 选择停车场";
    public static final String titlePlate = " 选择车牌号";
    public static final String titlePackageInfo = " 套餐信息";
    public static final String titleRenewal = " 套餐续费";

    protected MonthCardVo vo;

    /**
     * Layout resource inflated into cardView by initData; it decides which rows and small titles
     * exist.
     */
    protected abstract int initSubLayout();

    @Override
    protected int initLyaout() {
        // The cast requires the "vo" extra to be a MonthCardVo or absent.
        vo = (MonthCardVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_month_card_open;
    }

    @Override
    protected void initData() {
        progressManager = new ProgressManager(mActivity);
        // Inflated with no parent and then added to cardView, so initView can find the subclass
        // rows inside this view.
        View view = LayoutInflater.from(mActivity).inflate(initSubLayout(), null);
        cardView.addView(view);
        initView(view);
    }

    private void initView(View view) {
        amountView = view.findViewById(R.id.amountView);
        item_packageName = view.findViewById(R.id.item_cardType);
        item_berthNo = view.findViewById(R.id.item_berthNo);
        item_parkName = view.findViewById(R.id.item_parkName);
        item_avaliableTime = view.findViewById(R.id.item_avaliableTime);
        item_plate = view.findViewById(R.id.item_plate);
        item_authArea = view.findViewById(R.id.item_authArea);
        ll_smallTitle1 = view.findViewById(R.id.ll_smallTitle1);
        ll_smallTitle2 = view.findViewById(R.id.ll_smallTitle2);
        ll_smallTitle3 = view.findViewById(R.id.ll_smallTitle3);
        tv_smallTitle1 = view.findViewById(R.id.tv_smallTitle1);
        tv_smallTitle2 = view.findViewById(R.id.tv_smallTitle2);
        tv_smallTitle3 = view.findViewById(R.id.tv_smallTitle3);
        initAmountView();
    }

    protected void initAmountView() {
        // Skipped when the sub layout has no amount view; mAmount then stays 1.
        if (amountView != null) {
            amountView.setGoodsStorage(24);
            amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    mAmount = amount;
                    calculatePackageInfo();
                }
            });
        }
    }

    protected void calculatePackageInfo() {
        // Months per unit: the package period, or 1 when no package is chosen or its period is 0.
        int month = monthCardBuyEntity != null && monthCardBuyEntity.period != 0 ? monthCardBuyEntity.period : 1;
        // For example, a period of 3 and an amount of 2 give an end date 6 months after
        // mStartDate; this runs even with no package, so mEndDate is set on every call.
        mEndDate = DateUtil.getAfterMonth(mStartDate, "yyyy-MM-dd", mAmount * month);
        int total = 0;
        String time = "";
        // Without a package the total stays 0 and the time row is cleared; with price 300 and
        // amount 2 the total is 600 before StringUtil.parsrMoney formats it.
        if (monthCardBuyEntity != null) {
            total = monthCardBuyEntity.price * mAmount;
            time = mStartDate + "~" + mEndDate;
        }
        tv_totalMoney.setText(StringUtil.parsrMoney(total) + "元");
        item_avaliableTime.setRight(time);
    }

    /**
     * Colours the first character with the primary colour and sizes it at 22 dp, the true flag
     * making the size density-independent; the value needs at least one character, since both
     * spans cover index 0 to 1.
     */
    protected SpannableString setSmallTitle(String value) {
        SpannableString spannableString = new SpannableString(value);
        ForegroundColorSpan fp = new ForegroundColorSpan(getResources().getColor(com.ixrazo.ui_core.R.color.colorPrimary));
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(22, true);
        spannableString.setSpan(fp, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sp, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; every handled case reads the picked entity from the
        // "vo" extra.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_BERTH:
                parkBerthEntity = (ParkBerthEntity) data.getSerializableExtra("vo");
                item_berthNo.setRight(parkBerthEntity.parkSpaceCode);
                break;
            case REQUEST_CODE_PARK:
                monthCardParkEntity = (MonthCardParkEntity) data.getSerializableExtra("vo");
                item_parkName.setRight(monthCardParkEntity.parkName);
                // The package belongs to the previous park, so it is cleared and the totals
                // recomputed before the subclass hook sees the new park.
                resetPackageInfo();
                onParkResult(monthCardParkEntity);
                break;
            case REQUEST_CODE_TYPE:
                monthCardBuyEntity = (MonthCardBuyEntity) data.getSerializableExtra("vo");
                item_packageName.setRight(monthCardBuyEntity.packageName);
                // A new package changes both price and period, so end date and total are
                // recomputed with the current amount.
                calculatePackageInfo();
                break;
            case REQUEST_CODE_PLATE:
                vehicleEntity = (VehicleEntity) data.getSerializableExtra("vo");
                item_plate.setRight(vehicleEntity.plate);
                break;
        }

    }

    /**
     * Clears only the package; with the entity null, calculatePackageInfo shows a total of 0 and
     * an empty validity row.
     */
    protected void resetPackageInfo() {
        monthCardBuyEntity = null;
        item_packageName.setRight("请选择");
        calculatePackageInfo();
    }

    /**
     * Hook called after a park is picked and the package cleared; empty here, for subclasses that
     * react to the new park.
     */
    protected void onParkResult(MonthCardParkEntity vo) {

    }

    /**
     * Unlike resetPackageInfo, this and the two resets below do not recompute totals, since they
     * do not touch price or period.
     */
    protected void resetParkInfo() {
        item_parkName.setRight("请选择");
        monthCardParkEntity = null;
    }

    protected void resetPlateInfo() {
        item_plate.setRight("请选择");
        vehicleEntity = null;
    }

    protected void resetBertNo() {
        item_berthNo.setRight("请选择");
        parkBerthEntity = null;
    }


    /**
     * Each init*Listener method is opt-in: subclasses call only those whose rows exist in their
     * layout, because the item fields are null otherwise.
     */
    protected void initParkNameListener() {
        item_parkName.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.intentToMonthCardSelectParkActivity(REQUEST_CODE_PARK);
            }
        });
    }

    protected void initCardTypeListener() {
        item_packageName.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packages are listed per park, so a park must be chosen first and its id is
                // passed to the picker.
                if (monthCardParkEntity == null) {
                    RToastUtil.showToastShort("请先选择车场");
                    return;
                }
                IntentManager.intentToMonthCardSelectTypeActivity(REQUEST_CODE_TYPE, monthCardParkEntity.parkId);
            }
        });
    }

    protected void initBerthNoListener() {
        item_berthNo.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Berths depend on both the park and the package, so both must be chosen; the
                // package's fixed flag is passed along with its id.
                if (monthCardParkEntity == null) {
                    RToastUtil.showToastShort("请先选择车场");
                    return;
                }
                if (monthCardBuyEntity == null) {
                    RToastUtil.showToastShort("请先选择月卡套餐");
                    return;
                }
                MonthCardCommonSelectVo vo = new MonthCardCommonSelectVo();
                // TYPE_BERTH here and TYPE_PLATE in initPlateListener share one picker activity.
                // The request code decides which field the result fills.
                vo.pageType = MonthCardSelectCommonActivity.TYPE_BERTH;
                vo.parkId = monthCardParkEntity.parkId;
                vo.packageId = monthCardBuyEntity.packageId;
                vo.fixed = monthCardBuyEntity.fixed;
                IntentManager.intentToMonthCardSelectBerthActivity(REQUEST_CODE_BERTH, vo);
            }
        });
    }

    protected void initPlateListener() {
        item_plate.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plates need no prior choice, so only the page type is set before opening the
                // shared picker with the plate request code.
                MonthCardCommonSelectVo vo = new MonthCardCommonSelectVo();
                vo.pageType = MonthCardSelectCommonActivity.TYPE_PLATE;
                IntentManager.intentToMonthCardSelectBerthActivity(REQUEST_CODE_PLATE, vo);
            }
        });
    }

    /**
     * These transform methods copy fields from a card detail into the same entity types the
     * pickers return, so an existing card can fill the selection fields and reuse
     * calculatePackageInfo and the listeners.
     */
    protected MonthCardBuyEntity transformBuyEntity(MonthCardDetailEntity entity) {
        MonthCardBuyEntity vo = new MonthCardBuyEntity();
        vo.price = entity.price;
        vo.packageId = entity.packageId;
        vo.period = entity.period;
        vo.packageName = entity.packageName;
        vo.fixed = entity.fixed;
        return vo;
    }

    protected VehicleEntity transformVehicleEntity(MonthCardDetailEntity entity) {
        VehicleEntity vo = new VehicleEntity();
        vo.plate = entity.plate;
        vo.carType = entity.carType;
        return vo;
    }


    protected MonthCardParkEntity transformParkEntity(MonthCardDetailEntity entity) {
        MonthCardParkEntity vo = new MonthCardParkEntity();
        vo.parkId = entity.parkId;
        vo.parkName = entity.parkName;
        vo.type = entity.parkType;
        return vo;
    }

    protected ParkBerthEntity transformParkBerthEntity(MonthCardDetailEntity entity) {
        ParkBerthEntity vo = new ParkBerthEntity();
        // The detail's spaceId and spaceCode become parkSpaceId and parkSpaceCode, the latter
        // being what the berth row shows.
        vo.parkSpaceId = entity.spaceId;
        vo.parkSpaceCode = entity.spaceCode;
        return vo;
    }

}
