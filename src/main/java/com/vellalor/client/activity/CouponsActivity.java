/*
 * Shows the customer's vouchers in a pull-to-refresh list and, in the selection modes, hands the
 * tapped voucher back to the calling activity as a result. initDatas reads the mode from the
 * "coupontype" extra, picks the endpoint, wires the refresh and load-more listeners and builds the
 * adapter, and building the adapter starts the first fetch. getMyvouchers reloads page 0 and
 * replaces the rows. getmore asks for the next page and appends it, but only after a refresh has
 * cleared the onrefreshing flag. Both requests share list, page_num and the adapter.
 */
package com.vellalor.client.activity;

import android.content.Intent;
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

public class CouponsActivity extends BaseActivity {
    @BindView(R.id.coupons_list)
    ListView couponsList;
    @BindView(R.id.coupons_refresh)
    RefreshLayout couponsRefresh;
    /**
     * Read from stored values in initDatas and sent as the "c_id" form field in every request.
     */
    private String customer_id = "";
    private String coupontype = "";//优惠券展示类型
    @BindView(R.id.coupons_used)
    TextView couponsUsed;
    private String couponsUrl;//优惠券列表
    /**
     * Holds the rows the adapter shows; getMyvouchers replaces this reference with each freshly
     * parsed page, and getmore appends to it.
     */
    private List<Vouchers> list = new ArrayList<Vouchers>();
    /**
     * Index of the last page loaded: a refresh resets it to 0, and each successful load-more with
     * vouchers raises it by one, so the next request asks for page_num + 1.
     */
    private int page_num = 0;
    private MyBaseAdapter<Vouchers> adapter;
    /**
     * Blocks load-more until a refresh has returned at least one voucher; it starts true, so
     * paging cannot run before the first successful load.
     */
    private boolean onrefreshing = true;
    @BindView(R.id.coupons_unused)
    TextView couponsUnused;

    @Override
    protected int bindLayout() {
        return R.layout.coupons_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        coupontype = this.getIntent().getStringExtra("coupontype");
        customer_id = FutileUtils.getValue(context, "customer_id");
        // The pull distance needed to trigger a refresh.
        couponsRefresh.setDistanceToTriggerSync(100);
        // The mode decides two things: whether the "unused" button is shown, and which endpoint is
        // used. Only "knight" uses the getMyvoucherspt URL. A value matching no case leaves
        // couponsUrl null.
        switch (coupontype){
            case "all":
                couponsUnused.setVisibility(View.GONE);
                couponsUrl = URLManager.getMyvouchers();
                break;
            case "driver":
                couponsUnused.setVisibility(View.VISIBLE);
                couponsUrl = URLManager.getMyvouchers();
                break;
            case "knight":
                couponsUnused.setVisibility(View.VISIBLE);
                couponsUrl = URLManager.getMyvoucherspt();
                break;
            case "car":
                couponsUnused.setVisibility(View.VISIBLE);
                couponsUrl = URLManager.getMyvouchers();
                break;
        }
        couponsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyvouchers();
            }
        });
        couponsRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a refresh is pending or has found nothing, the load gesture is cancelled
                // at once so the loading indicator does not stay on.
                if (!onrefreshing) {
                    getmore();
                } else {
                    couponsRefresh.setLoading(false);
                }
            }
        });
        // Creating the adapter also calls getMyvouchers, so the list loads as soon as the screen
        // is set up.
        creatAdapter();
    }

    @OnClick({R.id.coupons_back, R.id.coupons_unused, R.id.coupons_used})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupons_back:
                finish();
                break;
            case R.id.coupons_unused:
                // In the "all" view this button is hidden and the tap does nothing. In the other
                // modes it returns a result with every voucher field set to "0", except
                // voucher_type, which is "1".
                if(!coupontype.equals("all")){

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("is_used", "0");
                    bundle.putString("voucher_money", "0");
                    bundle.putString("voucher_id", "0");
                    bundle.putString("voucher_type", "1");
                    bundle.putString("voucher_discount", "0");
                    bundle.putString("voucher_max_amount", "0");
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.coupons_used:
                // Opens the used-vouchers screen for the same mode.
                ActivityJumpControl.getInstance(activity).gotoCouponsUsedActivity(coupontype);
                break;
        }
    }

    private void creatAdapter() {
        // The row binder runs for each visible position and rebinds the views of a recycled row.
        // Because of that, each branch below sets visibility, colours and text explicitly, so
        // nothing stale from an earlier voucher is left behind.
        adapter = new MyBaseAdapter<Vouchers>(CouponsActivity.this, R.layout.coupons_activity_item, list) {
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
                final String voucher_id = vouchers.getId();
                String content = vouchers.getContent();
                String title = vouchers.getTitle();
                final String is_used = vouchers.getIs_used();
                final String credit = vouchers.getCredit();
                String expired_at = TimeUtils.datetoDate(vouchers.getExpired_at(), "yyyy-MM-dd");
                String created_at = TimeUtils.datetoDate(vouchers.getCreated_at(), "yyyy-MM-dd");
                String business_type = vouchers.getBusiness_type();
                final String voucher_type = vouchers.getVoucher_type();
                final String voucher_discount = vouchers.getVoucher_discount();
                final String voucher_max_amount = vouchers.getVoucher_max_amount();
                // The icon is chosen from the business_type text. Any value other than the two
                // named cases falls back to the third icon.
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

                // In the "all" view every row is shown and none can be tapped. In the other modes
                // only rows whose business_type matches the mode stay visible. For example, a "专车"
                // voucher is shown only in "car" mode and is hidden in "knight" mode.
                if (coupontype.equals("all")) {
                    coupons_itemll.setVisibility(View.VISIBLE);
                } else {
                    if(business_type.equals("跑腿")&&coupontype.equals("knight")){
                        coupons_itemll.setVisibility(View.VISIBLE);
                    }else if(business_type.equals("专车")&&coupontype.equals("car")){
                        coupons_itemll.setVisibility(View.VISIBLE);
                    }else if(business_type.equals("代驾")&&coupontype.equals("driver")){
                        coupons_itemll.setVisibility(View.VISIBLE);
                    }else{
                        coupons_itemll.setVisibility(View.GONE);
                    }
                    // Tapping a row returns its id, amount, type, discount and cap to the caller,
                    // but only when is_used is "0". Any other value only shows a message, and the
                    // screen stays open.
                    coupons_itemll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (is_used.equals("0")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("is_used", is_used);
                                bundle.putString("voucher_money", credit);
                                bundle.putString("voucher_id", voucher_id);
                                bundle.putString("voucher_type", voucher_type);
                                bundle.putString("voucher_discount", voucher_discount);
                                bundle.putString("voucher_max_amount", voucher_max_amount);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showMessage("此优惠券无法使用，请重新选择");
                            }
                        }
                    });
                }

                // Used vouchers ("1") show the used badge and grey text. Every other value hides
                // the badge and uses the normal colours.
                if (is_used.equals("1")) {
                    coupon_item_used.setVisibility(View.VISIBLE);
                    coupons_item_title.setTextColor(getResources().getColor(R.color.gray));
                    coupons_item_money.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    coupon_item_used.setVisibility(View.GONE);
                    coupons_item_title.setTextColor(getResources().getColor(R.color.gray_ldark));
                    coupons_item_money.setTextColor(getResources().getColor(R.color.color));

                }
                // Type "1" shows a currency amount taken from credit. Every other type shows a
                // discount derived from voucher_discount.
                if (voucher_type.equals("1")) {
                    coupons_item_money.setText(Html.fromHtml("¥&nbsp;<big><big><big>" + credit + "</big></big></big>"));
                } else {
                    double discount = 0;
                    try {
                        double vos = Double.parseDouble(voucher_discount);
                        // The discount is divided by ten for display. For example, "85" gives 8.5
                        // and "80" gives 8.0. A zero, a negative or an unparsable value leaves the
                        // discount at 0.
                        if (vos > 0) {
                            discount = vos / 10;
                        }
                        if (discount < 0) {
                            discount = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The discount is formatted through getbignum with scale 1 before trimming.
                    String cou = FutileUtils.getbignum(discount + "", 1);
                    try {
                        // If the digits after the dot parse to zero, the fraction is dropped. For
                        // example, "8.0" becomes "8", while "8.5" is kept as it is. Any exception
                        // here is caught, and cou then stays as formatted.
                        if (Double.parseDouble(cou.substring(cou.indexOf(".") + 1, cou.length())) == 0) {
                            cou = cou.substring(0, cou.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.showELog(TAG, "cou>>>" + cou);
                    coupons_item_money.setText(Html.fromHtml("<big><big><big>" + cou + "折</big></big></big>"));
                }
                coupon_item_content.setText(content);
                coupons_item_title.setText(title);
                // Shows the validity range as two dates formatted "yyyy-MM-dd", joined by "至".
                coupon_item_timeto.setText(created_at + "至" + expired_at);
            }
        };
        couponsList.setAdapter(adapter);
        getMyvouchers();
    }


    /**
     * Reloads from page 0 and replaces the adapter's contents. It is triggered both by the pull
     * gesture and by creatAdapter.
     */
    private void getMyvouchers() {
        // With no network, nothing is sent, and the spinner is stopped here because onFinish will
        // not run.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            couponsRefresh.setRefreshing(false);
            return;
        }
        // Set before sending, so load-more stays blocked until this request succeeds with at least
        // one voucher.
        onrefreshing = true;
        page_num = 0;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("page_number", "0");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(couponsUrl, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "我的优惠券>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "我的优惠券>>" + obj.toString());
                    // Only a "pass" result touches the rows. Any other result shows the server's
                    // msg text and leaves the current rows as they are.
                    if (obj.getString("result").equals("pass")) {
                        // The rows shown so far go; an answer with vouchers puts its own in.
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                        // This exact msg text is treated as an empty answer. It leaves the list
                        // cleared and onrefreshing true, so load-more stays blocked.
                        if (obj.getString("msg").equals("暂无优惠券！")) {
                            showMessage("暂无优惠券！");
                        } else {
                            String vouchers = obj.getString("vouchers");
                            // The parsed page becomes the new list. Later getmore calls append to
                            // this same object.
                            list = JSON.parseArray(vouchers, Vouchers.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // Paging is enabled only here, after a non-empty first page.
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
                    // A body that is not valid JSON, or that lacks the read keys, ends up here as
                    // a parse error message.
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner after the request, whether it succeeded or
                // failed.
                couponsRefresh.setRefreshing(false);

            }
        });
    }

    /**
     * Requests page page_num + 1 and appends its vouchers to the shared list. It is only reachable
     * once onrefreshing is false.
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            // Clears the loading state, which onFinish would otherwise have cleared.
            couponsRefresh.setLoading(false);
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("page_number", (page_num + 1) + "");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(couponsUrl, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "我的优惠券" + obj.toString());
                    // A non-"pass" result shows msg, and a JSON error is only logged. In both
                    // cases page_num is unchanged, so the next load asks for the same page again.
                    if (obj.getString("result").equals("pass")) {
                        if (obj.getString("msg").equals("暂无优惠券！")) {
                            showMessage("暂无优惠券！");
                        } else {
                            String vouchers = obj.getString("vouchers");
                            List<Vouchers> newList = JSON.parseArray(vouchers, Vouchers.class);
                            // New rows are appended only while the current list is non-empty and
                            // the parse gave a list.
                            if (list != null && list.size() > 0 && newList != null) {
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // The page counter advances after any voucher answer, even when
                            // nothing was appended. For example, with page_num 0, one load
                            // requests "1" and sets page_num to 1, so the next load requests "2".
                            page_num++;
                        }
                    } else {
                        String message = obj.getString("msg");
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed load-more shows no message; only onFinish clears the loading state.
            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {
                couponsRefresh.setLoading(false);
            }
        });
    }
}
