/*
 * Binds TestListActivity's recyclerView field on top of the bindings from
 * BaseListActivity_ViewBinding, and undoes both. The one-argument constructor uses the activity's
 * decor view as the search root.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;
import com.jalvinor.app.ui.view.CheckedRecyclerView;

public class TestListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private TestListActivity target;

  public TestListActivity_ViewBinding(TestListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestListActivity_ViewBinding(TestListActivity target, View source) {
    // The base bindings are made first. The subclass field is then looked up in the same source.
    super(target, source);

    this.target = target;

    // Throws if R.id.recyclerView is missing or is not a CheckedRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CheckedRecyclerView.class);
  }

  @Override
  public void unbind() {
    TestListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The subclass field is cleared first, then the base bindings are released.
    super.unbind();
  }
}
