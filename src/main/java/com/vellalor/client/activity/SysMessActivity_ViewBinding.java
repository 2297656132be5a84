/*
 * Stores the announcement ListView into the activity and wires the back view, which has no
 * activity field, to a debounced listener that passes the tapped view to onViewClicked(View).
 * unbind nulls the list field, detaches that listener and refuses a second call.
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
 * Binds the announcement list of SysMessActivity and routes the back click to onViewClicked.
 */
public class SysMessActivity_ViewBinding implements Unbinder {
  private SysMessActivity target;

  /**
   * The only reference to the back view; unbind needs it to remove the listener.
   */
  private View view2131361854;

  @UiThread
  public SysMessActivity_ViewBinding(SysMessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessActivity_ViewBinding(final SysMessActivity target, View source) {
    this.target = target;

    View view;
    target.sysmessList = Utils.findRequiredViewAsType(source, R.id.sysmess_list, "field 'sysmessList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.sysmess_back, "method 'onViewClicked'");
    view2131361854 = view;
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
    SysMessActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws before touching the cleared
    // view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sysmessList = null;

    view2131361854.setOnClickListener(null);
    view2131361854 = null;
  }
}
