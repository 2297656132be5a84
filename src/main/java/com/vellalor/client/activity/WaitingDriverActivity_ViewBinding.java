/*
 * Fills eighteen view fields of WaitingDriverActivity from a root view and attaches click
 * listeners to five views, all of which call the activity's single onViewClicked. That method
 * tells the five apart by view id. Each lookup uses Butter Knife's required variants, so a missing
 * id or a view of the wrong type throws during construction rather than leaving a null field. Each
 * clickable view is also kept in its own field so unbind can detach its listener. unbind nulls
 * every field, may run only once, and leaves the activity with no bound views.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

public class WaitingDriverActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WaitingDriverActivity target;

  /**
   * This and the following four view fields each hold one clickable view, so unbind can remove the
   * listener from the exact view it was set on.
   */
  private View view2131624548;

  private View view2131624563;

  private View view2131624564;

  private View view2131624546;

  private View view2131624561;

  @UiThread
  public WaitingDriverActivity_ViewBinding(WaitingDriverActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingDriverActivity_ViewBinding(final WaitingDriverActivity target, View source) {
    this.target = target;

    View view;
    target.wdToptitle = Utils.findRequiredViewAsType(source, R.id.wd_toptitle, "field 'wdToptitle'", TextView.class);
    // A single lookup serves both purposes: the view is cast and stored in wdCanceldriving, then
    // gets the click listener below.
    view = Utils.findRequiredView(source, R.id.wd_canceldriving, "field 'wdCanceldriving' and method 'onViewClicked'");
    target.wdCanceldriving = Utils.castView(view, R.id.wd_canceldriving, "field 'wdCanceldriving'", TextView.class);
    view2131624548 = view;
    // Debouncing drops a click that comes before the previous one has been handled, so a quick
    // double tap on cancel reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The AMap TextureMapView is only assigned here; the activity is still responsible for its map
    // lifecycle calls.
    target.wdMapView = Utils.findRequiredViewAsType(source, R.id.wd_mapView, "field 'wdMapView'", TextureMapView.class);
    target.wdHead = Utils.findRequiredViewAsType(source, R.id.wd_head, "field 'wdHead'", CircleImageView.class);
    target.wdDriverName = Utils.findRequiredViewAsType(source, R.id.wd_driver_name, "field 'wdDriverName'", TextView.class);
    target.wdDriverMess = Utils.findRequiredViewAsType(source, R.id.wd_driver_mess, "field 'wdDriverMess'", TextView.class);
    target.wdStartsll = Utils.findRequiredViewAsType(source, R.id.wd_startsll, "field 'wdStartsll'", LinearLayout.class);
    target.wdDriverMessll = Utils.findRequiredViewAsType(source, R.id.wd_driver_messll, "field 'wdDriverMessll'", LinearLayout.class);
    target.wdAnimationRange = Utils.findRequiredViewAsType(source, R.id.wd_animation_range, "field 'wdAnimationRange'", ImageView.class);
    // Bound the same way as the cancel view: one lookup stored as a field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.wcs_location, "field 'wcs_location' and method 'onViewClicked'");
    target.wcs_location = Utils.castView(view, R.id.wcs_location, "field 'wcs_location'", ImageView.class);
    view2131624563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to RelativeLayout; a view of any other type in the layout throws here.
    view = Utils.findRequiredView(source, R.id.wcs_cheneishikuang, "field 'wcs_cheneishikuang' and method 'onViewClicked'");
    target.wcs_cheneishikuang = Utils.castView(view, R.id.wcs_cheneishikuang, "field 'wcs_cheneishikuang'", RelativeLayout.class);
    view2131624564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups are display-only fields with no listener.
    target.wd_order_mess = Utils.findRequiredViewAsType(source, R.id.wd_order_mess, "field 'wd_order_mess'", TextView.class);
    target.wd_messll = Utils.findRequiredViewAsType(source, R.id.wd_messll, "field 'wd_messll'", RelativeLayout.class);
    target.wd_nexttime_icon = Utils.findRequiredViewAsType(source, R.id.wd_nexttime_icon, "field 'wd_nexttime_icon'", ImageView.class);
    target.wd_nexttime = Utils.findRequiredViewAsType(source, R.id.wd_nexttime, "field 'wd_nexttime'", TextView.class);
    target.tv_waiting_name = Utils.findRequiredViewAsType(source, R.id.tv_waiting_name, "field 'tv_waiting_name'", TextView.class);
    target.tv_car_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_msg, "field 'tv_car_msg'", TextView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    // The back view and the call view below get listeners only and have no field on the activity,
    // so they can only be identified inside onViewClicked by id.
    view = Utils.findRequiredView(source, R.id.wd_back, "method 'onViewClicked'");
    view2131624546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wd_call_phone, "method 'onViewClicked'");
    view2131624561 = view;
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
    WaitingDriverActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views; the activity must not touch these fields after
    // unbind.
    target.wdToptitle = null;
    target.wdCanceldriving = null;
    target.wdMapView = null;
    target.wdHead = null;
    target.wdDriverName = null;
    target.wdDriverMess = null;
    target.wdStartsll = null;
    target.wdDriverMessll = null;
    target.wdAnimationRange = null;
    target.wcs_location = null;
    target.wcs_cheneishikuang = null;
    target.wd_order_mess = null;
    target.wd_messll = null;
    target.wd_nexttime_icon = null;
    target.wd_nexttime = null;
    target.tv_waiting_name = null;
    target.tv_car_msg = null;
    target.tv_car_num = null;

    // Detaching each listener drops its captured reference to the activity before the stored view
    // is released.
    view2131624548.setOnClickListener(null);
    view2131624548 = null;
    view2131624563.setOnClickListener(null);
    view2131624563 = null;
    view2131624564.setOnClickListener(null);
    view2131624564 = null;
    view2131624546.setOnClickListener(null);
    view2131624546 = null;
    view2131624561.setOnClickListener(null);
    view2131624561 = null;
  }
}
