/* Stand-in for AndroidPicker's cn.qqtheme.framework.picker.LinkagePicker: two or three linked columns (see
   WheelPicker) whose lists come from a DataProvider; a new first choice reloads the second column (and a new
   first or second choice the third); 确定 reports the chosen strings, third null when isOnlyTwo(). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class LinkagePicker extends WheelPicker {
    private final DataProvider provider;
    private int firstIndex;
    private int secondIndex;
    private String firstLabel = "";
    private String secondLabel = "";
    private OnStringPickListener onStringPickListener;
    private Column first;
    private Column second;
    private Column third;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setLabel(String firstLabel, String secondLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        onStringPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // A column's selection changes only when a row is tapped, which fires this listener;
        // scrolling a column selects nothing, unlike the library's wheels, where the row scrolled
        // to the centre becomes the selection.
        first = new Column(firstLabel, new OnRowSelectedListener() {
            @Override
            public void onRowSelected(int index) {
                second.setItems(provider.provideSecondData(index), 0);
                loadThird();
            }
        });
        second = new Column(secondLabel, new OnRowSelectedListener() {
            @Override
            public void onRowSelected(int index) {
                loadThird();
            }
        });
        first.setItems(provider.provideFirstData(), firstIndex);
        second.setItems(provider.provideSecondData(first.getSelected()), secondIndex);
        first.addTo(layout);
        second.addTo(layout);
        if (!provider.isOnlyTwo()) {
            third = new Column("", new OnRowSelectedListener() {
                @Override
                public void onRowSelected(int index) {
                }
            });
            loadThird();
            third.addTo(layout);
        }
        return layout;
    }

    private void loadThird() {
        if (third != null) {
            third.setItems(provider.provideThirdData(first.getSelected(), second.getSelected()), 0);
        }
    }

    @Override
    protected void onSubmit() {
        if (onStringPickListener == null || second.getItems().isEmpty()) {
            return;
        }
        String thirdItem = null;
        if (third != null) {
            if (third.getItems().isEmpty()) {
                return;
            }
            thirdItem = third.getItems().get(third.getSelected());
        }
        onStringPickListener.onPicked(first.getItems().get(first.getSelected()),
                second.getItems().get(second.getSelected()), thirdItem);
    }

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnStringPickListener {
        void onPicked(String first, String second, String third);
    }
}
