/*
 * ButterKnife binding for the complaint form. It assigns five views to the activity's fields and
 * attaches a click listener on the submit button that calls onSubmit. unbind nulls the fields,
 * detaches that listener and drops the kept button reference, and it throws if called a second
 * time.
 */
package com.jalvinor.app.ui.activity.complain;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.AutoLineRadioGroup;
import com.jalvinor.app.ui.view.PhotoUpView;

public class ComplainDetailWriteActivity_ViewBinding implements Unbinder {
  private ComplainDetailWriteActivity target;

  /**
   * Keeps the submit button after binding, because unbind needs it to remove the click listener;
   * the button has no field in the activity.
   */
  private View view7f080079;

  public ComplainDetailWriteActivity_ViewBinding(ComplainDetailWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainDetailWriteActivity_ViewBinding(final ComplainDetailWriteActivity target,
      View source) {
    this.target = target;

    View view;
    target.photoUpView = Utils.findRequiredViewAsType(source, R.id.photoUpView, "field 'photoUpView'", PhotoUpView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", AutoLineRadioGroup.class);
    target.et_value = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'et_value'", EditText.class);
    target.et_contactPerson = Utils.findRequiredViewAsType(source, R.id.et_contactPerson, "field 'et_contactPerson'", EditText.class);
    target.et_contactPhone = Utils.findRequiredViewAsType(source, R.id.et_contactPhone, "field 'et_contactPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    view7f080079 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // fast double tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ComplainDetailWriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoUpView = null;
    target.radioGroup = null;
    target.et_value = null;
    target.et_contactPerson = null;
    target.et_contactPhone = null;

    // Detaching the listener stops a click after unbind from reaching the released activity.
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
  }
}
