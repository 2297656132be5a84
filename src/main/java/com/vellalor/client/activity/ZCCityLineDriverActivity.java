/*
 * Lists drivers near the user for one intercity line and lets the user pick a number of seats and
 * move on to payment. initDatas reads the user's ids and the line, per-seat price and addresses,
 * then starts two geo queries around the location held by MainActivity: one of online drivers with
 * radius 5 and one of drivers on this line with radius 100. Each query's listener loads the record
 * of every driver that enters and keeps it in its own list, sorted by distance. updatalist merges
 * the two lists into the adapter, with line drivers first. A row's button re-reads the driver's
 * seats and opens a seat dialog, and payoforder hands the built order to the payment screen.
 */
package com.vellalor.client.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.OrderInfo;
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
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.GeoQuery;
import com.telteria.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* activity 租车-->城际拼车司机列表 */
public class ZCCityLineDriverActivity extends BaseActivity {
    @BindView(R.id.carlinedri_list)
    ListView carlinedri_list;
    private String user_id = "";
    /**
     * Replaced in initDatas by the "car_line_id" intent extra; it filters the line query and is
     * put into every order.
     */
    private String car_line_id = "";
    /**
     * Used as the price of one seat: the seat dialog multiplies it by the passenger count to get
     * the subtotal.
     */
    private String sub = "0";

    private String start_address = "";
    private String end_address = "";

    private String phoneno = "";

    /**
     * The user's position stays 0 until initDatas copies MainActivity's fix. It is the centre of
     * both queries, the origin for row distances and sorting, and it is sent with the order.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Built over carlinelist at first; updatalist later gives it allsorthomeList through setList.
     */
    private MyBaseAdapter<DriversInfo> adapter;
    private List<DriversInfo> carlinelist = new ArrayList<>();
    /**
     * Maps each geo key inside the line query to its loaded driver, or to null while the record is
     * still loading.
     */
    private Map<String, DriversInfo> linedriversmap = new HashMap<>();
    /**
     * Listener for the line query; it feeds linehomeList.
     */
    private GeoQueryEventListener carroteonlinelistener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Key "0" is ignored on entry and exit in both listeners.
            if (!key.equals("0")) {
                LogUtil.showDLog(TAG, "半径>>>" + Constants.search_radius + "online表查询到司机>>" + key);
                // The null entry marks the key as inside the query, so the record callback can use
                // containsKey to drop a record that arrives after the key left.
                linedriversmap.put(key, null);
                try {
                    TelteriaController.getInstance().queryDriver("cardrivers", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null && linedriversmap.containsKey(key)) {
                                // The snapshot value goes out to a JSON string and back so
                                // fastjson can bind it into DriversInfo.
                                String dristr = JSON.toJSONString(dataSnapshot.getValue());
                                DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                                // The position comes from the geo query, not the record. It is
                                // stored as strings, and the row binder parses it back with
                                // Double.parseDouble.
                                drivers.setLatitude(geoLocation.latitude + "");
                                drivers.setLongitude(geoLocation.longitude + "");
                                lineupdateadapter(drivers);
                                // The map keeps the geo key for each driver so onKeyExited can
                                // find the entry to remove. The key is held from entry and the
                                // driver is filled in once its record loads; a record that loads
                                // after the driver exited finds no key and is not listed.
                                linedriversmap.put(key, drivers);
                            }
                        }

                        @Override
                        public void onCancelled(SyncError telteriaError) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onKeyExited(String key) {
            if (!key.equals("0")) {
                // The entry is null if the record never loaded; then nothing was listed, so only
                // the map entry is removed.
                DriversInfo drivers = linedriversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removelineadapterdate(drivers);
                }
                linedriversmap.remove(key);
            }
        }

        // Moves are ignored, so a listed driver keeps the position, distance and sort place from
        // the moment he entered.
        @Override
        public void onKeyMoved(String key, GeoLocation location) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(SyncError error) {

        }
    };
    private Map<String, DriversInfo> driversmap = new HashMap<>();
    /**
     * Same flow as the line listener, but for the radius-5 online query, feeding driversmap and
     * homeList.
     */
    private GeoQueryEventListener caronlinelistener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            if (!key.equals("0")) {
                LogUtil.showDLog(TAG, "半径>>>" + Constants.search_radius + "online表查询到司机>>" + key);
                driversmap.put(key, null);
                try {
                    TelteriaController.getInstance().queryDriver("cardrivers", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null && driversmap.containsKey(key)) {
                                String dristr = JSON.toJSONString(dataSnapshot.getValue());
                                DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                                drivers.setLatitude(geoLocation.latitude + "");
                                drivers.setLongitude(geoLocation.longitude + "");
                                updateadapter(drivers);
                                driversmap.put(key, drivers);
                            }
                        }

                        @Override
                        public void onCancelled(SyncError telteriaError) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onKeyExited(String key) {
            if (!key.equals("0")) {
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removeadapterdate(drivers);
                }
                driversmap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(SyncError error) {

        }
    };
    /**
     * The merged list the adapter shows, rebuilt on every change by updatalist.
     */
    private List<DriversInfo> allsorthomeList = new ArrayList<>();
    /**
     * Line drivers sorted by distance; rebuilt from linehomeList after each add or remove.
     */
    private List<DriversInfo> linesorthomeList = new ArrayList<>();
    /**
     * Line drivers in arrival order; id lookups and removals use this list.
     */
    private ArrayList<DriversInfo> linehomeList = new ArrayList<>();
    private List<DriversInfo> sorthomeList = new ArrayList<>();
    private ArrayList<DriversInfo> homeList = new ArrayList<>();

    private AlertDialog dialog;
    /**
     * The query handles are kept only so onDestroy can detach the listeners.
     */
    private GeoQuery geoQueryonline = null;
    private GeoQuery geoQueryline = null;
    @Override
    protected int bindLayout() {
        return R.layout.zccitylinedriver_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The user id and account come from stored values under these keys; the account is sent as
        // the contact phone.
        user_id = FutileUtils.getValue(context, "customer_id");
        phoneno = FutileUtils.getValue(context, "account");
        car_line_id = getIntent().getStringExtra("car_line_id");
        sub = getIntent().getStringExtra("sub");
        start_address = getIntent().getStringExtra("start_address");
        end_address = getIntent().getStringExtra("end_address");
        // The adapter must exist before the queries start, because a listener callback calls
        // updatalist, which uses it.
        creatAdapter();
        // The location is taken only from a live MainActivity. Without it, or without a fix, no
        // query starts and the list stays empty.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            AMapLocation gdlocation = mainActivity.getGeolocation();
            if (gdlocation != null) {
                this.latitude = gdlocation.getLatitude();
                this.longitude = gdlocation.getLongitude();
                try {
                    // The line query takes car_line_id to keep only drivers on this line.
                    geoQueryonline = TelteriaController.getInstance().queryOnlineDrivers("cardrivers_online_kuaibangzhushou", latitude, longitude, 5, caronlinelistener);
                    geoQueryline = TelteriaController.getInstance().queryOnlineCityCar(latitude, longitude, car_line_id, 100, carroteonlinelistener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listeners stops the query callbacks from updating this activity's lists
        // and adapter after it is destroyed.
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(caronlinelistener);
        }
        if (geoQueryline != null) {
            geoQueryline.removeGeoQueryEventListener(carroteonlinelistener);
        }
    }

    private void creatAdapter() {
        // carlinelist is only the starting backing list; rows are bound from whatever list
        // updatalist last set.
        adapter = new MyBaseAdapter<DriversInfo>(this, R.layout.zccitylinedri_item, carlinelist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                CircleImageView citylinedri_head = (CircleImageView) converView.findViewById(R.id.citylinedri_head);
                TextView citylinedri_name = (TextView) converView.findViewById(R.id.citylinedri_name);
                TextView citylinedri_acc = (TextView) converView.findViewById(R.id.citylinedri_acc);
                TextView citylinedri_dis = (TextView) converView.findViewById(R.id.citylinedri_dis);
                TextView citylinedri_maxper = (TextView) converView.findViewById(R.id.citylinedri_maxper);
                TextView citylinedri_nowper = (TextView) converView.findViewById(R.id.citylinedri_nowper);
                TextView citylinedri_pre = (TextView) converView.findViewById(R.id.citylinedri_pre);
                final DriversInfo driversInfo = getItem(position);
                String head = driversInfo.getDriver_portrait_url();
                final String driid = driversInfo.getId();
                final String driverlat = driversInfo.getLatitude();
                final String driverlng = driversInfo.getLongitude();
                final String maxper = driversInfo.getAllow_person();
                final String nowper = driversInfo.getActual_person();
                // The portrait is loaded only for a non-empty URL; otherwise Picasso is not called
                // for this row.
                if (head != null && !head.equals("")) {
                    Picasso.with(context).load(head).into(citylinedri_head);
                }
                // Distance from the user to the stored driver position. It is divided by 1000,
                // formatted by getbignum with 1 and shown in km. For example, 2345 becomes the
                // string "2.345" before formatting.
                float daistance = GeoMapUtil.getDaistance(latitude, longitude, Double.parseDouble(driverlat), Double.parseDouble(driverlng));
                String dais = FutileUtils.getbignum("" + daistance / 1000, 1);

                citylinedri_name.setText(driversInfo.getName() + "\t " + driversInfo.getCar_number());
                citylinedri_acc.setText("工号:" + driversInfo.getAccount());
                citylinedri_dis.setText(dais + "km");
                // The maximum and current passenger counts are those of the record loaded when the
                // driver entered; the button below re-reads them before booking.
                citylinedri_maxper.setText(maxper + "人");
                citylinedri_nowper.setText(nowper + "人");
                citylinedri_pre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // re-read the driver to get the current free seat count
                            TelteriaController.getInstance().queryDriver("cardrivers", driid, new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                        String dristr = JSON.toJSONString(dataSnapshot.getValue());
                                        DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                                        String maxper = drivers.getAllow_person();
                                        String nowper = drivers.getActual_person();
                                        // Free seats are allowed minus actual passengers. With 4
                                        // allowed and 1 aboard, this gives 3, and the dialog
                                        // accepts up to 3. Zero or less shows the full-car message
                                        // instead.
                                        int freeseats = Integer.parseInt(maxper) - Integer.parseInt(nowper);
                                        if (freeseats > 0) {
                                            dialogcityline(driid, freeseats);
                                        } else {
                                            showMessage("当前车辆已满员!");
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(SyncError telteriaError) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        };
        carlinedri_list.setAdapter(adapter);
    }

    /**
     * Adds the driver only when no listed driver has the same id; an existing entry is kept and
     * the new object is dropped. Every call re-sorts the list by distance and rebuilds the
     * display.
     */
    public void lineupdateadapter(DriversInfo driver) {
        int dr = haslinedriver(driver);
        if (dr == -1) {
            linehomeList.add(driver);
        }
        linesorthomeList = GeoMapUtil.sortdriverByValue(linehomeList, latitude, longitude);
        updatalist();
    }

    /**
     * Sorting and rebuilding run only when the id was found; removing an unlisted driver changes
     * nothing.
     */
    public void removelineadapterdate(DriversInfo driver) {
        int hd = haslinedriver(driver);
        if (hd != -1) {
            linehomeList.remove(hd);
            linesorthomeList = GeoMapUtil.sortdriverByValue(linehomeList, latitude, longitude);
            updatalist();
        }
    }

    /**
     * Drivers are matched by id. This returns the index of the last match, or -1 when the driver
     * is absent. driver must have a non-null id.
     */
    private int haslinedriver(DriversInfo driver) {
        int index = -1;
        for (int i = 0; i < linehomeList.size(); i++) {
            if (driver.getId().equals(linehomeList.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }
    /**
     * Same as lineupdateadapter, for the online query's homeList and sorthomeList.
     */
    public void updateadapter(DriversInfo driver) {
        int dr = hasdriver(driver);
        if (dr == -1) {
            homeList.add(driver);
        }
        sorthomeList = GeoMapUtil.sortdriverByValue(homeList, latitude, longitude);
        updatalist();
    }

    public void removeadapterdate(DriversInfo driver) {
        int hd = hasdriver(driver);
        if (hd != -1) {
            homeList.remove(hd);
            sorthomeList = GeoMapUtil.sortdriverByValue(homeList, latitude, longitude);
            updatalist();
        }
    }

    /**
     * Same id search as haslinedriver over homeList: it returns the last match or -1, and the
     * driver needs a non-null id.
     */
    private int hasdriver(DriversInfo driver) {
        int index = -1;
        for (int i = 0; i < homeList.size(); i++) {
            if (driver.getId().equals(homeList.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    // line drivers first, then the other nearby drivers
    private void updatalist() {
        // The list is cleared and refilled in place, because the adapter already holds it after
        // the first setList.
        allsorthomeList.clear();
        allsorthomeList.addAll(0, linesorthomeList);
        // Online drivers whose id is also a line driver are skipped. For example, line drivers A
        // and B plus online drivers B and C show as A, B, C.
        for (DriversInfo driver : sorthomeList) {
            if (haslinedriver(driver) == -1) {
                allsorthomeList.add(driver);
            }
        }
        // notifyDataSetChanged redraws the rows after the merged list is set.
        adapter.setList(allsorthomeList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts a type "2" order with per as the passenger count and the user's position. Nothing is
     * sent without a network; a loading view covers the request from onStart to onFinish.
     */
    private void getZCordercitycar(String cardriver_id, String per) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", user_id);
            params.addFormDataPart("cardriver_id", cardriver_id);
            params.addFormDataPart("contactphoneno", phoneno);
            params.addFormDataPart("car_line_id", car_line_id);
            params.addFormDataPart("actual_person", per);
            params.addFormDataPart("order_type", "2");
            params.addFormDataPart("customer_latitude", latitude);
            params.addFormDataPart("customer_longitude", longitude);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            LogUtil.showELog(TAG, "URLManager>>>" + URLManager.getZCordercitycar());
            HttpRequest.post(URLManager.getZCordercitycar(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "城际专车下单>>" + jsonresult);
                        // The reply must contain "result" and "message". "order_id" is read only
                        // when result is "pass", and that id opens the waiting screen. A missing
                        // key ends in the JSON error message.
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "城际专车下单>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        if (result.equals("pass")) {
                            String order_id = obj.getString("order_id");
                            showMessage("" + message);
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("carline", order_id);
                        } else {
                            showMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                    LogUtil.showELog(TAG, "msg>>" + msg);

                    // Any HTTP failure shows the generic network error; the code and message are
                    // only logged.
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
     * Opens a dialog with four passenger-count options. Each option checks its count against
     * freeseats, then closes the dialog and calls payoforder with the count and the subtotal.
     */
    private void dialogcityline(final String driid, final int freeseats) {
        dialog = new AlertDialog.Builder(context,R.style.myDialog_style).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_citylinedri, null);
        dialog.setView(view);
        dialog.show();
        RelativeLayout dialog_onepeo = (RelativeLayout) view.findViewById(R.id.dialog_onepeo);
        RelativeLayout dialog_twopeo = (RelativeLayout) view.findViewById(R.id.dialog_twopeo);
        RelativeLayout dialog_threepeo = (RelativeLayout) view.findViewById(R.id.dialog_threepeo);
        RelativeLayout dialog_fourpeo = (RelativeLayout) view.findViewById(R.id.dialog_fourpeo);
        dialog_onepeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // freeseats is the free seat count that was read when the row was tapped, not a live
                // value.
                if(1<=freeseats){
                    dialog.dismiss();
                    // One seat passes sub as it is. The other options multiply it as a double, so
                    // sub "30" gives "30" for one seat but "60.0" for two.
                    payoforder(driid,"1",sub);
                }else{
                    showMessage("当前车辆空闲座位小于1人!");
                }

            }
        });
        dialog_twopeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(2<=freeseats){
                    dialog.dismiss();
                    payoforder(driid,"2",""+(Double.parseDouble(sub)*2));

                }else{
                    showMessage("当前车辆空闲座位小于2人!");
                }
            }
        });
        dialog_threepeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(3<=freeseats){
                    dialog.dismiss();
                    payoforder(driid,"3",""+(Double.parseDouble(sub)*3));
                }else{
                    showMessage("当前车辆空闲座位小于3人!");
                }

            }
        });
        dialog_fourpeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(4<=freeseats){
                    dialog.dismiss();
                    payoforder(driid,"4",""+(Double.parseDouble(sub)*4));
                }else{
                    showMessage("当前车辆空闲座位小于4人!");
                }
            }
        });
    }

    /**
     * No order is created here. The order fields are serialized to JSON and given to the payment
     * screen as type "carline" with an empty second argument. The subtotal arrives already
     * computed by the seat dialog.
     */
    private void payoforder(String cardriver_id, String per, String subtotal) {
        OrderInfo orderInfo=new OrderInfo();
        orderInfo.setCardriver_id(cardriver_id);
        orderInfo.setLine_id(car_line_id);
        orderInfo.setActual_person(per);
        orderInfo.setCustomer_latitude(latitude+"");
        orderInfo.setCustomer_longitude(longitude+"");
        orderInfo.setSubtotal(subtotal);
        orderInfo.setAddress_label(start_address);
        orderInfo.setEnd_address(end_address);
        orderInfo.setCustomer_phone(phoneno);
        String ordstr= JSON.toJSONString(orderInfo);
        ActivityJumpControl.getInstance(activity).gotoPayOrdActivity("carline","",ordstr);
    }
}
