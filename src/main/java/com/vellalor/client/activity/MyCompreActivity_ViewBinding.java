/*
 * Connects MyCompreActivity's top tip, account rows, call-centre row, version row, exit and back
 * views. Each click goes to a single onViewClicked(View). The constructor looks up every view in
 * one pass. Views that are only displayed become target fields. Clickable views get a debounced
 * listener and a private reference. unbind nulls the eleven target fields and removes all nine
 * listeners. It must be called at most once.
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
 * Binds the account / call-centre / settings rows of MyCompreActivity to its fields and routes their
 * clicks to onViewClicked. The layout must contain every id looked up here, or construction fails.
 */
public class MyCompreActivity_ViewBinding implements Unbinder {
  private MyCompreActivity target;

  /**
   * Nine click sources; the back view appears only here, the others also as target fields.
   */
  private View mycompreBalanceView;
  private View mycompreInvoiceView;
  private View mycompreCallcenterllView;
  private View mycompreFeedbackView;
  private View mycompreMydriverView;
  private View mycompreGuanyuwomenView;
  private View mycompreVersionllView;
  private View mycompreExitView;
  private View mycompreBackView;

  @UiThread
  public MyCompreActivity_ViewBinding(MyCompreActivity target) {
    // The decor view is used as the search root, so binding must happen after the activity's
    // content view exists.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCompreActivity_ViewBinding(final MyCompreActivity target, View source) {
    this.target = target;

    View view;
    // The top tip is a field only, with no listener.
    target.mycompreToptip = Utils.findRequiredViewAsType(source, R.id.mycompre_toptip, "field 'mycompreToptip'", TextView.class);
    // A view that is both a field and a click source is kept as a View too, so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.mycompre_balance, "field 'mycompreBalance' and method 'onViewClicked'");
    target.mycompreBalance = Utils.castView(view, R.id.mycompre_balance, "field 'mycompreBalance'", TextView.class);
    mycompreBalanceView = view;
    // All nine listeners forward to the same onViewClicked(View), so the activity must branch on
    // the clicked view to tell rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mycompre_invoice, "field 'mycompreInvoice' and method 'onViewClicked'");
    target.mycompreInvoice = Utils.castView(view, R.id.mycompre_invoice, "field 'mycompreInvoice'", TextView.class);
    mycompreInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The call-centre text is a plain field; its row, mycompreCallcenterll, is bound separately
    // and is the view that gets the listener.
    target.mycompreCallcenter = Utils.findRequiredViewAsType(source, R.id.mycompre_callcenter, "field 'mycompreCallcenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycompre_callcenterll, "field 'mycompreCallcenterll' and method 'onViewClicked'");
    target.mycompreCallcenterll = Utils.castView(view, R.id.mycompre_callcenterll, "field 'mycompreCallcenterll'", LinearLayout.class);
    mycompreCallcenterllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mycompre_feedback, "field 'mycompreFeedback' and method 'onViewClicked'");
    target.mycompreFeedback = Utils.castView(view, R.id.mycompre_feedback, "field 'mycompreFeedback'", TextView.class);
    mycompreFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mydriver and guanyuwomen entries follow the same pattern of field plus listener as
    // balance and invoice.
    view = Utils.findRequiredView(source, R.id.mycompre_mydriver, "field 'mycompreMydriver' and method 'onViewClicked'");
    target.mycompreMydriver = Utils.castView(view, R.id.mycompre_mydriver, "field 'mycompreMydriver'", TextView.class);
    mycompreMydriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mycompre_guanyuwomen, "field 'mycompreGuanyuwomen' and method 'onViewClicked'");
    target.mycompreGuanyuwomen = Utils.castView(view, R.id.mycompre_guanyuwomen, "field 'mycompreGuanyuwomen'", TextView.class);
    mycompreGuanyuwomenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The version text is display-only; the version row below is the click source.
    target.mycompreVersion = Utils.findRequiredViewAsType(source, R.id.mycompre_version, "field 'mycompreVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycompre_versionll, "field 'mycompreVersionll' and method 'onViewClicked'");
    target.mycompreVersionll = Utils.castView(view, R.id.mycompre_versionll, "field 'mycompreVersionll'", LinearLayout.class);
    mycompreVersionllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit view is cast to TextView; a layout with another view type here throws at bind time.
    view = Utils.findRequiredView(source, R.id.mycompre_exit, "field 'mycompreExit' and method 'onViewClicked'");
    target.mycompreExit = Utils.castView(view, R.id.mycompre_exit, "field 'mycompreExit'", TextView.class);
    mycompreExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.mycompre_back, "method 'onViewClicked'");
    mycompreBackView = view;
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
    MyCompreActivity target = this.target;
    // A second unbind throws here, before any field or listener is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first, but the listeners stay attached until the block below runs;
    // this is harmless because unbind runs on the UI thread.
    target.mycompreToptip = null;
    target.mycompreBalance = null;
    target.mycompreInvoice = null;
    target.mycompreCallcenter = null;
    target.mycompreCallcenterll = null;
    target.mycompreFeedback = null;
    target.mycompreMydriver = null;
    target.mycompreGuanyuwomen = null;
    target.mycompreVersion = null;
    target.mycompreVersionll = null;
    target.mycompreExit = null;

    // Each listener is removed and its private reference dropped, so the views no longer reach the
    // activity through this binding.
    mycompreBalanceView.setOnClickListener(null);
    mycompreBalanceView = null;
    mycompreInvoiceView.setOnClickListener(null);
    mycompreInvoiceView = null;
    mycompreCallcenterllView.setOnClickListener(null);
    mycompreCallcenterllView = null;
    mycompreFeedbackView.setOnClickListener(null);
    mycompreFeedbackView = null;
    mycompreMydriverView.setOnClickListener(null);
    mycompreMydriverView = null;
    mycompreGuanyuwomenView.setOnClickListener(null);
    mycompreGuanyuwomenView = null;
    mycompreVersionllView.setOnClickListener(null);
    mycompreVersionllView = null;
    mycompreExitView.setOnClickListener(null);
    mycompreExitView = null;
    mycompreBackView.setOnClickListener(null);
    mycompreBackView = null;
  }
}
