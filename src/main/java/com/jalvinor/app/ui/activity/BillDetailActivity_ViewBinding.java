/*
 * Binds BillDetailActivity's view fields by id from a source view and casts each one to ItemView,
 * TextView, Button, RelativeLayout or CardView. btn_pay also gets a click listener that calls
 * target.doPay. unbind nulls every field and detaches that listener. target and btnPayView are the
 * state shared between the constructor and unbind, so unbind must follow construction and may run
 * only once.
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

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  /**
   * Kept so that unbind can still reach the button and remove its listener after target.btn_pay
   * has been cleared.
   */
  private View btnPayView;

  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    // With no explicit source, the window's decor view is searched, which covers the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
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
    // The button is found first as a plain View and then cast, because the same view serves both
    // the btn_pay field and the doPay click method; the message names both for the failure case.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'doPay'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    btnPayView = view;
    // DebouncingOnClickListener ignores repeat clicks that come before its reset, so a fast double
    // tap calls doPay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tvPlant, "field 'tvPlant'", TextView.class);
    target.itemArrears = Utils.findRequiredViewAsType(source, R.id.itemArrears, "field 'itemArrears'", ItemView.class);
    target.item_payTime = Utils.findRequiredViewAsType(source, R.id.item_payTime, "field 'item_payTime'", ItemView.class);
    target.item_orderNo = Utils.findRequiredViewAsType(source, R.id.item_orderNo, "field 'item_orderNo'", ItemView.class);
    target.item_sumMoney = Utils.findRequiredViewAsType(source, R.id.item_sumMoney, "field 'item_sumMoney'", ItemView.class);
    target.itemAfterMoney = Utils.findRequiredViewAsType(source, R.id.itemAfterMoney, "field 'itemAfterMoney'", ItemView.class);
    target.cv_3 = Utils.findRequiredViewAsType(source, R.id.cv_3, "field 'cv_3'", CardView.class);
    target.tv_arrears_money = Utils.findRequiredViewAsType(source, R.id.tv_arrears_money, "field 'tv_arrears_money'", TextView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.clv_arrears_money = Utils.findRequiredView(source, R.id.clv_arrears_money, "field 'clv_arrears_money'");
  }

  @Override
  public void unbind() {
    BillDetailActivity target = this.target;
    // Both unbind steps rely on target being set; a repeated unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.rl_bottom = null;
    target.tvTotal = null;
    target.tvPlant = null;
    target.itemArrears = null;
    target.item_payTime = null;
    target.item_orderNo = null;
    target.item_sumMoney = null;
    target.itemAfterMoney = null;
    target.cv_3 = null;
    target.tv_arrears_money = null;
    target.clv_arrears_money = null;

    // Removing the listener stops the button from keeping a reference to target through the
    // anonymous class after unbind.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
