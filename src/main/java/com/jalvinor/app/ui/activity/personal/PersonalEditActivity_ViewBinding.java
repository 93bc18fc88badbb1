/*
 * Connects PersonalEditActivity's view fields and confirm-button handler to the views of its
 * layout and disconnects them again. The constructor finds the EditText and TextView by id and
 * sets a debouncing click listener on btn_confirm that calls requestAlterUserInfo. unbind clears
 * those fields and the listener. A second call to unbind throws IllegalStateException.
 */
package com.jalvinor.app.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class PersonalEditActivity_ViewBinding implements Unbinder {
  private PersonalEditActivity target;

  private View viewBtnConfirm;

  public PersonalEditActivity_ViewBinding(PersonalEditActivity target) {
    // With no view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalEditActivity_ViewBinding(final PersonalEditActivity target, View source) {
    this.target = target;

    View view;
    target.etValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'etValue'", EditText.class);
    target.tv_valueTag = Utils.findRequiredViewAsType(source, R.id.tv_valueTag, "field 'tv_valueTag'", TextView.class);
    // The button is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'requestAlterUserInfo'");
    viewBtnConfirm = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does not
    // start the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestAlterUserInfo();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalEditActivity target = this.target;
    // A null target means unbind already ran, and the method throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etValue = null;
    target.tv_valueTag = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
