/*
 * Wires SysMessDetActivity's title, time, picture and content fields to their views in the given
 * root, and routes clicks on the back view to onViewClicked. unbind clears those fields, detaches
 * the listener and drops the activity reference, and may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class SysMessDetActivity_ViewBinding implements Unbinder {
  private SysMessDetActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View view2131624541;

  @UiThread
  public SysMessDetActivity_ViewBinding(SysMessDetActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessDetActivity_ViewBinding(final SysMessDetActivity target, View source) {
    this.target = target;

    View view;
    target.messdetTitle = Utils.findRequiredViewAsType(source, R.id.messdet_title, "field 'messdetTitle'", TextView.class);
    target.messdetTime = Utils.findRequiredViewAsType(source, R.id.messdet_time, "field 'messdetTime'", TextView.class);
    target.messdetPicture = Utils.findRequiredViewAsType(source, R.id.messdet_picture, "field 'messdetPicture'", ImageView.class);
    target.messdetContent = Utils.findRequiredViewAsType(source, R.id.messdet_content, "field 'messdetContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.messdet_back, "method 'onViewClicked'");
    view2131624541 = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a double tap calls onViewClicked once.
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
    SysMessDetActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messdetTitle = null;
    target.messdetTime = null;
    target.messdetPicture = null;
    target.messdetContent = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view2131624541.setOnClickListener(null);
    view2131624541 = null;
  }
}
