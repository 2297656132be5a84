/*
 * Lets the user pick a location on an AMap map and returns it to the caller as an activity result.
 * initDatas sets up the views, reads an optional starting point from the extras, seeds city from
 * MainActivity's last location and starts a single high-accuracy location fix. The fix, and every
 * later settled camera move through reverse geocoding, rewrites toplocation and reruns the nearby
 * POI search into poiAdapter. Typed text fetches input tips scoped to city, and tapping a tip
 * moves the camera. Tapping a POI row or the ensure button finishes with title, lat, lon and a
 * JSON copy of the chosen LocationBean.
 */
package com.vellalor.client.geomap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity
        implements View.OnClickListener, AMapLocationListener,
        AdapterView.OnItemClickListener,
        TextWatcher,
        AMap.OnCameraChangeListener{
    private AMap aMap;
    private MapView mMapView = null;
    /**
     * Starting point passed in the extras; the code treats it as present only when both values are
     * non-zero, so 0 means none was given.
     */
    private double actlat = 0;
    private double actlng = 0;
    private String resultAddress = "";
    private AMapLocationClient locationClient;

    private ListView lv_data;

    /**
     * Scopes both tip and POI searches; it stays empty until getcity runs.
     */
    private String city = "";//城市
    private PoiAdapter poiAdapter;
    private AutoCompleteTextView autotext;
    private ImageView iv_back;
    private TextView tvAddressDesc;
    private LinearLayout ll_poi;

    /**
     * Location the ensure button returns; the location fix and each reverse geocode replace it.
     */
    private LocationBean toplocation;

    @Override
    protected int bindLayout() {
        return R.layout.searchloc_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Must run first: it creates the map and poiAdapter that the location callback below uses.
        initViews(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            actlat = bundle.getDouble("pointLat");
            actlng = bundle.getDouble("pointLng");
            // Seeds city from MainActivity only while that activity exists, so tip searches made
            // before the fix arrives already have a city.
            if(ActivityJumpControl.isActivityExist(MainActivity.class)){
                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                getcity(mainActivity.getGeolocation());
            }
        }
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode, so onLocationChanged normally runs once per screen.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /**
     * 初始化
     */
    private void initViews(Bundle savedInstanceState) {
        mMapView =  findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMap; the lifecycle overrides below
        // forward the other events.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        UiSettings uiSettings = aMap.getUiSettings();

        //操作地图手势设置,例如是否显示缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        //操作地图倾斜手势设置,例如是否为倾斜手势
        uiSettings.setTiltGesturesEnabled(false);
        //操作地图旋转手势设置，例如是否旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        // When the camera settles, onCameraChangeFinish reverse geocodes its centre.
        aMap.setOnCameraChangeListener(this);

        findViewById(R.id.btn_ensure).setOnClickListener(this);
        ll_poi =  findViewById(R.id.ll_poi);
        iv_back =  findViewById(R.id.iv_back);
        autotext =  findViewById(R.id.et_search);
        autotext.addTextChangedListener(this);
        // The dropdown and the POI list share one item listener; onItemClick tells them apart by
        // view id.
        autotext.setOnItemClickListener(this);
        autotext.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        iv_back.setOnClickListener(this);
        tvAddressDesc =  findViewById(R.id.addressDesc);
        lv_data =  findViewById(R.id.lv_data);
        poiAdapter = new PoiAdapter(this);
        lv_data.setOnItemClickListener(this);
        lv_data.setAdapter(poiAdapter);
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard on any click, before the view id is checked.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ensure:
                // Returns toplocation only when the adapter holds at least one POI; with an empty
                // list the click does nothing. Keys match those set in onItemClick: title, lat,
                // lon and addstr (the bean as JSON).
                if (poiAdapter.getdatas() != null && poiAdapter.getdatas().size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", toplocation.getTitle());
                    bundle.putDouble("lat", toplocation.getLat());
                    bundle.putDouble("lon", toplocation.getLon());
                    bundle.putString("addstr", JSON.toJSONString(toplocation));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    //文本改变
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text starts no search, so clearing the box leaves the last tips in place.
        if (s.length() > 0) {
            if ("甲应用".equals("乙应用") || "甲应用".equals("丙应用")) {
                InputTipTask.getInstance(this).setTextView(autotext).searchTips(s.toString().trim(), "");
            } else {
                // Tips are limited to city; before any city is resolved, this is the empty string.
                InputTipTask.getInstance(this).setTextView(autotext).searchTips(s.toString().trim(), city);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //选中数据
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A POI row finishes at once; its title is the content text followed by the title, e.g.
        // content "Road 5" and title "Park" give "Road 5Park".
        if (adapterView.getId() == R.id.lv_data) {
            LocationBean bean = (LocationBean) poiAdapter.getItem(i);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", bean.getContent() + bean.getTitle());
            bundle.putDouble("lat", bean.getLat());
            bundle.putDouble("lon", bean.getLon());
            bundle.putString("addstr", JSON.toJSONString(bean));
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Dropdown branch: position i indexes the tip list held by InputTipTask, and moving
            // the camera to it at zoom 15 leads to a reverse geocode once the camera settles.
            List<LocationBean> dataLists = InputTipTask.getInstance(context).getBean();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dataLists.get(i).getLat(), dataLists.get(i).getLon()), 15f));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means the fix succeeded.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // The camera first centres on the fix; a passed starting point then overrides it, but
            // city is still taken from the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15f));
            getcity(aMapLocation);
            if (actlat != 0 && actlng != 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(actlat, actlng), 15f));
            } else {
                // E.g. city "A", district "B", street "C" and POI name "P" give "ABCP附近"; with no
                // POI name, the AOI name is appended without the suffix.
                String addressStr = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet();
                if (!TextUtils.isEmpty(aMapLocation.getPoiName())) {
                    addressStr += aMapLocation.getPoiName() + "附近";
                } else {
                    addressStr += aMapLocation.getAoiName();
                }
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // LocationBean takes longitude before latitude, as in every construction in this
                // class.
                toplocation = new LocationBean(longitude, latitude, aMapLocation.getPoiName(), aMapLocation.getAddress());
                resultAddress = addressStr;
                tvAddressDesc.setText(addressStr);
                PoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearch("", city, latitude, longitude);
            }
        } else {
            // On a failed fix, only a passed starting point moves the camera; city and toplocation
            // stay as they were.
            if (actlat != 0 && actlng != 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(actlat, actlng), 15f));
            }
        }
    }

    /**
     * Chooses the search city: if the province text equals the city text, the district is used.
     * Null, empty or the literal text "null" then fall back to the district, and then to the
     * province. E.g. city "" with district "D" ends as "D".
     */
    private void getcity(AMapLocation aMapLocation) {
        city = aMapLocation.getCity();
        if (aMapLocation.getProvince().equals(city)) {
            city = aMapLocation.getDistrict();
        }
        LogUtil.showELog(TAG, "City>>" + city);
        if (city == null || city.equals("") || city.equals("null")) {
            city = aMapLocation.getDistrict();
            LogUtil.showELog(TAG, "District>>" + city);
        }
        if (city == null || city.equals("") || city.equals("null")) {
            city = aMapLocation.getProvince();
            LogUtil.showELog(TAG, "Province>>" + city);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.showELog(TAG, "onCameraChange: 移动");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.showELog(TAG, "onCameraChange: 完成");
        // Geocodes the settled map centre, not the device position.
        uppiontdata(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    private void uppiontdata(final double latitude, final double longitude){
        LatLngEntity latLngEntity = new LatLngEntity(latitude,longitude);
        GeoCoderUtil.getInstance(this).geoAddress(latLngEntity, new GeoCoderUtil.GeoCoderAddressListener() {
            @Override
            public void onAddressResult(PoiItem result) {
                // Text typed in the search box wins over the geocoded title and leaves the content
                // empty.
                if (!autotext.getText().toString().trim().equals("")) {
                    tvAddressDesc.setText(autotext.getText().toString().trim());
                    toplocation = new LocationBean(longitude, latitude,
                            autotext.getText().toString().trim(), "");
                } else {
                    String adddesc = result.getTitle();
                    String snippet = result.getSnippet();
                    tvAddressDesc.setText(adddesc);
                    toplocation = new LocationBean(longitude, latitude, adddesc, snippet);
                }
                // Refreshes nearby POIs around the settled point into the same adapter.
                PoiSearchTask.getInstance(SearchLocationActivity.this).setAdapter(poiAdapter).onSearch("", city, latitude, longitude);
            }
        });
    }



    /**
     * Holds the nearby POI rows as LocationBeans; setData swaps in the list and shows or hides the
     * ll_poi panel.
     */
    class PoiAdapter extends BaseAdapter {
        private List<LocationBean> datas;
        private final int RESOURCE;

        public PoiAdapter(Context context) {
            this.datas = new ArrayList<>();
            RESOURCE = R.layout.searchloc_activity_item;
        }

        public List<LocationBean> getdatas() {
            return datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.searchloc_activity_item, null);
            TextView tv_title =  convertView.findViewById(R.id.item_address);
            TextView tv_text =  convertView.findViewById(R.id.item_addressDesc);
            LocationBean bean = (LocationBean) getItem(position);
            // Row shows the bean's title above its content text.
            tv_title.setText(bean.getTitle());
            tv_text.setText(bean.getContent());
            return convertView;
        }

        /**
         * Keeps the given list by reference; when it is empty, a toast is shown and the panel is
         * hidden.
         */
        public void setData(List<LocationBean> datas) {
            this.datas = datas;
            if (datas.size() > 0) {
                ll_poi.setVisibility(View.VISIBLE);
            } else {
                showmess("没有搜索结果");
                ll_poi.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the map, then stops and destroys the location client before calling super.
        mMapView.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void showmess(String mess) {
        Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
    }
}
