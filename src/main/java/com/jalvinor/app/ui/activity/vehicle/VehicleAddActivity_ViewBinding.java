/*
 * Binds VehicleAddActivity's views and click handlers on top of the keyboard-activity bindings its
 * superclass sets up, and reverses both in unbind. The constructor first lets the superclass bind
 * its part, then looks up each id under the given root and assigns the activity's fields. It also
 * attaches click listeners that call hideInputPlate, clickDriveImage and doNext. unbind clears
 * this class's fields and listeners before handing over to super.unbind.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseKeyboardActivity_ViewBinding;
import com.jalvinor.app.ui.view.TitleBar;

public class VehicleAddActivity_ViewBinding extends BaseKeyboardActivity_ViewBinding {
  private VehicleAddActivity target;

  private View rlContentView;

  private View idCardView;

  private View confirmView;

  /**
   * Searches from the window's decor view, so the activity's content layout must already be set or
   * the required lookups fail.
   */
  public VehicleAddActivity_ViewBinding(VehicleAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleAddActivity_ViewBinding(final VehicleAddActivity target, View source) {
    // Superclass binding runs first, so base fields such as those of the keyboard activity are in
    // place before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.et_carOwnerName = Utils.findRequiredViewAsType(source, R.id.et_carOwnerName, "field 'et_carOwnerName'", EditText.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    // rl_content is both a field and a click target, so the found view is cast for the field and
    // also kept in rlContentView to detach its listener in unbind.
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rl_content' and method 'hideInputPlate'");
    target.rl_content = Utils.castView(view, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    rlContentView = view;
    // Touching the content area calls hideInputPlate; the debouncing listener drops repeat clicks
    // that arrive before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideInputPlate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_IdCard, "field 'iv_IdCard' and method 'clickDriveImage'");
    target.iv_IdCard = Utils.castView(view, R.id.iv_IdCard, "field 'iv_IdCard'", ImageView.class);
    idCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDriveImage();
      }
    });
    // btn_confirm has no field on the activity; the view is kept only so unbind can remove its
    // doNext listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'doNext'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doNext();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleAddActivity target = this.target;
    // A second unbind throws instead of passing silently, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.et_carOwnerName = null;
    target.keyboardView = null;
    target.rl_content = null;
    target.iv_IdCard = null;

    rlContentView.setOnClickListener(null);
    rlContentView = null;
    idCardView.setOnClickListener(null);
    idCardView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // Base bindings are cleared last, after this class has released everything it added.
    super.unbind();
  }
}
