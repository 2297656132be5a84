/*
 * Connects PriceListSubActivity to its layout. It finds eight views by id and stores them in the
 * activity's fields. It attaches click listeners to the three entry rows and the back control, and
 * each listener forwards to onViewClicked. The listener views are also kept here so unbind can
 * detach them; unbind clears the activity's fields and listeners and may be called only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PriceListSubActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as bindings already cleared.
   */
  private PriceListSubActivity target;

  private View wdpriceDjjgbllView;
  private View wdpricePtjgbllView;
  private View wdpriceZcjgbllView;
  /**
   * wdpriceBack has no activity field, so this handle is the only reference used to detach its
   * listener.
   */
  private View wdpriceBackView;

  @UiThread
  public PriceListSubActivity_ViewBinding(PriceListSubActivity target) {
    // Uses the decor view, so the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceListSubActivity_ViewBinding(final PriceListSubActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, if the id is absent or the view is not a TextView, so
    // layout mismatches fail at bind time.
    target.wdpriceDjjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_djjgb, "field 'wdpriceDjjgb'", TextView.class);
    // Row views are found once as View, then cast into the field, so the same instance serves as
    // field and click handle.
    view = Utils.findRequiredView(source, R.id.wdprice_djjgbll, "field 'wdpriceDjjgbll' and method 'onViewClicked'");
    target.wdpriceDjjgbll = Utils.castView(view, R.id.wdprice_djjgbll, "field 'wdpriceDjjgbll'", LinearLayout.class);
    wdpriceDjjgbllView = view;
    // Debouncing drops a click that follows another too closely, so one tap opens the price list
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdpricePtjgbline = Utils.findRequiredViewAsType(source, R.id.wdprice_ptjgbline, "field 'wdpricePtjgbline'", TextView.class);
    target.wdpricePtjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_ptjgb, "field 'wdpricePtjgb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wdprice_ptjgbll, "field 'wdpricePtjgbll' and method 'onViewClicked'");
    target.wdpricePtjgbll = Utils.castView(view, R.id.wdprice_ptjgbll, "field 'wdpricePtjgbll'", LinearLayout.class);
    wdpricePtjgbllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdpriceZcjgbline = Utils.findRequiredViewAsType(source, R.id.wdprice_zcjgbline, "field 'wdpriceZcjgbline'", TextView.class);
    target.wdpriceZcjgb = Utils.findRequiredViewAsType(source, R.id.wdprice_zcjgb, "field 'wdpriceZcjgb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wdprice_zcjgbll, "field 'wdpriceZcjgbll' and method 'onViewClicked'");
    target.wdpriceZcjgbll = Utils.castView(view, R.id.wdprice_zcjgbll, "field 'wdpriceZcjgbll'", LinearLayout.class);
    wdpriceZcjgbllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back is a click target only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.wdprice_back, "method 'onViewClicked'");
    wdpriceBackView = view;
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
    // The target is taken into a local before the field is nulled, so the clearing below still
    // reaches the activity.
    PriceListSubActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdpriceDjjgb = null;
    target.wdpriceDjjgbll = null;
    target.wdpricePtjgbline = null;
    target.wdpricePtjgb = null;
    target.wdpricePtjgbll = null;
    target.wdpriceZcjgbline = null;
    target.wdpriceZcjgb = null;
    target.wdpriceZcjgbll = null;

    // The listeners capture target, so they are removed before the handles are dropped, which
    // stops the view tree from keeping the activity alive.
    wdpriceDjjgbllView.setOnClickListener(null);
    wdpriceDjjgbllView = null;
    wdpricePtjgbllView.setOnClickListener(null);
    wdpricePtjgbllView = null;
    wdpriceZcjgbllView.setOnClickListener(null);
    wdpriceZcjgbllView = null;
    wdpriceBackView.setOnClickListener(null);
    wdpriceBackView = null;
  }
}
