/*
 * Binds the eight ItemView rows of MonthCardBillDetailActivity to its fields by id and sets them
 * back to null on unbind.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class MonthCardBillDetailActivity_ViewBinding implements Unbinder {
  private MonthCardBillDetailActivity target;

  public MonthCardBillDetailActivity_ViewBinding(MonthCardBillDetailActivity target) {
    // The one-argument form looks views up in the activity's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MonthCardBillDetailActivity_ViewBinding(MonthCardBillDetailActivity target, View source) {
    this.target = target;

    // Each row is required: a missing id or a view that is not an ItemView makes the lookup fail
    // with an error naming the field.
    target.item_orderNo = Utils.findRequiredViewAsType(source, R.id.item_orderNo, "field 'item_orderNo'", ItemView.class);
    target.item_tradeType = Utils.findRequiredViewAsType(source, R.id.item_tradeType, "field 'item_tradeType'", ItemView.class);
    target.item_payType = Utils.findRequiredViewAsType(source, R.id.item_payType, "field 'item_payType'", ItemView.class);
    target.item_payMoney = Utils.findRequiredViewAsType(source, R.id.item_payMoney, "field 'item_payMoney'", ItemView.class);
    target.item_payTime = Utils.findRequiredViewAsType(source, R.id.item_payTime, "field 'item_payTime'", ItemView.class);
    target.item_packageName = Utils.findRequiredViewAsType(source, R.id.item_packageName, "field 'item_packageName'", ItemView.class);
    target.item_parkName = Utils.findRequiredViewAsType(source, R.id.item_parkName, "field 'item_parkName'", ItemView.class);
    target.item_plate = Utils.findRequiredViewAsType(source, R.id.item_plate, "field 'item_plate'", ItemView.class);
  }

  @Override
  public void unbind() {
    MonthCardBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    // Nulling the fields drops the binding's references to the views.
    target.item_orderNo = null;
    target.item_tradeType = null;
    target.item_payType = null;
    target.item_payMoney = null;
    target.item_payTime = null;
    target.item_packageName = null;
    target.item_parkName = null;
    target.item_plate = null;
  }
}
