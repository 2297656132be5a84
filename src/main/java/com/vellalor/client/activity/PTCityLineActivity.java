/*
 * Lists the routes offered near the user's current location and lets the user pick one to start a
 * city order. The location comes from a running MainActivity, read once in initDatas and again
 * before the request if still missing. Without a location no request is sent. The server's route
 * list fills an adapter whose rows show start and end addresses plus a collapsible price table.
 * Tapping a row passes the serialized route to the order-filling screen and closes this one.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.Gravity;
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
import com.amap.api.location.AMapLocation;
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

public class PTCityLineActivity extends BaseActivity {

	@BindView(R.id.carline_bar)
	RelativeLayout carlineBar;
	@BindView(R.id.carline_list)
	ListView carline_list;
	@BindView(R.id.carline_tv)
	TextView carline_tv;
	private String customer_id = "";

	private MyBaseAdapter<Route_Lines> adapter;

	/**
	 * Null until MainActivity supplies a location. getZCroutelines refuses to send a request while
	 * it stays null.
	 */
	private AMapLocation gdlocation = null;

	private List<Route_Lines> carlinelist = new ArrayList<Route_Lines>();

	@Override
	protected int bindLayout() {
		return R.layout.zccityline_activity;
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		customer_id = FutileUtils.getValue(context, "customer_id");
		// Reads the location only when MainActivity is alive. Otherwise gdlocation stays null and
		// the request step tries again.
		if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
			MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
			gdlocation = mainActivity.getGeolocation();
		}
		carlineBar.setVisibility(View.VISIBLE);
		if ("快帮助手".equals("户联出行")) {
			carline_tv.setText("农村物流");
		}else {
			carline_tv.setText("同城货运");
		}
		// Building the adapter also starts the route request.
		creatAdapter();
	}

	@OnClick(R.id.carline_back)
	public void onViewClicked() { this.finish();
	}

	private void creatAdapter() {
		adapter = new MyBaseAdapter<Route_Lines>(this, R.layout.ptcityline_item, carlinelist) {
			@Override
			protected void initialData(int position, View converView, ViewGroup viewgroup) {
				TextView carline_frome;
				TextView carline_to;
				final LinearLayout carline_pricell;
				final RelativeLayout carline_updown;
				carline_frome = (TextView) converView.findViewById(R.id.ptline_frome);
				carline_to = (TextView) converView.findViewById(R.id.ptline_to);
				carline_pricell = (LinearLayout) converView.findViewById(R.id.ptline_pricell);
				carline_updown = (RelativeLayout) converView.findViewById(R.id.ptline_updown);
				Route_Lines route_lines = getItem(position);
				// Serialized now, so the row click forwards exactly this route.
				final String linemess = JSON.toJSONString(route_lines);
				carline_frome.setText(route_lines.getStart_address());
				carline_to.setText(route_lines.getEnd_address());
				String knight_price = route_lines.getKnight_price();
				// Prices come as a JSON string inside each line. Only the first two rows stay
				// visible, and the rest start hidden until the toggle is tapped. A line without a
				// price string parses to null and gets no price rows.
				List<Route_Price> carpr = JSON.parseArray(knight_price, Route_Price.class);
				// A recycled row still holds the previous route's price rows, so they are cleared
				// before rebuilding. Without this the rows would pile up on each bind.
				carline_pricell.removeAllViews();
				for (int i = 0; carpr != null && i < carpr.size(); i++) {
					View view = LayoutInflater.from(PTCityLineActivity.this.context).inflate(R.layout.zccityline_item1, null);
					TextView carline_time;
					TextView carline_money;
					carline_time = (TextView) view.findViewById(R.id.carline_time);
					carline_money = (TextView) view.findViewById(R.id.carline_money);
					Route_Price route_price = carpr.get(i);
					carline_time.setText(route_price.getPeriod());
					carline_money.setText(route_price.getPrice() + "元");
					if (i > 1) {
						view.setVisibility(View.GONE);
					}
					carline_pricell.addView(view);
				}
				// After the prices comes one extra row, built from the price row layout, as a
				// multi-person fee note. It starts hidden like the later price rows, so it appears
				// only when the table is expanded.
				View view = LayoutInflater.from(PTCityLineActivity.this.context).inflate(R.layout.zccityline_item1, null);
				TextView carline_time;
				TextView carline_money;
				// This local shadows the activity's title field and refers to the note row's own
				// text view.
				TextView carline_tv;
				carline_tv = (TextView) view.findViewById(R.id.carline_tv);
				carline_tv.setVisibility(View.GONE);
				carline_time = (TextView) view.findViewById(R.id.carline_time);
				carline_money = (TextView) view.findViewById(R.id.carline_money);
				carline_time.setGravity(Gravity.CENTER_VERTICAL);
				carline_time.setText("多人费用说明:");
				carline_money.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				carline_pricell.addView(view);

				// Flips each child from index 2 onward on its own, and the selected state follows
				// the last child flipped. With three prices there are four children, so the third
				// price and the note toggle together. With at most one price there are at most two
				// children, so a tap does nothing and the note never shows.
				carline_updown.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
				// Finishing after the jump keeps this list off the back stack.
				converView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityJumpControl.getInstance(PTCityLineActivity.this.activity).gotoPTFillinCityOrdActivity(linemess);
						PTCityLineActivity.this.finish();
					}
				});
			}
		};
		carline_list.setAdapter(adapter);
		getZCroutelines();
	}

	private void getZCroutelines() {
		if (!NetworkUtil.isNetAvailable(context)) {
			showMessage(getResources().getString(R.string.httperr));
			return;
		}
		// Tries the lookup again in case MainActivity had no location when initDatas ran.
		if (gdlocation == null && ActivityJumpControl.isActivityExist(MainActivity.class)) {
			MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
			gdlocation = mainActivity.getGeolocation();
		}
		if (gdlocation == null) {
			showMessage("无法定位");
			return;
		}
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("latitude", gdlocation.getLatitude());
		params.addFormDataPart("longitude", gdlocation.getLongitude());
		params.addFormDataPart("appname", "快帮助手");
		params.addFormDataPart("company", Constants.ComPany);
		HttpRequest.post(URLManager.getPTget_route_lines(), params, new BaseHttpRequestCallback<String>() {
			@Override
			public void onStart() {
				// The loading dialog shown here is dismissed in onFinish whatever the outcome.
				showloading();
			}

			@Override
			protected void onSuccess(String jsonresult) {
				try {
					JSONObject obj = new JSONObject(jsonresult);
					LogUtil.showELog(TAG, "获取路线>>" + obj.toString());
					if (obj.getString("result").equals("pass")) {
						String routelines = obj.getString("route_lines");
						// The parsed list replaces the field and the adapter's data outright, with
						// nothing appended.
						carlinelist = JSON.parseArray(routelines, Route_Lines.class);
						adapter.setList(carlinelist);
						adapter.notifyDataSetChanged();
					} else {
						// This screen reads the error text from the key message, not msg.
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
				showMessage(getResources().getString(R.string.httperr));
			}

			@Override
			public void onFinish() {
				dismissloading();
			}
		});
	}
}
