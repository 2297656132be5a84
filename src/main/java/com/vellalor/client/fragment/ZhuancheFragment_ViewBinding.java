/*
 * Binds the private-car tab by finding seven views by id in the inflated layout, storing five of
 * them in ZhuancheFragment fields, and giving five views debouncing click listeners that forward
 * to onViewClicked(View). A missing id or a wrong view type makes the constructor throw. The views
 * that carry listeners are also kept here, so unbind() can detach them and null both the
 * fragment's fields and these references. unbind() can succeed only once per binding.
 */
package com.vellalor.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.vellalor.client.R;

/**
 * Binds the private-car tab's map, addresses and estimate to ZhuancheFragment, and sends the
 * current-order, locate, address and order clicks to onViewClicked.
 */
public class ZhuancheFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is what makes a second unbind() throw.
   */
  private ZhuancheFragment target;

  /**
   * zc_location and zc_ljxd have no fragment field, so these references are unbind()'s only route
   * to their listeners.
   */
  private View zcNowOrdView;
  private View zcLocationView;
  private View zcAddressView;
  private View zcEndaddressView;
  private View zcLjxdView;

  @UiThread
  public ZhuancheFragment_ViewBinding(final ZhuancheFragment target, View source) {
    this.target = target;

    View view;
    // The two address views are both fragment fields and clickable, so the view is first found
    // untyped for the listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.zc_address, "field 'zcAddress' and method 'onViewClicked'");
    target.zcAddress = Utils.castView(view, R.id.zc_address, "field 'zcAddress'", TextView.class);
    zcAddressView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zc_endaddress, "field 'zcEndaddress' and method 'onViewClicked'");
    target.zcEndaddress = Utils.castView(view, R.id.zc_endaddress, "field 'zcEndaddress'", TextView.class);
    zcEndaddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The estimate and map views get no listener; only their fields are set.
    target.zcEstimate = Utils.findRequiredViewAsType(source, R.id.zc_estimate, "field 'zcEstimate'", TextView.class);
    target.zcMapView = Utils.findRequiredViewAsType(source, R.id.zc_mapView, "field 'zcMapView'", TextureMapView.class);
    view = Utils.findRequiredView(source, R.id.zc_now_ord, "field 'zcNowOrd' and method 'onViewClicked'");
    target.zcNowOrd = Utils.castView(view, R.id.zc_now_ord, "field 'zcNowOrd'", TextView.class);
    zcNowOrdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for the click only, so the description leaves out a field name.
    view = Utils.findRequiredView(source, R.id.zc_location, "method 'onViewClicked'");
    zcLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zc_ljxd, "method 'onViewClicked'");
    zcLjxdView = view;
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
    // Kept in a local so the fields below can still be cleared after this.target becomes null.
    ZhuancheFragment target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any fragment code that reads these fields sees null.
    target.zcAddress = null;
    target.zcEndaddress = null;
    target.zcEstimate = null;
    target.zcMapView = null;
    target.zcNowOrd = null;

    // Dropping the listeners releases the closures that hold the target.
    zcNowOrdView.setOnClickListener(null);
    zcNowOrdView = null;
    zcLocationView.setOnClickListener(null);
    zcLocationView = null;
    zcAddressView.setOnClickListener(null);
    zcAddressView = null;
    zcEndaddressView.setOnClickListener(null);
    zcEndaddressView = null;
    zcLjxdView.setOnClickListener(null);
    zcLjxdView = null;
  }
}
