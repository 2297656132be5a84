/*
 * Stores the intercity driver ListView into the activity and gives the back view one debounced
 * listener. Unlike the other bindings, that listener calls the no-argument onViewClicked, so the
 * handler gets no view to tell callers apart. unbind clears the list field, detaches the listener
 * and throws if run twice.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

/**
 * Binds the intercity driver list to the activity and routes back-button taps to onViewClicked().
 */
public class ZCCityLineDriverActivity_ViewBinding implements Unbinder {
  private ZCCityLineDriverActivity target;

  /**
   * Only reference to the back view, since the activity has no field for it; unbind uses it to
   * remove the listener.
   */
  private View backView;

  @UiThread
  public ZCCityLineDriverActivity_ViewBinding(ZCCityLineDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCCityLineDriverActivity_ViewBinding(final ZCCityLineDriverActivity target, View source) {
    this.target = target;

    View view;
    target.carlinedri_list = Utils.findRequiredViewAsType(source, R.id.carlinedri_list, "field 'carlinedri_list'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so finish is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped here. Any further view wired to this same call would
        // reach the handler with no way to tell the two apart.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZCCityLineDriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carlinedri_list = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
