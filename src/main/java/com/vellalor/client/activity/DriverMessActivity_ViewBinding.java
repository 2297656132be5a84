/*
 * Looks up DriverMessActivity's views by id in a root view, stores them in the activity's fields,
 * and sends clicks on four of them to onViewClicked through DebouncingOnClickListener. unbind
 * undoes this by clearing the fields and detaching the listeners.
 */
package com.vellalor.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.client.R;
import com.vellalor.client.view.CircleImageView;

public class DriverMessActivity_ViewBinding implements Unbinder {
    private DriverMessActivity target;

    /**
     * Keep the four clickable views so unbind can remove their listeners, including back and ok,
     * which have no activity field.
     */
    private View view2131624136;
    private View view2131624139;
    private View view2131624134;
    private View view2131624144;

    @UiThread
    public DriverMessActivity_ViewBinding(DriverMessActivity target) {
        // Uses the window's decor view as the root, so it must run after the activity's content
        // view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverMessActivity_ViewBinding(final DriverMessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, quoting the description string, if the view is missing or
        // of another type.
        target.drimesTitle = Utils.findRequiredViewAsType(source, R.id.drimes_title, "field 'drimesTitle'", TextView.class);
        // This view is both a field and a click source, so it is found once, cast for the field,
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.drimes_mydriver, "field 'drimesMydriver' and method 'onViewClicked'");
        target.drimesMydriver = Utils.castView(view, R.id.drimes_mydriver, "field 'drimesMydriver'", TextView.class);
        view2131624136 = view;
        // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.drimesHuangguan = Utils.findRequiredViewAsType(source, R.id.drimes_huangguan, "field 'drimesHuangguan'", ImageView.class);
        target.drimesHead = Utils.findRequiredViewAsType(source, R.id.drimes_head, "field 'drimesHead'", CircleImageView.class);
        target.drimes_startsll = Utils.findRequiredViewAsType(source, R.id.drimes_startsll, "field 'drimes_startsll'", LinearLayout.class);
        target.drimesDistance = Utils.findRequiredViewAsType(source, R.id.drimes_distance, "field 'drimesDistance'", TextView.class);
        target.drimesExperience = Utils.findRequiredViewAsType(source, R.id.drimes_experience, "field 'drimesExperience'", TextView.class);
        target.drimesOrdersnum = Utils.findRequiredViewAsType(source, R.id.drimes_ordersnum, "field 'drimesOrdersnum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.drimes_collection, "field 'drimesCollection' and method 'onViewClicked'");
        target.drimesCollection = Utils.castView(view, R.id.drimes_collection, "field 'drimesCollection'", TextView.class);
        view2131624139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.drimesListview = Utils.findRequiredViewAsType(source, R.id.drimes_listview, "field 'drimesListview'", ListView.class);
        // Back only needs a click handler, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.drimes_back, "method 'onViewClicked'");
        view2131624134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drimes_ok, "method 'onViewClicked'");
        view2131624144 = view;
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
        DriverMessActivity target = this.target;
        // A second unbind throws instead of failing on the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so unbind cannot run twice.
        this.target = null;
        target.drimesTitle = null;
        target.drimesMydriver = null;
        target.drimesHuangguan = null;
        target.drimesHead = null;
        target.drimes_startsll = null;
        target.drimesDistance = null;
        target.drimesExperience = null;
        target.drimesOrdersnum = null;
        target.drimesCollection = null;
        target.drimesListview = null;

        // Listeners are removed so the views no longer reach the activity through their click
        // handlers.
        view2131624136.setOnClickListener(null);
        view2131624136 = null;
        view2131624139.setOnClickListener(null);
        view2131624139 = null;
        view2131624134.setOnClickListener(null);
        view2131624134 = null;
        view2131624144.setOnClickListener(null);
        view2131624144 = null;
    }
}
