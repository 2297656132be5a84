/*
 * Shows one chauffeur driver's profile, passed in as a JSON extra, and lets the customer favorite
 * or unfavorite that driver, read the driver's comments and place a one-click order. initDatas
 * reads the intent extras, then updata fills the header views and asks the server whether the
 * driver is favorited, and creatAdapter attaches the comment list and loads it. An order tap runs
 * onViewClicked, then getDriverStatus, then dirlistener, then getOrder_oneclick, with the isok
 * flag shared along that chain so only one order is in flight. keepurl is chosen in the click
 * handler and read again in getKeep_driver's callback to tell which favorite action succeeded.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.vellalor.client.entity.Comments;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
import com.vellalor.client.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这边是代驾的司机信息
 */

public class DriverMessActivity extends BaseActivity {

    @BindView(R.id.drimes_title)
    TextView drimesTitle;
    @BindView(R.id.drimes_mydriver)
    TextView drimesMydriver;
    @BindView(R.id.drimes_huangguan)
    ImageView drimesHuangguan;
    @BindView(R.id.drimes_head)
    CircleImageView drimesHead;
    @BindView(R.id.drimes_startsll)
    LinearLayout drimes_startsll;
    @BindView(R.id.drimes_distance)
    TextView drimesDistance;
    @BindView(R.id.drimes_experience)
    TextView drimesExperience;
    @BindView(R.id.drimes_ordersnum)
    TextView drimesOrdersnum;
    /**
     * Its selected state stands for whether the driver is favorited; get_driver_by_id and
     * getKeep_driver set it, and the click handler reads it to pick the endpoint.
     */
    @BindView(R.id.drimes_collection)
    TextView drimesCollection;
    @BindView(R.id.drimes_listview)
    ListView drimesListview;
    /**
     * Row adapter over list; getDrivercomments replaces its contents when comments arrive.
     */
    private MyBaseAdapter<Comments> adapter;
    /**
     * Driver JSON from the previous screen, parsed into DriversInfo by updata.
     */
    private String drivermess = "";
    private String customer_id = "";
    /**
     * Customer position as strings, parsed with Double.parseDouble in updata for the distance
     * line.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Filled from the parsed driver; it is posted with every form request and is the key for the
     * live driver query.
     */
    private String driver_id = "";
    /**
     * Customer phone from the intent; an empty value stops the order tap with a dialog.
     */
    private String phone = "";
    /**
     * Stays null unless a MainActivity instance exists, in which case the unfinished-order check
     * is skipped.
     */
    private MainActivity mainActivity = null;
    /**
     * Cleared on an order tap and set back by the driver-query exception, onCancelled, an empty
     * driver snapshot, a missing network in getOrder_oneclick, and that request's onFinish.
     */
    private boolean isok = true; //在此页面只能点击一次一键下单
    /**
     * Starts as the keep endpoint and is reassigned before each favorite request.
     */
    private String keepurl = URLManager.getKeep_driver();
    /**
     * Order form fields from the previous screen; getOrder_oneclick posts each key and value as
     * they are.
     */
    private Map<String, String> message;
    /**
     * Starts empty so the adapter has a list before comments load; getDrivercomments replaces the
     * reference.
     */
    private List<Comments> list = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.drivermess_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Customer id read from the app's stored values and sent as c_id in the form requests.
        customer_id = FutileUtils.getValue(context, "customer_id");
        Intent intent = this.getIntent();
        if (intent != null) {
            drivermess = intent.getStringExtra("drivermess");
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            phone = intent.getStringExtra("phone");
            message = (Map<String, String>) intent.getSerializableExtra("requestParams");
            if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            }
            // updata must run before creatAdapter, because it sets driver_id, which
            // getDrivercomments posts.
            updata();
            creatAdapter();
        } else {
            // Without an intent there is no driver to show, so the screen closes.
            finish();
        }
    }

    private void updata() {

        LogUtil.showELog(TAG, "drivermess>>>" + drivermess);
        DriversInfo drivers = JSON.parseObject(drivermess, DriversInfo.class);
        driver_id = drivers.getId();
        // Title reads as name(account).
        drimesTitle.setText(drivers.getName() + "(" + drivers.getAccount() + ")");
        // The crown shows only when is_crown is exactly "1"; INVISIBLE keeps the crown's space in
        // the layout.
        if (drivers.getIs_crown().equals("1"))
            drimesHuangguan.setVisibility(View.VISIBLE);
        else
            drimesHuangguan.setVisibility(View.INVISIBLE);
        String head = drivers.getDriver_portrait_url();
        // An empty portrait URL loads the launcher icon directly; otherwise the icon serves as
        // Picasso's error image.
        if (!head.equals("")) {
            LogUtil.showELog(TAG, head);
            Picasso.with(context).load(head).error(R.mipmap.ic_launcher).into(drimesHead);
        } else {
            Picasso.with(context).load(R.mipmap.ic_launcher).into(drimesHead);
        }
        // The distance from GeoMapUtil is treated as meters: 2345 becomes the string "2.345"
        // before getbignum formats it with 1 as its second argument, and the result is shown in
        // kilometers.
        double dis = GeoMapUtil.getDaistance(Double.parseDouble(latitude), Double.parseDouble(longitude), Double.parseDouble(drivers.getLatitude()), Double.parseDouble(drivers.getLongitude()));
        drimesDistance.setText("距离：" + FutileUtils.getbignum(dis / 1000 + "", 1) + "公里");
        drimesExperience.setText(drivers.getExperience());
        drimesOrdersnum.setText(drivers.getCompleted_orders_number());
        // FutileUtils.getXingji renders the star rating into the stars layout.
        FutileUtils.getXingji(drimes_startsll, drivers.getStars());
        // Favorite status is fetched once the driver id is known.
        get_driver_by_id();
    }

    @OnClick({R.id.drimes_back, R.id.drimes_ok, R.id.drimes_collection, R.id.drimes_mydriver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.drimes_back:
                finish();
                break;
            case R.id.drimes_mydriver:
                ActivityJumpControl.getInstance(activity).gotoMyDriCollActivity();
                break;
            case R.id.drimes_collection:
                // Selected means already favorited, so the tap sends the cancel request; otherwise
                // it sends the keep request.
                if (drimesCollection.isSelected()) {
                    keepurl = URLManager.getCancel_keep_driver();
                } else {
                    keepurl = URLManager.getKeep_driver();
                }
                getKeep_driver();
                break;
            // The checks run in order: an unfinished order, then an empty customer phone, then no
            // network, and only then the isok guard against a second order in flight.
            case R.id.drimes_ok: //避免重复点击
                if (mainActivity != null && !mainActivity.usercantoorder()) {
                    // The dialog's button opens the current driver order screen instead of placing
                    // a new order.
                    dialogdefault("温馨提示", "您有订单尚未完成", "确定", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "0");
                        }
                    }, null);
                    break;
                }
                if (phone.equals("")) {
                    // Confirming closes this screen, since the phone came in through the extras
                    // and cannot be entered here.
                    dialogdefault("温馨提示", "请输入客户电话", "知道了", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DriverMessActivity.this.finish();
                        }
                    }, null);
                    break;
                }
                if (!NetworkUtil.isNetAvailable(context)) {
                    showMessage(getResources().getString(R.string.httperr));
                    break;
                }
                // isok is cleared before the driver query is issued, so a second tap while the
                // query or order is pending only shows a notice.
                if (isok) {
                    isok = false;
                    getDriverStatus();
                } else {
                    showMessage("订单已下发，请稍后");
                }
                break;
            default:
                break;
        }
    }

    private void creatAdapter() {
        // Each row shows "评价N：comment" with N counted from 1, so position 0 shows 评价1.
        adapter = new MyBaseAdapter<Comments>(this, R.layout.drivermess_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView drimessitem_comment = (TextView) converView.findViewById(R.id.drimessitem_comment);
                Comments comments = getItem(position);
                String comment = comments.getComment();
                drimessitem_comment.setText("评价" + (position + 1) + "：" + comment);
            }
        };
        drimesListview.setAdapter(adapter);
        // Comments are requested only after the adapter exists, because the success callback
        // updates it.
        getDrivercomments();
    }

    //监听司机状态
    private void getDriverStatus() {
        // No driver query is made without a driver id.
        if (driver_id == null) return;
        if (driver_id.equals("")) return;
        try {
            // Queries the "drivers" node for this driver and reports to dirlistener; if the call
            // throws, isok is restored so the button works again.
            TelteriaController.getInstance().queryDriver("drivers", driver_id, dirlistener);
        } catch (Exception e) {
            e.printStackTrace();
            isok = true;
        }
    }

    //判断司机是否被关注
    private void get_driver_by_id() {
        if (!NetworkUtil.isNetAvailable(context)) {//检查网络
            showMessage(getResources().getString(R.string.httperr));
            return;
        }

        // driver_id, c_id, appname and company make up the same form in all three driver requests.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post(URLManager.get_driver_by_id(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "jsonresult>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "是否收藏司机>>" + obj.toString());
                    // A result of "pass" means the customer has favorited this driver; any other
                    // result shows it as not favorited.
                    if (obj.getString("result").equals("pass")) {
                        drimesCollection.setSelected(true);
                    } else {
                        drimesCollection.setSelected(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void getDrivercomments() {
        if (!NetworkUtil.isNetAvailable(context)) {//检查网络
            showMessage(getResources().getString(R.string.httperr));
            return;
        }

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post(URLManager.getDrivercomments(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "jsonresult>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取司机评论数据>>" + obj.toString());
                    // On "pass" the parsed array replaces both the list field and the adapter's
                    // data; otherwise a no-comments notice shows and the list stays as it was.
                    if (obj.getString("result").equals("pass")) {
                        String comments = obj.getString("list");
                        list = JSON.parseArray(comments, Comments.class);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showMessage("暂无评价");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }

    private void getKeep_driver() {
        if (!NetworkUtil.isNetAvailable(context)) {//检查网络
            showMessage(getResources().getString(R.string.httperr));
            return;
        }

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post(keepurl, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "收藏司机>>" + obj.toString());
                    // Comparing keepurl with the keep endpoint tells whether a keep or a cancel
                    // succeeded, so the selected state follows that action.
                    if (obj.getString("result").equals("pass")) {
                        if (keepurl.equals(URLManager.getKeep_driver())) {
                            drimesCollection.setSelected(true);
                        } else {
                            drimesCollection.setSelected(false);
                        }
                    }
                    // The server's message is shown whether or not the result was "pass".
                    String message = obj.getString("message");
                    showMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }

    //代驾一键下单
    private void getOrder_oneclick() {
        // isok is reset here because no request is sent, so onFinish will not run to reset it.
        if (!NetworkUtil.isNetAvailable(context)) {//检查网络
            showMessage(getResources().getString(R.string.httperr));
            isok = true;
            return;
        }
        RequestParams params = new RequestParams(this);
        for (String key : message.keySet())
            params.addFormDataPart(key + "", message.get(key));

        HttpRequest.post(URLManager.getOrder_oneclick(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "代驾下单>>" + obj.toString());
                    // On "pass" the returned order_id opens the waiting screen and this screen
                    // closes.
                    if (obj.getString("result").equals("pass")) {
                        String order_id = obj.getString("order_id");
                        showMessage("订单已下发 , 请耐心等待");
                        ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("driver", order_id);//跳转代驾等待页面
                        finish();
                    } else {
                        String message = obj.getString("msg");
                        showMessage(message);
                        // An empty support number gets a fallback stored in the shared Constants
                        // field, so later dialogs reuse it too.
                        if (Constants.DJ_kefuphone.equals(""))
                            Constants.DJ_kefuphone = "13100000000";
                        dialogdefault("温馨提示", "系统繁忙，未下单成功\n可以拨打我们的客服：" + Constants.DJ_kefuphone, "拨打",
                                "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves placing the call to the user.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                }, null);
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
                // Runs after both success and failure, so after a failed or refused order
                // request the button takes a new order.
                isok = true;
            }
        });
    }


    /**
     * Receives the live driver query result: a cancelled query or an empty snapshot shows a notice
     * and restores isok, while any value goes on to place the order with isok still cleared.
     */
    private ValueEventListener dirlistener = new ValueEventListener() {
        @Override
        public void onCancelled(SyncError arg0) {
            showMessage("当前司机正在休息中，请返回首页重新选择司机下单");
            isok = true;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A null value means no current entry exists for this driver.
            if (dataSnapshot.getValue() == null) {
                showMessage("当前司机正在忙碌中，请返回首页给其他司机下单");
                isok = true;
            } else {
                getOrder_oneclick();
            }
        }

    };

}
