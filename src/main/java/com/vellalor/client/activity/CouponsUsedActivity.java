/*
 * Shows the customer's coupons in a pull-to-refresh list. initDatas reads the coupon type filter
 * and the customer id, wires refresh and load-more, then creatAdapter builds the row binder and
 * fetches the first page. getMyvouchers posts page 0 to the coupons endpoint and replaces the
 * adapter's rows, while getmore posts the next page number and appends to the same list. Both
 * requests share onrefreshing and page_num, and load-more stays closed until a first page with at
 * least one voucher has been shown. Each row is filtered by business type, greyed when used, and
 * shows either a fixed credit or a discount.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.vellalor.client.entity.Vouchers;
import com.vellalor.client.presenter.BaseActivity;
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

public class CouponsUsedActivity extends BaseActivity {

    @BindView(R.id.coupons_unused)
    TextView couponsUnused;
    @BindView(R.id.coupons_used)
    TextView couponsUsed;
    @BindView(R.id.coupons_list)
    ListView couponsList;
    @BindView(R.id.coupons_refresh)
    RefreshLayout couponsRefresh;

    private MyBaseAdapter<Vouchers> adapter;
    /**
     * Sent as c_id with every page request; read from stored values in initDatas.
     */
    private String customer_id = "";
    /**
     * Filter from the launching intent: all shows every voucher, while knight, car and driver show
     * only 跑腿, 专车 and 代驾 vouchers; any other value hides every row.
     */
    private String coupontype = "";
    /**
     * Backing list for the adapter. getMyvouchers replaces it with the parsed first page and
     * getmore appends pages to it, so it can be null after a first page that parses to null.
     */
    private List<Vouchers> list = new ArrayList<>();
    /**
     * Index of the last page loaded: a refresh resets it to 0, and each passing load-more answer
     * whose msg is not 暂无优惠券！ raises it by one.
     */
    private int page_num = 0;
    /**
     * Set true at each refresh and set false only once a first page with at least one voucher is
     * shown; while it is true, load-more is cancelled at once.
     */
    private boolean onrefreshing = true;//当前是否在刷新状态

    @Override
    protected int bindLayout() {
        return R.layout.coupons_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        coupontype = getIntent().getStringExtra("coupontype");
        customer_id = FutileUtils.getValue(context, "customer_id");
        couponsRefresh.setDistanceToTriggerSync(100);
        // Both labels are hidden, so the type filter comes only from coupontype.
        couponsUnused.setVisibility(View.GONE);
        couponsUsed.setVisibility(View.GONE);

        couponsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyvouchers();
            }
        });
        couponsRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a refresh is pending or no first page has been shown, load-more is refused
                // and setLoading(false) ends the footer state right away.
                if (!onrefreshing) {
                    getmore();
                } else {
                    couponsRefresh.setLoading(false);
                }
            }
        });
        // This runs after both listeners are set because building the adapter also starts the
        // first fetch.
        creatAdapter();
    }

    @OnClick(R.id.coupons_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupons_back:
                finish();
                break;
        }
    }

    /**
     * Attaches list to couponsList through a row binder, then starts the first fetch.
     */
    private void creatAdapter() {
        //创建适配器
        adapter = new MyBaseAdapter<Vouchers>(this, R.layout.coupons_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                LinearLayout coupons_itemll = (LinearLayout) converView.findViewById(R.id.coupons_itemll);
                ImageView coupons_item_typeimg = (ImageView) converView.findViewById(R.id.coupons_item_typeimg);
                ImageView coupon_item_used = (ImageView) converView.findViewById(R.id.coupon_item_used);
                TextView coupons_item_money = (TextView) converView.findViewById(R.id.coupons_item_money);
                TextView coupons_item_title = (TextView) converView.findViewById(R.id.coupons_item_title);
                TextView coupon_item_content = (TextView) converView.findViewById(R.id.coupon_item_content);
                TextView coupon_item_timeto = (TextView) converView.findViewById(R.id.coupon_item_timeto);

                Vouchers vouchers = getItem(position);
                String id = vouchers.getId();
                String content = vouchers.getContent();
                String title = vouchers.getTitle();
                String is_used = vouchers.getIs_used();
                String credit = vouchers.getCredit();
                // Both dates are reformatted to yyyy-MM-dd for the validity range set at the end
                // of the bind.
                String expired_at = TimeUtils.datetoDate(vouchers.getExpired_at(), "yyyy-MM-dd");
                String created_at = TimeUtils.datetoDate(vouchers.getCreated_at(), "yyyy-MM-dd");
                String business_type = vouchers.getBusiness_type();
                String voucher_type = vouchers.getVoucher_type();
                String voucher_discount = vouchers.getVoucher_discount();
                String voucher_max_amount = vouchers.getVoucher_max_amount();
                // The icon follows the business type; any type other than 跑腿 or 专车, including 代驾,
                // gets the third icon.
                switch (business_type) {
                    case "跑腿":
                        coupons_item_typeimg.setImageResource(R.mipmap.icon_coupon_paotui);
                        break;
                    case "专车":
                        coupons_item_typeimg.setImageResource(R.mipmap.icon_coupon_zhuanche);
                        break;
                    default:
                        coupons_item_typeimg.setImageResource(R.mipmap.icon_coupon_daijia);
                        break;
                }
                // Filtering happens per row at bind time, so hidden vouchers stay in list and in
                // the adapter's count; only coupons_itemll is set to GONE.
                if (coupontype.equals("all")) {
                    coupons_itemll.setVisibility(View.VISIBLE);
                } else if (business_type.equals("跑腿")&&coupontype.equals("knight")) {
                    coupons_itemll.setVisibility(View.VISIBLE);
                }else if(business_type.equals("专车")&&coupontype.equals("car")){
                    coupons_itemll.setVisibility(View.VISIBLE);
                }else if(business_type.equals("代驾")&&coupontype.equals("driver")){
                    coupons_itemll.setVisibility(View.VISIBLE);
                }else {
                    coupons_itemll.setVisibility(View.GONE);
                }

                // An is_used of 1 shows the used mark and greys the title and amount; any other
                // value sets the normal colours again, which a reused row needs.
                if (is_used.equals("1")) {
                    coupon_item_used.setVisibility(View.VISIBLE);
                    coupons_item_title.setTextColor(getResources().getColor(R.color.gray));
                    coupons_item_money.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    coupon_item_used.setVisibility(View.GONE);
                    coupons_item_title.setTextColor(getResources().getColor(R.color.gray_ldark));
                    coupons_item_money.setTextColor(getResources().getColor(R.color.color));
                }
                // A voucher_type of 1 shows the credit amount after a ¥ sign; any other type shows
                // a discount instead.
                if (voucher_type.equals("1")) {
                    // Three nested big tags enlarge the amount relative to the ¥ sign.
                    coupons_item_money.setText(Html.fromHtml("¥&nbsp;<big><big><big>" + credit + "</big></big></big>"));
                } else {
                    // voucher_discount is divided by ten for display: 85 gives cou 8.5. A value
                    // that is zero, negative or not a number leaves cou at 0.
                    double cou = 0;
                    try {
                        double vos = Double.parseDouble(voucher_discount);
                        if (vos > 0) {
                            cou = vos / 10;
                        }
                        if (cou < 0) {
                            cou = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String discountText = FutileUtils.getbignum(cou + "", 1);
                    try {
                        // Parses the digits after the dot and, when they equal zero, cuts the dot
                        // and fraction, so 9.0 becomes 9 while 8.5 stays. Text with no dot is
                        // parsed whole. If parsing or cutting fails, the catch keeps the text as
                        // it was.
                        if (Double.parseDouble(discountText.substring(discountText.indexOf(".") + 1, discountText.length())) == 0) {
                            discountText = discountText.substring(0, discountText.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.showELog(TAG, "cou>>>" + discountText);
                    coupons_item_money.setText(Html.fromHtml("<big><big><big>" + discountText + "折</big></big></big>"));
                }
                coupon_item_content.setText(content);
                coupons_item_title.setText(title);
                // The range reads as the created date, then 至, then the expired date.
                coupon_item_timeto.setText(created_at + "至" + expired_at);
            }
        };
        couponsList.setAdapter(adapter);
        //开始获取优惠券
        getMyvouchers();
    }

    /**
     * Refresh: resets page_num, marks refreshing and posts page_number 0. Without a network it
     * only shows the error and stops the spinner.
     */
    private void getMyvouchers() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            couponsRefresh.setRefreshing(false);
        } else {
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getMyvouchersused(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "我的优惠券>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "我的优惠券>>" + obj.toString());
                        // Only result pass touches the rows; any other result shows the server's
                        // msg and leaves the current rows in place.
                        if (obj.getString("result").equals("pass")) {
                            // The rows shown so far go; an answer with vouchers puts its own in.
                            adapter.removeAll();
                            adapter.notifyDataSetChanged();
                            // A pass whose msg is 暂无优惠券！ leaves the list empty and never reads the
                            // vouchers field.
                            if (obj.getString("msg").equals("暂无优惠券！")) {
                                showMessage("暂无优惠券！");
                            } else {
                                String vouchers = obj.getString("vouchers");
                                // The field is reassigned, not filled, and the adapter only gets
                                // the new list through setList below.
                                list = JSON.parseArray(vouchers, Vouchers.class);
                                if (list != null && list.size() > 0) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // Only a non-empty first page opens load-more; an empty or
                                    // null page leaves onrefreshing true.
                                    onrefreshing = false;
                                } else {
                                    showMessage("暂无优惠券！");
                                }
                            }
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A transport failure only shows the network error; the current rows stay.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Stops the pull spinner once the request ends.
                    couponsRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Load-more asks for page_num + 1 but leaves page_num unchanged until a passing answer
     * arrives, so a failed or rejected page is asked for again on the next load.
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            couponsRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("page_number", (page_num + 1) + "");
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getMyvouchersused(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "我的优惠券" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            if (obj.getString("msg").equals("暂无优惠券！")) {
                                showMessage("暂无优惠券！");
                            } else {
                                String vouchers = obj.getString("vouchers");
                                List<Vouchers> newList = JSON.parseArray(vouchers, Vouchers.class);
                                // This checks the existing list and that the page parsed; an
                                // empty newList still passes through.
                                if (list != null && list.size() > 0 && newList != null) {
                                    list.addAll(newList);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // page_num advances even when the page adds no rows, so the next
                                // load-more asks for the following page.
                                page_num++;
                            }
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        // Here a parse error only prints the stack trace; no message is shown.
                        e.printStackTrace();
                    }
                }

                // A failed page shows nothing, and onFinish below still ends the loading state.
                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onFinish() {
                    // Ends the footer loading state at the end of the request.
                    couponsRefresh.setLoading(false);
                }
            });
        }
    }
}
