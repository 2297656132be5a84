/*
 * Connects MainActivity's title bar, tab bar, drawer and drawer entries. The constructor makes one
 * pass over the layout. It assigns twelve target fields and attaches sixteen debounced listeners.
 * Every listener forwards the clicked view to onViewClicked(View). Some views are fields only
 * (title text, frame, bar, drawer, header, phone, message count), and some are click sources only
 * (the four tabs, message icon and several drawer entries). The rest are both. unbind clears the
 * fields and detaches all sixteen listeners.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

/**
 * Binds the home screen's title bar, fragment container, tab bar, side drawer and drawer entries
 * to MainActivity, and sends every tab, title-bar and drawer click to onViewClicked. The four tab
 * TextViews are click sources only; their fields are assigned by tabbarvisgone().
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One private reference per click source, including the nine with no field on the target, so
   * unbind can reach them all.
   */
  private View btnToPersonalView;
  private View btnBackView;
  private View btnToBannerView;
  private View mainDjView;
  private View mainPtView;
  private View mainZcView;
  private View mainCjView;
  private View messageIcoView;
  private View myownPricelistView;
  private View myownCouponView;
  private View myownMyorderView;
  private View myownAccountView;
  private View myownSpreadView;
  private View myownAgreementView;
  private View myownKefuView;
  private View myownSetView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws IllegalStateException with this description;
    // castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Every listener calls the same onViewClicked(View); the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text gets no listener; the activity only reads or writes it.
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_personal, "field 'btnToPersonal' and method 'onViewClicked'");
    target.btnToPersonal = Utils.castView(view, R.id.btn_to_personal, "field 'btnToPersonal'", ImageView.class);
    btnToPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_banner, "field 'btnToBanner' and method 'onViewClicked'");
    target.btnToBanner = Utils.castView(view, R.id.btn_to_banner, "field 'btnToBanner'", ImageView.class);
    btnToBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound as fields with no listener, so nothing here reacts to taps on
    // them.
    target.mainFramelayout = Utils.findRequiredViewAsType(source, R.id.main_framelayout, "field 'mainFramelayout'", FrameLayout.class);
    target.mainBar = Utils.findRequiredViewAsType(source, R.id.main_bar, "field 'mainBar'", LinearLayout.class);
    target.dlMenu = Utils.findRequiredViewAsType(source, R.id.dlMenu, "field 'dlMenu'", DrawerLayout.class);
    target.myownHeader = Utils.findRequiredViewAsType(source, R.id.myown_header, "field 'myownHeader'", CircleImageView.class);
    target.myownPhone = Utils.findRequiredViewAsType(source, R.id.myown_phone, "field 'myownPhone'", TextView.class);
    // The spread and coupon entries are both fields and click sources, unlike the other drawer
    // entries, which are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.myown_spread, "field 'myownSpread' and method 'onViewClicked'");
    target.myownSpread = Utils.castView(view, R.id.myown_spread, "field 'myownSpread'", TextView.class);
    myownSpreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_coupon, "field 'myownCoupon' and method 'onViewClicked'");
    target.myownCoupon = Utils.castView(view, R.id.myown_coupon, "field 'myownCoupon'", TextView.class);
    myownCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The message-count TextView is a field only; the message icon further down is the clickable
    // one.
    target.myownMessagenum = Utils.findRequiredViewAsType(source, R.id.myown_messagenum, "field 'myownMessagenum'", TextView.class);
    // The four tab views are looked up only for listeners and assigned to no target field here.
    view = Utils.findRequiredView(source, R.id.main_dj, "method 'onViewClicked'");
    mainDjView = view;
    // The shared debounce flag covers every listener in this class, so a tab tap and a drawer tap
    // in the same frame cannot both run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_pt, "method 'onViewClicked'");
    mainPtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_zc, "method 'onViewClicked'");
    mainZcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_cj, "method 'onViewClicked'");
    mainCjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The message icon is a click source only; the target keeps no field for it.
    view = Utils.findRequiredView(source, R.id.message_ico, "method 'onViewClicked'");
    messageIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Of the drawer entries, pricelist, myorder, account, agreement, kefu and set are click-only.
    view = Utils.findRequiredView(source, R.id.myown_pricelist, "method 'onViewClicked'");
    myownPricelistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_myorder, "method 'onViewClicked'");
    myownMyorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_account, "method 'onViewClicked'");
    myownAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_agreement, "method 'onViewClicked'");
    myownAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_kefu, "method 'onViewClicked'");
    myownKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_set, "method 'onViewClicked'");
    myownSetView = view;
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
    MainActivity target = this.target;
    // target is cleared first, so a second call fails here instead of partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, the twelve in the order they were bound.
    target.btnBack = null;
    target.homeTitle = null;
    target.btnToPersonal = null;
    target.btnToBanner = null;
    target.mainFramelayout = null;
    target.mainBar = null;
    target.dlMenu = null;
    target.myownHeader = null;
    target.myownPhone = null;
    target.myownSpread = null;
    target.myownCoupon = null;
    target.myownMessagenum = null;

    // Dropping the listeners releases the closures that hold the target.
    btnToPersonalView.setOnClickListener(null);
    // The order of listener removal differs from binding order and does not matter, since each
    // view is detached independently.
    btnToPersonalView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnToBannerView.setOnClickListener(null);
    btnToBannerView = null;
    mainDjView.setOnClickListener(null);
    mainDjView = null;
    mainPtView.setOnClickListener(null);
    mainPtView = null;
    mainZcView.setOnClickListener(null);
    mainZcView = null;
    mainCjView.setOnClickListener(null);
    mainCjView = null;
    messageIcoView.setOnClickListener(null);
    messageIcoView = null;
    myownPricelistView.setOnClickListener(null);
    myownPricelistView = null;
    myownCouponView.setOnClickListener(null);
    myownCouponView = null;
    myownMyorderView.setOnClickListener(null);
    myownMyorderView = null;
    myownAccountView.setOnClickListener(null);
    myownAccountView = null;
    myownSpreadView.setOnClickListener(null);
    myownSpreadView = null;
    myownAgreementView.setOnClickListener(null);
    myownAgreementView = null;
    myownKefuView.setOnClickListener(null);
    myownKefuView = null;
    myownSetView.setOnClickListener(null);
    myownSetView = null;
  }
}
