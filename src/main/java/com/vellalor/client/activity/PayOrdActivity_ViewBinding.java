/*
 * Connects a PayOrdActivity to the views in its layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields. It sends clicks on seven views to
 * the activity's single onViewClicked, which tells them apart by view id. The click targets are
 * also kept in this object's own fields so that unbind can detach their listeners. unbind may run
 * only once after binding: it nulls the activity's view fields and the listeners so the activity
 * stops holding the view tree, and a second call throws.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

public class PayOrdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mark that the bindings were
   * already cleared.
   */
  private PayOrdActivity target;

  /**
   * Handles kept only so unbind can remove each click listener; payordBack and payordCoupponsll
   * have no activity field, so these are the only references to those two views.
   */
  private View payordDriverphoneView;
  private View payordPayofyueView;
  private View payordWxView;
  private View payordAlipayView;
  private View rechargeOkView;
  private View payordBackView;
  private View payordCoupponsllView;

  @UiThread
  public PayOrdActivity_ViewBinding(PayOrdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrdActivity_ViewBinding(final PayOrdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted description names the field in that error, so a layout mismatch shows up at
    // bind time instead of as a later null.
    target.payordHead = Utils.findRequiredViewAsType(source, R.id.payord_head, "field 'payordHead'", CircleImageView.class);
    target.payordName = Utils.findRequiredViewAsType(source, R.id.payord_name, "field 'payordName'", TextView.class);
    target.payordDriverMess = Utils.findRequiredViewAsType(source, R.id.payord_driver_mess, "field 'payordDriverMess'", TextView.class);
    target.payordStartsll = Utils.findRequiredViewAsType(source, R.id.payord_startsll, "field 'payordStartsll'", LinearLayout.class);
    // Views that are both fields and click targets are found once as a plain View and then cast,
    // so the same instance goes into the activity field and into the listener handle.
    view = Utils.findRequiredView(source, R.id.payord_driverphone, "field 'payordDriverphone' and method 'onViewClicked'");
    target.payordDriverphone = Utils.castView(view, R.id.payord_driverphone, "field 'payordDriverphone'", ImageView.class);
    payordDriverphoneView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap on a payment option does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener forwards to the same handler and passes the clicked view, which lets the
        // activity branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.payordOidll = Utils.findRequiredViewAsType(source, R.id.payord_oidll, "field 'payordOidll'", LinearLayout.class);
    target.payordOrderid = Utils.findRequiredViewAsType(source, R.id.payord_orderid, "field 'payordOrderid'", TextView.class);
    target.payordModel = Utils.findRequiredViewAsType(source, R.id.payord_model, "field 'payordModel'", TextView.class);
    target.payordMessll = Utils.findRequiredViewAsType(source, R.id.payord_messll, "field 'payordMessll'", LinearLayout.class);
    target.payordYue = Utils.findRequiredViewAsType(source, R.id.payord_yue, "field 'payordYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payord_payofyue, "field 'payordPayofyue' and method 'onViewClicked'");
    target.payordPayofyue = Utils.castView(view, R.id.payord_payofyue, "field 'payordPayofyue'", ImageView.class);
    payordPayofyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payordCouppons = Utils.findRequiredViewAsType(source, R.id.payord_couppons, "field 'payordCouppons'", TextView.class);
    target.payordSubtotal = Utils.findRequiredViewAsType(source, R.id.payord_subtotal, "field 'payordSubtotal'", TextView.class);
    target.payordCopewith = Utils.findRequiredViewAsType(source, R.id.payord_copewith, "field 'payordCopewith'", TextView.class);
    target.payordRest = Utils.findRequiredViewAsType(source, R.id.payord_rest, "field 'payordRest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payord_wx, "field 'payordWx' and method 'onViewClicked'");
    target.payordWx = Utils.castView(view, R.id.payord_wx, "field 'payordWx'", TextView.class);
    payordWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_alipay, "field 'payordAlipay' and method 'onViewClicked'");
    target.payordAlipay = Utils.castView(view, R.id.payord_alipay, "field 'payordAlipay'", TextView.class);
    payordAlipayView = view;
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
    // Back and the coupon row are click targets only, with no activity field, so the description
    // names only the method.
    view = Utils.findRequiredView(source, R.id.payord_back, "method 'onViewClicked'");
    payordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payord_coupponsll, "method 'onViewClicked'");
    payordCoupponsllView = view;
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
    // Copies the target into a local before clearing the field, so the steps below can still reach
    // the activity while this binding is already marked cleared.
    PayOrdActivity target = this.target;
    // A second unbind throws instead of repeating the nulling, because target is null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payordHead = null;
    target.payordName = null;
    target.payordDriverMess = null;
    target.payordStartsll = null;
    target.payordDriverphone = null;
    target.payordOidll = null;
    target.payordOrderid = null;
    target.payordModel = null;
    target.payordMessll = null;
    target.payordYue = null;
    target.payordPayofyue = null;
    target.payordCouppons = null;
    target.payordSubtotal = null;
    target.payordCopewith = null;
    target.payordRest = null;
    target.payordWx = null;
    target.payordAlipay = null;
    target.rechargeOk = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable from the view tree; each one is removed before its handle is dropped.
    payordDriverphoneView.setOnClickListener(null);
    payordDriverphoneView = null;
    payordPayofyueView.setOnClickListener(null);
    payordPayofyueView = null;
    payordWxView.setOnClickListener(null);
    payordWxView = null;
    payordAlipayView.setOnClickListener(null);
    payordAlipayView = null;
    rechargeOkView.setOnClickListener(null);
    rechargeOkView = null;
    payordBackView.setOnClickListener(null);
    payordBackView = null;
    payordCoupponsllView.setOnClickListener(null);
    payordCoupponsllView = null;
  }
}
