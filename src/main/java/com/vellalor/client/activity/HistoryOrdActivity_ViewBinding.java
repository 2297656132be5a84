/*
 * Connects HistoryOrdActivity's list and refresh views to their layout ids and routes clicks on
 * the back button to onViewClicked through a debouncing listener. unbind reverses this by clearing
 * the fields and the click listener.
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

public class HistoryOrdActivity_ViewBinding implements Unbinder {
  private HistoryOrdActivity target;

  private View view2131624218;

  @UiThread
  public HistoryOrdActivity_ViewBinding(HistoryOrdActivity target) {
    // When no root view is given, the window's decor view is used, so every id is searched in the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrdActivity_ViewBinding(final HistoryOrdActivity target, View source) {
    this.target = target;

    View view;
    target.historyordList = Utils.findRequiredViewAsType(source, R.id.historyord_list, "field 'historyordList'", ListView.class);
    target.historyordRefresh = Utils.findRequiredViewAsType(source, R.id.historyord_refresh, "field 'historyordRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.historyord_back, "method 'onViewClicked'");
    view2131624218 = view;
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
    HistoryOrdActivity target = this.target;
    // A second call to unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyordList = null;
    target.historyordRefresh = null;

    // The back button's listener is removed, so no clicks reach the activity after unbinding.
    view2131624218.setOnClickListener(null);
    view2131624218 = null;
  }
}
