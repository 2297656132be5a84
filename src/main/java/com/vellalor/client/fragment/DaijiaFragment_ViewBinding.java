/*
 * Looks up the driver tab's views under the root the caller passes in. Fifteen of them are stored
 * into the fragment: the map view, three LinearLayout sections and eleven TextViews. Ten views get
 * a debounced listener that hands the tapped view to the fragment's one click handler, which tells
 * them apart by id. Three of the ten, the locate button and the driver-count and start-time rows,
 * have no fragment field, so the binding keeps its own reference to every view it listens on.
 * unbind nulls the fragment's fields, then detaches all ten listeners, and it can run only once.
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
 * Binds the designated-driver tab's map, address, order form and pricing-mode views to
 * DaijiaFragment, and sends their clicks to onViewClicked. Fragments bind against their own view,
 * so there is no activity constructor.
 */
public class DaijiaFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind's guard relies on that to reject a second call.
   */
  private DaijiaFragment target;

  /**
   * The ten listened views are kept here because three have no fragment field and every listener
   * must be removed in unbind.
   */
  private View daijiaLocView;
  private View daijiaXiadanView;
  private View daijiaSubmitxiadanView;
  private View daijiaNowOrdView;
  private View daijiaDistancemodelView;
  private View daijiaTimemodelView;
  private View daijiaDrivernumllView;
  private View daijiaAddressView;
  private View daijiaEndaddressView;
  private View daijiaStarttimellView;

  /**
   * source is whatever root the caller supplies; every id below must exist under it, or
   * findRequiredView throws IllegalStateException naming the missing field or method.
   */
  @UiThread
  public DaijiaFragment_ViewBinding(final DaijiaFragment target, View source) {
    this.target = target;

    View view;
    // The map is cast to the map library's TextureMapView; a layout using another map view class
    // fails this cast at bind time.
    target.daijiaMapView = Utils.findRequiredViewAsType(source, R.id.daijia_mapView, "field 'daijiaMapView'", TextureMapView.class);
    target.daijiaMyphone = Utils.findRequiredViewAsType(source, R.id.daijia_myphone, "field 'daijiaMyphone'", TextView.class);
    target.daijiaDrivernum = Utils.findRequiredViewAsType(source, R.id.daijia_drivernum, "field 'daijiaDrivernum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.daijia_address, "field 'daijiaAddress' and method 'onViewClicked'");
    target.daijiaAddress = Utils.castView(view, R.id.daijia_address, "field 'daijiaAddress'", TextView.class);
    daijiaAddressView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Clicks pass through the debouncer first: after one goes through, further clicks on any
      // debounced listener are dropped until its posted re-enable message runs on the main thread.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_xiadan, "field 'daijiaXiadan' and method 'onViewClicked'");
    target.daijiaXiadan = Utils.castView(view, R.id.daijia_xiadan, "field 'daijiaXiadan'", TextView.class);
    daijiaXiadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_now_ord, "field 'daijiaNowOrd' and method 'onViewClicked'");
    target.daijiaNowOrd = Utils.castView(view, R.id.daijia_now_ord, "field 'daijiaNowOrd'", TextView.class);
    daijiaNowOrdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start, mode and creation sections are bound as LinearLayout fields only and get no
    // listener, so taps on their bare areas reach no handler from this binding.
    target.daijiaStartll = Utils.findRequiredViewAsType(source, R.id.daijia_startll, "field 'daijiaStartll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.daijia_endaddress, "field 'daijiaEndaddress' and method 'onViewClicked'");
    target.daijiaEndaddress = Utils.castView(view, R.id.daijia_endaddress, "field 'daijiaEndaddress'", TextView.class);
    daijiaEndaddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.daijiaModelll = Utils.findRequiredViewAsType(source, R.id.daijia_modelll, "field 'daijiaModelll'", LinearLayout.class);
    // The distance and time mode views share the one handler and differ only by id, so choosing
    // between the two modes is done entirely in the fragment.
    view = Utils.findRequiredView(source, R.id.daijia_distancemodel, "field 'daijiaDistancemodel' and method 'onViewClicked'");
    target.daijiaDistancemodel = Utils.castView(view, R.id.daijia_distancemodel, "field 'daijiaDistancemodel'", TextView.class);
    daijiaDistancemodelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_timemodel, "field 'daijiaTimemodel' and method 'onViewClicked'");
    target.daijiaTimemodel = Utils.castView(view, R.id.daijia_timemodel, "field 'daijiaTimemodel'", TextView.class);
    daijiaTimemodelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_submitxiadan, "field 'daijiaSubmitxiadan' and method 'onViewClicked'");
    target.daijiaSubmitxiadan = Utils.castView(view, R.id.daijia_submitxiadan, "field 'daijiaSubmitxiadan'", TextView.class);
    daijiaSubmitxiadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The creation section, estimate and start-time text are display-side fields with no listener
    // and no binding-side reference.
    target.daijiaCreatll = Utils.findRequiredViewAsType(source, R.id.daijia_creatll, "field 'daijiaCreatll'", LinearLayout.class);
    target.daijiaEstimate = Utils.findRequiredViewAsType(source, R.id.daijia_estimate, "field 'daijiaEstimate'", TextView.class);
    target.daijiaStarttime = Utils.findRequiredViewAsType(source, R.id.daijia_starttime, "field 'daijiaStarttime'", TextView.class);
    // From here on the views are click-only: the description names no field, so nothing on the
    // fragment points at them and only the binding can detach their listeners.
    view = Utils.findRequiredView(source, R.id.daijia_loc, "method 'onViewClicked'");
    daijiaLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_drivernumll, "method 'onViewClicked'");
    daijiaDrivernumllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daijia_starttimell, "method 'onViewClicked'");
    daijiaStarttimellView = view;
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
    // Local copy so the shared field can be cleared before the fragment's views are released.
    DaijiaFragment target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The map reference is only dropped here, not shut down. Any teardown the fragment does
    // through daijiaMapView has to run before unbind, or it will find null.
    target.daijiaMapView = null;
    target.daijiaMyphone = null;
    target.daijiaDrivernum = null;
    target.daijiaAddress = null;
    target.daijiaXiadan = null;
    target.daijiaNowOrd = null;
    target.daijiaStartll = null;
    target.daijiaEndaddress = null;
    target.daijiaModelll = null;
    target.daijiaDistancemodel = null;
    target.daijiaTimemodel = null;
    target.daijiaSubmitxiadan = null;
    target.daijiaCreatll = null;
    target.daijiaEstimate = null;
    target.daijiaStarttime = null;

    // Dropping the listeners releases the closures that hold the target.
    daijiaLocView.setOnClickListener(null);
    daijiaLocView = null;
    daijiaXiadanView.setOnClickListener(null);
    daijiaXiadanView = null;
    daijiaSubmitxiadanView.setOnClickListener(null);
    daijiaSubmitxiadanView = null;
    daijiaNowOrdView.setOnClickListener(null);
    daijiaNowOrdView = null;
    daijiaDistancemodelView.setOnClickListener(null);
    daijiaDistancemodelView = null;
    daijiaTimemodelView.setOnClickListener(null);
    daijiaTimemodelView = null;
    daijiaDrivernumllView.setOnClickListener(null);
    daijiaDrivernumllView = null;
    daijiaAddressView.setOnClickListener(null);
    daijiaAddressView = null;
    daijiaEndaddressView.setOnClickListener(null);
    daijiaEndaddressView = null;
    daijiaStarttimellView.setOnClickListener(null);
    daijiaStarttimellView = null;
  }
}
