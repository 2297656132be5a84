/*
 * Lets a customer fill in and submit a same-city freight order for a route passed in as JSON.
 * initDatas picks the active type "4" normal and shared price entries from the route, makes each
 * weight edit recheck the selected car's limit and reprice the order, and starts loading the car
 * list. The car popup, the time picker and the contact picker fill in further fields, and the
 * shared-order toggle chooses which price entry calculationknightcharge uses. On submit,
 * cityordmess asks MainActivity for a driver, checks the form in a fixed order and hands the
 * fields to getPTcity_order, which opens the waiting screen when the server accepts the order.
 * knight_weight, is_share_order, knight_charge and carAllowWeight are shared by all of these
 * handlers.
 */
package com.vellalor.client.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.util.DateUtils;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.adapter.MyBaseAdapter;
import com.vellalor.client.entity.CityOrderCar;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.entity.Route_Lines;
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

public class PTFillinCityOrdActivity extends BaseActivity {


    @BindView(R.id.fillincityord_sendphone)
    EditText fillincityordSendphone;
    @BindView(R.id.fillincityord_receivephone)
    EditText fillincityordReceivephone;
    @BindView(R.id.fillincityord_receivename)
    EditText fillincityordReceivename;
    @BindView(R.id.fillincityord_goodname)
    EditText fillincityordGoodname;
    @BindView(R.id.fillincityord_weight)
    EditText fillincityordWeight;
    @BindView(R.id.fillincityord_sendname)
    EditText fillincityordSendname;
    @BindView(R.id.fillincityord_etime)
    TextView fillincityordEtime;
    @BindView(R.id.fillincityord_canpindan)
    TextView fillincityordCanpindan;
    @BindView(R.id.fillincityord_bcxx)
    EditText fillincityordBcxx;

    @BindView(R.id.fillincityord_psf)
    TextView fillincityordPsf;

    @BindView(R.id.fillin_price)
    TextView fillinPrice;

    @BindView(R.id.fillin_xiadan)
    TextView fillin_xiadan;
    @BindView(R.id.tv_titel_name)
    TextView tv_titel_name;

    @BindView(R.id.et_distance_money)
    EditText et_distance_money;
    @BindView(R.id.im_btn_pop)
    ImageView im_btn_pop;

    @BindView(R.id.tv_cat_explain)
    TextView tv_cat_explain;
    @BindView(R.id.tv_need_car)
    TextView tv_need_car;
    /**
     * "1" while the shared-order toggle is selected and "0" otherwise. It decides which price
     * entry calculationknightcharge uses and is sent as is_share_order.
     */
    private String is_share_order = "0";

    private String customer_id = "";
    /**
     * Text of the base price plus the weight charge, as rebuilt by calculationknightcharge. It
     * stays "0" while no matching price entry exists and is sent both as knight_charge and as
     * subtotal.
     */
    private String knight_charge = "0";
    private String weight_charge = "0";
    /**
     * Raw text of the weight field, or "0" when the field is empty. The value "0" also means "no
     * weight entered" to the toggle handler and to the submit checks.
     */
    private String knight_weight = "0";

    /**
     * Each of these holds the entry from its list with knight_type "4" and is_current_price "1",
     * or null when the list has no such entry.
     */
    private PriceList currentprice = null;
    private PriceList currentshareprice = null;
    private Route_Lines route_lines;
    /**
     * Used by index together with car_error_color. Index 0 is the limit text, which gets the car's
     * weight and a kilogram unit appended. Index 1 is the overweight warning.
     */
    private String[] car_error =  {"*该车辆做大荷载重量为","*您已超重请重新选择"};
    private int[] car_error_color= { R.color.color,R.color.red};
    /**
     * Whole-number weight limit of the car in use. It is set to the first car's limit when the
     * list loads and to the picked car's limit after a pick.
     */
    private int carAllowWeight;
    private double goodWeight;
    /**
     * Stays null until initPopFromNet succeeds. openDownPop passes it to the adapter unchanged.
     */
    private List<CityOrderCar.Knight_cars> knight_cars =null;
    @Override
    protected int bindLayout() {
        return R.layout.ptfillincityord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        // Both operands are literals, so the comparison is false and the second title is the one
        // shown.
        tv_titel_name.setText("快帮助手".equals("户联出行") ? "农村物流":"同城货运");
        fillincityordSendphone.setText("");
        tv_cat_explain.setVisibility(View.GONE);
        customer_id = FutileUtils.getValue(context, "customer_id");
        String loginphone = FutileUtils.getValue(context, "account");

        // The route arrives as JSON in the "linemess" extra. Its two price strings are only parsed
        // when they are not empty.
        route_lines = JSON.parseObject(getIntent().getStringExtra("linemess"), Route_Lines.class);

        String pricestr = route_lines.getKnight_price();
        String sharepricestr = route_lines.getKnight_share_price();

        if (!pricestr.equals("")) {
            List<PriceList> pricelist = JSON.parseArray(pricestr, PriceList.class);
            for (int i = 0; i < pricelist.size(); i++) {
                PriceList pricept = pricelist.get(i);

                // The scan does not stop at the first match, so if several entries are type "4"
                // and flagged current, the last one is kept.
                if (pricept.getKnight_type().equals("4")) {

                    if (pricept.getIs_current_price().equals("1")) {

                        currentprice = pricept;


                    }

                }

            }
        }
        if (!sharepricestr.equals("")) {
            List<PriceList> pricelist = JSON.parseArray(sharepricestr, PriceList.class);
            for (int i = 0; i < pricelist.size(); i++) {
                PriceList pricept = pricelist.get(i);

                if (pricept.getKnight_type().equals("4")) {

                    if (pricept.getIs_current_price().equals("1")) {

                        currentshareprice = pricept;


                    }

                }

            }
        }


        fillincityordWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sets knight_weight to "0" instead of parsing it, so the weight
                // charge below is worked out for zero weight.
                if (!s.toString().equals("")) {
                    knight_weight = s.toString();
                    // This local goodWeight hides the field of the same name, so the field keeps its
                    // older value here. The weight is read as a decimal, as submission reads it.
                    double goodWeight = Double.parseDouble(knight_weight);
                    // carAllowWeight stays 0 until the car list arrives or a car is picked, so any
                    // positive weight shows the overweight message before then.
                    if (goodWeight>carAllowWeight){
                        tv_cat_explain.setText(car_error[1]);
                        tv_cat_explain.setTextColor(getResources().getColor(car_error_color[1]));
                    }else {
                        tv_cat_explain.setText(car_error[0] + carAllowWeight+"千克");
                        tv_cat_explain.setTextColor(getResources().getColor(car_error_color[0]));
                    }

                } else {
                    knight_weight = "0";
                }
                // The order is repriced on every edit, including the setText calls made by the
                // toggle handler.
                calculationknightcharge();
            }
        });
        fillincityordSendname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The limit text is hidden whenever the sender-name field gains or loses focus. It
                // only reappears when a car is picked from the popup.
                tv_cat_explain.setVisibility(View.GONE);
            }
        });

        // Each field gets a new filter array, replacing any filters the layout set. The phone
        // fields are capped at 11 characters.
        fillincityordGoodname.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        fillincityordSendname.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput(6)});
        fillincityordReceivename.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput(6)});
        fillincityordBcxx.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        fillincityordSendphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        fillincityordReceivephone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The login account is put in as the sender phone after the length filter is in place, so
        // it too is cut to 11 characters.
        fillincityordSendphone.setText(loginphone);


        // If at least one price entry exists, the toggle handler runs once as if clicked. The
        // toggle starts unselected, so the handler tries the shared entry first. With that entry
        // present, shared mode turns on and its basic weight fills the empty weight field. Without
        // it, a message appears and normal mode stays on.
        if (!(currentshareprice == null && currentprice == null)) {
            onViewClicked(fillincityordCanpindan);
        }
        // The car list loads asynchronously, so the popup can be opened before knight_cars is set.
        initPopFromNet();
        tv_need_car.setText("请选择车型");
    }


    @OnClick({
            R.id.fillin_sendchickphone,
            R.id.fillin_receivechickphone,
            R.id.fillin_xiadan,
            R.id.fillincityord_back,
            R.id.fillincityord_canpindan,
            R.id.im_btn_pop,
            R.id.fillincityord_timell
    })
    public void onViewClicked(View view) {
        // The keyboard is hidden for every button, including the call made from initDatas.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.fillin_sendchickphone:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_PICK);
                intent1.setData(ContactsContract.Contacts.CONTENT_URI);
                // Request codes 3 and 4 tell onActivityResult whether the picked contact fills the
                // sender fields or the receiver fields.
                startActivityForResult(intent1, 3);
                break;
            case R.id.fillin_receivechickphone:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_PICK);
                intent2.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 4);
                break;
            case R.id.fillin_xiadan:
                cityordmess();
                break;
            case R.id.fillincityord_back:
                finish();
                break;
            case R.id.fillincityord_canpindan:

                String weight = "0";
                // Switching to shared mode needs currentshareprice, and switching back needs
                // currentprice. When the needed entry is missing, neither the selection nor
                // is_share_order changes and weight stays "0".
                if (fillincityordCanpindan.isSelected()) {
                    if (currentprice != null) {
                        fillincityordCanpindan.setSelected(false);
                        is_share_order = "0";
                        weight = currentprice.getBasic_weight();
                    } else {
                        showMessage("没有普通价格表");
                    }

                } else {
                    if (currentshareprice != null) {
                        fillincityordCanpindan.setSelected(true);
                        is_share_order = "1";
                        weight = currentshareprice.getBasic_weight();
                    } else {
                        showMessage("没有拼单价格表");
                    }
                }
                // The basic weight is only written into an empty field, so a weight the user typed
                // is kept. The setText fires the watcher, which updates knight_weight and reprices
                // before the call below reprices again.
                if (knight_weight.equals("0")) {
                    fillincityordWeight.setText(weight);
                }
                calculationknightcharge();
                break;
            case R.id.im_btn_pop:
                openDownPop();
                break;
            case R.id.fillincityord_timell:
                showtimepick();
                break;
            default:
                break;
        }
    }

    /***
     *获取车型信息
     */
    private void initPopFromNet(){
        // The form posts appname and company. A "pass" result supplies the cars, and the first
        // car's limit becomes carAllowWeight so weight checks work before any pick. tv_need_car
        // still reads the placeholder, so submitting still requires a pick.
        RequestParams params = new RequestParams(PTFillinCityOrdActivity.this);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getPTcity_car(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    if (obj.getString("result").equals("pass")) {

                        CityOrderCar cityOrderCar = JSON.parseObject(jsonresult,CityOrderCar.class);
                        knight_cars = cityOrderCar.getKnight_cars();
                        // Expects at least one car and an allow_weight that parses as a whole
                        // number.
                        carAllowWeight = Integer.parseInt(knight_cars.get(0).getAllow_weight());
                    } else {
                        // Any result other than "pass" shows the server's msg text. JSON errors
                        // are only printed.
                        String message = obj.getString("msg");
                        showMessage(message);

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
    private void openDownPop() {
        // A new popup and adapter are built on every open, listing the car_type of each loaded
        // car.
        View popupView = getLayoutInflater().inflate(R.layout.pop_car_window, null);

        ListView lsvMore = (ListView) popupView.findViewById(R.id.lv_pop_list);

        lsvMore.setAdapter(new MyBaseAdapter(this, R.layout.item_pop_cat, knight_cars) {
            @Override
            protected void initialData(int position, View converView, ViewGroup parent) {
                TextView tv_car = (TextView) converView.findViewById(R.id.tv_car_name);
                CityOrderCar.Knight_cars item = (CityOrderCar.Knight_cars) getItem(position);
                tv_car.setText(item.getCar_type().toString());
            }
        });

        // The popup sizes to its content. Setting a background while focusable and
        // outside-touchable lets a tap outside close it.
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景，配合下面的设置实现点击弹框外时弹框消失
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // 设置点击窗口外边窗口消失
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 刷新状态
        window.update();
        // 在指定位置显示
        window.showAsDropDown(im_btn_pop, -dip2px(35), -dip2px(0));

        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   window.dismiss();
                   tv_need_car.setText(knight_cars.get(position).getCar_type());
                   tv_need_car.setTextColor(getResources().getColor(R.color.gray_lldark));
                   // knight_weight is "0" when the field is empty, so parseDouble still gets a
                   // number here.
                   goodWeight = Double.parseDouble(knight_weight);
                   // The new limit is stored before the comparison, so both the check and the
                   // message use the picked car's limit.
                   carAllowWeight = Integer.parseInt(knight_cars.get(position).getAllow_weight());
                   if (goodWeight > carAllowWeight) {
                       tv_cat_explain.setText(car_error[1]);
                       tv_cat_explain.setTextColor(getResources().getColor(car_error_color[1]));
                   } else {
                       tv_cat_explain.setText(car_error[0] + carAllowWeight+"千克");
                       tv_cat_explain.setTextColor(getResources().getColor(car_error_color[0]));
                   }
                   // Only a pick makes the limit text visible. Weight edits change its text but
                   // not its visibility.
                   tv_cat_explain.setVisibility(View.VISIBLE);
               }
           }
        );



    }

    private void calculationknightcharge() {
        // Reprices using the entry for the current mode and does nothing when that entry is null,
        // so the shown fee keeps its last value. The total is the entry's price plus the weight
        // charge from FutileUtils.getPtweightMoney.
        PriceList pricelist;
        if (is_share_order.equals("1")) {
            pricelist = currentshareprice;
        } else {
            pricelist = currentprice;
        }
        if (pricelist != null) {
            double basic = Double.parseDouble(pricelist.getPrice());

            double wcharge = FutileUtils.getPtweightMoney(knight_weight, pricelist);

            // Double values become text through string concatenation. For example, a price of "10"
            // and a weight charge of 4.5 give knight_charge "14.5", and a zero charge gives
            // "10.0".
            weight_charge = "" + wcharge;
            knight_charge = "" + (wcharge + basic);
            fillincityordPsf.setText(Html.fromHtml("配送费:<font color='#36b3a2'>￥" + knight_charge + "</font>"));


            String wei_out_price = pricelist.getUnit_price_weight_out_of_basic();
            String wei_out = pricelist.getUnit_weight_out_of_basic();
            String basic_weight = pricelist.getBasic_weight();

            // The price description uses the entry's raw strings. Only the unit price beyond the
            // basic weight is passed through getbignum with 2.
            fillinPrice.setText("起步价格" + pricelist.getPrice() + "元，起步重量" + basic_weight + "公斤，超出起步重量每" + wei_out + "公斤：" + FutileUtils.getbignum("" + wei_out_price, 2) + "元。");
        }

    }


    private void showtimepick() {


        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        int monthDay = t.monthDay;
        int hour = t.hour; // 0-23
        int minuts = t.minute;

        // Two linked columns: the first holds today and tomorrow, and the second holds half-hour
        // departure slots for the chosen day.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @NonNull
            @Override
            public List<String> provideFirstData() {
                ArrayList<String> firstList = new ArrayList<>();

                firstList.add("今天");
                firstList.add("明天");

                return firstList;
            }

            @NonNull
            @Override
            public List<String> provideSecondData(int firstIndex) {
                ArrayList<String> secondList = new ArrayList<>();

                // Today's list starts with "立即发货", followed by slots from the current hour on. At
                // 14:05 it holds 14:30 (minute under 10), 15:00 and 15:30 (minute under 40), then
                // both slots for 16 to 23. At 14:45 the first clock slot is 15:30. Tomorrow always
                // holds all 48 slots from 00:00 to 23:30.
                if (firstIndex==0){
                    secondList.add("立即发货");
                }
                int i = 0 ;
                if (firstIndex==0){
                    i = hour;
                }

                for (; i < 24; i++) {
                    String str = DateUtils.fillZero(i);
                    if (firstIndex==0){
                        if (i ==hour){
                            if (minuts < 10) {
                                secondList.add(str + "点30分");
                            }
                        }else if (hour<23&&i==(hour+1)){
                            if (minuts < 40) {
                                secondList.add(str + "点00分");
                            }
                            secondList.add(str + "点30分");
                        }else{
                            secondList.add(str + "点00分");
                            secondList.add(str + "点30分");
                        }
                    }else{
                        secondList.add(str + "点00分");
                        secondList.add(str + "点30分");
                    }
                }


                return secondList;
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                // No third column is supplied, because isOnlyTwo returns true.
                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(this, provider);

        picker.setCycleDisable(true);
        picker.setLabel("    ", "");
        // Index 0 in the first column preselects "今天", whose list starts with "立即发货".
        picker.setSelectedIndex(0, 0);

        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                // "立即发货" is stored alone. Any other slot is stored as day and time joined by "-".
                // cityordmess sends this text unchanged as start_time.
                if (second.equals("立即发货")) {
                    fillincityordEtime.setText("立即发货");
                } else {
                    fillincityordEtime.setText(first + "-" + second);
                }

            }
        });
        picker.show();
    }


    private void cityordmess() {

        DriversInfo knight = null;
        String knight_type = "4";
        // A driver is only looked up while MainActivity is open. Otherwise knight stays null and
        // the "no driver nearby" dialog is shown.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);

            knight = mainActivity.paotuigetdriver(knight_weight, is_share_order, "");
        }

        if (knight != null) {
            String knight_id = knight.getId();
            String real_weight = knight.getReal_weight();
            String allow_weight = knight.getAllow_weight();
            String goodname = fillincityordGoodname.getText().toString();
            String start_time = fillincityordEtime.getText().toString();
            String sendname = fillincityordSendname.getText().toString();
            String sendphone = fillincityordSendphone.getText().toString();

            String receivename = fillincityordReceivename.getText().toString();
            String receivephone = fillincityordReceivephone.getText().toString();
            String remark = fillincityordBcxx.getText().toString();

            // The checks run in this order: car chosen, weight entered, driver capacity, goods
            // name, sender name, sender phone, receiver name, receiver phone. The first check that
            // fails shows a message and returns without posting.
            if (tv_need_car.getText().toString().equals("请选择车型")) {
                showMessage("请选择车型");
                return;
            }

            if (knight_weight.equals("0")) {
                showMessage("请填写物品重量");
                return;
            }

            double rw = Double.parseDouble(real_weight);
            double aw = Double.parseDouble(allow_weight);
            double kw = Double.parseDouble(knight_weight);
            // Remaining capacity is allow_weight minus real_weight. For example, with allow 50,
            // real 30 and weight 25, the remaining 20 is less than 25, so the dialog reports the
            // remaining weight and the order stops.
            if (aw - rw < kw) {
                dialogdefault("超过配送员重量上限!", "此配送员剩余重量" + FutileUtils.getbignum(""
                        + (aw - rw), 1), "知道了", "", null, null);
                return;
            }


            if (goodname.equals("")) {
                showMessage("请填写物品名称");
                return;
            }
            if (sendname.equals("")) {
                showMessage("请填写发货人姓名");
                return;
            }
            if (!FutileUtils.contentisphone(sendphone)) {
                showMessage("发货人电话输入不正确");
                return;
            }


            if (receivename.equals("")) {
                showMessage("请填写收货人姓名");
                return;
            }
            if (!FutileUtils.contentisphone(receivephone)) {
                showMessage("收货人电话输入不正确");
                return;
            }

            RequestParams params = new RequestParams(PTFillinCityOrdActivity.this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("knight_type", knight_type);
            params.addFormDataPart("sender_name", sendname);
            params.addFormDataPart("reciever_name", receivename);
            params.addFormDataPart("sender_phone", sendphone);
            params.addFormDataPart("reciever_phone", receivephone);
            params.addFormDataPart("good_name", goodname);
            params.addFormDataPart("good_weight", knight_weight);
            params.addFormDataPart("knight_charge", knight_charge);
            // subtotal is the same as knight_charge. The remote_charge text sent below is not
            // added to it.
            params.addFormDataPart("subtotal", knight_charge);
            params.addFormDataPart("order_source", "1");
            params.addFormDataPart("remark", remark);
            params.addFormDataPart("is_share_order", is_share_order);
            params.addFormDataPart("real_weight", real_weight);
            params.addFormDataPart("knight_route_id",route_lines.getId());
            params.addFormDataPart("start_time", start_time);
            params.addFormDataPart("house_number","");
            params.addFormDataPart("weight_charge",weight_charge);
            params.addFormDataPart("sender_latitude",route_lines.getSender_lat());
            params.addFormDataPart("sender_longitude", route_lines.getSender_lng());
            params.addFormDataPart("reciever_latitude", route_lines.getReciever_lat());
            params.addFormDataPart("reciever_longitude", route_lines.getReciever_lng());
            params.addFormDataPart("appname","快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            params.addFormDataPart("remote_charge",et_distance_money.getText().toString());
            // The car type is sent with its limit in parentheses, such as "<car type>(500)".
            params.addFormDataPart("knight_car_type",tv_need_car.getText().toString()+"("+carAllowWeight+")");

            getPTcity_order(params);


        } else {
            showMessage("附近没有配送员");
            // An empty service number is replaced by a fallback. The fallback is stored in
            // Constants, so later calls reuse it.
            if (Constants.DJ_kefuphone.equals("")) {
                Constants.DJ_kefuphone = "13800000000";
            }
            dialogdefault("温馨提示", "对不起，您的附近没有符合要求的配送员。\n如需服务请拨打" + Constants.DJ_kefuphone,
                    "拨打", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:"+Constants.DJ_kefuphone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }, null);
        }
    }

    private void getPTcity_order(RequestParams params) {
        // With no network only a message is shown, and the submit button stays enabled.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {

            LogUtil.showELog(TAG, "url>>>" + URLManager.getPTcity_order());
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            // The submit button is disabled while the request is running and re-enabled in
            // onFinish, so a second tap cannot send the order twice.
            fillin_xiadan.setEnabled(false);

            HttpRequest.post(URLManager.getPTcity_order(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            showMessage("订单已下发 , 请耐心等待");
                            // When the server accepts the order, the "orders" object gives the
                            // order id for the waiting screen, and this screen then closes.
                            OrderInfo orderInfo = JSON.parseObject(obj.getString("orders"), OrderInfo.class);
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("knight", orderInfo.getOrder_id());

                            finish();

                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);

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
                    fillin_xiadan.setEnabled(true);

                }
            });
        }

    }
    private int dip2px(float dipValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Rounds half up to whole pixels. At density 1.5, 35dp becomes (int)(52.5 + 0.5) = 53.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dip(float pxValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Uses the same rounding. At density 3, 100 px becomes (int)(33.33 + 0.5) = 33.
        return (int) (pxValue / scale + 0.5f);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled contact pick returns a result other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 3:
                    uptel(data, fillincityordSendphone, fillincityordSendname);
                    break;
                case 4:
                    uptel(data, fillincityordReceivephone, fillincityordReceivename);
                    break;

            }
        }

    }

    /**
     * Reads the picked contact's display name and id, then queries that contact's phone rows. Each
     * row overwrites both fields, so the last number wins. A contact with no numbers leaves both
     * fields unchanged.
     */
    private void uptel(Intent data, EditText phonetextView, EditText nametextView) {
        if (data != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = activity.managedQuery(contactData, null, null,
                    null, null);
            cursor.moveToFirst();

            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            // 获取联系人的电话号码
            Cursor phone = contentResolver.query(Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            assert phone != null;
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone
                        .getColumnIndex(Phone.NUMBER));

                String newphone = convertNumber(usernumber);

                phonetextView.setText(newphone);
                nametextView.setText(username);
            }
            phone.close();
        }
    }


    /**
     * 处理电话号码字符串
     *
     * @param num 待处理的字符串
     * @return 处理完毕的字符串
     */
    private String convertNumber(String num) {
        // Strips "+86", spaces and hyphens anywhere in the text, not only at the start. For
        // example, "+86 123-4567" becomes "1234567".
        String newnum = num.replace("+86", "");
        newnum = newnum.replace(" ", "");
        newnum = newnum.replace("-", "");
        return newnum;
    }


}
