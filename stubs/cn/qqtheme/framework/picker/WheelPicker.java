/* Stand-in for AndroidPicker's cn.qqtheme.framework.picker.WheelPicker, with the members it takes from
   ConfirmPopup and BasicPopup: the base of the small working pickers. show() opens a dialog at the bottom of the
   screen with 取消 and 确定 above the picker's columns. A column is a scrolling list of rows (the label follows
   each item); a tap on a row selects it; 确定 closes the dialog and hands the selection to the picker's listener,
   取消 only closes it. No wheel is drawn, so the rows never wrap round and setCycleDisable has nothing to change. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelPicker {
    private static final int SELECTED_COLOR = 0xFF0288CE;
    private static final int NORMAL_COLOR = 0xFF999999;

    protected final Activity activity;
    private int offset = 2;
    private int textSize = 16;
    private boolean cycleDisable = false;
    private int animationStyle = 0;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Row text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Window animation style of the dialog; 0 for none. */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView submit = makeButton("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    /** The columns of this picker, shown under the button bar. */
    protected abstract View makeCenterView();

    /** 确定 was tapped: hand the selection to the listener. */
    protected abstract void onSubmit();

    private TextView makeButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(SELECTED_COLOR);
        int pad = dp(12);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected interface OnRowSelectedListener {
        void onRowSelected(int index);
    }

    /** One column: the rows of its items, one of them selected. */
    protected final class Column {
        private final ScrollView view;
        private final LinearLayout rows;
        private final String label;
        private final OnRowSelectedListener listener;
        private final int rowHeight;
        private List<String> items = new ArrayList<>();
        private int selected;

        protected Column(String label, OnRowSelectedListener listener) {
            this.label = label == null ? "" : label;
            this.listener = listener;
            this.rowHeight = dp(textSize * 5 / 2);
            view = new ScrollView(activity);
            rows = new LinearLayout(activity);
            rows.setOrientation(LinearLayout.VERTICAL);
            view.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** Adds this column to a horizontal row of columns, offset rows above and below the selected one. */
        protected void addTo(LinearLayout columns) {
            columns.addView(view, new LinearLayout.LayoutParams(0, rowHeight * (2 * offset + 1), 1f));
        }

        /** Shows items with the row at index selected (the first row when index is out of range). */
        protected void setItems(List<String> items, int index) {
            this.items = items == null ? new ArrayList<String>() : items;
            selected = index >= 0 && index < this.items.size() ? index : 0;
            rows.removeAllViews();
            for (int i = 0; i < this.items.size(); i++) {
                final int position = i;
                TextView row = new TextView(activity);
                row.setText(this.items.get(i) + label);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(position);
                        listener.onRowSelected(position);
                    }
                });
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            select(selected);
        }

        protected int getSelected() {
            return selected;
        }

        protected List<String> getItems() {
            return items;
        }

        private void select(int index) {
            selected = index;
            for (int i = 0; i < rows.getChildCount(); i++) {
                ((TextView) rows.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
            }
            // The selected row sits in the middle, offset rows below the top.
            final int y = Math.max(0, (index - offset) * rowHeight);
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(0, y);
                }
            });
        }
    }
}
