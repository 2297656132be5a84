/*
 * Binds the invoice history screen's list and refresh layout to the activity's fields and sends
 * clicks on the back view to onViewClicked(View). unbind() clears both fields and detaches the
 * back listener, and it throws if called a second time.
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

public class MyInvoiceHistActivity_ViewBinding implements Unbinder {
  private MyInvoiceHistActivity target;

  /**
   * Held only so unbind() can detach the back view's listener.
   */
  private View view2131624353;

  @UiThread
  public MyInvoiceHistActivity_ViewBinding(MyInvoiceHistActivity target) {
    // Searches the whole window content through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceHistActivity_ViewBinding(final MyInvoiceHistActivity target, View source) {
    this.target = target;

    View view;
    target.myinvoicehistListview = Utils.findRequiredViewAsType(source, R.id.myinvoicehist_list, "field 'myinvoicehistListview'", ListView.class);
    target.myinvoicehistRefresh = Utils.findRequiredViewAsType(source, R.id.myinvoicehist_refresh, "field 'myinvoicehistRefresh'", RefreshLayout.class);
    // Back has no field. It is looked up only to attach the debounced click handler, and the
    // lookup fails if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.myinvoicehist_back, "method 'onViewClicked'");
    view2131624353 = view;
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
    MyInvoiceHistActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myinvoicehistListview = null;
    target.myinvoicehistRefresh = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view2131624353.setOnClickListener(null);
    view2131624353 = null;
  }
}
