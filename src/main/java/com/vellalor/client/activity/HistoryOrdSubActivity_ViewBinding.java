/*
 * Connects HistoryOrdSubActivity's three order-kind rows, two line TextViews and back view. Every
 * click goes to a single onViewClicked(View). The constructor binds the rows and lines as target
 * fields. It keeps each clickable view privately so unbind can detach the listeners. Binding must
 * follow the activity's layout inflation. unbind must be called once.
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

/**
 * Binds the order-kind rows of HistoryOrdSubActivity and routes their clicks and the back button's
 * to onViewClicked.
 */
public class HistoryOrdSubActivity_ViewBinding implements Unbinder {
  private HistoryOrdSubActivity target;

  /**
   * Click sources held for unbind; the row fields on the target are nulled before these are used.
   */
  private View wdddDjddllView;
  private View wdddPtddllView;
  private View wdddZcddllView;
  private View wdddBackView;

  @UiThread
  public HistoryOrdSubActivity_ViewBinding(HistoryOrdSubActivity target) {
    // The decor view root lets the lookups find views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrdSubActivity_ViewBinding(final HistoryOrdSubActivity target, View source) {
    this.target = target;

    View view;
    // Each row is both a field and a click source; the View is kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.wddd_djddll, "field 'wdddDjddll' and method 'onViewClicked'");
    target.wdddDjddll = Utils.castView(view, R.id.wddd_djddll, "field 'wdddDjddll'", LinearLayout.class);
    wdddDjddllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The line TextViews are fields only, with no listener attached.
    target.wdddPtddline = Utils.findRequiredViewAsType(source, R.id.wddd_ptddline, "field 'wdddPtddline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wddd_ptddll, "field 'wdddPtddll' and method 'onViewClicked'");
    target.wdddPtddll = Utils.castView(view, R.id.wddd_ptddll, "field 'wdddPtddll'", LinearLayout.class);
    wdddPtddllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wdddZcddline = Utils.findRequiredViewAsType(source, R.id.wddd_zcddline, "field 'wdddZcddline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wddd_zcddll, "field 'wdddZcddll' and method 'onViewClicked'");
    target.wdddZcddll = Utils.castView(view, R.id.wddd_zcddll, "field 'wdddZcddll'", LinearLayout.class);
    wdddZcddllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.wddd_back, "method 'onViewClicked'");
    wdddBackView = view;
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
    HistoryOrdSubActivity target = this.target;
    // A null target means unbind already ran; the check throws before any view is touched a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdddDjddll = null;
    target.wdddPtddline = null;
    target.wdddPtddll = null;
    target.wdddZcddline = null;
    target.wdddZcddll = null;

    // After removal, the views hold no listener that references the activity.
    wdddDjddllView.setOnClickListener(null);
    wdddDjddllView = null;
    wdddPtddllView.setOnClickListener(null);
    wdddPtddllView = null;
    wdddZcddllView.setOnClickListener(null);
    wdddZcddllView = null;
    wdddBackView.setOnClickListener(null);
    wdddBackView = null;
  }
}
