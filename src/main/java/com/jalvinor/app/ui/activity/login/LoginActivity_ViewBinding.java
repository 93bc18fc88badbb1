/*
 * Binds LoginActivity's annotated fields and click methods to the views of a layout, and undoes
 * that in unbind. The constructor looks up each id under the source view and casts it to the
 * field's type. For the five clickable views it also keeps the view in a field and installs a
 * debouncing listener that calls the matching activity method. unbind uses those kept views to
 * remove the listeners after clearing the activity's fields.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.CountButton;
import com.jalvinor.app.ui.view.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View verifyLoginView;
  private View userNameLoginView;
  private View loginButtonView;
  private View registerView;
  private View forgetView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be
   * inflated before this binding is created.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_verifyLogin, "field 'tv_verifyLogin' and method 'verifyLoginType'");
    target.tv_verifyLogin = Utils.castView(view, R.id.tv_verifyLogin, "field 'tv_verifyLogin'", TextView.class);
    verifyLoginView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after one already handled, so
    // a quick double tap calls verifyLoginType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyLoginType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userNameLogin, "field 'tv_userNameLogin' and method 'userNameLoginType'");
    target.tv_userNameLogin = Utils.castView(view, R.id.tv_userNameLogin, "field 'tv_userNameLogin'", TextView.class);
    userNameLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userNameLoginType();
      }
    });
    target.tv_protecal = Utils.findRequiredViewAsType(source, R.id.tv_protecal, "field 'tv_protecal'", TextView.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_verfify = Utils.findRequiredViewAsType(source, R.id.et_verfify, "field 'et_verfify'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'clickLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, com.ixrazo.pay.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.countButton = Utils.findRequiredViewAsType(source, R.id.countButton, "field 'countButton'", CountButton.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'toRegister'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'toForget'");
    target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toForget();
      }
    });
    target.tv_flag1 = Utils.findRequiredViewAsType(source, R.id.tv_flag1, "field 'tv_flag1'", TextView.class);
    // These two are bound as plain View with no cast, matching their View-typed fields. Their
    // click listeners are set by the activity itself in initData.
    target.ivWxLogin = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWxLogin'");
    target.ivAliLogin = Utils.findRequiredView(source, R.id.iv_ali, "field 'ivAliLogin'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    // unbind can run only once, because a second call finds target null and throws. Only the five
    // kept views have listeners to remove.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_verifyLogin = null;
    target.tv_userNameLogin = null;
    target.tv_protecal = null;
    target.et_mobile = null;
    target.et_verfify = null;
    target.et_password = null;
    target.btn_login = null;
    target.checkbox = null;
    target.countButton = null;
    target.tv_register = null;
    target.tv_forget = null;
    target.tv_flag1 = null;
    target.ivWxLogin = null;
    target.ivAliLogin = null;
    target.titleBar = null;

    verifyLoginView.setOnClickListener(null);
    verifyLoginView = null;
    userNameLoginView.setOnClickListener(null);
    userNameLoginView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
