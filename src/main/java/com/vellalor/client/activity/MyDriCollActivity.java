/*
 * Shows the customer's saved drivers and lets them order from one who is online. initDatas reads
 * customer_id and posts the list request; on a "pass" result the drivers array is parsed into
 * list, and setitemdata inflates one row per driver into mydricollItemLl. Each row gets a live
 * location listener, and its reference and listener are kept in syncmap and valuemap so onDestroy
 * can detach them. A tap on an online row's button takes order fields from MainActivity, checks
 * the driver through dirlistener, then posts the order in getOrder_oneclick, with isok blocking
 * overlapping attempts.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.vellalor.client.R;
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
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏司机
 */
public class MyDriCollActivity extends BaseActivity {

    @BindView(R.id.mydricoll_list)
    ListView mydricollListview;
    /**
     * Every driver row inflated in setitemdata is appended here; the shown code only adds rows and
     * never removes them.
     */
    @BindView(R.id.mydricoll_item_ll)
    LinearLayout mydricollItemLl;
    /**
     * Sent as the c_id form field of the saved-driver request.
     */
    private String customer_id = "";
    /**
     * Replaced by the parsed drivers array; setitemdata is only called after it is checked to be
     * non-null and non-empty.
     */
    private List<DriversInfo> list = new ArrayList<>();
    /**
     * Guards against placing a second order while one is in flight: cleared when an order request
     * starts, reset when it finishes and on the paths that end without sending one.
     */
    private boolean isok = true;
    /**
     * Order form fields saved by getDriverStatus and read later by getOrder_oneclick, because the
     * driver check answers asynchronously in dirlistener, which has no other access to them.
     */
    private Map<String, String> message;

    @Override
    protected int bindLayout() {
        return R.layout.mydricoll_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // customer_id must be set before get_keep_driver runs, since the request copies it into
        // the form at that moment.
        customer_id = FutileUtils.getValue(context, "customer_id");
        get_keep_driver();
    }


    /**
     * The back button is the only bound view, and it just closes the screen.
     */
    @OnClick(R.id.mydricoll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mydricoll_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches each listener registered in setitemdata, matching reference and listener by the
        // driver_id key they were both stored under, so later location updates do not reach rows
        // of a destroyed screen.
        for (String driverid : syncmap.keySet()) {
            SyncReference syncReference = syncmap.get(driverid);
            ValueEventListener valueEventListener = valuemap.get(driverid);
            syncReference.removeEventListener(valueEventListener);
        }
    }

    /**
     * Both maps are keyed by driver_id and filled together in setitemdata, right before the row is
     * added.
     */
    private Map<String, SyncReference> syncmap = new HashMap<>();
    private Map<String, ValueEventListener> valuemap = new HashMap<>();

    /**
     * 设置数据
     */
    private void setitemdata() {

        // Builds one row per driver and adds it straight to the layout, so rows are not recycled
        // and every driver keeps its own listener.
        for (int i = 0; i < list.size(); i++) {

            final DriversInfo driversInfo = list.get(i);

            final View converView = LayoutInflater.from(context).inflate(R.layout.mydricoll_activity_item, null);

            CircleImageView item_head = (CircleImageView) converView.findViewById(R.id.mydricoll_item_head);

            final TextView item_head_tip = (TextView) converView.findViewById(R.id.mydricoll_item_head_tip);
            final TextView item_name = (TextView) converView.findViewById(R.id.mydricoll_item_name);
            final TextView item_dis = (TextView) converView.findViewById(R.id.mydricoll_item_dis);

            final TextView item_creat = (TextView) converView.findViewById(R.id.mydricoll_item_creat);

            LinearLayout item_startsll = (LinearLayout) converView.findViewById(R.id.mydricoll_item_startsll);

            final String driver_id = driversInfo.getDriver_id();

            String head = driversInfo.getDriver_portrait_url();
            String name = driversInfo.getName();
            item_name.setText(name);

            FutileUtils.getXingji(item_startsll, driversInfo.getStars());

            // A null or empty URL loads the default avatar directly; a URL that fails to load also
            // falls back to it through error().
            if (head != null && !head.equals("")) {
                Picasso.with(context).load(head).error(R.mipmap.icon_avator).into(item_head);
            } else {
                Picasso.with(context).load(R.mipmap.icon_avator).into(item_head);
            }

            try {
                // Called on each change to this driver's online location entry: a non-null value
                // marks the driver online (button enabled, tip hidden, distance updated), a null
                // value marks them offline.
                final ValueEventListener drivervalue = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot != null && snapshot.getValue() != null) {
                            LogUtil.showELog(TAG, "driver_id>>>" + driver_id);
                            item_creat.setBackgroundResource(R.drawable.bluebtn_press);
                            item_creat.setEnabled(true);
                            item_head_tip.setVisibility(View.GONE);

                            // The value is turned back into JSON text so org.json can read it as
                            // an array: index 0 is latitude and index 1 is longitude, e.g. [31.2,
                            // 121.4] gives latitude 31.2 and longitude 121.4.
                            String locstr = com.alibaba.fastjson.JSON.toJSONString(snapshot.getValue());
                            try {
                                JSONArray locobj = new JSONArray(locstr);
                                double latitude = locobj.getDouble(0);
                                double longitude = locobj.getDouble(1);

                                // The distance needs MainActivity's start location as the
                                // reference point; if MainActivity is gone, item_dis keeps its
                                // previous text.
                                if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                                    MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                                    LatLonPoint gdlocation = mainActivity.getStartlocation();
                                    // The result is divided by 1000 to give the km shown in the
                                    // label, e.g. 2345 becomes 2.345 before getbignum formats it
                                    // with argument 1.
                                    double dis = GeoMapUtil.getDaistance(gdlocation.getLatitude(), gdlocation.getLongitude(), latitude, longitude) / 1000.0F;
                                    String betdis = "距您当前位置:" + FutileUtils.getbignum("" + dis, 1) + "km";
                                    item_dis.setText(betdis);
                                    LogUtil.showELog(TAG, "betdis>>>" + snapshot.getKey() + ">>>" + betdis);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Re-attached on every online update, replacing the previous listener;
                            // each one reads only driver_id, so the newest one acts the same as
                            // the old.
                            item_creat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The whole order flow depends on MainActivity; if it no
                                    // longer exists, the tap does nothing.
                                    if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                                        final MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                                        // This local map is handed to getDriverStatus, which keeps
                                        // it in the field of the same name for the later order
                                        // post.
                                        Map<String, String> message = mainActivity.getrequestparams(driver_id);
                                        LogUtil.showELog(TAG, "message>>>" + message.size());
                                        // With no contact phone the order cannot go out; the
                                        // dialog's button closes this screen so the user can go
                                        // back and enter one.
                                        if (message.get("contactphoneno").equals("")) {
                                            dialogdefault("温馨提示", "请输入客户电话", "知道了", "", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    finish();
                                                }
                                            }, null);
                                        } else if (!NetworkUtil.isNetAvailable(context)) {
                                            showMessage(getResources().getString(R.string.httperr));
                                        } else if (isok) {
                                            // A false answer means an unfinished order exists; the
                                            // dialog leads to the current-order screen, and isok
                                            // is left untouched because no request starts.
                                            if (!mainActivity.usercantoorder()) {
                                                dialogdefault("温馨提示", "您有订单尚未完成", "确定", "", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("driver", "0");
                                                    }
                                                }, null);
                                            } else {
                                                // isok is cleared before the driver check starts, so
                                                // repeat taps are blocked while it runs and a failed
                                                // start can reset it.
                                                isok = false;
                                                getDriverStatus(driver_id, message);
                                            }
                                        } else {
                                            // Reached when isok is false, i.e. an earlier order
                                            // attempt is still running.
                                            showMessage("订单已下发，请稍后");
                                        }
                                    }
                                }
                            });

                        } else {
                            // A null value means the driver is not in the online node, so the row
                            // is greyed out and the button is disabled.
                            LogUtil.showELog(TAG, "snapshot == null >>>" + driver_id);
                            item_creat.setBackgroundResource(R.drawable.round2_gray);
                            item_dis.setText("当前司机不在线");
                            item_creat.setEnabled(false);
                            item_head_tip.setVisibility(View.VISIBLE);
                        }
                    }

                    // Cancellation is ignored, so the row keeps whatever state it last showed.
                    @Override
                    public void onCancelled(SyncError error) {

                    }
                };
                // Registers drivervalue on this driver's entry under the online node; the returned
                // reference is the handle needed to detach it later.
                SyncReference driversync = TelteriaController.getInstance().setOnlineDriverloc("drivers_online_kuaibangzhushou", driver_id, drivervalue);

                // The maps are filled and the row is added only after registration succeeds; if it
                // throws, this driver gets no row at all.
                syncmap.put(driver_id, driversync);
                valuemap.put(driver_id, drivervalue);
                mydricollItemLl.addView(converView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves message for getOrder_oneclick, then asks for this driver's entry under "drivers"; the
     * answer arrives in dirlistener. If the query call itself throws, isok is reset so the user
     * can try again.
     */
    private void getDriverStatus(String driver_id, Map<String, String> message) {
        if (driver_id != null && !driver_id.equals("")) {
            this.message = message;
            try {
                TelteriaController.getInstance().queryDriver("drivers", driver_id, dirlistener);
            } catch (Exception e) {
                e.printStackTrace();
                isok = true;
            }
        }
    }

    /**
     * One shared listener for every driver check: a null value means the driver is busy and ends
     * the attempt, a non-null value goes on to post the order, and a cancel ends the attempt with
     * a resting-driver message. Each ending path resets isok.
     */
    private ValueEventListener dirlistener = new ValueEventListener() {
        @Override
        public void onCancelled(SyncError error) {
            showMessage("当前司机正在休息中，请返回首页重新选择司机下单");
            isok = true;
        }

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.getValue() == null) {
                showMessage("当前司机正在忙碌中，请返回首页给其他司机下单");
                isok = true;
            } else {
                getOrder_oneclick();
            }
        }
    };

    /**
     * Network is checked again because time has passed since the tap. Every entry in message
     * becomes a form field, and onFinish hides the loading view and resets isok whether the post
     * worked or not.
     */
    private void getOrder_oneclick() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            isok = true;
        } else {
            RequestParams params = new RequestParams(this);

            for (String str : message.keySet()) {
                params.addFormDataPart(str + "", message.get(str));
            }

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
                        // On "pass" the new order_id goes to the waiting-for-driver screen and
                        // this screen closes; any other result shows the server's msg and a dialog
                        // offering the support line.
                        if (obj.getString("result").equals("pass")) {
                            String order_id = obj.getString("order_id");
                            showMessage("订单已下发 , 请耐心等待");
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("driver", order_id);
                            finish();
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                            // The fallback number is written into the shared Constants field, so
                            // later reads anywhere see it too.
                            if (Constants.DJ_kefuphone.equals("")) {
                                Constants.DJ_kefuphone = Constants.defaultkefuphone;
                            }
                            dialogdefault("温馨提示", "系统繁忙，未下单成功\n可以拨打我们的客服：" + Constants.DJ_kefuphone, "拨打", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still has to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }, null);
                        }
                    } catch (JSONException e) {
                        // Also covers a missing "result", "order_id" or "msg" key, since org.json
                        // getString throws on absent keys.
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
                    // A finished order request ends the wait, so after a failure or a non-pass
                    // result the user can order again.
                    isok = true;

                }
            });
        }
    }

    /**
     * 获取收藏司机
     */
    private void get_keep_driver() {
        // With no network only a message is shown; the list stays empty and no rows are built.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {

            RequestParams params = new RequestParams(this);

            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.get_keep_driver(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "jsonresult:" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);

                        LogUtil.showELog(TAG, "收藏司机列表:" + obj.toString());

                        // A non-pass result and an empty drivers array both show the same "no
                        // saved drivers" message.
                        if (obj.getString("result").equals("pass")) {

                            // "drivers" is read as a string and parsed by fastjson into
                            // DriversInfo objects.
                            list = JSON.parseArray(obj.getString("drivers"), DriversInfo.class);

                            if (list != null && list.size() > 0) {
                                setitemdata();
                            } else {
                                showMessage("您还没有收藏司机!");
                            }

                        } else {
                            showMessage("您还没有收藏司机!");
                        }
                    } catch (JSONException e) {
                        // Also covers a missing "result" or "drivers" key, because org.json
                        // getString throws when a key is absent.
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
                }
            });
        }
    }
}
