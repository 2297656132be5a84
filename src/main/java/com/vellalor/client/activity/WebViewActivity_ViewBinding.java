/*
 * Stores the title TextView into the activity and gives the back view, which has no activity
 * field, a debounced click listener that passes the tapped view to onViewClicked(View). unbind
 * clears the title field and that listener, and it can run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

/**
 * Binds the title view of WebViewActivity and routes the back click to onViewClicked. The WebView
 * itself is looked up by the activity, not bound here.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Sole reference to the back view, kept so unbind can detach its listener.
   */
  private View view2131361866;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException at bind time if the layout lacks this id or the view is not a
    // TextView.
    target.web_toptv = Utils.findRequiredViewAsType(source, R.id.web_toptv, "field 'web_toptv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.web_back, "method 'onViewClicked'");
    view2131361866 = view;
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
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_toptv = null;

    view2131361866.setOnClickListener(null);
    view2131361866 = null;
  }
}
