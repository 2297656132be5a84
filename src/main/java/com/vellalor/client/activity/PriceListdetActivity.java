/*
 * Shows a price table for one of three service kinds and lets the chauffeur kind switch between
 * distance-based and time-based rows. initDatas reads the stored login JSON, the "sub" intent
 * extra and the current location, then reveals the matching layout section and picks the request
 * URL. getpricelist posts the location and company fields to that URL and parses the returned JSON
 * arrays into the two PriceList lists. It then fills pricelistLl with inflated rows through
 * updjpricedeta, upptpricedeta or upzcpricedeta. The tab clicks later redraw from the cached
 * pricelist without a new request, so the request must succeed before those taps show any data
 * rows.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.vellalor.client.R;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.entity.UserInfo;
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

public class PriceListdetActivity extends BaseActivity {
    @BindView(R.id.zcjgb_toptv)
    TextView zcjgbToptv;
    @BindView(R.id.pricelist_dj_explain)
    TextView pricelistDjExplain;
    @BindView(R.id.pricelist_dj1)
    TextView pricelistDj1;
    @BindView(R.id.pricelist_dj)
    LinearLayout pricelistDj;
    @BindView(R.id.pricelist_zc)
    LinearLayout pricelistZc;
    @BindView(R.id.pricelist_pt)
    LinearLayout pricelistPt;
    @BindView(R.id.pricelist_ll)
    LinearLayout pricelistLl;
    @BindView(R.id.pricelist_dis)
    TextView pricelistDis;
    @BindView(R.id.pricelist_disline)
    TextView pricelistDisline;
    @BindView(R.id.pricelist_time)
    TextView pricelistTime;
    @BindView(R.id.pricelist_timeline)
    TextView pricelistTimeline;
    @BindView(R.id.pricelist_dj_model)
    LinearLayout pricelistDjModel;

    String Action_Company;

    /**
     * Holds the "sub" intent extra. "zc" and "pt" select their own tables, and any other value
     * takes the chauffeur branch in initDatas.
     */
    private String pricesub = "";
    /**
     * Set in initDatas according to pricesub, and read by getpricelist as the POST target.
     */
    private String priceurl = "";
    private String customer_id = "";
    private String customer_type_id = "";
    /**
     * Both model fields stay "0" unless the chauffeur branch copies them from UserInfo.
     */
    private String time_model = "0";//1按时间计算，0按照里程
    private String distance_model = "0";//1:弹出选择是按照哪一种计费，0：自动按着时间或定义
    /**
     * Copied from MainActivity when that activity exists. Its latitude and longitude go into every
     * price request.
     */
    private AMapLocation gdlocation = null;

    /**
     * Main rows, replaced on each successful response. updjpricedeta reads this field again on
     * every distance/time tab tap.
     */
    private List<PriceList> pricelist = new ArrayList<>();
    /**
     * Filled only from knight_share_prices. For the other response shapes it is parsed from null.
     */
    private List<PriceList> priceshareelist = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.pricelistdet_activity;
    }


    /**
     * The two tabs call updjpricedeta with "0" for distance rows and "1" for time rows. They only
     * redraw from the already loaded pricelist.
     */
    @OnClick({R.id.pricelist_back, R.id.pricelist_dis, R.id.pricelist_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pricelist_back:
                finish();
                break;
            case R.id.pricelist_dis:
                updjpricedeta("0");
                break;
            case R.id.pricelist_time:
                updjpricedeta("1");
                break;
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //读取个人用户信息
        String loginjson = FutileUtils.getValue(context,"json");
        customer_id = FutileUtils.getValue(context,"customer_id");
       // userInfo is kept as a local because the chauffeur branch below reads time_model and
       // distance_model from it.
       UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        customer_type_id = userInfo.getCustomer_type_id();
        //提取参数
        pricesub = getIntent().getStringExtra("sub");
        //获取当前的位置信息
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }
        // Without a location the activity closes before any view change or request, so
        // getpricelist never runs with a null gdlocation.
        if (gdlocation == null) {
            showMessage("没有定位信息..");
            finish();
        } else {
            // pricesub "zc" shows the zc section and the real-time label. "pt" shows the pt
            // section and the list. Every other value shows the chauffeur section and takes its
            // billing modes from the user profile.
            if (pricesub.equals("zc")) {
                pricelistDj1.setVisibility(View.VISIBLE);
                pricelistZc.setVisibility(View.VISIBLE);
                pricelistDj1.setText("*实时用车");
                priceurl = URLManager.getZCcar_price();
            } else {
                pricelistLl.setVisibility(View.VISIBLE);
                //价格地址
                if (pricesub.equals("pt")) {
                    pricelistPt.setVisibility(View.VISIBLE);
                    priceurl = URLManager.getPtprice();
                } else {
                    pricelistDj.setVisibility(View.VISIBLE);
                    pricelistDj1.setVisibility(View.VISIBLE);
                    pricelistDj1.setText("*实际计费以服务开始时间为准。");
                    time_model = userInfo.getTime_model();
                    distance_model = userInfo.getDistance_model();
                    priceurl = URLManager.getDaijiaprice();
                }
            }
            //获取价格表
            getpricelist();
        }
    }

    /**
     * 获取价格表
     */
    private void getpricelist() {
        // When offline only a message is shown. No request is made and no loading indicator
        // appears.
        if (!NetworkUtil.isNetAvailable(context)){
           showMessage(getResources().getString(R.string.httperr));
        }else {
            RequestParams params = new RequestParams(this);
            // Customer fields are sent only when pricesub is exactly "dj". Another value that
            // reaches the chauffeur branch posts without them.
            if (pricesub.equals("dj")) {
                params.addFormDataPart("customer_type_id", customer_type_id);
                params.addFormDataPart("c_id", customer_id);
            }
            params.addFormDataPart("latitude", gdlocation.getLatitude());
            params.addFormDataPart("longitude", gdlocation.getLongitude());
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG,"priceurl>>" + priceurl);
            LogUtil.showELog(TAG,"params>>" + params.toString());

            // onStart shows the loading indicator and onFinish hides it, so both the success path
            // and the failure path end with it dismissed.
            HttpRequest.post(priceurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "获取价格表>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取价格表" + ">>" + obj.toString());
                        // Any result value other than "pass" is shown as "no price info for this
                        // city".
                        if (obj.getString("result").equals("pass")) {
                            String prices = null;
                            String share_prices = null;
                            // Keys are tried in this order: knight_prices (with
                            // knight_share_prices), then car_prices, then prices. Only the first
                            // shape fills share_prices.
                            if (obj.has("knight_prices")) {
                                prices = obj.getString("knight_prices");
                                share_prices = obj.getString("knight_share_prices");
                            } else if (obj.has("car_prices")) {
                                prices = obj.getString("car_prices");
                            } else {
                                prices = obj.getString("prices");
                            }
                            //价格表为空的情况
                            if (prices.length() <= 2 && (share_prices == null || share_prices.length() <= 2)) {
                               showMessage("该城市还没有价格信息...");
                            } else {
                                //获取不可拼车的list价格信息
                                pricelist = JSON.parseArray(prices, PriceList.class);
                                //获取可拼车的list价格信息
                                priceshareelist = JSON.parseArray(share_prices, PriceList.class);
                                // "pt" draws the non-shareable rows and then the shareable ones
                                // into the same list. "zc" draws one table. Every other value goes
                                // to the chauffeur logic.
                                switch (pricesub) {
                                    case "pt":
                                        upptpricedeta(pricelist, "不可拼单");
                                        upptpricedeta(priceshareelist, "可拼单");
                                        break;
                                    case "zc":
                                        upzcpricedeta(pricelist);
                                        break;
                                    default:
                                        // When both models are "1", the distance tab is drawn
                                        // first and the tab toggle becomes visible. Otherwise
                                        // time_model alone picks the rows: "1" draws time rows and
                                        // "0" draws distance rows, and no toggle is shown.
                                        if (time_model.equals("1")&&distance_model.equals("1")){
                                            updjpricedeta("0");
                                            pricelistDjModel.setVisibility(View.VISIBLE);
                                        }else {
                                            updjpricedeta(time_model);
                                        }
                                        break;
                                }
                            }
                        }else {
                            showMessage("该城市还没有价格信息...");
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


    /**
     * 动态添加代驾价格表内容，
     */
    private void updjpricedeta(String model) {
        // The chosen tab gets the highlight color and a visible underline. The other tab is
        // grayed, and its underline is made INVISIBLE so the layout does not shift.
        if (model.equals("1")){
            //切换选中下划线的显示
            pricelistTimeline.setVisibility(View.VISIBLE);
            pricelistDisline.setVisibility(View.INVISIBLE);
            //改变字体的颜色
            pricelistTime.setTextColor(getResources().getColor(R.color.color));
            pricelistDis.setTextColor(getResources().getColor(R.color.gray_lldark));
        }else {
            //切换选中下划线的显示
            pricelistDisline.setVisibility(View.VISIBLE);
            pricelistTimeline.setVisibility(View.INVISIBLE);
            //改变字体的颜色
            pricelistDis.setTextColor(getResources().getColor(R.color.color));
            pricelistTime.setTextColor(getResources().getColor(R.color.gray_lldark));
        }
        // Clearing first keeps repeated tab taps from stacking old rows under new ones.
        pricelistLl.removeAllViews();
        String explain = "";
        // Index -1 produces the "time / fee" header row. With 3 entries the loop runs 4 times: one
        // header plus up to 3 data rows.
        for (int i = -1; i < pricelist.size(); i++) {
            View priceitem = LayoutInflater.from(context).inflate(R.layout.pricelistdet_activity_item2, null);
            TextView pricelist_mess1 = priceitem.findViewById(R.id.pricelist_mess1);
            TextView pricelist_value1 = priceitem.findViewById(R.id.pricelist_value1);
            if (i == -1) {
                pricelist_mess1.setText("时间");
                pricelist_value1.setText("费用");

                pricelistLl.addView(priceitem);
            } else {
                PriceList entry = pricelist.get(i);
                String is_time_order = entry.getIs_time_order();//0为距离1为时间
                // Rows whose is_time_order differs from model are inflated but never added, so
                // only the selected billing kind is shown.
                if (is_time_order.equals(model)) {
                    if (is_time_order.equals("1")) {
                        String period = entry.getPeriod();
                        String price = entry.getPrice();
                        String basic_time = entry.getBasic_time();
                        String time_outof_basic = entry.getUnit_out_of_basic_time();
                        String price_time_out = entry.getUnit_price_basic_time();
                        pricelist_mess1.setText(period);
                        String source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                                + basic_time + "&nbsp;分钟&nbsp;)" + "<br/>+<br/>" +
                                "<font color='#36b3a2' >续费&nbsp;<big>" + price_time_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                                + time_outof_basic + "&nbsp;分钟&nbsp;)";
                        pricelist_value1.setText(Html.fromHtml(source));
                    } else {
                        String period = entry.getPeriod();
                        String price = entry.getPrice();
                        String basic_distance = entry.getBasic_distance();
                        String distance_out = entry.getUnit_distance_out_of_basic();
                        String price_distance_out = entry.getUnit_price_out_of_basic();
                        pricelist_mess1.setText(period);
                        String source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                                + basic_distance + "&nbsp;公里&nbsp;)" + "<br/>+<br/>" +
                                "<font color='#36b3a2' >续费&nbsp;<big>" + price_distance_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                                + distance_out + "&nbsp;公里&nbsp;)";
                        pricelist_value1.setText(Html.fromHtml(source));
                    }
                    // explain is overwritten for each matching row, so the label ends with the
                    // waiting-fee terms of the last matching entry. If nothing matches, the label
                    // is set to the empty string.
                    explain = "司机到达后，可以免费等待" + entry.getFree_waiting_time() + "分钟。超过后，每"
                            + entry.getUnit_time_out_of_basic() + "分钟收取" + entry.getUnit_price_waiting() + "元。\n";
                    pricelistLl.addView(priceitem);
                }
            }
        }
        pricelistDjExplain.setText(explain);
    }


    /**
     * 动态添加跑腿价格表内容
     *
     * @param pricelist
     * @param ishare
     */
    private void upptpricedeta(List<PriceList> pricelist, String ishare) {
        // The list is never cleared here. For "pt" the two calls append the non-shareable rows and
        // then the shareable rows, and each title carries its ishare tag.
        for (int i = 0; i < pricelist.size(); i++) {
            View priceitem = LayoutInflater.from(context).inflate(R.layout.pricelistdet_activity_item2, null);
            TextView pricelist_mess1 = priceitem.findViewById(R.id.pricelist_mess1);
            TextView pricelist_value1 = priceitem.findViewById(R.id.pricelist_value1);
            PriceList entry = pricelist.get(i);
            String period = entry.getPeriod();
            String knight_type = entry.getKnight_type();
            String price = entry.getPrice();
            String basic_distance = entry.getBasic_distance();
            String basic_weight = entry.getBasic_weight();
            String distance_out = entry.getUnit_distance_out_of_basic();
            String price_distance_out = entry.getUnit_price_distance_out_of_basic();
            String weight_out = entry.getUnit_weight_out_of_basic();
            String price_weight_out = entry.getUnit_price_weight_out_of_basic();
            String toofprice = entry.getUnit_price_time_out_of_basic();
            // Integer division turns seconds into whole minutes: 1800 becomes 30 and 90 becomes 1.
            // A non-numeric value makes parseInt throw NumberFormatException.
            String toofbasic = (Integer.parseInt(entry.getUnit_time_out_of_basic())) / 60 + "";
            //起步时间要换成分钟显示
            String basictime = (Integer.parseInt(entry.getBasic_time())) / 60 + "";
            String texttitle;
            String source;
            // knight_type "2" is labelled buy-for-me and shows distance and weight pricing. "3" is
            // labelled queue-for-me and shows minute pricing. Any other value is labelled
            // deliver-for-me and uses the distance and weight layout.
            switch (knight_type) {
                case "2":
                    texttitle = "<font color='#fc7d45'>帮我买(" + ishare + ")</font><br/>" + period + "";
                    source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font><br/>(&nbsp;"
                            + basic_distance + "&nbsp;公里/&nbsp;" + basic_weight + "公斤)" + "<br/>+<br/>" +
                            "<font color='#36b3a2' >续费&nbsp;<big>" + price_distance_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + distance_out + "&nbsp;公里&nbsp;)<br/>" +
                            "<font color='#36b3a2' >续重&nbsp;<big>" + price_weight_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + weight_out + "&nbsp;公斤&nbsp;)";
                    break;

                case "3":
                    texttitle = "<font color='#fc7d45'>代排队(" + ishare + ")</font><br/>" + period + "";
                    source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + basictime + "&nbsp;分钟&nbsp;)" + "<br/>+<br/>" +
                            "<font color='#36b3a2' >续费&nbsp;<big>" + toofprice + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + toofbasic + "&nbsp;分钟&nbsp;)";
                    break;

                default:
                    texttitle = "<font color='#fc7d45'>帮我送(" + ishare + ")</font><br/>" + period + "";
                    source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font><br/>(&nbsp;"
                            + basic_distance + "&nbsp;公里/&nbsp;" + basic_weight + "公斤)" + "<br/>+<br/>" +
                            "<font color='#36b3a2' >续费&nbsp;<big>" + price_distance_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + distance_out + "&nbsp;公里&nbsp;)<br/>" +
                            "<font color='#36b3a2' >续重&nbsp;<big>" + price_weight_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                            + weight_out + "&nbsp;公斤&nbsp;)";
                    break;
            }
            pricelist_mess1.setText(Html.fromHtml(texttitle));
            pricelist_value1.setText(Html.fromHtml(source));

            pricelistLl.addView(priceitem);
        }
    }

    /**
     * 动态添加专车价格表内容
     *
     * @param pricelist
     */
    private void upzcpricedeta(List<PriceList> pricelist) {
        // Clears the list before adding the header row at index -1, the same scheme updjpricedeta
        // uses.
        pricelistLl.removeAllViews();
        for (int i = -1; i < pricelist.size(); i++) {
            View priceitem = LayoutInflater.from(context).inflate(R.layout.pricelistdet_activity_item2, null);
            TextView pricelist_mess1 = priceitem.findViewById(R.id.pricelist_mess1);
            TextView pricelist_value1 = priceitem.findViewById(R.id.pricelist_value1);
            if (i == -1) {
                pricelist_mess1.setText("时间");
                pricelist_value1.setText("费用");
                pricelistLl.addView(priceitem);
            } else {
                PriceList entry = pricelist.get(i);
                String period = entry.getPeriod();
                String price = entry.getPrice();
                String basic_distance = entry.getBasic_distance();
                String free_waiting_time = entry.getFree_waiting_time();
                String distance_out = entry.getUnit_distance_out_of_basic();
                String price_distance_out = entry.getUnit_price_out_of_basic();
                String price_wait_out = entry.getUnit_price_waiting();
                String time_out = entry.getUnit_time_out_of_basic();

                // The starting price line shows the free waiting minutes together with the basic
                // distance, followed by an extra-distance line and an overtime-waiting line.
                String source = "<font color='#36b3a2' >起步&nbsp;<big>" + price + "</big>&nbsp;元&nbsp;</font><br/>(&nbsp;"
                        + free_waiting_time + "&nbsp;分钟&nbsp;/" + basic_distance + "&nbsp;公里&nbsp;)" + "<br/>+<br/>" +
                        "<font color='#36b3a2' >续费&nbsp;<big>" + price_distance_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                        + distance_out + "&nbsp;公里&nbsp;)<br/>" +
                        "<font color='#36b3a2' >超时&nbsp;<big>" + price_wait_out + "</big>&nbsp;元&nbsp;</font>(&nbsp;"
                        + time_out + "&nbsp;分钟&nbsp;)";
                pricelist_mess1.setText(period);
                pricelist_value1.setText(Html.fromHtml(source));
                pricelistLl.addView(priceitem);
            }
        }
    }
}
