/*
 * Connects PersonCenterActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each view by id, casts it into the matching field and, for clickable
 * rows, attaches a debouncing listener that calls the activity's handler. The clickable views are
 * kept in fields so unbind can later detach their listeners; unbind then nulls the activity's
 * fields and may run only once.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class PersonCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private PersonCenterActivity target;

  /**
   * Kept only so unbind can remove the click listeners; rl_head and tv_exit have no matching
   * activity field, so these references are the only ones to them.
   */
  private View nickNameView;
  private View mobileView;
  private View realNameView;
  private View sexView;
  private View signView;
  private View idCardView;
  private View headView;
  private View exitView;

  public PersonCenterActivity_ViewBinding(PersonCenterActivity target) {
    // Without an explicit root, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonCenterActivity_ViewBinding(final PersonCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method so that ButterKnife's error for a
    // missing required view says what needed it.
    view = Utils.findRequiredView(source, R.id.item_nickName, "field 'item_nickName' and method 'toPersonEdit'");
    target.item_nickName = Utils.castView(view, R.id.item_nickName, "field 'item_nickName'", ItemView.class);
    nickNameView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap does not
    // open the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPersonEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mobile, "field 'item_mobile' and method 'toMobileEdit'");
    target.item_mobile = Utils.castView(view, R.id.item_mobile, "field 'item_mobile'", ItemView.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMobileEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_realName, "field 'item_realName' and method 'toRealNameEdit'");
    target.item_realName = Utils.castView(view, R.id.item_realName, "field 'item_realName'", ItemView.class);
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRealNameEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sex, "field 'item_sex' and method 'clickSex'");
    target.item_sex = Utils.castView(view, R.id.item_sex, "field 'item_sex'", ItemView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSex();
      }
    });
    // item_area is bound as a field only; no handler is attached to it.
    target.item_area = Utils.findRequiredViewAsType(source, R.id.item_area, "field 'item_area'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.item_sign, "field 'item_sign' and method 'toSignEdit'");
    target.item_sign = Utils.castView(view, R.id.item_sign, "field 'item_sign'", ItemView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSignEdit();
      }
    });
    // iv_head gets no listener; the head click goes to the surrounding rl_head view below.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_id_card, "field 'item_id_card' and method 'toIdCardEdit'");
    target.item_id_card = Utils.castView(view, R.id.item_id_card, "field 'item_id_card'", ItemView.class);
    idCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIdCardEdit();
      }
    });
    // Bound only for its click, so the view is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickHead'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'logout'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    PersonCenterActivity target = this.target;
    // A second unbind throws instead of silently passing, since target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's views be released once the binding is discarded.
    target.item_nickName = null;
    target.item_mobile = null;
    target.item_realName = null;
    target.item_sex = null;
    target.item_area = null;
    target.item_sign = null;
    target.iv_head = null;
    target.item_id_card = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // callbacks that point at the activity.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    signView.setOnClickListener(null);
    signView = null;
    idCardView.setOnClickListener(null);
    idCardView = null;
    headView.setOnClickListener(null);
    headView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
