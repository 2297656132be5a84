/*
 * Connects KnightWhereActivity's AMap MapView to a field and forwards the back and refresh taps to
 * onViewClicked(View). unbind nulls the map field and detaches both listeners. It may run only
 * once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vellalor.client.R;

/**
 * Binds the courier-location screen's map to the activity and routes the back and refresh taps to
 * onViewClicked.
 */
public class KnightWhereActivity_ViewBinding implements Unbinder {
  private KnightWhereActivity target;

  private View wkdoBackView;
  private View wkdoFlushdrivingView;

  @UiThread
  public KnightWhereActivity_ViewBinding(KnightWhereActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnightWhereActivity_ViewBinding(final KnightWhereActivity target, View source) {
    this.target = target;

    View view;
    // A view with this id that is not an AMap MapView makes the lookup throw.
    target.kwmapView = Utils.findRequiredViewAsType(source, R.id.kwmapView, "field 'kwmapView'", MapView.class);
    // Back and refresh have no field in the activity; only the local references keep them for
    // unbind.
    view = Utils.findRequiredView(source, R.id.wkdo_back, "method 'onViewClicked'");
    wkdoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wkdo_flushdriving, "method 'onViewClicked'");
    wkdoFlushdrivingView = view;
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
    KnightWhereActivity target = this.target;
    // A second unbind throws before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kwmapView = null;

    // Listeners are cleared through the private references because the target holds no field for
    // these two views.
    wkdoBackView.setOnClickListener(null);
    wkdoBackView = null;
    wkdoFlushdrivingView.setOnClickListener(null);
    wkdoFlushdrivingView = null;
  }
}
