/*
 * Connects FeedBackActivity's text box, counter, chooser layout and type buttons to its fields. It
 * sends five clicks, three type choices plus back and submit, to onViewClicked(View). The
 * constructor performs every lookup and listener attachment in one pass. unbind clears the six
 * target fields and removes the five listeners. The stored click sources are what allow unbind to
 * reach the back and submit views, which have no fields.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

/**
 * Binds the text box, the counter and the three business-type buttons of FeedBackActivity, and
 * routes the type, submit and back clicks to onViewClicked.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Private copies of each clickable view; two of them, back and submit, are referenced nowhere
   * else.
   */
  private View view2131361818;
  private View view2131361819;
  private View view2131361820;
  private View view2131361816;
  private View view2131361823;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // editFeedback, feedbackTextnum and choose_rell get no listener, so their text, count and
    // visibility are handled by the activity.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.feedbackTextnum = Utils.findRequiredViewAsType(source, R.id.feedback_textnum, "field 'feedbackTextnum'", TextView.class);
    // The field is named choose_rell but is bound from relative_choose; a field rename must keep
    // the name in this description string.
    target.choose_rell = Utils.findRequiredViewAsType(source, R.id.relative_choose, "field 'choose_rell'", RelativeLayout.class);
    // Each type button is cast to TextView; a layout that uses another view type here throws at
    // bind time.
    view = Utils.findRequiredView(source, R.id.choose_dj, "field 'btn_choose_dj' and method 'onViewClicked'");
    target.btn_choose_dj = Utils.castView(view, R.id.choose_dj, "field 'btn_choose_dj'", TextView.class);
    view2131361818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_pt, "field 'btn_choose_pt' and method 'onViewClicked'");
    target.btn_choose_pt = Utils.castView(view, R.id.choose_pt, "field 'btn_choose_pt'", TextView.class);
    view2131361819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_zc, "field 'btn_choose_zc' and method 'onViewClicked'");
    target.btn_choose_zc = Utils.castView(view, R.id.choose_zc, "field 'btn_choose_zc'", TextView.class);
    view2131361820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
    view2131361816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view has no field on the target; this private reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.feedback_yes, "method 'onViewClicked'");
    view2131361823 = view;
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
    FeedBackActivity target = this.target;
    // Rejects a second unbind before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFeedback = null;
    target.feedbackTextnum = null;
    target.choose_rell = null;
    target.btn_choose_dj = null;
    target.btn_choose_pt = null;
    target.btn_choose_zc = null;

    // The five listeners are removed in binding order; each removal is independent of the others.
    view2131361818.setOnClickListener(null);
    view2131361818 = null;
    view2131361819.setOnClickListener(null);
    view2131361819 = null;
    view2131361820.setOnClickListener(null);
    view2131361820 = null;
    view2131361816.setOnClickListener(null);
    view2131361816 = null;
    view2131361823.setOnClickListener(null);
    view2131361823 = null;
  }
}
