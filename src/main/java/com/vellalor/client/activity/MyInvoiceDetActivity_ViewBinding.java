/*
 * Binds the invoice detail screen's status, address and receiver text views and its submit view to
 * the activity's fields. Clicks on the submit and back views go to the activity's single
 * onViewClicked(View) handler. The constructor must run after the activity's layout is set,
 * because every lookup is required and fails if the id is absent. unbind() then clears the fields
 * and detaches both listeners, and may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class MyInvoiceDetActivity_ViewBinding implements Unbinder {
  private MyInvoiceDetActivity target;

  /**
   * Kept only so unbind() can remove the click listeners later.
   */
  private View view2131624352;
  private View view2131624348;

  @UiThread
  public MyInvoiceDetActivity_ViewBinding(MyInvoiceDetActivity target) {
    // Uses the window's decor view as the root, so the whole activity content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceDetActivity_ViewBinding(final MyInvoiceDetActivity target, View source) {
    this.target = target;

    View view;
    target.myinvoicedetStatue = Utils.findRequiredViewAsType(source, R.id.myinvoicedet_statue, "field 'myinvoicedetStatue'", TextView.class);
    target.myinvoicedetAddress = Utils.findRequiredViewAsType(source, R.id.myinvoicedet_address, "field 'myinvoicedetAddress'", TextView.class);
    target.myinvoicedetRecieve = Utils.findRequiredViewAsType(source, R.id.myinvoicedet_recieve, "field 'myinvoicedetRecieve'", TextView.class);
    // One lookup serves both the field and the listener, so the same view object is cast and gets
    // the click handler.
    view = Utils.findRequiredView(source, R.id.myinvoicedet_submit, "field 'myinvoicedetSubmit' and method 'onViewClicked'");
    target.myinvoicedetSubmit = Utils.castView(view, R.id.myinvoicedet_submit, "field 'myinvoicedetSubmit'", TextView.class);
    view2131624352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets no field. It is found only to attach the shared handler, which must tell
    // it apart from submit by its id.
    view = Utils.findRequiredView(source, R.id.myinvoicedet_back, "method 'onViewClicked'");
    view2131624348 = view;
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
    MyInvoiceDetActivity target = this.target;
    // A second call throws here instead of failing later on null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myinvoicedetStatue = null;
    target.myinvoicedetAddress = null;
    target.myinvoicedetRecieve = null;
    target.myinvoicedetSubmit = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131624352.setOnClickListener(null);
    view2131624352 = null;
    view2131624348.setOnClickListener(null);
    view2131624348 = null;
  }
}
