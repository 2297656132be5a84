/*
 * Looks up the payment screen's views under a given root, stores eight of them into the activity's
 * fields, and gives six of them a debounced click listener. Each listener passes the tapped view
 * on to the activity's single click handler. Two of the six, the back button and the coupon row,
 * have no activity field, so the binding keeps its own reference to every view it listens on.
 * unbind nulls the activity's fields first, then uses those references to detach the listeners.
 * Bind only after the layout is inflated, and call unbind once per binding.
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
 * Binds the errand payment screen's totals and payment choices to PayPTOrderActivity, and sends the
 * balance, channel, coupon, back and pay clicks to onViewClicked.
 */
public class PayPTOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is what marks the binding as spent.
   */
  private PayPTOrderActivity target;

  /**
   * Held only so unbind can detach this view's listener; the activity's field for the same view is
   * cleared separately.
   */
  private View payordYueView;
  private View payorderBackView;
  private View llSelectCouponView;
  private View payordPayofwxView;
  private View payordPayofzfbView;
  private View payordGotopayView;

  @UiThread
  public PayPTOrderActivity_ViewBinding(PayPTOrderActivity target) {
    // Binds against the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPTOrderActivity_ViewBinding(final PayPTOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.payord_yue, "field 'payordYue' and method 'onViewClicked'");
    target.payordYue = Utils.castView(view, R.id.payord_yue, "field 'payordYue'", TextView.class);
    payordYueView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick runs only for clicks the debouncer lets through: after one click, clicks on any
      // debounced listener are dropped until the re-enable message it posts to the main thread has
      // run.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_payofwx, "field 'payordPayofwx' and method 'onViewClicked'");
    target.payordPayofwx = Utils.castView(view, R.id.payord_payofwx, "field 'payordPayofwx'", TextView.class);
    payordPayofwxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_payofzfb, "field 'payordPayofzfb' and method 'onViewClicked'");
    target.payordPayofzfb = Utils.castView(view, R.id.payord_payofzfb, "field 'payordPayofzfb'", TextView.class);
    payordPayofzfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_gotopay, "field 'payordGotopay' and method 'onViewClicked'");
    target.payordGotopay = Utils.castView(view, R.id.payord_gotopay, "field 'payordGotopay'", TextView.class);
    payordGotopayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views only display values: each is looked up and cast in one call, gets no
    // listener and no binding-side reference, so unbind only nulls their activity fields.
    target.payordSubtotal = Utils.findRequiredViewAsType(source, R.id.payord_subtotal, "field 'payordSubtotal'", TextView.class);
    target.payordTopay = Utils.findRequiredViewAsType(source, R.id.payord_topay, "field 'payordTopay'", TextView.class);
    target.payordRestpay = Utils.findRequiredViewAsType(source, R.id.payord_restpay, "field 'payordRestpay'", TextView.class);
    target.tvCouponMoney = Utils.findRequiredViewAsType(source, R.id.tv_coupon_money, "field 'tvCouponMoney'", TextView.class);
    // The back button and coupon row are bound for clicks only; the activity gets no field for
    // them, so the binding's own references are the only way unbind can reach their listeners.
    view = Utils.findRequiredView(source, R.id.payorder_back, "method 'onViewClicked'");
    payorderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_coupon, "method 'onViewClicked'");
    llSelectCouponView = view;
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
    // Copied to a local so the shared field can be cleared before the activity's views are
    // released.
    PayPTOrderActivity target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payordYue = null;
    target.payordPayofwx = null;
    target.payordPayofzfb = null;
    target.payordGotopay = null;
    target.payordSubtotal = null;
    target.payordTopay = null;
    target.payordRestpay = null;
    target.tvCouponMoney = null;

    // Dropping the listeners releases the closures that hold the target.
    payordYueView.setOnClickListener(null);
    payordYueView = null;
    payorderBackView.setOnClickListener(null);
    payorderBackView = null;
    llSelectCouponView.setOnClickListener(null);
    llSelectCouponView = null;
    payordPayofwxView.setOnClickListener(null);
    payordPayofwxView = null;
    payordPayofzfbView.setOnClickListener(null);
    payordPayofzfbView = null;
    payordGotopayView.setOnClickListener(null);
    payordGotopayView = null;
  }
}
