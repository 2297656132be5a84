/*
 * Drives a map screen for booking a car ride. It keeps a pick-up point and a destination, shows
 * nearby online drivers, estimates the fare and places an order with the nearest driver. Positions
 * come from the host activity through locationListener or initDatas and pass through upfragmentloc
 * into updatastartaddress. That method moves the camera, places the pick-up marker, starts a geo
 * query for drivers and asks the route search for a driving distance. Driver callbacks fill
 * driversmap and homeListlist, and sorthomeListlist keeps them sorted by distance for the markers
 * and the order button. The route result and the fetched price list meet in upestimatetext, which
 * sets the distance and subtotal strings that the order request sends.
 */
package com.vellalor.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.geomap.PointForDriver;
import com.vellalor.client.geomap.SearchLocationActivity;
import com.vellalor.client.presenter.BaseFragment;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专车页面
 */
public class ZhuancheFragment extends BaseFragment implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    private String Tag = "ZhuancheFragment";
    @BindView(R.id.zc_address)
    TextView zcAddress;
    @BindView(R.id.zc_endaddress)
    TextView zcEndaddress;
    @BindView(R.id.zc_estimate)
    TextView zcEstimate;
    @BindView(R.id.zc_mapView)
    TextureMapView zcMapView;
    @BindView(R.id.zc_now_ord)
    TextView zcNowOrd;
    /**
     * Empty means not logged in. Only getcurrentord fills it from stored values, so it stays empty
     * until the fragment resumes or is shown again.
     */
    private String customer_id = "";
    private String loginphone = "";
    /**
     * True from initDatas onward while the fragment is not hidden; onHiddenChanged keeps it in
     * step with visibility.
     */
    public boolean onzhuanchefrag = false;

    //==============================地图变量=========================================
    public double lastlat = 0, lastlong = 0;//用lastlat记录上次查询司机时的位置，避免多余刷新
    /**
     * Pick-up point. A 0 in either coordinate counts as unset in every check in this class.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Destination. upfragmentloc seeds it with the first known location, so until a destination is
     * picked it matches the pick-up point and the estimate shows a distance of 0.
     */
    private double endlatitude = 0, endlongitude = 0;
    /**
     * An empty address lets the next location update replace the pick-up point; a title chosen in
     * the search screen fills it.
     */
    public String address = "";
    public String endaddress = "";
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * Company value the current price list was fetched for. Clearing it makes the next location
     * update fetch the price list again.
     */
    private String latcompany = "";
    /**
     * Forwards every location it receives to upfragmentloc, which ignores the position for the
     * pick-up point once a driver query has run.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation location) {
            upfragmentloc(location);
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.fragment_zhuanche;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The route search reports back to this fragment's onDriveRouteSearched, so it must be set
        // up before any location reaches getRouteDistance.
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
        // The map view must receive onCreate before getMap is used; the null check means setUpMap
        // configures the map only once.
        zcMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = zcMapView.getMap();
            setUpMap();
        }
        onzhuanchefrag = true;
        //获取地图定位的最后一次结果
        AMapLocation gdlocation = ((MainActivity) activity).getGeolocation();
        // Uses the host activity's last fix so the page can show a pick-up point without waiting
        // for the next location update.
        if (gdlocation != null) {
            upfragmentloc(gdlocation);
        }
    }

    @OnClick({R.id.zc_now_ord, R.id.zc_location, R.id.zc_address, R.id.zc_endaddress, R.id.zc_ljxd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zc_now_ord:
                if (chickedlogin()) {
                    ActivityJumpControl.getInstance(activity).gotoCurrentOrdActivity("car", "0");
                }
                break;
            case R.id.zc_location:
                // Clearing the company, address and last query point makes the next location act
                // as a fresh start: the pick-up point follows it, drivers are queried again and
                // the price list is fetched again. The destination is kept.
                latcompany = "";
                address = "";
                lastlat = 0;
                lastlong = 0;
                //定位到用户目前的位置
                ((MainActivity) activity).sendfragmentlocmess();
                break;
            case R.id.zc_address:
                if (customer_id.equals("")) {
                    ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                } else {
                    // Request code 1 marks the result as the pick-up point in onActivityResult;
                    // the current point is passed so the search screen can start there.
                    gotosearch(latitude, longitude, 1);
                }

                break;
            case R.id.zc_endaddress:
                if (customer_id.equals("")) {
                    ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                } else {
                    gotosearch(endlatitude, endlongitude, 2);
                }
                break;
            case R.id.zc_ljxd:
                if (chickedlogin()) {
                    // The checks run in order: login, then a complete pick-up point, then a
                    // complete destination. Only the first failing check shows its message.
                    if (customer_id.equals("")) {
                        ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                    } else if (address.equals("") || latitude == 0 || longitude == 0) {
                        showMessage("请选择上车位置!");
                    } else if (endaddress.equals("") || endlatitude == 0 || endlongitude == 0) {
                        showMessage("请选择目的地!");
                    } else {
                        //点击立即下单选一个最近的司机
                        String special_id = getdriverlist("");
                        // "-1" is getdriverlist's value for no eligible driver in the sorted list.
                        // An empty exclusion list means the nearest driver with a non-empty id is
                        // taken.
                        if (special_id.equals("-1")) {
                            showMessage("附近没有专车司机");
                            // Falls back to the default service number when no number has been
                            // set, so the dialog always shows a number to dial.
                            if (Constants.DJ_kefuphone.equals("")) {
                                Constants.DJ_kefuphone = Constants.defaultkefuphone;
                            }
                            dialogdefault("温馨提示", "对不起，您的附近没有专车司机。\n如需服务请拨打" + Constants.DJ_kefuphone, "拨打", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // leaves placing the call to the user.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + Constants.DJ_kefuphone));
                                    startActivity(intent);
                                }
                            }, null);
                        } else {
                            LogUtil.showELog(Tag, "special_id>>" + special_id);
                            // subtotal and distance hold "0" until a price list and a route result
                            // have both arrived, and the order is sent with whatever they hold at
                            // this moment.
                            getZCXiadanorder(special_id, subtotal, distance);
                        }
                    }
                }
                break;
        }
    }

    //检查登录
    private boolean chickedlogin() {
        // Returns false and opens the login screen when no customer id is stored; callers then
        // stop.
        boolean yesort = true;
        if (customer_id.equals("")) {
            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
            yesort = false;
        }
        return yesort;
    }

    //从activity获取当前位置
    private void upfragmentloc(AMapLocation location) {
        // lastlat is 0 only before the first successful driver query or after the location button
        // resets it. So later updates do not move a pick-up point the user has chosen, and they
        // refresh only the price list.
        if (lastlat == 0) {
            if (address.equals("")) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Without a point-of-interest name, a placeholder string stands in as the address
                // until a place is chosen.
                if (location.getPoiName() != null) {
                    address = location.getPoiName();
                } else {
                    address = context.getResources().getString(R.string.zhengzaidingwei);
                }
            }
            // The destination is seeded only when neither its text nor its latitude is set, so a
            // picked destination survives later location updates.
            if (endaddress.equals("") && endlatitude == 0) {
                endlatitude = location.getLatitude();
                endlongitude = location.getLongitude();
            }
            updatastartaddress();
        }

        // The price list is fetched again when no company is known yet or when the company differs
        // from the one last fetched for. For example, a company changing from A to B triggers one
        // fetch, and then latcompany holds B.
        if (longitude != 0 && latitude != 0) {
            //获取服务器价格列表
            if (Constants.ComPany.equals("") || !Constants.ComPany.equals(latcompany)) {
                latcompany = Constants.ComPany;
                getCar_price();
            }
        }
    }

    //更新起点并刷新地图、司机和估价
    private void updatastartaddress() {
        LogUtil.showELog(Tag, "address>>>>>>" + address);
        // Does nothing until both coordinates are set and the map exists.
        if (longitude != 0 && latitude != 0 && aMap != null) {
            // Centres on the pick-up point at zoom level 14.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
            zcAddress.setText(address);
            addLocationMarker(longitude, latitude);
            // getDrivers queries again only if the point moved far enough from the last query; the
            // route estimate is requested every time.
            getDrivers();
            //算估计价
            getRouteDistance(latitude, longitude, endlatitude, endlongitude);
        }
    }

    /**
     * The requestCode (1 pick-up, 2 destination) decides which fields onActivityResult fills from
     * the result.
     */
    private void gotosearch(double startPointLat, double startPointLng, int requestCode) {
        Intent startSearch = new Intent(activity, SearchLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("pointLat", startPointLat);
        bundle.putDouble("pointLng", startPointLng);
        startSearch.putExtras(bundle);
        startActivityForResult(startSearch, requestCode);
    }

    //===============================================activity的返回值============================================
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored, so the existing points stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    address = bundle.getString("title");
                    // If the result has no coordinates, the pick-up point falls back to
                    // lastlat/lastlong, the position of the last driver query.
                    latitude = bundle.getDouble("lat", lastlat);
                    longitude = bundle.getDouble("lon", lastlong);
                    updatastartaddress();
                    break;
                case 2:
                    // Setting a destination only refreshes the estimate; unlike a new pick-up
                    // point, it does not move the camera or query drivers.
                    Bundle bundle2 = data.getExtras();
                    endaddress = bundle2.getString("title");
                    endlatitude = bundle2.getDouble("lat", endlatitude);
                    endlongitude = bundle2.getDouble("lon", endlongitude);
                    zcEndaddress.setText(endaddress);
                    //算估计价
                    if (!address.equals("") && latitude != 0 && longitude != 0) {
                        if (!endaddress.equals("") && endlatitude != 0 && endlongitude != 0) {
                            getRouteDistance(latitude, longitude, endlatitude, endlongitude);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the current-order banner; hiding it only clears the
        // flag.
        onzhuanchefrag = !hidden;
        if (hidden == false) {
            getcurrentord();
        }
    }

    //====================================司机列表数据===================================================
    //用lastlat记录上次查询位置，位置变动超过500米才重新查询司机
    private void closelistener() {
        // Detaches the listener and drops the query, so no further driver events arrive; with no
        // query held it does nothing.
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
    }

    private void getDrivers() {
        // The driver query restarts only when the pick-up point differs from the last query point
        // and is more than 500 away by GeoMapUtil.getDaistance. After a reset, the last point is
        // 0,0, which is far from any real position.
        if (lastlat != latitude || lastlong != longitude) {
            //添加防抖查询
            if (GeoMapUtil.getDaistance(lastlat, lastlong, latitude, longitude) > 500.0F) {
                //解除上一个监听，清掉上次查询的司机
                closelistener();
                // The old driver data and markers are cleared before the new query so drivers from
                // the previous area don't stay on the map or in the order choice.
                driversmap.clear();
                homeListlist.clear();
                sorthomeListlist.clear();
                if (NearOnlineDriver != null) NearOnlineDriver.removeMarkers();
                try {
                    // Queries online drivers within Constants.search_radius of the pick-up point,
                    // reporting through onlinedriverListener.
                    geoQueryonline = TelteriaController.getInstance().queryOnlineDrivers("cardrivers_online_kuaibangzhushou", latitude, longitude, Constants.search_radius, onlinedriverListener);
                    LogUtil.showELog(Tag, "geoQueryonline>>>>>>");
                    // The last query point moves only after the query is created without an
                    // exception, so a failed attempt is retried on the next update.
                    lastlat = latitude;
                    lastlong = longitude;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //附近在线司机查询
    private Map<String, DriversInfo> driversmap = new HashMap<String, DriversInfo>();
    private ArrayList<DriversInfo> homeListlist = new ArrayList<>();//附近司机
    private List<DriversInfo> sorthomeListlist = new ArrayList<>();//附近司机
    private GeoQuery geoQueryonline = null;
    /**
     * Each entering key loads its driver record, takes the position from the geo query, and
     * rebuilds the sorted list and markers. Each exiting key removes that driver and redraws.
     */
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            LogUtil.showDLog(Tag, "online表半径" + Constants.search_radius + "查询到跑腿司机>>" + key);
            // Key "0" is skipped in both entry and exit handling.
            if (!key.equals("0")) {
                try {
                    // The record is loaded asynchronously, so drivers appear one at a time as
                    // their records arrive.
                    TelteriaController.getInstance().queryDriver("cardrivers", key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                            // A key without a driver record, or a record without an id, is skipped.
                            if (drivers == null || drivers.getId() == null) {
                                return;
                            }
                            // The position comes from the geo query result, not from the stored
                            // record.
                            drivers.setLatitude("" + geoLocation.latitude);
                            drivers.setLongitude("" + geoLocation.longitude);
                            driversmap.put(key, drivers);
                            // hasdriver matches by id, so a driver reported twice is listed once
                            // while driversmap still keeps one entry per key.
                            if (hasdriver(drivers) == -1) {
                                homeListlist.add(drivers);
                            }
                            //按距离排序
                            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
                            // Every arriving driver re-sorts the whole list and redraws all driver
                            // markers.
                            addmapmark();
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
        public void onKeyExited(final String key) {
            LogUtil.showDLog(Tag, "半径" + Constants.search_radius + "跑腿司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                // Only keys that loaded a record with an id were listed, so only those need
                // removing from the list.
                DriversInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    //司机离开查询范围，从列表移除
                    removedate(drivers);
                }
                // The key is removed from the map even when no record was loaded for it.
                driversmap.remove(key);
                addmapmark();
            }
        }

        // Movements inside the radius are not handled, so a driver keeps the position reported
        // when the key entered.
        @Override
        public void onKeyMoved(String key, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(SyncError telteriaError) {

        }
    };

    //判断是否存在该司机
    private int hasdriver(DriversInfo driver) {
        // Linear scan by id that returns the index of the last match, or -1 if none;
        // driver.getId() must not be null.
        int index = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (driver.getId().equals(homeListlist.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    //获取最近的司机 去掉lastcardriverid
    public String getdriverlist(String lastcardriverid) {
        // Wrapping both the exclusion list and each id in commas matches whole ids only. For
        // "12,34" the haystack is ",12,34,": id 34 is skipped, but id 3 (",3,") is not. The first
        // driver not excluded in distance order wins; "-1" means none.
        String driverid = "-1";
        if (sorthomeListlist != null && sorthomeListlist.size() > 0) {
            for (int i = 0; i < sorthomeListlist.size(); i++) {
                if (!("," + lastcardriverid + ",").contains("," + sorthomeListlist.get(i).getId() + ",")) {
                    driverid = sorthomeListlist.get(i).getId();
                    break;
                }
            }
        }
        return driverid;
    }

    /**
     * Removes the driver and re-sorts but does not redraw; onKeyExited calls addmapmark
     * afterwards.
     */
    public void removedate(DriversInfo driver) {
        int hd = hasdriver(driver);
        if (hd != -1) {
            homeListlist.remove(hd);
            //按距离重新排序
            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        }
    }

    //地图显示司机位置
    private NearDriver NearOnlineDriver;

    /**
     * 重新添加移动标注。
     */
    private void addmapmark() {
        // The previous marker set is removed before a new one is built from sorthomeListlist, so
        // there is only ever one set of driver markers on the map.
        if (NearOnlineDriver != null) NearOnlineDriver.removeMarkers();
        NearOnlineDriver = new NearDriver(aMap, sorthomeListlist);
        NearOnlineDriver.addToMap();
    }

    /**
     * Draws driver markers through PointForDriver and supplies only the icon.
     */
    private class NearDriver extends PointForDriver {
        NearDriver(AMap amap, List<DriversInfo> mPois) {
            super(amap, mPois);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            // Every driver gets the same car icon; the position argument is not used.
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_travel));
        }
    }

    //=========================================路线估价===================================================
    private String distance = "0";//距离
    /**
     * Both values are kept as strings because they are displayed and posted as form fields without
     * further conversion.
     */
    private String subtotal = "0";//预估价格
    //估价
    private void upestimatetext() {
        // With no price list yet, clearing latcompany makes the next location update fetch one
        // again.
        if (pricecar == null) {
            latcompany = "";
        } else {
            // distance must be a number string such as "3.7"; it comes from onDriveRouteSearched
            // or is "0".
            double yugudistance = Double.parseDouble(distance);
            double priceyugu = FutileUtils.getDriverMonery(distance, pricecar);
            // The expected waiting is 120 seconds per kilometre, cut to whole seconds. For example,
            // 3.7 km gives 444, passed as the string "444".
            double roadpriceyugu = FutileUtils.getWaitMoney("" + (int) (yugudistance * 120), pricecar);
            // The distance price and the waiting price are summed, then formatted with getbignum
            // using argument 1 before being shown and later sent with the order.
            subtotal = FutileUtils.getbignum("" + (priceyugu + roadpriceyugu), 1);
            zcEstimate.setText(Html.fromHtml("预估里程&nbsp;<font color='#fc7d45'>" + distance + "</font>&nbsp;公里&nbsp;&nbsp;预估价&nbsp;<font color='#fc7d45'>" + subtotal + "</font>&nbsp;元"));
        }
    }

    /**
     * 开始算路线
     */
    private void getRouteDistance(double startlat, double startlng, double endlat, double endlng) {
        // All four coordinates must be set, since 0 means unset.
        if (startlat != 0 && startlng != 0 && endlat != 0 && endlng != 0) {
            // When both points match, the estimate is set to 0 at once; the route search below
            // still runs and its result overwrites distance when it arrives.
            if (startlat == endlat && startlng == endlng) {
                distance = "0";
                upestimatetext();
            }
            LatLonPoint mStartPoint = new LatLonPoint(startlat, startlng);
            LatLonPoint mEndPoint = new LatLonPoint(endlat, endlng);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // Driving route with the default strategy and no waypoints or avoid areas; the result
            // comes back asynchronously in onDriveRouteSearched.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Each failure case (error code, missing result or no paths) shows the same no-result
        // message and leaves the previous estimate in place.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is used for the estimate.
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The path distance is in metres and is divided by 1000 to get kilometres. For
                    // example, 3650 m gives 3.65 before getbignum formats it.
                    distance = FutileUtils.getbignum("" + (drivePath.getDistance() / 1000.0), 1);
                    upestimatetext();
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    //==================================地图点击=====================================================
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Zoom buttons, the my-location button, tilt and rotation are all turned off, so the map
        // stays flat and north-up.
        UiSettings uiSettings = aMap.getUiSettings();//实例化UiSettings类
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);//不允许用于改变地图的俯仰角
        uiSettings.setRotateGesturesEnabled(false);
        //设置地图标记点击监听事件,在这里进行跳司机详情页面
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers whose title holds text other than "null" are treated as drivers; the
        // pick-up marker is added without a title.
        if (marker.getTitle() != null && !marker.getTitle().equals("null") && !marker.getTitle().equals("")) {
            DriversInfo driversInfo = JSON.parseObject(marker.getTitle(), DriversInfo.class);
            String driver_id = driversInfo.getId();
            if (driver_id != null && !driver_id.equals("")) {
                String driver_InforURL = "http://carservice.example/welcome/video?cardriver_id=" + driver_id;
                ActivityJumpControl.getInstance(activity).gotoWebViewInCarActivity(driver_InforURL);
            }
        }
        // Returning true for every marker marks the click as handled by this listener.
        return true;
    }

    //地图标记
    private Marker marker;

    /**
     * 在地图上添加marker
     */
    private void addLocationMarker(double lon, double lat) {
        // At most one pick-up marker exists at a time; the old one is removed before the new one
        // is added.
        if (marker != null)
            marker.remove();
        // Arguments arrive as longitude then latitude, and LatLng takes latitude first.
        marker = aMap.addMarker(new MarkerOptions().
                position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.mipmap.icon_position)))
                .draggable(true));

    }

    //==================地图根据生命进行处理==========================================================
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 在activity执行onResume时should执行zcMapView.onResume ()，实现地图生命周期管理
         */
        zcMapView.onResume();
        // Every resume refreshes the current-order banner, which also reloads the login state.
        getcurrentord();
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 在activity执行onPause时should执行zcMapView.onPause ()，实现地图生命周期管理
         */
        zcMapView.onPause();
    }


    @Override
    public void onDestroyView() {
        // The map view is destroyed here, while it is still bound: BaseFragment unbinds the views
        // in onDestroyView, before onDestroy runs.
        zcMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The geo query listener is detached so no driver callbacks arrive after the fragment is
        // gone, and an order query still waiting to be posted is dropped.
        closelistener();
        mHander.removeCallbacksAndMessages(null);
    }

    //==============================当前订单==========================================================
    private boolean hasordertopay = false;
    private final Handler mHander = new Handler();

    private void getcurrentord() {
        // Login state is re-read on every refresh, so logging in or out elsewhere takes effect
        // here on the next resume or show.
        customer_id = FutileUtils.getValue(context, "customer_id");
        loginphone = FutileUtils.getValue(context, "account");
        if (!customer_id.equals("")) {
            // The order query runs one second later on mHander; onDestroy removes it if it is
            // still pending.
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentorders();
                }
            }, 1000);
        }
    }

    /**
     * Hides the banner without touching hasordertopay.
     */
    public void clearcurrentorderview() {
        zcNowOrd.setVisibility(View.GONE);
    }

    //服务器获取当前订单
    private void getCurrentorders() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The banner is hidden before the request and shown again only if the server reports
            // open orders, so a failed or empty reply leaves it hidden.
            hasordertopay = false;
            zcNowOrd.setVisibility(View.GONE);
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getZCorder_now(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        // 返回正确的jsong
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "获取当前专车订单>>" + obj.toString());
                        // Here "1" means success, while the price and order calls use "pass".
                        if (obj.getString("result").equals("1")) {
                            JSONArray orders = obj.getJSONArray("carorders");
                            if (orders.length() > 0) {
                                String now_dd_str = "";
                                zcNowOrd.setVisibility(View.VISIBLE);
                                hasordertopay = true;
                                // One order shows its order number, driver name and phone; several
                                // show only the count.
                                if (orders.length() == 1) {
                                    JSONObject oneorder = orders.getJSONObject(0);
                                    now_dd_str = "您有1个当前订单：订单号：" + oneorder.getString("order_id") + "   司机：" + oneorder.getString("driver_name") + " 电话：" + oneorder.getString("driver_contact_phone");
                                } else {
                                    now_dd_str = "您有" + orders.length() + "个订单未处理。";
                                }
                                zcNowOrd.setText(now_dd_str);
                                zcNowOrd.requestFocus();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    //获取专车价格表
    private PriceList pricecar = null;

    private void getCar_price() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("latitude", latitude);
            params.addFormDataPart("longitude", longitude);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getZCcar_price(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "专车获取价格表>>" + obj.toString());
                        // Any result other than "pass", or an empty list, is reported as no prices
                        // for the city.
                        if (obj.getString("result").equals("pass")) {
                            JSONArray pricearry = obj.getJSONArray("car_prices");
                            if (pricearry.length() > 0) {
                                // Each entry is parsed on its own so one bad entry doesn't stop
                                // the rest. The loop overwrites pricecar, so the last entry marked
                                // current wins. pricecar is not cleared first, so an earlier list
                                // stays when none is marked.
                                for (int i = 0; i < pricearry.length(); i++) {
                                    String prices = pricearry.getString(i);
                                    try {
                                        PriceList price = JSON.parseObject(prices, PriceList.class);
                                        if ("1".equals(price.getIs_current_price())) {
                                            pricecar = price;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The estimate is refreshed right away in case the route distance
                                // arrived before the prices.
                                if (pricecar != null) {
                                    upestimatetext();
                                }

                            } else {
                                showMessage("该城市还没有价格信息...");
                            }
                        } else {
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

                }
            });
        }
    }

    /**
     * 专车下单
     */
    private void getZCXiadanorder(String cardriver_id, String expect_money, String expect_distance) {

        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The order carries the chosen driver, contact phone, both points with their
            // addresses, and the estimated distance and price.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("cardriver_id", cardriver_id);
            params.addFormDataPart("contactphoneno", loginphone);
            params.addFormDataPart("address", address);
            params.addFormDataPart("latitude", "" + latitude);
            params.addFormDataPart("longitude", "" + longitude);
            params.addFormDataPart("end_address", "" + endaddress);
            params.addFormDataPart("end_latitude", "" + endlatitude);
            params.addFormDataPart("end_longitude", "" + endlongitude);
            params.addFormDataPart("expect_distance", "" + expect_distance);
            params.addFormDataPart("expect_money", expect_money);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(Tag, "params>>" + params.toString());
            HttpRequest.post(URLManager.getZCorder_car(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator spans the whole request; onFinish dismisses it.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(Tag, "专车下单>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        // On "pass" the returned order id opens the waiting screen; any other
                        // result shows the server's message.
                        if (result.equals("pass")) {
                            String order_id = obj.getString("order_id");
                            showMessage("" + message);
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("car", order_id);
                        } else {
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        LogUtil.showELog(Tag, "专车下单>>" + jsonresult);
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

}
