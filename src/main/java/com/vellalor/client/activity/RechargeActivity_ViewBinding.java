/*
 * Finds the top-up screen's views under a root and stores five of them into the activity: one as
 * an EditText and four as TextViews. Six views get a debounced listener that passes the tapped
 * view to the activity's one click handler. Two of those six, the outer layout and the back
 * button, are click-only, so the binding keeps its own reference to all six for unbind to detach.
 * Binding must follow layout inflation, and unbind can run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

/**
 * Binds the top-up screen's amount, balance and payment-channel views to RechargeActivity, and sends
 * their clicks, the back button and the whole-screen tap (which hides the keyboard) to
 * onViewClicked.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor; unbind clears it and treats a null as proof it already ran.
   */
  private RechargeActivity target;

  private View rechargellView;
  private View rechargeMoneyView;
  private View rechargeWxView;
  private View rechargeAlipayView;
  private View rechargeBackView;
  private View rechargeOkView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Binds against the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The amount field is an EditText that also gets a click listener. If the layout makes this id
    // a plain TextView, the cast fails with IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.recharge_money, "field 'rechargeMoney' and method 'onViewClicked'");
    target.rechargeMoney = Utils.castView(view, R.id.recharge_money, "field 'rechargeMoney'", EditText.class);
    rechargeMoneyView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The balance view is display-only: it is bound without a listener and the binding does not
    // track it.
    target.rechargeYue = Utils.findRequiredViewAsType(source, R.id.recharge_yue, "field 'rechargeYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_alipay, "field 'rechargeAlipay' and method 'onViewClicked'");
    target.rechargeAlipay = Utils.castView(view, R.id.recharge_alipay, "field 'rechargeAlipay'", TextView.class);
    rechargeAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_wx, "field 'rechargeWx' and method 'onViewClicked'");
    target.rechargeWx = Utils.castView(view, R.id.recharge_wx, "field 'rechargeWx'", TextView.class);
    rechargeWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_ok, "field 'rechargeOk' and method 'onViewClicked'");
    target.rechargeOk = Utils.castView(view, R.id.recharge_ok, "field 'rechargeOk'", TextView.class);
    rechargeOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The outer layout gets the same handler as the buttons. A tap on a child that has its own
    // listener goes to that child, so this listener only sees taps on the rest of the layout.
    view = Utils.findRequiredView(source, R.id.rechargell, "method 'onViewClicked'");
    rechargellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_back, "method 'onViewClicked'");
    rechargeBackView = view;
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
    // Local copy lets the shared field be nulled before the activity fields are cleared.
    RechargeActivity target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only five activity fields exist here; the outer layout and back button were never stored on
    // the activity, so their cleanup is just the listener removal below.
    target.rechargeMoney = null;
    target.rechargeYue = null;
    target.rechargeAlipay = null;
    target.rechargeWx = null;
    target.rechargeOk = null;

    // Dropping the listeners releases the closures that hold the target.
    rechargellView.setOnClickListener(null);
    rechargellView = null;
    rechargeMoneyView.setOnClickListener(null);
    rechargeMoneyView = null;
    rechargeWxView.setOnClickListener(null);
    rechargeWxView = null;
    rechargeAlipayView.setOnClickListener(null);
    rechargeAlipayView = null;
    rechargeBackView.setOnClickListener(null);
    rechargeBackView = null;
    rechargeOkView.setOnClickListener(null);
    rechargeOkView = null;
  }
}
