/*
 * Connects the views of a HistoryOrdDetActivity layout to that activity's fields and click
 * handler, in the form ButterKnife generates. The constructor looks up each required ID under a
 * root view, casts it to the field's type and stores it on the target. It also gives four views a
 * debouncing listener that forwards to target.onViewClicked. unbind must run once after binding:
 * it nulls those fields and detaches the listeners, and a second call throws.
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
import com.vellalor.client.view.CircleImageView;

public class HistoryOrdDetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HistoryOrdDetActivity target;

  /**
   * Clickable views are kept here as well as on the target, so unbind can still reach them after
   * nulling the target's fields; the back view has no target field at all.
   */
  private View orddetMydriverView;
  private View orddetdfStartstipsView;
  private View orddetCollectionView;
  private View orddetBackView;

  @UiThread
  public HistoryOrdDetActivity_ViewBinding(HistoryOrdDetActivity target) {
    // Uses the window's decor view as root, so the layout must already be set on the activity or
    // every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrdDetActivity_ViewBinding(final HistoryOrdDetActivity target,
                                           View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException when the ID is missing under source, and
    // the quoted text names the field in that message; castView likewise throws when the view is
    // not of the requested class, so a layout change shows up at bind time rather than as a later
    // null.
    target.orddet_headll = Utils.findRequiredViewAsType(source, R.id.orddet_headll, "field 'orddet_headll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.orddet_mydriver, "field 'orddetMydriver' and method 'onViewClicked'");
    target.orddetMydriver = Utils.castView(view, R.id.orddet_mydriver, "field 'orddetMydriver'", TextView.class);
    orddetMydriverView = view;
    // The debouncing listener drops any further debounced click that arrives before it re-enables
    // itself on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orddetHead = Utils.findRequiredViewAsType(source, R.id.orddet_head, "field 'orddetHead'", CircleImageView.class);
    target.orddetName = Utils.findRequiredViewAsType(source, R.id.orddet_name, "field 'orddetName'", TextView.class);
    target.orddetStartsll = Utils.findRequiredViewAsType(source, R.id.orddet_startsll, "field 'orddetStartsll'", LinearLayout.class);
    target.orddetDjcs = Utils.findRequiredViewAsType(source, R.id.orddet_djcs, "field 'orddetDjcs'", TextView.class);
    target.orddetId = Utils.findRequiredViewAsType(source, R.id.orddet_id, "field 'orddetId'", TextView.class);
    target.orddetModel = Utils.findRequiredViewAsType(source, R.id.orddet_model, "field 'orddetModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddetdf_startstips, "field 'orddetdfStartstips' and method 'onViewClicked'");
    target.orddetdfStartstips = Utils.castView(view, R.id.orddetdf_startstips, "field 'orddetdfStartstips'", TextView.class);
    orddetdfStartstipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orddetdfStartstipsline = Utils.findRequiredViewAsType(source, R.id.orddetdf_startstipsline, "field 'orddetdfStartstipsline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddet_collection, "field 'orddet_collection' and method 'onViewClicked'");
    target.orddet_collection = Utils.castView(view, R.id.orddet_collection, "field 'orddet_collection'", TextView.class);
    orddetCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyorddet_ll = Utils.findRequiredViewAsType(source, R.id.historyorddet_ll, "field 'historyorddet_ll'", LinearLayout.class);
    target.orddetSub = Utils.findRequiredViewAsType(source, R.id.orddet_sub, "field 'orddetSub'", TextView.class);
    // Bound for its click only: the description names just the method, and no target field is set.
    view = Utils.findRequiredView(source, R.id.orddet_back, "method 'onViewClicked'");
    orddetBackView = view;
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
    HistoryOrdDetActivity target = this.target;
    // Reading and clearing this.target first makes a second unbind fail fast instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orddet_headll = null;
    target.orddetMydriver = null;
    target.orddetHead = null;
    target.orddetName = null;
    target.orddetStartsll = null;
    target.orddetDjcs = null;
    target.orddetId = null;
    target.orddetModel = null;
    target.orddetdfStartstips = null;
    target.orddetdfStartstipsline = null;
    target.orddet_collection = null;
    target.historyorddet_ll = null;
    target.orddetSub = null;

    // Removing each listener drops that anonymous listener's reference to the activity, so these
    // views no longer keep it reachable.
    orddetMydriverView.setOnClickListener(null);
    orddetMydriverView = null;
    orddetdfStartstipsView.setOnClickListener(null);
    orddetdfStartstipsView = null;
    orddetCollectionView.setOnClickListener(null);
    orddetCollectionView = null;
    orddetBackView.setOnClickListener(null);
    orddetBackView = null;
  }
}
