/*
 * Looks up place suggestions for typed text and shows their titles in an AutoCompleteTextView
 * drop-down. searchTips() captures the current context and text view, then runs a Geocoder name
 * search on GeoCoderUtil's worker. It keeps only addresses that have coordinates and lie inside
 * the city, then posts the list back to the main thread. There the list replaces the stored beans
 * and the view's adapter in the same step, so drop-down row i maps to getBean().get(i).
 */
package com.vellalor.client.geomap;

import android.content.Context;
import android.location.Address;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示：按关键字在城市内查地点（android.location.Geocoder），结果填进输入框的下拉列表。
 * 单例：getBean() 是最近一次查询的结果，顺序和下拉列表的行一致。
 */
public class InputTipTask {
    private static final int MAX_TIPS = 10;
    /**
     * Shared instance; getInstance() refreshes context on each call, and the text view is set
     * separately through setTextView().
     */
    private static InputTipTask instance;
    private Context context;
    private AutoCompleteTextView textView;
    private List<LocationBean> beans = new ArrayList<>();

    public static synchronized InputTipTask getInstance(Context context) {
        if (instance == null) {
            instance = new InputTipTask();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Returns this for chaining after getInstance(); the view is captured when searchTips() is
     * called, so it must be set before that.
     */
    public InputTipTask setTextView(AutoCompleteTextView textView) {
        this.textView = textView;
        return this;
    }

    /**
     * 在后台查 keyword；city 不为空时只留这个城市里的地点。结果回主线程后替换 getBean() 和下拉列表。
     */
    public void searchTips(final String keyword, final String city) {
        final Context ctx = context;
        final AutoCompleteTextView target = textView;
        GeoCoderUtil.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // A non-empty city is put in front with a space: city "上海" and keyword "人民广场" give
                // "上海 人民广场".
                String name = city == null || city.equals("") ? keyword : city + " " + keyword;
                final List<LocationBean> tips = new ArrayList<>();
                for (Address address : GeoCoderUtil.getFromLocationName(ctx, name, MAX_TIPS)) {
                    // Addresses without both coordinates are dropped, because LocationBean needs a
                    // point.
                    if (address.hasLatitude() && address.hasLongitude() && GeoCoderUtil.inCity(address, city)) {
                        tips.add(new LocationBean(address.getLongitude(), address.getLatitude(),
                                GeoCoderUtil.titleOf(address), GeoCoderUtil.detailOf(address)));
                    }
                }
                GeoCoderUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced only on the main thread, so main-thread readers see either the
                        // old list or the new one, whole.
                        beans = tips;
                        // With no text view, the results are only stored.
                        if (target != null) {
                            showTips(target, tips);
                        }
                    }
                });
            }
        });
    }

    public List<LocationBean> getBean() {
        return beans;
    }

    private static void showTips(AutoCompleteTextView target, List<LocationBean> tips) {
        List<String> rows = new ArrayList<>();
        for (LocationBean tip : tips) {
            rows.add(tip.getTitle());
        }
        // A new adapter is built for every result instead of the old one being updated.
        target.setAdapter(new TipAdapter(target.getContext(), rows));
        if (rows.isEmpty()) {
            target.dismissDropDown();
        } else if (target.getWindowToken() != null) {
            target.showDropDown();
        }
    }

    /**
     * 下拉列表的行：查到的地点都显示，不再按输入的文字筛一遍（提示的名称不一定以输入的文字开头）。
     */
    private static class TipAdapter extends ArrayAdapter<String> {
        private final List<String> rows;

        TipAdapter(Context context, List<String> rows) {
            super(context, android.R.layout.simple_dropdown_item_1line, rows);
            this.rows = rows;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    results.values = rows;
                    results.count = rows.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    notifyDataSetChanged();
                }
            };
        }
    }
}
