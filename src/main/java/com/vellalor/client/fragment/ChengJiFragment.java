/*
 * Shows the passenger's list of routes with their price tiers and opens a route, or the login
 * screen, when a row is tapped. Each time the fragment resumes or becomes visible again, it
 * re-reads the stored customer id and posts a request for the routes. A successful reply replaces
 * the adapter's rows. The adapter's row binder builds one price row per tier, shows only the first
 * two, and lets a toggle reveal the rest.
 */
package com.vellalor.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.adapter.MyBaseAdapter;
import com.vellalor.client.entity.Route_Lines;
import com.vellalor.client.entity.Route_Price;
import com.vellalor.client.presenter.BaseFragment;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线乘客端
 */
public class ChengJiFragment extends BaseFragment {
    @BindView(R.id.carline_list)
    ListView carline_list;
    @BindView(R.id.carline_bar)
    RelativeLayout carlineBar;
    private MyBaseAdapter<Route_Lines> adapter;

    private String Tag = "ChengJiFragment";
    /**
     * An empty string means no customer id is stored; the row click handler checks this at tap
     * time to choose between login and route details.
     */
    private String user_id = "";

    private List<Route_Lines> carlinelist = new ArrayList<>();


    @Override
    protected int bindLayout() {
        return R.layout.zccityline_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The bar from the shared layout is not used by this fragment, so it is hidden before the
        // list is set up.
        carlineBar.setVisibility(View.GONE);
        creatAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is re-read on every resume, so a login finished on another screen takes effect
        // before the next tap.
        user_id = FutileUtils.getValue(context, "customer_id");
        getZCroutelines();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction does not call onResume, so this path
        // repeats the id refresh and the route request when the fragment becomes visible.
        if (!hidden) {
            user_id = FutileUtils.getValue(context, "customer_id");
            getZCroutelines();
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<Route_Lines>(context,
                R.layout.zccityline_item, carlinelist) {

            @Override
            protected void initialData(int position, View convertView, ViewGroup viewgroup) {

                // 放置参数
                TextView carline_frome = (TextView) convertView.findViewById(R.id.carline_frome);
                TextView carline_to = (TextView) convertView.findViewById(R.id.carline_to);
                final LinearLayout carline_pricell = (LinearLayout) convertView.findViewById(R.id.carline_pricell);
                final RelativeLayout carline_updown = (RelativeLayout) convertView.findViewById(R.id.carline_updown);

                final Route_Lines route_lines = getItem(position);

                // 设置路线
                final String start_address = route_lines.getStart_address();
                final String end_address = route_lines.getEnd_address();

                carline_frome.setText(start_address);
                carline_to.setText(end_address);

                // 设置价格
                final String car_price = route_lines.getCar_price();
                final String car_line_id = route_lines.getId();
                // The route's price field holds a JSON array in text form, which is parsed into
                // one Route_Price per tier.
                List<Route_Price> carpr = JSON.parseArray(car_price, Route_Price.class);

                // Row views are recycled, so tier rows left from an earlier route are removed
                // before this route's tiers are added.
                carline_pricell.removeAllViews();
                // Defaults to "0" when no tier is flagged "1"; if several are flagged, the last
                // one wins. For example, with flags 0,1,0 this takes the second tier's basic
                // charge.
                String sub = "0";
                for (int i = 0; i < carpr.size(); i++) {
                    final Route_Price route_price = carpr.get(i);
                    if (route_price.getIs_current_price_id().equals("1")) {
                        sub = route_price.getBasic_charge();
                    }
                    View view = LayoutInflater.from(ChengJiFragment.this.context).inflate(R.layout.zccityline_item1, null);
                    TextView carline_time = (TextView) view.findViewById(R.id.carline_time);
                    TextView carline_money = (TextView) view.findViewById(R.id.carline_money);
                    carline_time.setText(route_price.getBasic_charge_from() + "  -  " + route_price.getBasic_charge_to());
                    carline_money.setText(route_price.getBasic_charge() + "元");

                    // Only the first two tiers start visible; with four tiers, indexes 2 and 3
                    // start GONE and wait for the toggle below.
                    if (i > 1) {
                        view.setVisibility(View.GONE);
                    }
                    carline_pricell.addView(view);

                }

                // 隐藏价格方法
                carline_updown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each hidden tier from index 2 on is flipped separately, and the selected
                        // state ends up matching the last child flipped. With two or fewer tiers,
                        // a tap does nothing.
                        int childcount = carline_pricell.getChildCount();
                        if (childcount > 2) {
                            for (int i = 2; i < childcount; i++) {
                                View view = carline_pricell.getChildAt(i);
                                if (view.getVisibility() == View.GONE) {
                                    view.setVisibility(View.VISIBLE);
                                    carline_updown.setSelected(true);
                                } else {
                                    view.setVisibility(View.GONE);
                                    carline_updown.setSelected(false);
                                }
                            }
                        }
                    }
                });

                // A final copy of sub is needed so the click listener can capture the current
                // price chosen above.
                final String finalSub = sub;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stored customer id, the tap goes to login instead of the route
                        // screen; the route id, current price and both addresses are only passed
                        // on once an id exists.
                        if (ChengJiFragment.this.user_id.equals("")) {
                            ActivityJumpControl.getInstance(ChengJiFragment.this.activity).gotoLoginActivity();
                        } else {
                            ActivityJumpControl.getInstance(ChengJiFragment.this.activity).gotoCityLineDriverActivity(car_line_id, finalSub,start_address,end_address);
                        }
                    }
                });
            }
        };
        carline_list.setAdapter(adapter);
    }


    // 获取路线
    private void getZCroutelines() {

        // With no network, only an error message is shown and no request is sent, so the loading
        // indicator never appears.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getZCroutelines(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator shown here is closed in onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(Tag, "获取路线>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取路线>>" + obj.toString());
                        // Only a "pass" result carries route_lines; any other result is treated as
                        // a server-side refusal and its message is shown.
                        if (obj.getString("result").equals("pass")) {
                            // The whole list is replaced rather than merged, so repeated refreshes
                            // on resume do not duplicate rows.
                            carlinelist = JSON.parseArray(obj.getString("route_lines"), Route_Lines.class);
                            adapter.removeAll();
                            adapter.setList(carlinelist);
                            adapter.notifyDataSetChanged();
                        } else {
                            showMessage(obj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON, or lacks the expected keys, ends here
                        // with a generic parse-error message.
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(Tag, "获取路线>>" + errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // The loading indicator is dismissed here for both success and failure,
                    // matching the showloading call in onStart.
                    dismissloading();
                }
            });
        }
    }
}
