/*
 * Shows the customer's current orders for one of three services chosen by the action_type extra,
 * loaded either by an HTTP POST or from a live Telteria list of order ids. onResume picks the path
 * from the order_type extra: the HTTP path posts the customer id after a one-second delay and
 * fills the adapter's list, while the Telteria path attaches a listener on the user's
 * current_order_ids, which resets the adapter and attaches a per-order listener for each id that
 * appends that order. Both paths share the list field and the adapter built in creatAdapter.
 * Tapping a row calls queryorderbywilddog, which reads that order through Telteria and opens a
 * payment or waiting screen depending on its status and type, with viewcanclick blocking further
 * taps until it answers. onDestroy detaches the id-list listener.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.adapter.MyBaseAdapter;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
import com.vellalor.client.view.RefreshLayout;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 当前订单
 */

public class CurrentOrdActivity extends BaseActivity {

    /**
     * Read in initDatas from shared storage; sent as c_id on the HTTP path and used as the user
     * key for the Telteria id listener.
     */
    private String customer_id = "";
    /**
     * Chooses the URL in initDatas and the row layout in the adapter: "knight" shows the pt
     * section, any other value the dj section, and "car" also changes how dj rows route a tap.
     */
    private String action_type = "";
    private String order_type = "";
    /**
     * Stays empty when action_type matches none of the three cases in initDatas.
     */
    private String currentordurl = "";
    /**
     * Used only to delay the HTTP load in onResume by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Backing list handed to the adapter; the driver HTTP branch and the per-order Telteria
     * listeners append to it.
     */
    private List<OrderInfo> list = new ArrayList<>();
    @BindView(R.id.currentord_list)
    ListView currentordListview;
    @BindView(R.id.currentord_refresh)
    RefreshLayout currentordRefresh;
    /**
     * Cleared after the first queue-order difference payment is opened and not set back anywhere
     * here, so that jump happens at most once while this activity lives.
     */
    boolean isPay = true;
    /**
     * False while a tapped order's Telteria query is pending; it is set back to true on data, on
     * cancel and when attaching the query throws.
     */
    private boolean viewcanclick = true;
    /**
     * Reference returned when the id-list listener is attached; non-null means the listener is in
     * place, which keeps getCurrentordersFromTelteria from attaching it twice and tells onDestroy
     * what to detach.
     */
    private SyncReference uservaluelisvalue = null;

    /**
     * Layout resource supplied to BaseActivity for this screen.
     */
    @Override
    protected int bindLayout() {
        return R.layout.currentord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        Intent intent = getIntent();
        action_type = intent.getStringExtra("action_type");
        // A switch on a String throws NullPointerException when the action_type extra is missing;
        // an unknown value leaves currentordurl empty.
        switch (action_type) {
            case "driver":
                currentordurl = URLManager.getCurrentorders();
                break;
            case "knight":
                currentordurl = URLManager.getPtcurrent_orders();
                break;
            case "car":
                currentordurl = URLManager.getZCorder_now();
                break;
        }

        // "0" loads orders over HTTP; any other value uses the Telteria id list. A null extra
        // throws at the first equals call in onResume or onRefresh.
        order_type = intent.getStringExtra("order_type");
        // The pull distance, in pixels, needed before a refresh starts.
        currentordRefresh.setDistanceToTriggerSync(100);
        currentordRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only reloads on the HTTP path; on the Telteria path the live
                // listener keeps the list current, so the spinner is just stopped.
                if (order_type.equals("0")) {
                    getCurrentorders();
                } else {
                    currentordRefresh.setRefreshing(false);
                }
            }
        });
        // Load-more just ends the loading state at once, since the screen has no paging.
        currentordRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                currentordRefresh.setLoading(false);
            }
        });
        // Must run before onResume, because both loading paths call methods on adapter.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showELog(TAG, "order_type>>" + order_type);
        if (order_type.equals("0")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentorders();
                }
            }, 1000);
        } else {
            getCurrentordersFromTelteria();
        }
    }

    /**
     * Reached through the debouncing listener that the view binding sets on currentord_back.
     */
    @OnClick(R.id.currentord_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.currentord_back:
                finish();
                break;
        }
    }

    /**
     * Built in creatAdapter and shared by both loading paths; the HTTP path replaces its list and
     * the Telteria path adds to the list it already holds.
     */
    private MyBaseAdapter<OrderInfo> adapter;

    /**
     * Each row layout holds both a dj and a pt section, and action_type decides which one is
     * shown; click listeners are set again on every bind, so each one captures the order at its
     * own position.
     */
    private void creatAdapter() {
        adapter = new MyBaseAdapter<OrderInfo>(this, R.layout.currentord_activity_item, list) {
            @Override
            protected void initialData(final int position, View converView, ViewGroup viewgroup) {
                final OrderInfo orderInfo = getList().get(position);
                if (action_type.equals("knight")) {
                    LinearLayout currentord_dj = (LinearLayout) converView.findViewById(R.id.currentord_dj);
                    LinearLayout currentord_pt = (LinearLayout) converView.findViewById(R.id.currentord_pt);
                    currentord_dj.setVisibility(View.GONE);
                    currentord_pt.setVisibility(View.VISIBLE);
                    TextView pt_item_type = (TextView) converView.findViewById(R.id.pt_item_type);
                    TextView pt_time = (TextView) converView.findViewById(R.id.pt_item_time);
                    TextView pt_item_from = (TextView) converView.findViewById(R.id.pt_item_from);
                    TextView pt_item_to = (TextView) converView.findViewById(R.id.pt_item_to);
                    TextView pt_item_det = (TextView) converView.findViewById(R.id.pt_item_det);

//                   订单类型 1-帮我送、2-帮我买、3-代排队、4-同城货运
                    String order_id = "";
                    String item_type = "";
                    String item_from = "";
                    String item_det = "";

                    // Type "2" and "3" have their own cases; every other value, including "1" and
                    // "4", takes the delivery label, and "4" is relabelled, so type "4" with id
                    // "88" shows "同城货运88". A null type throws in the switch.
                    String type = orderInfo.getKnight_type();
                    order_id = orderInfo.getId();

                    switch (type) {
                        case "2":
                            item_type = "帮我买" + orderInfo.getId();
                            item_from = orderInfo.getBuy_address();
                            item_det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight() + "公斤";
                            pt_item_to.setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            item_type = "代排队" + orderInfo.getId();
                            item_from = "排队位置:" + orderInfo.getList_address() + orderInfo.getList_content();
                            // list_time must parse as an int; anything else throws
                            // NumberFormatException while the row is being bound.
                            int lt = Integer.parseInt(orderInfo.getList_time());
                            String listtime = TimeUtils.FormatTime2(lt);
                            item_det = orderInfo.getSubtotal() + "元/" + listtime;
                            // Visibility is set in every branch because row views are recycled,
                            // and a view hidden for a queue order would otherwise stay hidden for
                            // the next order drawn into it.
                            pt_item_to.setVisibility(View.GONE);
                            break;
                        default:
                            item_type = "帮我送" + orderInfo.getId();
                            if (type.equals("4")) {
                                item_type = "同城货运" + orderInfo.getId();
                            }
                            item_from = orderInfo.getSender_address();
                            item_det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight() + "公斤";
                            pt_item_to.setVisibility(View.VISIBLE);
                            break;
                    }
                    pt_item_type.setText(item_type);
                    pt_item_from.setText(item_from);
                    pt_item_to.setText(orderInfo.getReciever_address());
                    pt_time.setText(orderInfo.getCreated_at());
                    pt_item_det.setText(item_det);

                    // Final copy so the click listener below can capture the id.
                    final String order_id1 = order_id;
                    currentord_pt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.showELog(TAG, "点击了>>" + order_id1);
                            // While a previous tap's query is pending, the tap only shows a wait
                            // message.
                            if (viewcanclick) {
                                queryorderbywilddog("knight_orders", order_id1);
                            } else {
                                showMessage("正在获取订单详细数据,请稍后");
                            }
                        }
                    });
                } else {
                    LinearLayout currentord_dj = (LinearLayout) converView.findViewById(R.id.currentord_dj);
                    LinearLayout currentord_pt = (LinearLayout) converView.findViewById(R.id.currentord_pt);
                    currentord_dj.setVisibility(View.VISIBLE);
                    currentord_pt.setVisibility(View.GONE);
                    TextView dj_id = (TextView) converView.findViewById(R.id.dj_item_id);
                    TextView dj_start = (TextView) converView.findViewById(R.id.dj_item_start);
                    TextView dj_time = (TextView) converView.findViewById(R.id.dj_item_time);
                    TextView dj_status = (TextView) converView.findViewById(R.id.dj_item_status);
                    // These final locals are captured by the click listener; order_type here
                    // shadows the activity field and holds the order's own type, not the loading
                    // mode.
                    final String order_id = orderInfo.getId();
                    final String order_type = orderInfo.getOrder_type();
                    String time = orderInfo.getCreated_at();
                    // Falls back to the time field when created_at is empty; a null created_at
                    // would throw on equals.
                    if (time.equals("")) {
                        time = orderInfo.getTime();
                    }
                    LogUtil.showELog(TAG, "order>>" + JSON.toJSONString(orderInfo));
                    String address_label = orderInfo.getAddress_label();
                    String status = orderInfo.getStatus();
                    String pay_style = orderInfo.getPay_style();
                    String online_pay_status = orderInfo.getOnline_pay_status();
                    // The status text comes from FutileUtils.getDjOrderStatus and is replaced by
                    // "已支付" when online_pay_status and pay_style are both "1".
                    String orderstatus = FutileUtils.getDjOrderStatus(status);
                    if (online_pay_status.equals("1") && pay_style.equals("1")) {
                        orderstatus = "已支付";
                    }
                    LogUtil.showELog(TAG, "online_pay_status>>" + online_pay_status);
                    LogUtil.showELog(TAG, "pay_style>>" + pay_style);
                    dj_id.setText("订单号：" + order_id);
                    dj_start.setText(address_label);
                    dj_time.setText(time);
                    dj_status.setText(orderstatus);
                    final String pstyle = pay_style;
                    final String onlinepay = online_pay_status;
                    currentord_dj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (viewcanclick) {
                                // Car rows with order type "2" open the waiting screen directly
                                // with "carline", and other car rows look the order up under
                                // car_orders; non-car rows query the orders path only when the
                                // order is not already paid online.
                                if (action_type.equals("car")) {
                                    if (order_type.equals("2")) {
                                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("carline", order_id);
                                    } else {
                                        queryorderbywilddog("car_orders", order_id);
                                    }
                                } else {
                                    if (onlinepay.equals("1") && pstyle.equals("1")) {

                                    } else {
                                        queryorderbywilddog("orders", order_id);
                                    }
                                }
                            } else {
                                showMessage("正在获取订单详细数据,请稍后");
                            }
                        }
                    });
                }
            }
        };
        // Attaches the adapter that both loading paths update.
        currentordListview.setAdapter(adapter);
    }

    /**
     * des 通过野狗获取订单详情
     */
    private void queryorderbywilddog(String wilddogurl, final String orderid) {
        viewcanclick = false;
        showloading();
        try {
            TelteriaController.getInstance().queryOrderlistener(wilddogurl, orderid, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    viewcanclick = true;
                    dismissloading();
                    if (dataSnapshot != null && dataSnapshot.getValue() != null
                            && !"".equals(dataSnapshot.getValue().toString())) {
                        // The snapshot value is turned into JSON with fastjson and parsed into
                        // OrderInfo; the same string is passed on to PayOrdActivity.
                        String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                        LogUtil.showELog(TAG, "ordstr>>>" + ordstr);
                        OrderInfo orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
                        String status = orderinfo.getStatus();
                        if (action_type.equals("knight")) {
                            String knight_type = orderinfo.getKnight_type();
                            final String knight_id = orderinfo.getKnight_id();
                            // A knight_type outside "1" to "4" matches no case, so no screen
                            // opens, although loading has already been dismissed.
                            switch (knight_type) {
                                case "1"://帮我送
                                case "4"://同城货运
                                    // Delivery orders with status "6" or "7" open payment with
                                    // "bws", unless a PayPTOrderActivity already exists, in which
                                    // case nothing opens; any other status opens the waiting
                                    // screen.
                                    if (status.equals("7") || status.equals("6")) {
                                        if (!ActivityJumpControl.isActivityExist(PayPTOrderActivity.class)) {
                                            ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("bws", orderid, knight_id);
                                        }
                                    } else {
                                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                                    }
                                    break;
                                case "2"://帮我买
                                    String price_dif = orderinfo.getPrice_difference();
                                    // A buy order opens difference payment only when
                                    // price_difference is numeric, its status is not "1" and the
                                    // amount is above zero, for example "5.5" with status "0";
                                    // "0", a non-numeric value or status "1" opens the waiting
                                    // screen.
                                    if (FutileUtils.contentisNumer(price_dif)) {
                                        if (orderinfo.getPrice_difference_status().equals("1")) {
                                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                                        } else {
                                            if (Double.parseDouble(price_dif) > 0) {
                                                ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("bwmdif", orderid, knight_id);
                                            } else {
                                                ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                                            }
                                        }
                                    } else {
                                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                                    }
                                    break;
                                case "3"://代排队
                                    // A status-7 queue order whose subtotal is above front_money,
                                    // for example 30 over 20, goes to pay the difference (once,
                                    // while isPay holds). A non-numeric amount throws
                                    // NumberFormatException inside the callback.
                                    if (status.equals("7")) {
                                        String subtotal = orderinfo.getSubtotal();
                                        String front_money = orderinfo.getFront_money();
                                        double subt = Double.parseDouble(subtotal);
                                        double frmoney = Double.parseDouble(front_money);
                                        LogUtil.showELog(TAG, "subt>>>>" + subt);
                                        LogUtil.showELog(TAG, "frmoney>>>>" + frmoney);
                                        if (subt > frmoney && isPay) {
                                            isPay = false;
                                            ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("dpddif", orderid, knight_id);
                                        }
                                    } else {
                                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                                    }
                                    break;
                            }
                        } else {
                            // Status "7" or "8" means payment is due: PayOrdActivity opens unless
                            // one already exists or the order is already paid online (both flags
                            // "1"), and in those cases no screen opens; other statuses open the
                            // waiting screen.
                            if (status.equals("7") || status.equals("8")) {//去支付
                                String pay_style = orderinfo.getPay_style();
                                String online_pay_status = orderinfo.getOnline_pay_status();
                                if (!ActivityJumpControl.isActivityExist(PayOrdActivity.class)) {
                                    if (!(online_pay_status.equals("1") && pay_style.equals("1"))) {
                                        ActivityJumpControl.getInstance(activity).gotoPayOrdActivity(action_type, orderid, ordstr);
                                    }
                                }
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                            }
                        }
                    } else {
                        // A missing or empty order opens the waiting screen.
                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                    }
                }

                @Override
                public void onCancelled(SyncError telteriaError) {
                    dismissloading();
                    viewcanclick = true;
                    ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while getInstance or queryOrderlistener is being called, so
            // the screen is not left with the loading shown and taps blocked.
            e.printStackTrace();
            dismissloading();
            viewcanclick = true;
            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity(action_type, orderid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uservaluelisvalue != null) {
            // Detaches the id-list listener so the Telteria reference does not call into a
            // destroyed activity. The per-order listeners added in uservaluelistene are not
            // removed here.
            uservaluelisvalue.removeEventListener(uservaluelistene);
        }
    }

    /**
     * Listens on the user's current_order_ids value. Each change resets the adapter onto list,
     * then attaches a listener under orders for each comma-separated id, and each of those appends
     * its order when it arrives; "12,15" therefore starts two reads, and the list fills in the
     * order the answers arrive.
     */
    private ValueEventListener uservaluelistene = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                try {
                    adapter.removeAll();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    String orderids = dataSnapshot.getValue().toString();
                    // String.split drops trailing empty strings, so "12,15," yields two ids, while
                    // an empty value yields a single empty id.
                    String[] arrstr = orderids.split(",");
                    for (String orderid : arrstr) {
                        TelteriaController.getInstance().queryOrderlistener("orders", orderid, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Missing or empty orders are skipped, so they simply do not
                                // appear in the list.
                                if (dataSnapshot != null && dataSnapshot.getValue() != null
                                        && !"".equals(dataSnapshot.getValue().toString())) {
                                    String ordstr = JSON.toJSONString(dataSnapshot.getValue());
                                    OrderInfo orderinfo = JSON.parseObject(ordstr, OrderInfo.class);
                                    list.add(orderinfo);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onCancelled(SyncError telteriaError) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure while resetting the adapter or attaching the reads stops the loop,
                    // so ids after that point get no listener.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };

    /**
     * des 通过野狗获取订单列表
     */
    private void getCurrentordersFromTelteria() {
        if (uservaluelisvalue == null) {
            try {
                uservaluelisvalue = TelteriaController.getInstance().addUserValuelisvalue(customer_id, "current_order_ids", uservaluelistene);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getCurrentorders() {
        // Without a network the request is not sent: a message shows and the refresh spinner
        // stops.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(this.getResources().getString(R.string.httperr));
            currentordRefresh.setRefreshing(false);
        } else {
            // The form carries the customer id plus a fixed app name and company constant.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(currentordurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取当前订单>>" + obj.toString());
                        String result = obj.getString("result");
                        // Both "pass" and "1" count as success; any other result closes the
                        // screen.
                        if (result.equals("pass") || result.equals("1")) {
                            adapter.removeAll();
                            String order = "";
                            // Car responses carry their orders under carorders instead of order.
                            if (obj.has("order")) {
                                order = obj.getString("order");
                            } else {
                                order = obj.getString("carorders");
                            }
                            // Length above 2 means more than an empty array: "[]" has length 2, so
                            // it shows the no-orders message and closes the screen.
                            if (order.length() > 2) {
                                if (action_type.equals("driver")) {
                                    // The driver branch reads the "order" key again, so a driver
                                    // response holding only carorders throws JSONException and
                                    // shows the JSON error message.
                                    JSONArray orders = obj.getJSONArray("order");

                                    for (int i = 0; i < orders.length(); i++) {
                                        OrderInfo driverOrderInfo = new OrderInfo();
                                        JSONObject orderobj = orders.getJSONObject(i);
                                        // Server fields are mapped by hand: order_id becomes id,
                                        // start_address becomes address_label, and driver_lat and
                                        // driver_lng become the driver's latitude and longitude.
                                        driverOrderInfo.setId(orderobj.getString("order_id"));
                                        driverOrderInfo.setAddress_label(orderobj.getString("start_address"));
                                        driverOrderInfo.setStatus(orderobj.getString("status"));
                                        driverOrderInfo.setDriver_id(orderobj.getString("driver_id"));
                                        driverOrderInfo.setDriver_latitude(orderobj.getString("driver_lat"));
                                        driverOrderInfo.setDriver_longitude(orderobj.getString("driver_lng"));
                                        driverOrderInfo.setOnline_pay_status(orderobj.getString("online_pay_status"));
                                        driverOrderInfo.setPay_style(orderobj.getString("pay_style"));
                                        driverOrderInfo.setDriving_charge(orderobj.getString("driving_charge"));
                                        driverOrderInfo.setTime(orderobj.getString("time"));
                                        driverOrderInfo.setCreated_at(orderobj.getString("created_at"));
                                        list.add(driverOrderInfo);
                                    }
                                } else {
                                    // Other types replace the list object itself, so later Telteria
                                    // additions would go to this new list.
                                    list = JSON.parseArray(order, OrderInfo.class);
                                }
                                // Points the adapter at the filled list; on the driver branch that
                                // is the same object, which was appended to after removeAll.
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                showMessage("没有未执行的订单...");
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(CurrentOrdActivity.this.getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed request only shows the network error; the list keeps its last
                    // contents.
                    showMessage(CurrentOrdActivity.this.getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Stops the pull-to-refresh spinner when the request ends.
                    currentordRefresh.setRefreshing(false);
                }
            });
        }
    }
}
