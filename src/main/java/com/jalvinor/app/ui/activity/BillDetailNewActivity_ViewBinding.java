/*
 * Binds the bill detail activity's views. The constructor finds each required view under the
 * source root, casts it and stores it in the activity's fields. It also connects the pay button
 * and the arrears row to the activity's doPay and toArrearList handlers. unbind reverses this and
 * may run only once: it nulls every field it set, removes both click listeners and drops the
 * activity, so the activity must not use these fields afterwards.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class BillDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value means the bindings are already released.
     */
    private BillDetailNewActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor; they are the same
     * views as btn_pay and lyArrear.
     */
    private View btnPayView, lyArrearView;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set when
     * this runs or the required lookups fail.
     */
    public BillDetailNewActivity_ViewBinding(BillDetailNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * If an id is missing from the source tree, the lookup throws an IllegalStateException whose
     * message includes the quoted description, so a layout change that drops one of these ids
     * fails when binding rather than later.
     */
    public BillDetailNewActivity_ViewBinding(final BillDetailNewActivity target, View source) {
        this.target = target;

        View view;
        target.item_parkName = Utils.findRequiredViewAsType(source, R.id.item_parkName, "field 'item_parkName'", ItemView.class);
        target.item_plate = Utils.findRequiredViewAsType(source, R.id.item_plate, "field 'item_plate'", ItemView.class);
        target.item_entryTime = Utils.findRequiredViewAsType(source, R.id.item_entryTime, "field 'item_entryTime'", ItemView.class);
        target.item_exitTime = Utils.findRequiredViewAsType(source, R.id.item_exitTime, "field 'item_exitTime'", ItemView.class);
        target.item_duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'item_duration'", ItemView.class);
        target.item_orderCreateTime = Utils.findRequiredViewAsType(source, R.id.item_orderCreateTime, "field 'item_orderCreateTime'", ItemView.class);
        target.item_payMoney = Utils.findRequiredViewAsType(source, R.id.item_payMoney, "field 'item_payMoney'", ItemView.class);
        target.item_totalMoney = Utils.findRequiredViewAsType(source, R.id.item_totalMoney, "field 'item_totalMoney'", ItemView.class);
        target.item_havePayMoney = Utils.findRequiredViewAsType(source, R.id.item_havePayMoney, "field 'item_havePayMoney'", ItemView.class);
        target.item_shouldPayMoney = Utils.findRequiredViewAsType(source, R.id.item_shouldPayMoney, "field 'item_shouldPayMoney'", ItemView.class);
        target.item_coupon = Utils.findRequiredViewAsType(source, R.id.item_coupon, "field 'item_coupon'", ItemView.class);
        target.item_entryImage = Utils.findRequiredViewAsType(source, R.id.item_entryImage, "field 'item_entryImage'", ItemView.class);
        target.item_exitImage = Utils.findRequiredViewAsType(source, R.id.item_exitImage, "field 'item_exitImage'", ItemView.class);
        target.item_payType = Utils.findRequiredViewAsType(source, R.id.item_payType, "field 'item_payType'", ItemView.class);
        target.item_couponMoney = Utils.findRequiredViewAsType(source, R.id.item_couponMoney, "field 'item_couponMoney'", ItemView.class);
        target.item_discount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'item_discount'", ItemView.class);
        target.tv_totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tv_totalMoney'", TextView.class);
        // The view is fetched untyped first because it is used twice: once cast into the field,
        // then given a click handler.
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'doPay'");
        target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
        btnPayView = view;
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap runs doPay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPay();
            }
        });
        // Same pattern as the pay button: the row is stored in the field and made clickable to
        // open the arrears list.
        view = Utils.findRequiredView(source, R.id.lyArrear, "field 'lyArrear' and method 'toArrearList'");
        target.lyArrear = Utils.castView(view, R.id.lyArrear, "field 'lyArrear'", RelativeLayout.class);
        lyArrearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toArrearList();
            }
        });
        target.tvArrearSize = Utils.findRequiredViewAsType(source, R.id.tvArrearSize, "field 'tvArrearSize'", TextView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        target.itemArrears = Utils.findRequiredViewAsType(source, R.id.itemArrears, "field 'itemArrears'", ItemView.class);
        target.itemAfterMoney = Utils.findRequiredViewAsType(source, R.id.itemAfterMoney, "field 'itemAfterMoney'", ItemView.class);
        target.item_orderNo = Utils.findRequiredViewAsType(source, R.id.item_orderNo, "field 'item_orderNo'", ItemView.class);
        target.cv_3 = Utils.findRequiredViewAsType(source, R.id.cv_3, "field 'cv_3'", CardView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tvPlant, "field 'tvPlant'", TextView.class);
        target.tv_arrears_money = Utils.findRequiredViewAsType(source, R.id.tv_arrears_money, "field 'tv_arrears_money'", TextView.class);
        // Bound as a plain View with no cast, so the field only needs the View type.
        target.clv_arrears_money = Utils.findRequiredView(source, R.id.clv_arrears_money, "field 'clv_arrears_money'");
    }

    @Override
    public void unbind() {
        BillDetailNewActivity target = this.target;
        // Calling unbind a second time throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call hits the check above.
        this.target = null;

        target.item_parkName = null;
        target.item_plate = null;
        target.item_entryTime = null;
        target.item_exitTime = null;
        target.item_duration = null;
        target.item_orderCreateTime = null;
        target.item_payMoney = null;
        target.item_totalMoney = null;
        target.item_havePayMoney = null;
        target.item_shouldPayMoney = null;
        target.item_coupon = null;
        target.item_entryImage = null;
        target.item_exitImage = null;
        target.item_payType = null;
        target.item_couponMoney = null;
        target.item_discount = null;
        target.tv_totalMoney = null;
        target.btn_pay = null;
        target.lyArrear = null;
        target.tvArrearSize = null;
        target.rl_bottom = null;
        target.itemArrears = null;
        target.itemAfterMoney = null;
        target.item_orderNo = null;
        target.cv_3 = null;
        target.tvTotal = null;
        target.tvPlant = null;
        target.tv_arrears_money = null;
        target.clv_arrears_money = null;

        // The listeners are removed from the views themselves because the activity fields are
        // already null here; otherwise the views would keep the listener objects, and those refer
        // to the activity.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        lyArrearView.setOnClickListener(null);
        lyArrearView = null;
    }
}
