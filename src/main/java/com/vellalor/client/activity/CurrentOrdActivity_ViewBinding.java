/*
 * Butter Knife binding for CurrentOrdActivity: it looks up the order list and refresh views from
 * the window's view tree, routes back-button clicks to onViewClicked, and clears all of these in
 * unbind.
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
import com.vellalor.client.view.RefreshLayout;

public class CurrentOrdActivity_ViewBinding implements Unbinder {
  private CurrentOrdActivity target;

  /**
   * Kept so that unbind can remove the click listener it sets.
   */
  private View backView;

  @UiThread
  public CurrentOrdActivity_ViewBinding(CurrentOrdActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrentOrdActivity_ViewBinding(final CurrentOrdActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout or the view has the wrong type.
    target.currentordListview = Utils.findRequiredViewAsType(source, R.id.currentord_list, "field 'currentordListview'", ListView.class);
    target.currentordRefresh = Utils.findRequiredViewAsType(source, R.id.currentord_refresh, "field 'currentordRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.currentord_back, "method 'onViewClicked'");
    backView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks, so one tap cannot call
    // finish twice.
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
    CurrentOrdActivity target = this.target;
    // A second call to unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentordListview = null;
    target.currentordRefresh = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
