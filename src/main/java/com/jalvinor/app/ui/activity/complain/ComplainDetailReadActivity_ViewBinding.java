/*
 * ButterKnife binding for the read-only complaint screen. It looks up seven views in the given
 * root and assigns them to the activity's package-private fields, and unbind sets the same fields
 * back to null. findRequiredViewAsType throws when an id is missing or the view has another type,
 * naming the field in its message.
 */
package com.jalvinor.app.ui.activity.complain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.PhotoUpView;

public class ComplainDetailReadActivity_ViewBinding implements Unbinder {
  private ComplainDetailReadActivity target;

  /**
   * Uses the activity's decor view as the search root, so the content layout must already be set
   * when this runs.
   */
  public ComplainDetailReadActivity_ViewBinding(ComplainDetailReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainDetailReadActivity_ViewBinding(ComplainDetailReadActivity target, View source) {
    this.target = target;

    target.tv_complainType = Utils.findRequiredViewAsType(source, R.id.tv_complainType, "field 'tv_complainType'", TextView.class);
    target.tv_complainValue = Utils.findRequiredViewAsType(source, R.id.tv_complainValue, "field 'tv_complainValue'", TextView.class);
    target.photoUpView = Utils.findRequiredViewAsType(source, R.id.photoUpView, "field 'photoUpView'", PhotoUpView.class);
    target.tv_contactPerson = Utils.findRequiredViewAsType(source, R.id.tv_contactPerson, "field 'tv_contactPerson'", TextView.class);
    target.tv_contactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contactPhone, "field 'tv_contactPhone'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.tv_replyTime = Utils.findRequiredViewAsType(source, R.id.tv_replyTime, "field 'tv_replyTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainDetailReadActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw, instead of silently nulling
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_complainType = null;
    target.tv_complainValue = null;
    target.photoUpView = null;
    target.tv_contactPerson = null;
    target.tv_contactPhone = null;
    target.tv_reply = null;
    target.tv_replyTime = null;
  }
}
