/* Stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker: one column of options (see WheelPicker);
   确定 reports the 0-based index into the given array and the option itself. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

public class OptionPicker extends WheelPicker {
    private final String[] items;
    private int selectedIndex;
    private String label = "";
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Shown after each option; the option reported stays without it. */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // Only a tap on a row changes selectedIndex; scrolling selects nothing here, unlike the
        // library's wheel, which selects the row scrolled to the centre.
        final Column column = new Column(label, new OnRowSelectedListener() {
            @Override
            public void onRowSelected(int index) {
                selectedIndex = index;
            }
        });
        column.setItems(Arrays.asList(items), selectedIndex);
        selectedIndex = column.getSelected();
        LinearLayout layout = new LinearLayout(activity);
        column.addTo(layout);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && selectedIndex < items.length) {
            onOptionPickListener.onOptionPicked(selectedIndex, items[selectedIndex]);
        }
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
