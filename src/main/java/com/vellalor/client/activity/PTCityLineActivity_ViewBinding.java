/*
 * Binds PTCityLineActivity to its layout with Butter Knife. The constructor looks up the list, bar
 * and title views by id and stores them in the activity's fields, and it routes clicks on the back
 * view to onViewClicked(). unbind() reverses this, may run only once per binding, and leaves the
 * activity's bound fields null.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class PTCityLineActivity_ViewBinding implements Unbinder {
    private PTCityLineActivity target;

    private View carlineBackView;

    @UiThread
    public PTCityLineActivity_ViewBinding(PTCityLineActivity target) {
        // Uses the window's decor view as the search root, so every id must be somewhere in the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTCityLineActivity_ViewBinding(final PTCityLineActivity target, View source) {
        this.target = target;

        target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
        target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
        target.carline_tv = Utils.findRequiredViewAsType(source, R.id.carline_tv, "field 'carline_tv'", TextView.class);
        // The back view has no activity field; it is kept here only so unbind() can remove its
        // listener.
        View view = Utils.findRequiredView(source, R.id.carline_back, "method 'onViewClicked'");
        carlineBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PTCityLineActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carline_list = null;
        target.carlineBar = null;
        target.carline_tv = null;

        carlineBackView.setOnClickListener(null);
        carlineBackView = null;
    }
}
