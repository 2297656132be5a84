package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CustomVideoView;

/**
 * Binds the login form (phone, code, buttons) and the background video view to LoginActivity, and
 * sends the back, login, get-code and clear-phone clicks to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a finished unbind.
   */
  private LoginActivity target;

  /**
   * Held only to detach listeners in unbind. loginBackView is the sole reference to login_back.
   */
  private View loginBackView;
  private View loginLoginView;
  private View loginGetyzmView;
  private View login_phone_clearView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // loginPhone, loginYzm and loginCustomvideo are fields only. They have no listener, so unbind
    // just nulls them.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    // Throws if login_getyzm is missing or is not a TextView. The string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.login_getyzm, "field 'loginGetyzm' and method 'onViewClicked'");
    target.loginGetyzm = Utils.castView(view, R.id.login_getyzm, "field 'loginGetyzm'", TextView.class);
    loginGetyzmView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginYzm = Utils.findRequiredViewAsType(source, R.id.login_yzm, "field 'loginYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_lg, "field 'loginLogin' and method 'onViewClicked'");
    target.loginLogin = Utils.castView(view, R.id.login_lg, "field 'loginLogin'", TextView.class);
    loginLoginView = view;
    // The debounce flag is shared by every DebouncingOnClickListener. A tap on login right after
    // get-code, before the next main-loop pass, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginCustomvideo = Utils.findRequiredViewAsType(source, R.id.login_customvideo, "field 'loginCustomvideo'", CustomVideoView.class);
    // The clear-phone view must be an ImageView, or castView throws.
    view = Utils.findRequiredView(source, R.id.login_phone_clear, "field 'login_phone_clear' and method 'onViewClicked'");
    target.login_phone_clear = Utils.castView(view, R.id.login_phone_clear, "field 'login_phone_clear'", ImageView.class);
    login_phone_clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "method 'onViewClicked'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on these activity fields are null. Activity code using them after unbind gets a
    // NullPointerException.
    target.loginPhone = null;
    target.loginGetyzm = null;
    target.loginYzm = null;
    target.loginLogin = null;
    target.loginCustomvideo = null;
    target.login_phone_clear = null;

    // Dropping the listeners releases the closures that hold the target.
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    loginLoginView.setOnClickListener(null);
    loginLoginView = null;
    loginGetyzmView.setOnClickListener(null);
    loginGetyzmView = null;
    login_phone_clearView.setOnClickListener(null);
    login_phone_clearView = null;
  }
}
