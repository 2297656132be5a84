/*
 * Looks up the errand tab's views by id in the inflated layout, stores five of them in
 * PaotuiFragment fields, and gives eight clickable views debouncing listeners that all forward to
 * the fragment's onViewClicked(View). The constructor needs the layout to exist already, because
 * each findRequiredView call throws when an id is missing. The private View fields keep every view
 * that has a listener, so unbind() can detach the listeners later. unbind() then nulls the
 * fragment's fields and this binding's own references, and can succeed only once per binding.
 */
package com.vellalor.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.vellalor.client.R;

/**
 * Binds the errand tab's map, current-order bar and service buttons to PaotuiFragment, and sends
 * their clicks to onViewClicked.
 */
public class PaotuiFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is what marks the binding as already cleared.
   */
  private PaotuiFragment target;

  /**
   * Six of these views (pt_bws, pt_bwm, pt_dpd, pt_bwb, pt_freight, pt_location) have no fragment
   * field, so these references are the only way unbind() can reach their listeners.
   */
  private View ptOnoffmessView;
  private View ptBwsView;
  private View ptBwmView;
  private View ptDpdView;
  private View ptBwbView;
  private View ptFreightView;
  private View ptNowOrdView;
  private View ptLocationView;

  @UiThread
  public PaotuiFragment_ViewBinding(final PaotuiFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing or the
    // view has the wrong type.
    target.ptMapView = Utils.findRequiredViewAsType(source, R.id.pt_mapView, "field 'ptMapView'", TextureMapView.class);
    // findRequiredView followed by castView, rather than findRequiredViewAsType, because the same
    // view is needed both as a typed fragment field and as the plain View that carries the
    // listener.
    view = Utils.findRequiredView(source, R.id.pt_now_ord, "field 'ptNowOrd' and method 'onViewClicked'");
    target.ptNowOrd = Utils.castView(view, R.id.pt_now_ord, "field 'ptNowOrd'", TextView.class);
    ptNowOrdView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing base class turns itself off on a click and posts a reset to the view, so
        // a second tap before that reset runs never reaches onViewClicked.
        target.onViewClicked(p0);
      }
    });
    // ptActionll is bound as a field only; it gets no click handler.
    target.ptActionll = Utils.findRequiredViewAsType(source, R.id.pt_actionll, "field 'ptActionll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pt_onoffmess, "field 'ptOnoffmess' and method 'onViewClicked'");
    target.ptOnoffmess = Utils.castView(view, R.id.pt_onoffmess, "field 'ptOnoffmess'", LinearLayout.class);
    ptOnoffmessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_city_car is bound by its field name as written, with no click handler.
    target.tv_city_car = Utils.findRequiredViewAsType(source, R.id.tv_city_car, "field 'tv_city_car'", TextView.class);
    // From here on, views are bound only for their clicks, so the description names just the
    // method and no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.pt_bws, "method 'onViewClicked'");
    ptBwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_bwm, "method 'onViewClicked'");
    ptBwmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_dpd, "method 'onViewClicked'");
    ptDpdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_bwb, "method 'onViewClicked'");
    ptBwbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_freight, "method 'onViewClicked'");
    ptFreightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_location, "method 'onViewClicked'");
    ptLocationView = view;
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
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled.
    PaotuiFragment target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any fragment code that reads these fields after unbind() gets null.
    target.ptMapView = null;
    target.ptNowOrd = null;
    target.ptActionll = null;
    target.ptOnoffmess = null;
    target.tv_city_car = null;

    // Dropping the listeners releases the closures that hold the target.
    ptOnoffmessView.setOnClickListener(null);
    ptOnoffmessView = null;
    ptBwsView.setOnClickListener(null);
    ptBwsView = null;
    ptBwmView.setOnClickListener(null);
    ptBwmView = null;
    ptDpdView.setOnClickListener(null);
    ptDpdView = null;
    ptBwbView.setOnClickListener(null);
    ptBwbView = null;
    ptFreightView.setOnClickListener(null);
    ptFreightView = null;
    ptNowOrdView.setOnClickListener(null);
    ptNowOrdView = null;
    ptLocationView.setOnClickListener(null);
    ptLocationView = null;
  }
}
