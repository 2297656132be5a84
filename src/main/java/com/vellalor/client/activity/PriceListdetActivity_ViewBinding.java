/*
 * Connects PriceListdetActivity's annotated fields and click handler to its layout, and
 * disconnects them again. The constructor looks up each required view under the given root, casts
 * it and stores it in the activity's field. It also gives the distance tab, time tab and back
 * button debouncing listeners that forward to onViewClicked. Those three views are kept here so
 * unbind can remove their listeners after clearing the fields. unbind may run once per binding.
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

public class PriceListdetActivity_ViewBinding implements Unbinder {
  private PriceListdetActivity target;

  /**
   * Kept only so unbind can remove the listeners these views hold.
   */
  private View pricelistDisView;
  private View pricelistTimeView;
  private View pricelistBackView;

  @UiThread
  public PriceListdetActivity_ViewBinding(PriceListdetActivity target) {
    // The window's decor view serves as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceListdetActivity_ViewBinding(final PriceListdetActivity target, View source) {
    this.target = target;

    target.zcjgbToptv = Utils.findRequiredViewAsType(source, R.id.zcjgb_toptv, "field 'zcjgbToptv'", TextView.class);
    target.pricelistDjExplain = Utils.findRequiredViewAsType(source, R.id.pricelist_dj_explain, "field 'pricelistDjExplain'", TextView.class);
    target.pricelistDj1 = Utils.findRequiredViewAsType(source, R.id.pricelist_dj1, "field 'pricelistDj1'", TextView.class);
    target.pricelistDj = Utils.findRequiredViewAsType(source, R.id.pricelist_dj, "field 'pricelistDj'", LinearLayout.class);
    target.pricelistZc = Utils.findRequiredViewAsType(source, R.id.pricelist_zc, "field 'pricelistZc'", LinearLayout.class);
    target.pricelistPt = Utils.findRequiredViewAsType(source, R.id.pricelist_pt, "field 'pricelistPt'", LinearLayout.class);
    target.pricelistLl = Utils.findRequiredViewAsType(source, R.id.pricelist_ll, "field 'pricelistLl'", LinearLayout.class);
    // The description string names both the field and the handler, and it appears in the error
    // raised when the view is absent from the layout.
    View view = Utils.findRequiredView(source, R.id.pricelist_dis, "field 'pricelistDis' and method 'onViewClicked'");
    target.pricelistDis = Utils.castView(view, R.id.pricelist_dis, "field 'pricelistDis'", TextView.class);
    pricelistDisView = view;
    // The debouncing listener forwards the clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pricelistDisline = Utils.findRequiredViewAsType(source, R.id.pricelist_disline, "field 'pricelistDisline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pricelist_time, "field 'pricelistTime' and method 'onViewClicked'");
    target.pricelistTime = Utils.castView(view, R.id.pricelist_time, "field 'pricelistTime'", TextView.class);
    pricelistTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pricelistTimeline = Utils.findRequiredViewAsType(source, R.id.pricelist_timeline, "field 'pricelistTimeline'", TextView.class);
    target.pricelistDjModel = Utils.findRequiredViewAsType(source, R.id.pricelist_dj_model, "field 'pricelistDjModel'", LinearLayout.class);
    // The back button is looked up only for its click handler and is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.pricelist_back, "method 'onViewClicked'");
    pricelistBackView = view;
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
    PriceListdetActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zcjgbToptv = null;
    target.pricelistDjExplain = null;
    target.pricelistDj1 = null;
    target.pricelistDj = null;
    target.pricelistZc = null;
    target.pricelistPt = null;
    target.pricelistLl = null;
    target.pricelistDis = null;
    target.pricelistDisline = null;
    target.pricelistTime = null;
    target.pricelistTimeline = null;
    target.pricelistDjModel = null;

    // Removing the listeners drops the views' references to these listeners, which hold the
    // activity.
    pricelistDisView.setOnClickListener(null);
    pricelistDisView = null;
    pricelistTimeView.setOnClickListener(null);
    pricelistTimeView = null;
    pricelistBackView.setOnClickListener(null);
    pricelistBackView = null;
  }
}
