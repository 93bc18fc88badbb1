/*
 * Connects a MineFragment to its inflated layout using Butter Knife. The constructor finds each
 * view by id in the source view, casts it to the type of the matching fragment field and assigns
 * it. It also attaches debounced click listeners that call the fragment's handler methods. Eleven
 * views get listeners, and three of them, item_wgzf, item_coupon and item_setting, are bound for
 * clicks only and have no fragment field. The clickable views are also held in this object's own
 * fields, so unbind can detach their listeners after the fragment fields are nulled. unbind is
 * valid once, and a second call throws IllegalStateException.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private MineFragment target;

  /**
   * A reference to the clicked view that outlives the clearing of target.rlHead, used only to
   * remove its listener in unbind; the other View-suffixed fields work the same way.
   */
  private View rlHeadView;

  private View tvTradeRecordView;

  private View tvParkRecordView;

  private View itemOpenCardView;

  private View itemCarManagerView;

  private View itemInvoceView;

  private View itemComplainView;

  private View tvCallServiceView;

  /**
   * item_wgzf, item_coupon and item_setting have no fragment field, so these three references are
   * the only place their views are held.
   */
  private View itemWgzfView;

  private View itemCouponView;

  private View itemSettingView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so if rl_head is missing from the
    // layout the exception reports both uses; the view is then cast to the field's declared type,
    // and a type mismatch also throws.
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'clickHead'");
    target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    rlHeadView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start the same
    // navigation twice; each listener below behaves the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    // Display-only views are found and cast in a single call, with no listener and no reference
    // stored in this object.
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.ll_userInfo = Utils.findRequiredViewAsType(source, R.id.ll_userInfo, "field 'll_userInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tradeRecord, "field 'tv_tradeRecord' and method 'clickTradeRecord'");
    target.tv_tradeRecord = Utils.castView(view, R.id.tv_tradeRecord, "field 'tv_tradeRecord'", TextView.class);
    tvTradeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTradeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parkRecord, "field 'tv_parkRecord' and method 'clickParkRecord'");
    target.tv_parkRecord = Utils.castView(view, R.id.tv_parkRecord, "field 'tv_parkRecord'", TextView.class);
    tvParkRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickParkRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_openCard, "field 'item_openCard' and method 'openCard'");
    target.item_openCard = Utils.castView(view, R.id.item_openCard, "field 'item_openCard'", ItemView.class);
    itemOpenCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_carManager, "field 'item_carManager' and method 'clickCarManager'");
    target.item_carManager = Utils.castView(view, R.id.item_carManager, "field 'item_carManager'", ItemView.class);
    itemCarManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCarManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_invoce, "field 'item_invoce' and method 'clickInvoiceManager'");
    target.item_invoce = Utils.castView(view, R.id.item_invoce, "field 'item_invoce'", ItemView.class);
    itemInvoceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvoiceManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_complain, "field 'item_complain' and method 'clickComplain'");
    target.item_complain = Utils.castView(view, R.id.item_complain, "field 'item_complain'", ItemView.class);
    itemComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplain();
      }
    });
    // MineFragment reads and replaces this banner's layout params, so the layout must contain it
    // as a Banner when binding runs.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_userMobile = Utils.findRequiredViewAsType(source, R.id.tv_userMobile, "field 'tv_userMobile'", TextView.class);
    target.tv_userSign = Utils.findRequiredViewAsType(source, R.id.tv_userSign, "field 'tv_userSign'", TextView.class);
    // The dial handler reads this view's text, so the same view serves as both the field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.tvCallService, "field 'tvCallService' and method 'callService'");
    target.tvCallService = Utils.castView(view, R.id.tvCallService, "field 'tvCallService'", TextView.class);
    tvCallServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callService();
      }
    });
    // Bound for its click only; toCCBPay is the handler, and the fragment holds no field for this
    // view.
    view = Utils.findRequiredView(source, R.id.item_wgzf, "method 'toCCBPay'");
    itemWgzfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCCBPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_coupon, "method 'clickCoupon'");
    itemCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting, "method 'clickSetting'");
    itemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Clears this.target before touching anything else, so the binding counts as cleared even if a
    // later step throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to this view hierarchy; any fragment code
    // that reads them afterwards gets null.
    target.rlHead = null;
    target.tv_login = null;
    target.ll_userInfo = null;
    target.tv_tradeRecord = null;
    target.tv_parkRecord = null;
    target.item_openCard = null;
    target.item_carManager = null;
    target.item_invoce = null;
    target.item_complain = null;
    target.banner = null;
    target.ivHead = null;
    target.tv_userName = null;
    target.tv_userMobile = null;
    target.tv_userSign = null;
    target.tvCallService = null;

    // Listeners are detached through the stored references, because the fragment fields are
    // already null and three of these views never had a field.
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    tvTradeRecordView.setOnClickListener(null);
    tvTradeRecordView = null;
    tvParkRecordView.setOnClickListener(null);
    tvParkRecordView = null;
    itemOpenCardView.setOnClickListener(null);
    itemOpenCardView = null;
    itemCarManagerView.setOnClickListener(null);
    itemCarManagerView = null;
    itemInvoceView.setOnClickListener(null);
    itemInvoceView = null;
    itemComplainView.setOnClickListener(null);
    itemComplainView = null;
    tvCallServiceView.setOnClickListener(null);
    tvCallServiceView = null;
    itemWgzfView.setOnClickListener(null);
    itemWgzfView = null;
    itemCouponView.setOnClickListener(null);
    itemCouponView = null;
    itemSettingView.setOnClickListener(null);
    itemSettingView = null;
  }
}
