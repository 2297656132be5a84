/*
 * Wires ChengJiFragment's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor fails if either required view is missing or has the wrong
 * type.
 */
package com.vellalor.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellalor.client.R;

public class ChengJiFragment_ViewBinding implements Unbinder {
    private ChengJiFragment target;

    @UiThread
    public ChengJiFragment_ViewBinding(ChengJiFragment target, View source) {
        this.target = target;

        target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
        target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChengJiFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carline_list = null;
        target.carlineBar = null;
    }
}
