/*
 * Connects MyDriCollActivity's views and back-button click when constructed, and undoes that in
 * unbind. The one-argument constructor uses the window's decor view as the root to search. Clicks
 * go through DebouncingOnClickListener to onViewClicked. unbind clears the view fields and the
 * listener, and calling it a second time throws IllegalStateException.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class MyDriCollActivity_ViewBinding implements Unbinder {
  private MyDriCollActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131624324;

  @UiThread
  public MyDriCollActivity_ViewBinding(MyDriCollActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDriCollActivity_ViewBinding(final MyDriCollActivity target, View source) {
    this.target = target;

    View view;
    target.mydricollListview = Utils.findRequiredViewAsType(source, R.id.mydricoll_list, "field 'mydricollListview'", ListView.class);
    target.mydricollItemLl = Utils.findRequiredViewAsType(source, R.id.mydricoll_item_ll, "field 'mydricollItemLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mydricoll_back, "method 'onViewClicked'");
    view2131624324 = view;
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
    MyDriCollActivity target = this.target;
    // A null target means unbind already ran, which is why a repeat call throws instead of failing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mydricollListview = null;
    target.mydricollItemLl = null;

    view2131624324.setOnClickListener(null);
    view2131624324 = null;
  }
}
