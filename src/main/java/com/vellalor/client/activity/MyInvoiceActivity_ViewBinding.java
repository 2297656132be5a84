/*
 * Wires MyInvoiceActivity to its layout. The constructor finds each required view under the source
 * view, assigns the activity's bound fields, and gives the clickable views listeners that forward
 * to onViewClicked. It also keeps its own references to those clickable views. unbind uses them to
 * detach the listeners, clears the activity's fields and may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class MyInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyInvoiceActivity target;

  /**
   * Kept so unbind can remove listeners; myinvoice_ll, back and hist have no activity field, so
   * these are the only references to them.
   */
  private View myinvoiceFirmView;
  private View myinvoicePersonView;
  private View myinvoiceOkView;
  private View myinvoiceLlView;
  private View myinvoiceBackView;
  private View myinvoiceHistView;

  /**
   * Uses the window's decor view as the search root, so it only works once the activity's content
   * view is in place.
   */
  @UiThread
  public MyInvoiceActivity_ViewBinding(MyInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceActivity_ViewBinding(final MyInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at once with an error naming the field and method in this description,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.myinvoice_firm, "field 'myinvoiceFirm' and method 'onViewClicked'");
    target.myinvoiceFirm = Utils.castView(view, R.id.myinvoice_firm, "field 'myinvoiceFirm'", TextView.class);
    myinvoiceFirmView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding, so a
    // double tap on confirm does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinvoice_person, "field 'myinvoicePerson' and method 'onViewClicked'");
    target.myinvoicePerson = Utils.castView(view, R.id.myinvoice_person, "field 'myinvoicePerson'", TextView.class);
    myinvoicePersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept in this class.
    target.myinvoiceTitle = Utils.findRequiredViewAsType(source, R.id.myinvoice_title, "field 'myinvoiceTitle'", EditText.class);
    target.myinvoiceTaxpayerid = Utils.findRequiredViewAsType(source, R.id.myinvoice_taxpayerid, "field 'myinvoiceTaxpayerid'", EditText.class);
    target.myinvoiceTaxpayeridll = Utils.findRequiredViewAsType(source, R.id.myinvoice_taxpayeridll, "field 'myinvoiceTaxpayeridll'", LinearLayout.class);
    target.myinvoiceTaxamount = Utils.findRequiredViewAsType(source, R.id.myinvoice_taxamount, "field 'myinvoiceTaxamount'", EditText.class);
    target.myinvoiceAlltaxamount = Utils.findRequiredViewAsType(source, R.id.myinvoice_alltaxamount, "field 'myinvoiceAlltaxamount'", TextView.class);
    target.myinvoiceReceivename = Utils.findRequiredViewAsType(source, R.id.myinvoice_receivename, "field 'myinvoiceReceivename'", EditText.class);
    target.myinvoiceReceivephone = Utils.findRequiredViewAsType(source, R.id.myinvoice_receivephone, "field 'myinvoiceReceivephone'", EditText.class);
    target.myinvoiceReceivenum = Utils.findRequiredViewAsType(source, R.id.myinvoice_receivenum, "field 'myinvoiceReceivenum'", EditText.class);
    target.myinvoiceReceiveaddress = Utils.findRequiredViewAsType(source, R.id.myinvoice_receiveaddress, "field 'myinvoiceReceiveaddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.myinvoice_ok, "field 'myinvoiceOk' and method 'onViewClicked'");
    target.myinvoiceOk = Utils.castView(view, R.id.myinvoice_ok, "field 'myinvoiceOk'", TextView.class);
    myinvoiceOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onViewClicked has no case for this id, so a click here only hides the keyboard.
    view = Utils.findRequiredView(source, R.id.myinvoice_ll, "method 'onViewClicked'");
    myinvoiceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinvoice_back, "method 'onViewClicked'");
    myinvoiceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinvoice_hist, "method 'onViewClicked'");
    myinvoiceHistView = view;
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
    // The target is copied and then nulled before anything is cleared, so any later unbind call
    // throws instead of clearing twice.
    MyInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myinvoiceFirm = null;
    target.myinvoicePerson = null;
    target.myinvoiceTitle = null;
    target.myinvoiceTaxpayerid = null;
    target.myinvoiceTaxpayeridll = null;
    target.myinvoiceTaxamount = null;
    target.myinvoiceAlltaxamount = null;
    target.myinvoiceReceivename = null;
    target.myinvoiceReceivephone = null;
    target.myinvoiceReceivenum = null;
    target.myinvoiceReceiveaddress = null;
    target.myinvoiceOk = null;

    // Removing the listeners drops the anonymous classes that refer to the activity, so the views
    // no longer keep it reachable.
    myinvoiceFirmView.setOnClickListener(null);
    myinvoiceFirmView = null;
    myinvoicePersonView.setOnClickListener(null);
    myinvoicePersonView = null;
    myinvoiceOkView.setOnClickListener(null);
    myinvoiceOkView = null;
    myinvoiceLlView.setOnClickListener(null);
    myinvoiceLlView = null;
    myinvoiceBackView.setOnClickListener(null);
    myinvoiceBackView = null;
    myinvoiceHistView.setOnClickListener(null);
    myinvoiceHistView = null;
  }
}
