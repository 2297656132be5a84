/*
 * Shows the customer's invoice request history in a paged list with pull-to-refresh and load-more.
 * initDatas reads the stored customer id, wires the refresh and load listeners, then builds the
 * adapter, which issues the first request for page 0. A refresh replaces the whole list and resets
 * the page counter. A load-more appends the next page, and is allowed only after a refresh has
 * returned at least one record, which onrefreshing tracks. Tapping a row either shows the
 * rejection reason or opens the detail screen with the record serialized to JSON.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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
import com.vellalor.client.entity.HistInvoice;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInvoiceHistActivity extends BaseActivity {

    @BindView(R.id.myinvoicehist_list)
    ListView myinvoicehistListview;

    @BindView(R.id.myinvoicehist_refresh)
    RefreshLayout myinvoicehistRefresh;

    /**
     * Read once in initDatas and sent as c_id in every request.
     */
    private String customer_id = "";

    private List<HistInvoice> list = new ArrayList<HistInvoice>();

    private MyBaseAdapter<HistInvoice> adapter;

    /**
     * Index of the last page loaded: a refresh resets it to 0 and each pass response to load-more
     * raises it by one.
     */
    private int page_num = 0;

    /**
     * Starts true, so load-more is refused until the first page comes back with records. Only a
     * non-empty refresh response sets it false.
     */
    private boolean onrefreshing = true;

    @Override
    protected int bindLayout() {
        return R.layout.myinvoicehist_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        myinvoicehistRefresh.setDistanceToTriggerSync(100);
        myinvoicehistRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInvoiceHist();
            }
        });
        // Load-more fetches only when no refresh is pending. Otherwise the loading indicator is
        // turned off at once, so it does not keep spinning with no request behind it.
        myinvoicehistRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // 加载数据
                if (!onrefreshing) {
                    getmore();
                } else {
                    myinvoicehistRefresh.setLoading(false);
                }
            }
        });
        // Building the adapter also fires the first page request.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, so any item swapped in by updatelist, which does not notify
        // the adapter itself, becomes visible.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.myinvoicehist_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myinvoicehist_back:
                this.finish();
                break;
        }
    }

    /**
     * Replaces each entry whose id matches the given record at the same index, which keeps the
     * list order. The scan does not stop at the first match, so every entry with that id is
     * replaced.
     */
    public void updatelist(HistInvoice histInvoice) {
        String histupid = histInvoice.getId();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistInvoice hist = list.get(i);
                String histid = hist.getId();
                if (histupid.equals(histid)) {
                    list.remove(i);
                    list.add(i, histInvoice);
                }
            }
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<HistInvoice>(this, R.layout.myinvoicehist_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView item_time;
                TextView item_date;
                TextView item_statues;
                item_time = (TextView) converView.findViewById(R.id.myinvoicehist_item_time);
                item_date = (TextView) converView.findViewById(R.id.myinvoicehist_item_date);
                item_statues = (TextView) converView.findViewById(R.id.myinvoicehist_item_statues);
                // The row is filled from scratch on every bind, click listener included, so a
                // recycled view always acts on its current record.
                final HistInvoice histInvoice = getItem(position);
                // The whole record is serialized here and handed to the detail screen when the row
                // is tapped.
                final String histdeta = JSON.toJSONString(histInvoice);
                String time = histInvoice.getCreated_at();
                final String statue = histInvoice.getStatus();
                final String reason = histInvoice.getReason();
                String invoice_amount = histInvoice.getInvoice_amount();
                String type = histInvoice.getType();
                String statues = "";
                // Maps status codes to labels: 1 under review, 2 being mailed, 3 rejected, 4
                // signed for. Any other code also shows rejected.
                switch (statue) {
                    case "1":
                        statues = "审核中";
                        break;
                    case "2":
                        statues = "邮寄中";
                        break;
                    case "3":
                        statues = "已驳回";
                        break;
                    case "4":
                        statues = "已签收";
                        break;
                    default:
                        statues = "已驳回";
                        break;
                }
                item_time.setText(time);
                item_statues.setText(statues);
                // Shows the amount in color, then the currency unit and a non-breaking space, then
                // the header kind. Type "1" gives company and any other type gives personal, so
                // amount "100" with type "1" reads 100元 公司抬头, with 100 colored.
                item_date.setText(Html.fromHtml("<font color='#36b3a2'>" + invoice_amount + "</font>" + "元&nbsp;" +
                        (type.equals("1") ? "公司" : "个人") + "抬头"));

                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only status 3 shows the reason dialog. Other codes, including unknown
                        // ones labelled rejected, open the detail screen.
                        if (statue.equals("3")) {
                            dialogdefault("驳回原因", reason, "知道了", "", null, null);
                        } else if (!histdeta.equals("")) {
                            ActivityJumpControl.getInstance(MyInvoiceHistActivity.this.activity).gotoMyInvoiceDetActivity(histdeta);
                        }
                    }
                });
            }
        };
        myinvoicehistListview.setAdapter(adapter);
        getInvoiceHist();
    }

    private void getInvoiceHist() {
        // Without a network the spinner is stopped here, because no request and so no onFinish
        // will follow.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            myinvoicehistRefresh.setRefreshing(false);
            return;
        }
        // Blocks load-more until this response shows there is a first page.
        onrefreshing = true;
        page_num = 0;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        // A refresh always asks for page 0, matching the counter just reset.
        params.addFormDataPart("page_number", "0");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getCustomer_invoice_hist(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "用户发票历史:" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // The parsed list replaces the field outright, so later load-more calls
                        // append to this new list.
                        list = JSON.parseArray(obj.getString("records"),
                                HistInvoice.class);
                        if (list != null && list.size() > 0) {
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            // Only a non-empty first page enables load-more.
                            onrefreshing = false;
                        } else {
                            // An empty result still hands the empty list to the adapter, so old
                            // rows vanish. onrefreshing stays true, so load-more stays off.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            showMessage(getResources().getString(R.string.no_result));
                        }
                    } else {
                        showMessage(getResources().getString(R.string.no_result));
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
                // Runs after success or failure, so the refresh spinner always stops.
                myinvoicehistRefresh.setRefreshing(false);
            }
        });
    }

    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            myinvoicehistRefresh.setLoading(false);
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        // Asks for the page after the last one loaded. After a refresh it sends 1, and on a pass
        // the counter becomes 1, so the next call sends 2.
        params.addFormDataPart("page_number", (page_num + 1) + "");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getCustomer_invoice_hist(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "更多用户发票历史:" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        List<HistInvoice> newList = JSON.parseArray(obj.getString("records"),
                                HistInvoice.class);
                        // New records are appended only when the list already has rows. The
                        // counter still advances on any pass response, even one with an empty
                        // page.
                        if (list != null && list.size() > 0 && newList != null) {
                            list.addAll(newList);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        page_num++;
                    } else {
                        // The server's msg text is shown when the result is not pass. Transport
                        // failures and parse errors show nothing on this path.
                        String message = obj.getString("msg");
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
                // Stops the load indicator whatever the outcome.
                myinvoicehistRefresh.setLoading(false);
            }
        });
    }
}
