/*
 * Binds PTFillInActivity to its order form layout with Butter Knife. The two-argument constructor
 * resolves each required view by id, casts it to the declared widget type and writes it into the
 * activity's field. Views that take clicks also get a debouncing listener that forwards the
 * clicked view to target.onViewClicked(View), so that one method must tell them apart by id. The
 * views behind those listeners are also kept in this class's own fields, and unbind() uses them to
 * detach the listeners after nulling the activity's fields.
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

public class PTFillInActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null means the binding has already been
     * released.
     */
    private PTFillInActivity target;

    /**
     * Every view given a click listener is held here, including the four that have no field in the
     * activity, so unbind() can reach them; each is non-null from construction until unbind().
     */
    private View fillinCanpindanView;
    private View fillinGoodfromView;
    private View fillinGoodfromchooseView;
    private View fillinGoodtoView;
    private View fillinGoodtochooseView;
    private View fillinUnknowjiageView;
    private View fillinXiadanView;
    private View fillinBackView;
    private View fillinLlView;
    private View fillinSendchickphoneView;
    private View fillinReceivechickphoneView;

    /**
     * Searches the activity's decor view, that is the whole window, so the layout must already be
     * set or the lookups below fail.
     */
    @UiThread
    public PTFillInActivity_ViewBinding(PTFillInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run on the UI thread. If an id is missing from source, Utils.findRequiredView throws
     * with the description string in its message, and the cast helpers throw when a view has the
     * wrong class. A layout change that renames or retypes one of these views therefore fails here
     * at bind time rather than later.
     */
    @UiThread
    public PTFillInActivity_ViewBinding(final PTFillInActivity target, View source) {
        this.target = target;

        // Each lookup is independent of the others, so the order of these assignments has no
        // effect on the result.
        target.fillinToptip = Utils.findRequiredViewAsType(source, R.id.fillin_toptip, "field 'fillinToptip'", TextView.class);
        // A view that is both a field and a click target is fetched once as a plain View and then
        // cast for the field, so the same instance gets the listener and is stored for unbind().
        View view = Utils.findRequiredView(source, R.id.fillin_canpindan, "field 'fillinCanpindan' and method 'onViewClicked'");
        target.fillinCanpindan = Utils.castView(view, R.id.fillin_canpindan, "field 'fillinCanpindan'", TextView.class);
        fillinCanpindanView = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that arrive before its re-enable,
        // posted to the main thread, has run. Its flag is shared by all such listeners, so a fast
        // double tap, or a near-simultaneous tap on another bound view, reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onViewClicked can switch on its id; every click
                // target in this class uses this same handler.
                target.onViewClicked(p0);
            }
        });
        target.fillinnameLl = Utils.findRequiredViewAsType(source, R.id.fillinname_ll, "field 'fillinnameLl'", LinearLayout.class);
        target.fillinGoodname = Utils.findRequiredViewAsType(source, R.id.fillin_goodname, "field 'fillinGoodname'", EditText.class);
        target.fillinSendnametip = Utils.findRequiredViewAsType(source, R.id.fillin_sendnametip, "field 'fillinSendnametip'", TextView.class);
        target.fillinSendname = Utils.findRequiredViewAsType(source, R.id.fillin_sendname, "field 'fillinSendname'", EditText.class);
        target.fillinSendll = Utils.findRequiredViewAsType(source, R.id.fillin_sendll, "field 'fillinSendll'", LinearLayout.class);
        target.fillinGoodfromll = Utils.findRequiredViewAsType(source, R.id.fillin_goodfromll, "field 'fillinGoodfromll'", LinearLayout.class);
        target.fillinSendphone = Utils.findRequiredViewAsType(source, R.id.fillin_sendphone, "field 'fillinSendphone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fillin_goodfrom, "field 'fillinGoodfrom' and method 'onViewClicked'");
        target.fillinGoodfrom = Utils.castView(view, R.id.fillin_goodfrom, "field 'fillinGoodfrom'", TextView.class);
        fillinGoodfromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinGoodfromtip = Utils.findRequiredViewAsType(source, R.id.fillin_goodfromtip, "field 'fillinGoodfromtip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose' and method 'onViewClicked'");
        target.fillinGoodfromchoose = Utils.castView(view, R.id.fillin_goodfromchoose, "field 'fillinGoodfromchoose'", TextView.class);
        fillinGoodfromchooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinPdcontentll = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontentll, "field 'fillinPdcontentll'", LinearLayout.class);
        target.fillinPdcontent = Utils.findRequiredViewAsType(source, R.id.fillin_pdcontent, "field 'fillinPdcontent'", EditText.class);
        target.fillinReceivell = Utils.findRequiredViewAsType(source, R.id.fillin_receivell, "field 'fillinReceivell'", LinearLayout.class);
        target.fillinReceivename = Utils.findRequiredViewAsType(source, R.id.fillin_receivename, "field 'fillinReceivename'", EditText.class);
        target.fillinReceivephone = Utils.findRequiredViewAsType(source, R.id.fillin_receivephone, "field 'fillinReceivephone'", EditText.class);
        target.fillinGoodtotip = Utils.findRequiredViewAsType(source, R.id.fillin_goodtotip, "field 'fillinGoodtotip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fillin_goodto, "field 'fillinGoodto' and method 'onViewClicked'");
        target.fillinGoodto = Utils.castView(view, R.id.fillin_goodto, "field 'fillinGoodto'", TextView.class);
        fillinGoodtoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_goodtochoose, "field 'fillinGoodtochoose' and method 'onViewClicked'");
        target.fillinGoodtochoose = Utils.castView(view, R.id.fillin_goodtochoose, "field 'fillinGoodtochoose'", TextView.class);
        fillinGoodtochooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinMphll = Utils.findRequiredViewAsType(source, R.id.fillin_mphll, "field 'fillinMphll'", LinearLayout.class);
        target.fillinMph = Utils.findRequiredViewAsType(source, R.id.fillin_mph, "field 'fillinMph'", EditText.class);
        target.fillinDpdll = Utils.findRequiredViewAsType(source, R.id.fillin_dpdll, "field 'fillinDpdll'", LinearLayout.class);
        target.fillinTime = Utils.findRequiredViewAsType(source, R.id.fillin_time, "field 'fillinTime'", EditText.class);
        target.fillinPdjiage = Utils.findRequiredViewAsType(source, R.id.fillin_pdjiage, "field 'fillinPdjiage'", TextView.class);
        target.fillinPricemessll = Utils.findRequiredViewAsType(source, R.id.fillin_pricemessll, "field 'fillinPricemessll'", LinearLayout.class);
        target.fillinDistance = Utils.findRequiredViewAsType(source, R.id.fillin_distance, "field 'fillinDistance'", TextView.class);
        target.fillinWeight = Utils.findRequiredViewAsType(source, R.id.fillin_weight, "field 'fillinWeight'", EditText.class);
        target.fillinJiagell = Utils.findRequiredViewAsType(source, R.id.fillin_jiagell, "field 'fillinJiagell'", LinearLayout.class);
        target.fillinJiage = Utils.findRequiredViewAsType(source, R.id.fillin_jiage, "field 'fillinJiage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fillin_unknowjiage, "field 'fillinUnknowjiage' and method 'onViewClicked'");
        target.fillinUnknowjiage = Utils.castView(view, R.id.fillin_unknowjiage, "field 'fillinUnknowjiage'", TextView.class);
        fillinUnknowjiageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fillinBcxx = Utils.findRequiredViewAsType(source, R.id.fillin_bcxx, "field 'fillinBcxx'", EditText.class);
        target.fillinPrice = Utils.findRequiredViewAsType(source, R.id.fillin_price, "field 'fillinPrice'", TextView.class);
        target.fillinDj = Utils.findRequiredViewAsType(source, R.id.fillin_dj, "field 'fillinDj'", TextView.class);
        target.fillinPsf = Utils.findRequiredViewAsType(source, R.id.fillin_psf, "field 'fillinPsf'", TextView.class);
        target.fillinZj = Utils.findRequiredViewAsType(source, R.id.fillin_zj, "field 'fillinZj'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fillin_xiadan, "field 'fillinXiadan' and method 'onViewClicked'");
        target.fillinXiadan = Utils.castView(view, R.id.fillin_xiadan, "field 'fillinXiadan'", TextView.class);
        fillinXiadanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_phone_fa = Utils.findRequiredViewAsType(source, R.id.tv_phone_fa, "field 'tv_phone_fa'", TextView.class);
        target.tv_fillin_goodname = Utils.findRequiredViewAsType(source, R.id.tv_fillin_goodname, "field 'tv_fillin_goodname'", TextView.class);
        // From here on the views only take clicks. They have no activity field, so the description
        // names only the method, and this class's own field is the only reference kept for
        // unbind().
        view = Utils.findRequiredView(source, R.id.fillin_back, "method 'onViewClicked'");
        fillinBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_ll, "method 'onViewClicked'");
        fillinLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        PTFillInActivity target = this.target;
        // Calling unbind() twice throws instead of doing nothing, which makes a doubled release
        // visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field work, so if a later step threw, a retry would hit the
        // check above instead of running halfway again.
        this.target = null;

        // Nulls every field the constructor set, so the activity no longer references these views
        // after unbind().
        target.fillinToptip = null;
        target.fillinCanpindan = null;
        target.fillinnameLl = null;
        target.fillinGoodname = null;
        target.fillinSendnametip = null;
        target.fillinSendname = null;
        target.fillinSendll = null;
        target.fillinGoodfromll = null;
        target.fillinSendphone = null;
        target.fillinGoodfrom = null;
        target.fillinGoodfromtip = null;
        target.fillinGoodfromchoose = null;
        target.fillinPdcontentll = null;
        target.fillinPdcontent = null;
        target.fillinReceivell = null;
        target.fillinReceivename = null;
        target.fillinReceivephone = null;
        target.fillinGoodtotip = null;
        target.fillinGoodto = null;
        target.fillinGoodtochoose = null;
        target.fillinMphll = null;
        target.fillinMph = null;
        target.fillinDpdll = null;
        target.fillinTime = null;
        target.fillinPdjiage = null;
        target.fillinPricemessll = null;
        target.fillinDistance = null;
        target.fillinWeight = null;
        target.fillinJiagell = null;
        target.fillinJiage = null;
        target.fillinUnknowjiage = null;
        target.fillinBcxx = null;
        target.fillinPrice = null;
        target.fillinDj = null;
        target.fillinPsf = null;
        target.fillinZj = null;
        target.fillinXiadan = null;
        target.tv_phone_fa = null;
        target.tv_fillin_goodname = null;

        // Each anonymous listener captures the final target, so removing it from the view breaks
        // the path from the view back to the activity; the field is then nulled so this binding
        // also lets go of the view.
        fillinCanpindanView.setOnClickListener(null);
        fillinCanpindanView = null;
        fillinGoodfromView.setOnClickListener(null);
        fillinGoodfromView = null;
        fillinGoodfromchooseView.setOnClickListener(null);
        fillinGoodfromchooseView = null;
        fillinGoodtoView.setOnClickListener(null);
        fillinGoodtoView = null;
        fillinGoodtochooseView.setOnClickListener(null);
        fillinGoodtochooseView = null;
        fillinUnknowjiageView.setOnClickListener(null);
        fillinUnknowjiageView = null;
        fillinXiadanView.setOnClickListener(null);
        fillinXiadanView = null;
        fillinBackView.setOnClickListener(null);
        fillinBackView = null;
        fillinLlView.setOnClickListener(null);
        fillinLlView = null;
        fillinSendchickphoneView.setOnClickListener(null);
        fillinSendchickphoneView = null;
        fillinReceivechickphoneView.setOnClickListener(null);
        fillinReceivechickphoneView = null;
    }
}
