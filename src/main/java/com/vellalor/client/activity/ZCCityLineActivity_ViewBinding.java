/*
 * Binds ZCCityLineActivity's ListView and bar fields by view id and routes taps on carline_back to
 * its onViewClicked; unbind clears those fields and removes the click listener.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class ZCCityLineActivity_ViewBinding implements Unbinder {
  private ZCCityLineActivity target;

  private View view2131624571;

  @UiThread
  public ZCCityLineActivity_ViewBinding(ZCCityLineActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCCityLineActivity_ViewBinding(final ZCCityLineActivity target, View source) {
    this.target = target;

    View view;
    target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
    target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
    // Throws if the layout has no carline_back view, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.carline_back, "method 'onViewClicked'");
    view2131624571 = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before calling onViewClicked.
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
    ZCCityLineActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carline_list = null;
    target.carlineBar = null;

    // Removing the listener drops the anonymous listener that still refers to the activity.
    view2131624571.setOnClickListener(null);
    view2131624571 = null;
  }
}
