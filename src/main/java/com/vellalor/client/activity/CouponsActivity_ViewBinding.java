/*
 * Connects CouponsActivity's list, refresh layout and buttons to its fields, and sends three
 * clicks to one handler, onViewClicked(View). The constructor binds everything and attaches
 * debounced listeners. unbind clears the target's fields and detaches those listeners. Each id
 * looked up must exist in the layout with the expected type, or construction throws.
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

/**
 * Binds the voucher list, its refresh layout and the 已使用 / 不使用 buttons of CouponsActivity, and
 * routes their clicks and the back click to onViewClicked.
 */
public class CouponsActivity_ViewBinding implements Unbinder {
  private CouponsActivity target;

  /**
   * Stored click sources, kept apart from the target's fields so unbind can still reach the back
   * view, which has no field.
   */
  private View view2131361801;
  private View view2131361802;
  private View view2131361800;

  @UiThread
  public CouponsActivity_ViewBinding(CouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponsActivity_ViewBinding(final CouponsActivity target, View source) {
    this.target = target;

    View view;
    // Bound without listeners; the activity drives the list and refresh layout itself.
    target.couponsList = Utils.findRequiredViewAsType(source, R.id.coupons_list, "field 'couponsList'", ListView.class);
    target.couponsRefresh = Utils.findRequiredViewAsType(source, R.id.coupons_refresh, "field 'couponsRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.coupons_used, "field 'couponsUsed' and method 'onViewClicked'");
    target.couponsUsed = Utils.castView(view, R.id.coupons_used, "field 'couponsUsed'", TextView.class);
    view2131361801 = view;
    // All three listeners call the same method, so the target must tell the used, unused and back
    // views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_unused, "field 'couponsUnused' and method 'onViewClicked'");
    target.couponsUnused = Utils.castView(view, R.id.coupons_unused, "field 'couponsUnused'", TextView.class);
    view2131361802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is looked up only to receive a listener.
    view = Utils.findRequiredView(source, R.id.coupons_back, "method 'onViewClicked'");
    view2131361800 = view;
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
    CouponsActivity target = this.target;
    // Reading target before clearing it makes a repeated unbind throw instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponsList = null;
    target.couponsRefresh = null;
    target.couponsUsed = null;
    target.couponsUnused = null;

    view2131361801.setOnClickListener(null);
    view2131361801 = null;
    view2131361802.setOnClickListener(null);
    view2131361802 = null;
    view2131361800.setOnClickListener(null);
    view2131361800 = null;
  }
}
