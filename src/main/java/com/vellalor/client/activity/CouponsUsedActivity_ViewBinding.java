/*
 * Fills CouponsUsedActivity's annotated view fields from its layout and sends clicks on the back
 * view to onViewClicked; unbind later clears those fields and removes the listener. A required
 * view missing from the layout makes the constructor throw, and the message names the field or
 * method.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.RefreshLayout;

public class CouponsUsedActivity_ViewBinding implements Unbinder {
  private CouponsUsedActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View couponsBackView;

  @UiThread
  public CouponsUsedActivity_ViewBinding(CouponsUsedActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponsUsedActivity_ViewBinding(final CouponsUsedActivity target, View source) {
    this.target = target;

    View view;
    target.couponsUnused = Utils.findRequiredViewAsType(source, R.id.coupons_unused, "field 'couponsUnused'", TextView.class);
    target.couponsUsed = Utils.findRequiredViewAsType(source, R.id.coupons_used, "field 'couponsUsed'", TextView.class);
    target.couponsList = Utils.findRequiredViewAsType(source, R.id.coupons_list, "field 'couponsList'", ListView.class);
    target.couponsRefresh = Utils.findRequiredViewAsType(source, R.id.coupons_refresh, "field 'couponsRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.coupons_back, "method 'onViewClicked'");
    couponsBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls onViewClicked once.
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
    CouponsUsedActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponsUnused = null;
    target.couponsUsed = null;
    target.couponsList = null;
    target.couponsRefresh = null;

    // Removing the listener drops its reference to the activity.
    couponsBackView.setOnClickListener(null);
    couponsBackView = null;
  }
}
