/*
 * Shows a paged list of the customer's past orders for one order kind, chosen by the "sub" intent
 * extra. initDatas picks the endpoint and connects pull-to-refresh to getmyorder, which reloads
 * page 0. It connects the load-more gesture to getmore, which appends the next page. creatAdapter
 * then starts the first load. The onrefreshing flag keeps load-more off until a refresh has filled
 * the list. page_num tracks the last page that was appended. Each row is laid out according to the
 * order kind, and tapping a row sends the order as JSON to the detail screen.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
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
import com.vellalor.client.entity.HistoryOrder;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描  述: 历史订单界面
 */
public class HistoryOrdActivity extends BaseActivity {
    @BindView(R.id.historyord_list)
    ListView historyordList;
    @BindView(R.id.historyord_refresh)
    RefreshLayout historyordRefresh;

    private String customer_id = "";
    /**
     * Fixed for the whole activity. It selects the endpoint, the row layout, the JSON key that
     * holds the orders, and the value passed to the detail screen.
     */
    private String ordersub = "";//类型
    private String historyurl = "";

    private MyBaseAdapter<HistoryOrder> adapter;
    /**
     * Shared with the adapter. getmyorder replaces this reference with the parsed page and passes
     * it to the adapter again through setList. getmore appends to it.
     */
    private List<HistoryOrder> list = new ArrayList<>();
    /**
     * Index of the last page loaded. Refresh resets it to 0, and each non-empty extra page adds 1.
     * getmore requests page_num + 1, so after a refresh the next two loads ask for pages 1 and 2.
     */
    private int page_num = 0;
    /**
     * Starts true, so load-more does nothing before the first refresh. It is set again whenever a
     * refresh begins and cleared only when a refresh returns at least one order.
     */
    private boolean onrefreshing = true;


    @Override
    protected int bindLayout() {
        return R.layout.historyord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        ordersub = getIntent().getStringExtra("sub");
        // "dj" and "pt" have their own endpoints. Any other value, including "zc", uses the car
        // order URL. A switch on a null String throws NullPointerException, so callers must supply
        // "sub".
        switch (ordersub) {
            case "dj":
                historyurl = URLManager.getOrderhistory();
                break;
            case "pt":
                historyurl = URLManager.getPtOrderhistory();
                break;
            default:
                historyurl = URLManager.getZCcarorder();
                break;
        }
        historyordRefresh.setDistanceToTriggerSync(100);
        historyordRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getmyorder();
            }
        });
        historyordRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a refresh is running or the list has never been filled, the load-more
                // indicator is simply stopped and no request is sent.
                if (!onrefreshing) {
                    getmore();
                } else {
                    historyordRefresh.setLoading(false);
                }
            }
        });

        // Creating the adapter also starts the first load.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen returns, so entries replaced through updatelist become
        // visible. This is skipped when the list is empty.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新订单数据
     *
     * @param historyOrder
     */
    public void updatelist(HistoryOrder historyOrder) {
        // Scans the whole list and replaces every entry whose order id matches, at the same index,
        // so the row order is kept. Nothing changes when no entry matches. The adapter is not
        // notified here; onResume does that.
        String histupid = historyOrder.getOrder_id();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistoryOrder hist = list.get(i);
                String histid = hist.getOrder_id();
                if (histupid.equals(histid)) {
                    list.remove(i);
                    list.add(i, historyOrder);
                }
            }
        }
    }

    @OnClick({R.id.historyord_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.historyord_back:
                finish();
                break;
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<HistoryOrder>(this, R.layout.historyord_activity_item, list) {
            @Override
            protected void initialData(final int position, View converView, ViewGroup viewgroup) {
                LinearLayout historyord_dj = (LinearLayout) converView.findViewById(R.id.historyord_dj);
                TextView historyord_dj_ordmodel = (TextView) converView.findViewById(R.id.historyord_dj_ordmodel);
                TextView historyord_dj_ordertime = (TextView) converView.findViewById(R.id.historyord_dj_ordertime);
                TextView historyord_dj_start = (TextView) converView.findViewById(R.id.historyord_dj_start);
                TextView historyord_dj_end = (TextView) converView.findViewById(R.id.historyord_dj_end);
                TextView historyord_dj_pingjia = (TextView) converView.findViewById(R.id.historyord_dj_pingjia);
                TextView historyord_dj_status = (TextView) converView.findViewById(R.id.historyord_dj_status);
                final HistoryOrder historyOrder = getItem(position);

                switch (ordersub) {
                    case "dj":
                        String istimeord = "普通模式";
                        // In "dj" mode an is_time_order value of "1" selects the time-mode label,
                        // and any other value keeps the normal label. The comment text is shown
                        // only when is_comment is "1"; otherwise the not-rated label is shown.
                        if (historyOrder.getIs_time_order().equals("1")) {
                            istimeord = "时间模式";
                        }
                        historyord_dj_ordmodel.setText(istimeord);
                        historyord_dj_ordertime.setText(historyOrder.getBookTime());
                        historyord_dj_start.setText(historyOrder.getStart_address_label());
                        historyord_dj_end.setText(historyOrder.getEnd_address());
                        String is_comment = historyOrder.getIs_comment();
                        String comment = "未评价";
                        if (is_comment.equals("1")) {
                            comment = historyOrder.getComment();
                        }
                        historyord_dj_pingjia.setText(comment);
                        break;
                    case "pt":
                        historyord_dj_status.setVisibility(View.GONE);
                        String type = historyOrder.getKnight_type();
                        String order_id = historyOrder.getId();
                        String status = historyOrder.getStatus();
                        FutileUtils.getPtOrderStutus(status);
                        String item_type = "";
                        String item_from = "";
                        String item_to = "";
                        String item_det = "";
                        // Rows are reused, and the queue case below hides this view, so every "pt"
                        // row has to make it visible again.
                        historyord_dj_end.setVisibility(View.VISIBLE);
                        switch (type) {
                            case "2"://帮我买
                                item_type = "帮我买";
                                item_from = "购买地址：" + historyOrder.getBuy_address();
                                item_to = "收货地址：" + historyOrder.getReciever_address();
                                // The detail line joins price, distance and weight. For example, a
                                // subtotal of 12, a distance of 3 and a weight of 2 give
                                // "12元/3公里/2公斤".
                                item_det = historyOrder.getSubtotal() + "元/" + historyOrder.getDistance() + "公里/" + historyOrder.getGood_weight() + "公斤";
                                break;
                            case "3"://帮我排队
                                item_type = "代排队";
                                item_from = "排队位置:" + historyOrder.getList_address();
                                item_to = "排队内容:" + historyOrder.getList_content();
                                // list_time must be a numeric string, or Integer.parseInt throws
                                // NumberFormatException while the row is being bound.
                                int lt = Integer.parseInt(historyOrder.getList_time());
                                String listtime = TimeUtils.FormatTime2(lt);
                                item_det = historyOrder.getSubtotal() + "元/" + listtime;
                                historyord_dj_end.setVisibility(View.GONE);
                                break;
                            default://帮我送
                                item_type = "帮我送";
                                item_from = "发货位置：" + historyOrder.getSender_address();
                                item_to = "收货地址：" + historyOrder.getReciever_address();
                                item_det = historyOrder.getSubtotal() + "元/" + historyOrder.getDistance() + "公里/" + historyOrder.getGood_weight() + "公斤";
                                break;
                        }
                        historyord_dj_ordmodel.setText(item_type + "" + order_id + "");
                        historyord_dj_ordertime.setText(historyOrder.getCreated_at());
                        historyord_dj_start.setText("" + item_from + "");
                        historyord_dj_end.setText("" + item_to + "");
                        historyord_dj_pingjia.setText(item_det);
                        break;
                    default://car
                        // In car mode the rating line is hidden and every row shows a fixed
                        // completed status. An order_type of "2" selects the intercity label.
                        historyord_dj_pingjia.setVisibility(View.GONE);
                        String order_type = historyOrder.getOrder_type();
                        historyord_dj_ordmodel.setText(order_type.equals("2") ? "城际订单" : "普通订单");
                        historyord_dj_ordertime.setText(historyOrder.getCreated_at());
                        historyord_dj_start.setText(historyOrder.getStart_address());
                        historyord_dj_end.setText(historyOrder.getEnd_address());
                        historyord_dj_status.setText("已完成");
                        break;
                }

                // The order is serialized once per bind and captured by the listener. The detail
                // screen receives it together with ordersub so it can read the same order kind.
                final String ordermess = JSON.toJSONString(historyOrder);
                historyord_dj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpControl.getInstance(activity).gotoHistoryOrdDetActivity(ordermess, ordersub);
                    }
                });
            }
        };
        historyordList.setAdapter(adapter);
        getmyorder();
    }

    /**
     * 得到我的订单
     */
    private void getmyorder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            // With no network no request is made, so the refresh spinner has to be stopped here
            // rather than in onFinish.
            historyordRefresh.setRefreshing(false);
        } else {
            onrefreshing = true;
            // Refresh always starts from page 0, matching the fixed "page_number" sent below.
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(historyurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "历史订单>>>" + historyurl);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "历史订单>>>" + obj.toString());
                        String result = obj.getString("result");
                        // The endpoints report success either as "1" or as "pass". Both are mapped
                        // to "pass" so a single check covers them.
                        result = result.equals("1") ? "pass" : result;
                        if (result.equals("pass")) {
                            String orders;
                            // Car orders come under the "carorders" key, and all other kinds under
                            // "orders".
                            if (ordersub.equals("zc")) {
                                orders = obj.getString("carorders");
                            } else {
                                orders = obj.getString("orders");
                            }
                            // An empty JSON array "[]" is 2 characters long, so anything of length
                            // 2 or less is treated as no orders.
                            if (orders.length() > 2) {
                                list = JSON.parseArray(orders, HistoryOrder.class);
                                if (list != null && list.size() > 0) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // Only a non-empty first page enables load-more.
                                    onrefreshing = false;
                                } else {
                                    showMessage(getResources().getString(R.string.nomyorder));
                                }
                            } else {
                                // No orders now: the rows shown before are cleared.
                                adapter.removeAll();
                                adapter.notifyDataSetChanged();
                                showMessage(getResources().getString(R.string.nomyorder));
                            }
                        } else {
                            // A failed result shows the server's "message" when present, and
                            // otherwise the generic no-orders text.
                            if (obj.has("message")) {
                                showMessage(obj.getString("message"));
                            } else {
                                showMessage(getResources().getString(R.string.nomyorder));
                            }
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
                    // The refresh spinner is stopped after both success and failure.
                    historyordRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 加载更多数据
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            historyordRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            // Asks for the page after the last one loaded. page_num itself changes only after a
            // page with content arrives.
            params.addFormDataPart("page_number", "" + (page_num + 1));
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(historyurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "获取更多订单>>>" + historyurl);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多订单" + obj.toString());
                        String result = obj.getString("result");
                        result = result.equals("1") ? "pass" : result;
                        if (result.equals("pass")) {
                            String orders;
                            if (ordersub.equals("zc")) {
                                orders = obj.getString("carorders");
                            } else {
                                orders = obj.getString("orders");
                            }
                            if (orders.length() > 2) {
                                List<HistoryOrder> pagelist = JSON.parseArray(orders, HistoryOrder.class);
                                // Pages are appended only to a list that already holds orders.
                                if (list != null && list.size() > 0) {
                                    list.addAll(pagelist);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // Advances the page counter whenever the returned page has
                                // content.
                                page_num += 1;
                            } else {
                                // An empty page shows the server's "message". If that key is
                                // missing, the JSONException is only printed and nothing is shown.
                                String message = obj.getString("message");
                                showMessage(message);
                            }
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {
                    // The load-more indicator is stopped whatever the outcome.
                    historyordRefresh.setLoading(false);
                }
            });
        }
    }
}
