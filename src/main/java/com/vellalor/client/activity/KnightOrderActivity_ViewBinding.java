/*
 * Connects the views of a KnightOrderActivity layout to that activity's fields and click handler,
 * in the form ButterKnife generates. The constructor looks up each required view under a root
 * view, casts it to its field's type and writes forty fields on the target. It also attaches a
 * debouncing listener that forwards to target.onViewClicked on four views. unbind reverses this
 * once: it nulls every field it set and detaches the four listeners, and it throws if called
 * again.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

public class KnightOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the bindings as cleared.
   */
  private KnightOrderActivity target;

  /**
   * The four views that receive click listeners, kept so unbind can detach them; back and phone
   * have no target field, so these references are the only handle on them here.
   */
  private View ddxqDdgzView;
  private View ddxqCancelView;
  private View ddxqBackView;
  private View ddxqPhoneView;

  @UiThread
  public KnightOrderActivity_ViewBinding(KnightOrderActivity target) {
    // Delegates with the window's decor view as root, so content must already be set on the
    // activity; otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final so the anonymous listeners can call back into it; each listener holds it
   * until unbind removes the listener.
   */
  @UiThread
  public KnightOrderActivity_ViewBinding(final KnightOrderActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View and then cast for the field, so one instance serves both the
    // field and the listener; castView throws if ddxq_ddgz is not a TextView.
    view = Utils.findRequiredView(source, R.id.ddxq_ddgz, "field 'ddxqDdgz' and method 'onViewClicked'");
    target.ddxqDdgz = Utils.castView(view, R.id.ddxq_ddgz, "field 'ddxqDdgz'", TextView.class);
    ddxqDdgzView = view;
    // A debounced click is dropped if it arrives before the listener re-enables itself on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each findRequiredViewAsType throws IllegalStateException when the ID is absent under source
    // or the view has another class, and the quoted text names the field in that message, so
    // layout changes surface at bind time.
    target.ddxqHead = Utils.findRequiredViewAsType(source, R.id.ddxq_head, "field 'ddxqHead'", CircleImageView.class);
    target.ddxqName = Utils.findRequiredViewAsType(source, R.id.ddxq_name, "field 'ddxqName'", TextView.class);
    target.ddxqId = Utils.findRequiredViewAsType(source, R.id.ddxq_id, "field 'ddxqId'", TextView.class);
    target.ddxqCreatat = Utils.findRequiredViewAsType(source, R.id.ddxq_creatat, "field 'ddxqCreatat'", TextView.class);
    target.ddxqJdname = Utils.findRequiredViewAsType(source, R.id.ddxq_jdname, "field 'ddxqJdname'", TextView.class);
    target.ddxqJdline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_jdline1, "field 'ddxqJdline1'", TextView.class);
    // The field name and the ID differ here: ddxqJdrb is read from ddxq_jd as an ImageView, and
    // likewise ddxqPsrb from ddxq_ps and ddxqOverrb from ddxq_over.
    target.ddxqJdrb = Utils.findRequiredViewAsType(source, R.id.ddxq_jd, "field 'ddxqJdrb'", ImageView.class);
    target.ddxqJdline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_jdline2, "field 'ddxqJdline2'", TextView.class);
    target.ddxqJdsj = Utils.findRequiredViewAsType(source, R.id.ddxq_jdsj, "field 'ddxqJdsj'", TextView.class);
    target.ddxqPsname = Utils.findRequiredViewAsType(source, R.id.ddxq_psname, "field 'ddxqPsname'", TextView.class);
    target.ddxqPsline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_psline1, "field 'ddxqPsline1'", TextView.class);
    target.ddxqPsrb = Utils.findRequiredViewAsType(source, R.id.ddxq_ps, "field 'ddxqPsrb'", ImageView.class);
    target.ddxqPsline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_psline2, "field 'ddxqPsline2'", TextView.class);
    target.ddxqPssj = Utils.findRequiredViewAsType(source, R.id.ddxq_pssj, "field 'ddxqPssj'", TextView.class);
    target.ddxqOvername = Utils.findRequiredViewAsType(source, R.id.ddxq_overname, "field 'ddxqOvername'", TextView.class);
    target.ddxqOverline1 = Utils.findRequiredViewAsType(source, R.id.ddxq_overline1, "field 'ddxqOverline1'", TextView.class);
    target.ddxqOverrb = Utils.findRequiredViewAsType(source, R.id.ddxq_over, "field 'ddxqOverrb'", ImageView.class);
    target.ddxqOverline2 = Utils.findRequiredViewAsType(source, R.id.ddxq_overline2, "field 'ddxqOverline2'", TextView.class);
    target.ddxqOversj = Utils.findRequiredViewAsType(source, R.id.ddxq_oversj, "field 'ddxqOversj'", TextView.class);
    target.ddxqJdmsg = Utils.findRequiredViewAsType(source, R.id.ddxq_jdmsg, "field 'ddxqJdmsg'", TextView.class);
    target.ddxqPdmsgll = Utils.findRequiredViewAsType(source, R.id.ddxq_pdmsgll, "field 'ddxqPdmsgll'", LinearLayout.class);
    target.ddxqPdsc = Utils.findRequiredViewAsType(source, R.id.ddxq_pdsc, "field 'ddxqPdsc'", TextView.class);
    target.ddxqPdfy = Utils.findRequiredViewAsType(source, R.id.ddxq_pdfy, "field 'ddxqPdfy'", TextView.class);
    target.ddxqMsgll2 = Utils.findRequiredViewAsType(source, R.id.ddxq_msgll2, "field 'ddxqMsgll2'", LinearLayout.class);
    target.ddxqKnightType = Utils.findRequiredViewAsType(source, R.id.ddxq_knight_type, "field 'ddxqKnightType'", TextView.class);
    target.ddxqStartaddress = Utils.findRequiredViewAsType(source, R.id.ddxq_startaddress, "field 'ddxqStartaddress'", TextView.class);
    target.ddxqEndaddress = Utils.findRequiredViewAsType(source, R.id.ddxq_endaddress, "field 'ddxqEndaddress'", TextView.class);
    target.ddxqDisll = Utils.findRequiredViewAsType(source, R.id.ddxq_disll, "field 'ddxqDisll'", LinearLayout.class);
    target.ddxqDis = Utils.findRequiredViewAsType(source, R.id.ddxq_dis, "field 'ddxqDis'", TextView.class);
    target.ddxqDischarge = Utils.findRequiredViewAsType(source, R.id.ddxq_discharge, "field 'ddxqDischarge'", TextView.class);
    target.ddxqWei = Utils.findRequiredViewAsType(source, R.id.ddxq_wei, "field 'ddxqWei'", TextView.class);
    target.ddxqWeicharge = Utils.findRequiredViewAsType(source, R.id.ddxq_weicharge, "field 'ddxqWeicharge'", TextView.class);
    target.ddxqGoodMoney = Utils.findRequiredViewAsType(source, R.id.ddxq_good_money, "field 'ddxqGoodMoney'", TextView.class);
    target.ddxqStartprice = Utils.findRequiredViewAsType(source, R.id.ddxq_startprice, "field 'ddxqStartprice'", TextView.class);
    target.ddxqGoodname = Utils.findRequiredViewAsType(source, R.id.ddxq_goodname, "field 'ddxqGoodname'", TextView.class);
    target.ddxqOrderpayfor = Utils.findRequiredViewAsType(source, R.id.ddxq_orderpayfor, "field 'ddxqOrderpayfor'", TextView.class);
    target.ddxqSub = Utils.findRequiredViewAsType(source, R.id.ddxq_sub, "field 'ddxqSub'", TextView.class);
    target.ddxqGoodMoneyll = Utils.findRequiredViewAsType(source, R.id.ddxq_good_moneyll, "field 'ddxqGoodMoneyll'", LinearLayout.class);
    // ddxq_cancel is bound both as a field and for clicks, like ddxq_ddgz; the two lookups after
    // it register clicks only.
    view = Utils.findRequiredView(source, R.id.ddxq_cancel, "field 'ddxqCancel' and method 'onViewClicked'");
    target.ddxqCancel = Utils.castView(view, R.id.ddxq_cancel, "field 'ddxqCancel'", TextView.class);
    ddxqCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, since back and phone set no field on the target.
    view = Utils.findRequiredView(source, R.id.ddxq_back, "method 'onViewClicked'");
    ddxqBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ddxq_phone, "method 'onViewClicked'");
    ddxqPhoneView = view;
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
    KnightOrderActivity target = this.target;
    // Reading and clearing this.target before anything else makes a second unbind throw here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the forty fields the constructor set, so the activity keeps no references to
    // this layout's views after unbinding.
    target.ddxqDdgz = null;
    target.ddxqHead = null;
    target.ddxqName = null;
    target.ddxqId = null;
    target.ddxqCreatat = null;
    target.ddxqJdname = null;
    target.ddxqJdline1 = null;
    target.ddxqJdrb = null;
    target.ddxqJdline2 = null;
    target.ddxqJdsj = null;
    target.ddxqPsname = null;
    target.ddxqPsline1 = null;
    target.ddxqPsrb = null;
    target.ddxqPsline2 = null;
    target.ddxqPssj = null;
    target.ddxqOvername = null;
    target.ddxqOverline1 = null;
    target.ddxqOverrb = null;
    target.ddxqOverline2 = null;
    target.ddxqOversj = null;
    target.ddxqJdmsg = null;
    target.ddxqPdmsgll = null;
    target.ddxqPdsc = null;
    target.ddxqPdfy = null;
    target.ddxqMsgll2 = null;
    target.ddxqKnightType = null;
    target.ddxqStartaddress = null;
    target.ddxqEndaddress = null;
    target.ddxqDisll = null;
    target.ddxqDis = null;
    target.ddxqDischarge = null;
    target.ddxqWei = null;
    target.ddxqWeicharge = null;
    target.ddxqGoodMoney = null;
    target.ddxqStartprice = null;
    target.ddxqGoodname = null;
    target.ddxqOrderpayfor = null;
    target.ddxqSub = null;
    target.ddxqGoodMoneyll = null;
    target.ddxqCancel = null;

    // Listeners are removed through the locally kept views because the target's fields are already
    // null and two of these views never had one; removing them also drops each anonymous
    // listener's reference to the activity.
    ddxqDdgzView.setOnClickListener(null);
    ddxqDdgzView = null;
    ddxqCancelView.setOnClickListener(null);
    ddxqCancelView = null;
    ddxqBackView.setOnClickListener(null);
    ddxqBackView = null;
    ddxqPhoneView.setOnClickListener(null);
    ddxqPhoneView = null;
  }
}
