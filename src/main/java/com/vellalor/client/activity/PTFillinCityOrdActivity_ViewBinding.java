/*
 * Binds PTFillinCityOrdActivity to its layout with Butter Knife. Required views are looked up by
 * id from source, cast and stored in the activity's fields. Seven click targets each get a
 * debouncing listener that forwards the clicked view to target.onViewClicked(View). Those seven
 * views are also held in this class so unbind() can detach their listeners after clearing the
 * activity's fields, and unbind() may run only once.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PTFillinCityOrdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); setting it to null marks the binding as released.
     */
    private PTFillinCityOrdActivity target;

    /**
     * Kept only for unbind(); four of the seven (fillincityord_back, fillincityord_timell,
     * fillin_sendchickphone, fillin_receivechickphone) have no field in the activity.
     */
    private View fillincityordCanpindanView;
    private View imBtnPopView;
    private View fillinXiadanView;
    private View fillincityordBackView;
    private View fillincityordTimellView;
    private View fillinSendchickphoneView;
    private View fillinReceivechickphoneView;

    /**
     * Searches the whole window, so the content view must already be set.
     */
    @UiThread
    public PTFillinCityOrdActivity_ViewBinding(PTFillinCityOrdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is absent from source or the view has another class, so a
     * mismatched layout fails at bind time; the description strings only feed those error
     * messages.
     */
    @UiThread
    public PTFillinCityOrdActivity_ViewBinding(final PTFillinCityOrdActivity target, View source) {
        this.target = target;

        // Fetched once as a View, cast for the field and then given the listener, so the field and
        // the click target are the same instance.
        View view = Utils.findRequiredView(source, R.id.fillincityord_canpindan, "field 'fillincityordCanpindan' and method 'onViewClicked'");
        target.fillincityordCanpindan = Utils.castView(view, R.id.fillincityord_canpindan, "field 'fillincityordCanpindan'", TextView.class);
        fillincityordCanpindanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each AsType call checks the view against the class given, so changing a widget's type in
        // the layout means changing both the class here and the activity field.
        target.fillincityordWeight = Utils.findRequiredViewAsType(source, R.id.fillincityord_weight, "field 'fillincityordWeight'", EditText.class);
        target.fillincityordGoodname = Utils.findRequiredViewAsType(source, R.id.fillincityord_goodname, "field 'fillincityordGoodname'", EditText.class);
        target.fillincityordSendname = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendname, "field 'fillincityordSendname'", EditText.class);
        target.fillincityordSendphone = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendphone, "field 'fillincityordSendphone'", EditText.class);
        target.fillincityordReceivename = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivename, "field 'fillincityordReceivename'", EditText.class);
        target.fillincityordReceivephone = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivephone, "field 'fillincityordReceivephone'", EditText.class);
        target.fillincityordBcxx = Utils.findRequiredViewAsType(source, R.id.fillincityord_bcxx, "field 'fillincityordBcxx'", EditText.class);
        target.fillincityordEtime = Utils.findRequiredViewAsType(source, R.id.fillincityord_etime, "field 'fillincityordEtime'", TextView.class);
        target.fillincityordPsf = Utils.findRequiredViewAsType(source, R.id.fillincityord_psf, "field 'fillincityordPsf'", TextView.class);
        target.et_distance_money = Utils.findRequiredViewAsType(source, R.id.et_distance_money, "field 'et_distance_money'", EditText.class);
        target.fillinPrice = Utils.findRequiredViewAsType(source, R.id.fillin_price, "field 'fillinPrice'", TextView.class);
        // im_btn_pop is both a field and a click target, wired the same way as
        // fillincityord_canpindan above.
        view = Utils.findRequiredView(source, R.id.im_btn_pop, "field 'im_btn_pop' and method 'onViewClicked'");
        target.im_btn_pop = Utils.castView(view, R.id.im_btn_pop, "field 'im_btn_pop'", ImageView.class);
        imBtnPopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_need_car = Utils.findRequiredViewAsType(source, R.id.tv_need_car, "field 'tv_need_car'", TextView.class);
        target.tv_cat_explain = Utils.findRequiredViewAsType(source, R.id.tv_cat_explain, "field 'tv_cat_explain'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fillin_xiadan, "field 'fillin_xiadan' and method 'onViewClicked'");
        target.fillin_xiadan = Utils.castView(view, R.id.fillin_xiadan, "field 'fillin_xiadan'", TextView.class);
        fillinXiadanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_titel_name = Utils.findRequiredViewAsType(source, R.id.tv_titel_name, "field 'tv_titel_name'", TextView.class);
        // The remaining four are click-only: they have no activity field, so this binding's own
        // field is the sole reference that unbind() uses.
        view = Utils.findRequiredView(source, R.id.fillincityord_back, "method 'onViewClicked'");
        fillincityordBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillincityord_timell, "method 'onViewClicked'");
        fillincityordTimellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The lookup uses the R.id value within source only, so reusing these ids in another
        // activity's layout does not conflict.
        view = Utils.findRequiredView(source, R.id.fillin_sendchickphone, "method 'onViewClicked'");
        fillinSendchickphoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_receivechickphone, "method 'onViewClicked'");
        fillinReceivechickphoneView = view;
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
        PTFillinCityOrdActivity target = this.target;
        // Throws on a second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the activity drops its view references.
        target.fillincityordCanpindan = null;
        target.fillincityordWeight = null;
        target.fillincityordGoodname = null;
        target.fillincityordSendname = null;
        target.fillincityordSendphone = null;
        target.fillincityordReceivename = null;
        target.fillincityordReceivephone = null;
        target.fillincityordBcxx = null;
        target.fillincityordEtime = null;
        target.fillincityordPsf = null;
        target.et_distance_money = null;
        target.fillinPrice = null;
        target.im_btn_pop = null;
        target.tv_need_car = null;
        target.tv_cat_explain = null;
        target.fillin_xiadan = null;
        target.tv_titel_name = null;

        // The listeners capture target, so they are removed before the views are released to cut
        // the link from each view back to the activity.
        fillincityordCanpindanView.setOnClickListener(null);
        fillincityordCanpindanView = null;
        imBtnPopView.setOnClickListener(null);
        imBtnPopView = null;
        fillinXiadanView.setOnClickListener(null);
        fillinXiadanView = null;
        fillincityordBackView.setOnClickListener(null);
        fillincityordBackView = null;
        fillincityordTimellView.setOnClickListener(null);
        fillincityordTimellView = null;
        fillinSendchickphoneView.setOnClickListener(null);
        fillinSendchickphoneView = null;
        fillinReceivechickphoneView.setOnClickListener(null);
        fillinReceivechickphoneView = null;
    }
}
