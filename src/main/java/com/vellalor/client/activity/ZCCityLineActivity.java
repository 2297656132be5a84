/*
 * Shows the list of city routes loaded from the server, with each row's start and end address and
 * a list of price tiers parsed from a JSON string inside the route. The adapter is built once in
 * initDatas around carlinelist, and every onResume rereads the stored customer id and posts the
 * route request again. A successful response replaces the adapter's list and refreshes the
 * ListView. Tapping a row reads user_id at tap time: if it is empty the login screen opens,
 * otherwise the driver screen opens with the route id, the current price and both addresses.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.adapter.MyBaseAdapter;
import com.vellalor.client.entity.Route_Lines;
import com.vellalor.client.entity.Route_Price;
import com.vellalor.client.presenter.BaseActivity;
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

public class ZCCityLineActivity extends BaseActivity {

    @BindView(R.id.carline_list)
    ListView carline_list;
    @BindView(R.id.carline_bar)
    RelativeLayout carlineBar;
    private MyBaseAdapter<Route_Lines> adapter;

    /**
     * An empty string means no customer is logged in; it is refreshed in onResume, so logging in
     * elsewhere takes effect when the user comes back here.
     */
    private String user_id = "";
    /**
     * Backing list handed to the adapter when it is built; each successful load assigns a newly
     * parsed list here and passes it to the adapter through setList.
     */
    private List<Route_Lines> carlinelist = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.zccityline_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        carlineBar.setVisibility(View.VISIBLE);
        // onSuccess calls removeAll and setList on adapter, so the adapter has to exist before any
        // route response is handled.
        creatAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume keeps both the login state and the route list up to date after
        // returning from another screen.
        user_id = FutileUtils.getValue(context, "customer_id");
        getZCroutelines();

    }

    @OnClick({R.id.carline_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.carline_back:
                finish();
                break;
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<Route_Lines>(context, R.layout.zccityline_item, carlinelist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                // converView can be a recycled row, so every child view is set again below rather
                // than assumed fresh.
                final TextView carline_frome = (TextView) converView.findViewById(R.id.carline_frome);
                final TextView carline_to = (TextView) converView.findViewById(R.id.carline_to);
                final LinearLayout carline_pricell = (LinearLayout) converView.findViewById(R.id.carline_pricell);
                final RelativeLayout carline_updown = (RelativeLayout) converView.findViewById(R.id.carline_updown);


                final Route_Lines route_lines = getItem(position);
                final String start_address = route_lines.getStart_address();
                final String end_address = route_lines.getEnd_address();
                carline_frome.setText(start_address);
                carline_to.setText(end_address);
                String car_price = route_lines.getCar_price();
                final String car_line_id = route_lines.getId();
                // car_price holds a JSON array of price tiers and is parsed again on each bind.
                List<Route_Price> carpr = JSON.parseArray(car_price, Route_Price.class);
                // Without clearing, a reused row would keep the tier views of the route it showed
                // before and append new ones after them.
                carline_pricell.removeAllViews();
                // sub stays "0" when no tier is flagged "1"; when several are, the last flagged
                // one wins, e.g. flags 0,1,1 with charges 10,12,15 give "15".
                String sub = "0";
                for (int i = 0; i < carpr.size(); i++) {
                    final Route_Price route_price = carpr.get(i);
                    if (route_price.getIs_current_price_id().equals("1")) {
                       sub=route_price.getBasic_charge();
                    }
                    View view = LayoutInflater.from(ZCCityLineActivity.this.context).inflate(R.layout.zccityline_item1, null);
                    TextView carline_time = (TextView) view.findViewById(R.id.carline_time);
                    TextView carline_money = (TextView) view.findViewById(R.id.carline_money);
                    carline_time.setText(route_price.getBasic_charge_from() + "  -  " + route_price.getBasic_charge_to());
                    carline_money.setText(route_price.getBasic_charge() + "元");

                    // Only the first two price rows are shown initially
                    if (i > 1) {
                        view.setVisibility(View.GONE);
                    }
                    carline_pricell.addView(view);
                }
                // With 3 tiers the third row is hidden and the toggle shows; with 2 or fewer the
                // toggle is hidden, and the else branch is needed because a reused row may still
                // have it visible.
                if(carpr.size()>2){
                    carline_updown.setVisibility(View.VISIBLE);
                    // Expands or collapses the price rows beyond the first two
                    carline_updown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips every row from index 2 on, and the toggle's selected
                            // state ends up matching the last row flipped.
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
                }else {
                    carline_updown.setVisibility(View.GONE);
                }

                // sub is reassigned in the loop, so it must be copied into a final variable before
                // the click listener below can capture it.
                final String finalSub = sub;
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // user_id is read when the row is tapped, not when it is bound, so a login
                        // after binding is still seen.
                        if (user_id.equals("")) {
                            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                        } else {
                            ActivityJumpControl.getInstance(activity).gotoCityLineDriverActivity(car_line_id, finalSub, start_address, end_address);
                        }
                    }
                });
            }
        };

        carline_list.setAdapter(adapter);

    }

    /**
     * Posts the route request; with no network it only shows an error and leaves the current list
     * as it is.
     */
    private void getZCroutelines() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getZCroutelines(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "获取路线>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取路线>>" + obj.toString());
                    // The server marks success with "pass"; any other value shows its "message"
                    // text, and a missing key throws JSONException, which shows the JSON error
                    // text.
                    if (obj.getString("result").equals("pass")) {
                        String routelines = obj.getString("route_lines");
                        carlinelist = JSON.parseArray(routelines, Route_Lines.class);
                        // The old items are cleared before the new list is set so the rows are not
                        // merged with the previous load.
                        adapter.removeAll();
                        adapter.setList(carlinelist);
                        adapter.notifyDataSetChanged();
                    } else {
                        String message = obj.getString("message");
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "获取路线>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Closes the loading indicator opened in onStart once the request has finished.
                dismissloading();
            }
        });

    }

}
