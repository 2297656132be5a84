/*
 * Collects an errand order of the kind named by the "type" extra, shows only the fields that kind
 * uses, and keeps a live fee from the price tables the caller passes in. Every input that moves
 * the price ends in calculationknightcharge. These inputs are weight, queue minutes, goods price,
 * the two map points and the share toggle. That method stores the fee strings that ordmess later
 * copies unchanged into the order map. ordmess validates the form, asks MainActivity for a courier
 * and checks that courier's spare weight before sending the map on. Picks from the location search
 * and the contacts list return through onActivityResult under request codes 1 to 4.
 */
package com.vellalor.client.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.DriversInfo;
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.entity.PriceList;
import com.vellalor.client.geomap.SearchLocationActivity;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑腿下单：帮我送（bws，knight_type 1）、帮我买（bwm，2）、代排队（dpd，3）。
 * bws直接下单（order_new）后等待配送员；bwm和dpd带着订单信息message去PayPTOrderActivity付款下单。
 */
public class PTFillInActivity extends BaseActivity {

    @BindView(R.id.fillin_toptip)
    TextView fillinToptip;
    @BindView(R.id.fillin_canpindan)
    TextView fillinCanpindan;
    @BindView(R.id.fillinname_ll)
    LinearLayout fillinnameLl;
    @BindView(R.id.tv_fillin_goodname)
    TextView tv_fillin_goodname;
    @BindView(R.id.fillin_goodname)
    EditText fillinGoodname;
    @BindView(R.id.fillin_sendll)
    LinearLayout fillinSendll;
    @BindView(R.id.fillin_sendnametip)
    TextView fillinSendnametip;
    @BindView(R.id.fillin_sendname)
    EditText fillinSendname;
    @BindView(R.id.tv_phone_fa)
    TextView tv_phone_fa;
    @BindView(R.id.fillin_sendphone)
    EditText fillinSendphone;
    @BindView(R.id.fillin_goodfromll)
    LinearLayout fillinGoodfromll;
    @BindView(R.id.fillin_goodfromtip)
    TextView fillinGoodfromtip;
    @BindView(R.id.fillin_goodfrom)
    TextView fillinGoodfrom;
    @BindView(R.id.fillin_goodfromchoose)
    TextView fillinGoodfromchoose;
    @BindView(R.id.fillin_pdcontentll)
    LinearLayout fillinPdcontentll;
    @BindView(R.id.fillin_pdcontent)
    EditText fillinPdcontent;
    @BindView(R.id.fillin_receivell)
    LinearLayout fillinReceivell;
    @BindView(R.id.fillin_receivename)
    EditText fillinReceivename;
    @BindView(R.id.fillin_receivephone)
    EditText fillinReceivephone;
    @BindView(R.id.fillin_goodtotip)
    TextView fillinGoodtotip;
    @BindView(R.id.fillin_goodto)
    TextView fillinGoodto;
    @BindView(R.id.fillin_goodtochoose)
    TextView fillinGoodtochoose;
    @BindView(R.id.fillin_mphll)
    LinearLayout fillinMphll;
    @BindView(R.id.fillin_mph)
    EditText fillinMph;
    @BindView(R.id.fillin_dpdll)
    LinearLayout fillinDpdll;
    @BindView(R.id.fillin_time)
    EditText fillinTime;
    @BindView(R.id.fillin_pdjiage)
    TextView fillinPdjiage;
    @BindView(R.id.fillin_pricemessll)
    LinearLayout fillinPricemessll;
    @BindView(R.id.fillin_distance)
    TextView fillinDistance;
    @BindView(R.id.fillin_weight)
    EditText fillinWeight;
    @BindView(R.id.fillin_jiagell)
    LinearLayout fillinJiagell;
    @BindView(R.id.fillin_jiage)
    EditText fillinJiage;
    @BindView(R.id.fillin_unknowjiage)
    TextView fillinUnknowjiage;
    @BindView(R.id.fillin_bcxx)
    EditText fillinBcxx;
    @BindView(R.id.fillin_price)
    TextView fillinPrice;
    @BindView(R.id.fillin_dj)
    TextView fillinDj;
    @BindView(R.id.fillin_psf)
    TextView fillinPsf;
    @BindView(R.id.fillin_zj)
    TextView fillinZj;
    @BindView(R.id.fillin_xiadan)
    TextView fillinXiadan;

    /**
     * Replaced in initDatas by the "type" extra; every later branch compares it with "bws", "bwm"
     * or "dpd".
     */
    private String type = "bws";
    /**
     * Set by the switch in initDatas and sent unchanged as the "knight_type" order field.
     */
    private String knight_type = "1";
    /**
     * "1" while the share toggle is selected; it picks currentshareprice for the fee and is passed
     * to the courier lookup and the order.
     */
    private String is_share_order = "0";
    /**
     * Read from the saved "customer_id" value and sent as c_id only on the direct bws request.
     */
    private String customer_id = "";
    /**
     * Mirrors the weight field, with "0" meaning empty; the share toggle writes a table's basic
     * weight only while it is still "0".
     */
    private String knight_weight = "0";
    /**
     * Kilometres from updistance; it stays "0" until both map points have been chosen.
     */
    private String distance = "0";
    /**
     * These fee strings are rewritten by each calculationknightcharge call and copied as they are
     * into the order map, so the amounts submitted are the ones last shown.
     */
    private String distance_charge = "0";
    private String weight_charge = "0";
    private String knight_charge = "0";
    /**
     * Stays "0" for bws and dpd, and for bwm while the unknown-price option is selected.
     */
    private String good_charge = "0";
    /**
     * Delivery fee plus goods price for bws and bwm; for dpd it equals the prepayment.
     */
    private String subtotal = "0";

    // 起点：帮我送的取货地址、帮我买的购买地址；终点：送货地址，代排队的排队地址
    private double fromlat = 0, fromlng = 0, tolat = 0, tolng = 0;

    /**
     * Either table may be null; the fee code then returns early and leaves the previous texts on
     * screen.
     */
    private PriceList currentprice = null;
    private PriceList currentshareprice = null;

    /**
     * The layout must contain every view bound above, even the rows that a given type hides.
     */
    @Override
    protected int bindLayout() {
        return R.layout.ptfillin_activity;
    }

    /**
     * Reads the saved ids and extras, shapes the form for the type, attaches watchers and only
     * then fires the share toggle, so the toggle's weight setText already triggers a
     * recalculation.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        String loginphone = FutileUtils.getValue(context, "account");

        Intent intent = getIntent();
        // "bws" and any unrecognised value fall to the default branch and get knight_type 1.
        type = intent.getStringExtra("type");
        // Either table may arrive as the text "null"; parseObject gives null for it.
        currentprice = JSON.parseObject(intent.getStringExtra("pricestr"), PriceList.class);
        currentshareprice = JSON.parseObject(intent.getStringExtra("sharepricestr"), PriceList.class);

        // The dpd branch hides the goods name, source, receiver, distance and goods price rows,
        // because queueing is priced by time alone.
        switch (type) {
            case "bwm":
                knight_type = "2";
                fillinToptip.setText("帮我买");
                tv_fillin_goodname.setText("商品名称");
                fillinGoodfromtip.setText("购买地址");
                fillinSendll.setVisibility(View.GONE);
                fillinPdcontentll.setVisibility(View.GONE);
                fillinDpdll.setVisibility(View.GONE);
                break;
            case "dpd":
                knight_type = "3";
                fillinToptip.setText("代排队");
                fillinSendnametip.setText("联系人");
                tv_phone_fa.setText("联系电话");
                fillinGoodtotip.setText("排队地址");
                fillinnameLl.setVisibility(View.GONE);
                fillinGoodfromll.setVisibility(View.GONE);
                fillinReceivell.setVisibility(View.GONE);
                fillinPricemessll.setVisibility(View.GONE);
                fillinJiagell.setVisibility(View.GONE);
                fillinDj.setVisibility(View.GONE);
                break;
            default:
                knight_type = "1";
                fillinToptip.setText("帮我送");
                fillinPdcontentll.setVisibility(View.GONE);
                fillinDpdll.setVisibility(View.GONE);
                fillinJiagell.setVisibility(View.GONE);
                fillinDj.setVisibility(View.GONE);
                break;
        }

        // Weight, queue time and goods price all change the fee, so one watcher recalculates it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The weight field is read directly rather than the edited text s, since this
                // watcher also serves the time and price fields.
                String weight = fillinWeight.getText().toString();
                // "0" marks an empty weight, as in the city form.
                knight_weight = weight.equals("") ? "0" : weight;
                calculationknightcharge();
            }
        };
        fillinWeight.addTextChangedListener(watcher);
        fillinTime.addTextChangedListener(watcher);
        fillinJiage.addTextChangedListener(watcher);

        // Goods name, queue content and remarks share one input filter; the two names get another
        // filter, built with the argument 6.
        fillinGoodname.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        fillinSendname.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput(6)});
        fillinReceivename.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishInput(6)});
        fillinPdcontent.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        fillinBcxx.setFilters(new InputFilter[]{FutileUtils.getChinaEnglishNumberInput()});
        // Phone fields are capped at 11 characters, and contact numbers from uptel are trimmed to
        // fit.
        fillinSendphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        fillinReceivephone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The sender or contact phone is prefilled with the saved login account value.
        fillinSendphone.setText(loginphone);

        // As in the city form: one call of the toggle picks the share table when there is one,
        // else the normal table stays.
        if (!(currentshareprice == null && currentprice == null)) {
            // The toggle starts unselected, so this call tries the share table first; if only the
            // normal table exists it shows the "no share table" message and is_share_order stays
            // "0".
            onViewClicked(fillinCanpindan);
        }
    }

    @OnClick({R.id.fillin_canpindan, R.id.fillin_goodfrom, R.id.fillin_goodfromchoose, R.id.fillin_goodto,
            R.id.fillin_goodtochoose, R.id.fillin_unknowjiage, R.id.fillin_xiadan, R.id.fillin_back,
            R.id.fillin_ll, R.id.fillin_sendchickphone, R.id.fillin_receivechickphone})
    public void onViewClicked(View view) {
        // fillin_ll (the form itself) only hides the keyboard.
        showKeyboard(false);
        // Each click first hides the keyboard, then dispatches on the view id.
        switch (view.getId()) {
            case R.id.fillin_back:
                finish();
                break;
            // Flips between the two tables but refuses the flip, with a message, when the target
            // table is null, so the selection always points at a table or stays put.
            case R.id.fillin_canpindan:
                String weight = "0";
                if (fillinCanpindan.isSelected()) {
                    if (currentprice != null) {
                        fillinCanpindan.setSelected(false);
                        is_share_order = "0";
                        // Only a successful flip replaces the "0" weight with that table's basic
                        // weight.
                        weight = currentprice.getBasic_weight();
                    } else {
                        showMessage("没有普通价格表");
                    }
                } else {
                    if (currentshareprice != null) {
                        fillinCanpindan.setSelected(true);
                        is_share_order = "1";
                        weight = currentshareprice.getBasic_weight();
                    } else {
                        showMessage("没有拼单价格表");
                    }
                }
                // An empty weight takes the chosen table's basic weight; setText recalculates.
                if (knight_weight.equals("0") && !type.equals("dpd")) {
                    fillinWeight.setText(weight);
                }
                // Still needed when the setText above is skipped, as for dpd or for a weight the
                // user has typed.
                calculationknightcharge();
                break;
            case R.id.fillin_goodfrom:
            case R.id.fillin_goodfromchoose:
                // The current point seeds the search screen; it is 0,0 before anything is chosen,
                // and request code 1 marks the result as the start point.
                gotosearch(fromlat, fromlng, 1);
                break;
            case R.id.fillin_goodto:
            case R.id.fillin_goodtochoose:
                // Request code 2 marks the result as the end point: the delivery address, or the
                // queue address for dpd.
                gotosearch(tolat, tolng, 2);
                break;
            case R.id.fillin_unknowjiage:
                // 不确定商品价格：只付配送费，差价由配送员购买后补（bwmdif）
                fillinUnknowjiage.setSelected(!fillinUnknowjiage.isSelected());
                // The price is cleared so a typed value cannot linger while the field is disabled.
                fillinJiage.setText("");
                fillinJiage.setEnabled(!fillinUnknowjiage.isSelected());
                // Recalculating here makes the total drop the goods price as soon as the
                // unknown-price option is on.
                calculationknightcharge();
                break;
            case R.id.fillin_sendchickphone:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_PICK);
                intent1.setData(ContactsContract.Contacts.CONTENT_URI);
                // Request code 3 fills the sender or contact fields; code 4 below fills the
                // receiver fields, both through uptel.
                startActivityForResult(intent1, 3);
                break;
            case R.id.fillin_receivechickphone:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_PICK);
                intent2.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 4);
                break;
            case R.id.fillin_xiadan:
                ordmess();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the point as pointLat and pointLng extras; the chosen place comes back in
     * onActivityResult under the same request code.
     */
    private void gotosearch(double pointLat, double pointLng, int requestCode) {
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("pointLat", pointLat);
        bundle.putDouble("pointLng", pointLng);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * bws/bwm：配送费 = 起步价 + 超里程费（两地直线距离）+ 超重费，bwm合计再加商品价格；
     * dpd：预付 front_money = 起步价 + 超出基础时长（秒）的时长费。
     */
    private void calculationknightcharge() {
        // The share flag decides which table prices the order; a null table leaves every fee field
        // unchanged.
        PriceList pricelist = is_share_order.equals("1") ? currentshareprice : currentprice;
        if (pricelist == null) {
            return;
        }
        double basic = num(pricelist.getPrice());
        if (type.equals("dpd")) {
            // Queue time is typed in minutes but the table counts seconds; for example 45 minutes
            // becomes 2700.
            double seconds = num(fillinTime.getText().toString()) * 60;
            // Example: price 10, basic time 1800, unit 600, unit price 3 and 2700 seconds give 900
            // extra seconds, ceil(1.5)=2 units, 6, so 16 before getbignum.
            knight_charge = FutileUtils.getbignum("" + (basic + outofbasic(seconds, pricelist.getBasic_time(),
                    pricelist.getUnit_time_out_of_basic(), pricelist.getUnit_price_time_out_of_basic())), 1);
            subtotal = knight_charge;
            fillinPdjiage.setText("￥" + knight_charge);
            fillinPsf.setText(Html.fromHtml("排队预付:<font color='#36b3a2'>￥" + knight_charge + "</font>"));
            // Seconds are shown as whole minutes by an int cast, so 90 seconds prints as 1.
            fillinPrice.setText("起步价格" + pricelist.getPrice() + "元，含" + (int) (num(pricelist.getBasic_time()) / 60)
                    + "分钟，超出后每" + (int) (num(pricelist.getUnit_time_out_of_basic()) / 60) + "分钟："
                    + FutileUtils.getbignum(pricelist.getUnit_price_time_out_of_basic(), 2) + "元。");
        } else {
            // The weight surcharge comes entirely from FutileUtils.getPtweightMoney, given the
            // current weight string and the chosen table.
            double wcharge = FutileUtils.getPtweightMoney(knight_weight, pricelist);
            // Example: basic distance 3, unit 1, unit price 2 and distance 5.4 give 2.4 extra
            // kilometres, ceil to 3 units, 6 yuan.
            double dcharge = outofbasic(num(distance), pricelist.getBasic_distance(),
                    pricelist.getUnit_distance_out_of_basic(), pricelist.getUnit_price_distance_out_of_basic());
            weight_charge = "" + wcharge;
            distance_charge = "" + dcharge;
            knight_charge = FutileUtils.getbignum("" + (basic + dcharge + wcharge), 1);
            // ordmess later rejects a bwm order whose good_charge parses to zero or less, unless
            // the price is marked unknown.
            good_charge = type.equals("bwm") && !fillinUnknowjiage.isSelected()
                    ? FutileUtils.getbignum("" + num(fillinJiage.getText().toString()), 1) : "0";
            // Both parts pass through num, so a blank goods price just adds zero.
            subtotal = FutileUtils.getbignum("" + (num(knight_charge) + num(good_charge)), 1);
            fillinDistance.setText(distance + "公里");
            fillinDj.setText(Html.fromHtml("商品价格:<font color='#36b3a2'>￥" + good_charge + "</font>"));
            fillinPsf.setText(Html.fromHtml("配送费:<font color='#36b3a2'>￥" + knight_charge + "</font>"));
            fillinPrice.setText("起步价格" + pricelist.getPrice() + "元，起步距离" + pricelist.getBasic_distance()
                    + "公里，起步重量" + pricelist.getBasic_weight() + "公斤，超出起步距离每"
                    + pricelist.getUnit_distance_out_of_basic() + "公里：" + FutileUtils.getbignum(pricelist.getUnit_price_distance_out_of_basic(), 2)
                    + "元，超出起步重量每" + pricelist.getUnit_weight_out_of_basic() + "公斤："
                    + FutileUtils.getbignum(pricelist.getUnit_price_weight_out_of_basic(), 2) + "元。");
        }
        // The total line is written for all three types, after either branch.
        fillinZj.setText(Html.fromHtml("合计:<font color='#36b3a2'>￥" + subtotal + "</font>"));
    }

    /**
     * 超出基础量的部分按单位向上取整计费，如基础3、每2收5元，数量6收10元
     */
    private double outofbasic(double amount, String basic, String unit, String unitprice) {
        double out = amount - num(basic);
        double u = num(unit);
        if (out <= 0 || u <= 0) {
            return 0;
        }
        // An exact multiple is not pushed up: 7 over basic 3 with unit 2 is 2 units.
        return Math.ceil(out / u) * num(unitprice);
    }

    /**
     * Null, blank or malformed text all throw inside parseDouble and come back as 0, which is how
     * empty fields count as zero everywhere.
     */
    private double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 两地都选好后算直线距离（公里，一位小数）
     */
    private void updistance() {
        // A latitude of 0 means "not chosen yet", so distance keeps its old value until both
        // points exist.
        if (fromlat != 0 && tolat != 0) {
            float[] results = new float[1];
            Location.distanceBetween(fromlat, fromlng, tolat, tolng, results);
            // distanceBetween writes metres into results[0]; for example 5432 metres become 5.432
            // before getbignum.
            distance = FutileUtils.getbignum("" + results[0] / 1000, 1);
        }
        // Runs even with one point set, so the price text still refreshes after each pick.
        calculationknightcharge();
    }

    /**
     * 校验后组装订单信息；先找配送员，没有就提示拨打客服
     */
    private void ordmess() {
        // Validation stops at the first failing rule with a message; all fields are read up front
        // because later branches reuse them.
        String goodname = fillinGoodname.getText().toString();
        String sendname = fillinSendname.getText().toString();
        String sendphone = fillinSendphone.getText().toString();
        String receivename = fillinReceivename.getText().toString();
        String receivephone = fillinReceivephone.getText().toString();
        String remark = fillinBcxx.getText().toString();

        if (!type.equals("dpd") && goodname.equals("")) {
            showMessage("请填写" + tv_fillin_goodname.getText());
            return;
        }
        if (type.equals("dpd") && fillinPdcontent.getText().toString().equals("")) {
            showMessage("请填写排队内容");
            return;
        }
        // bwm has no sender row, so only bws and dpd check the sender name and phone.
        if (!type.equals("bwm")) {
            if (sendname.equals("")) {
                showMessage("请填写" + fillinSendnametip.getText() + "姓名");
                return;
            }
            if (!FutileUtils.contentisphone(sendphone)) {
                showMessage(tv_phone_fa.getText() + "输入不正确");
                return;
            }
        }
        // dpd has neither source nor receiver, so those three checks apply only to bws and bwm.
        if (!type.equals("dpd")) {
            if (fromlat == 0) {
                showMessage("请选择" + fillinGoodfromtip.getText());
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
        }
        if (tolat == 0) {
            showMessage("请选择" + fillinGoodtotip.getText());
            return;
        }
        // good_charge here is the value from the last calculation, so it reflects whatever price
        // is currently typed.
        if (type.equals("bwm") && !fillinUnknowjiage.isSelected() && num(good_charge) <= 0) {
            showMessage("请填写商品价格");
            return;
        }
        if (type.equals("dpd") && num(fillinTime.getText().toString()) <= 0) {
            showMessage("请填写排队时长");
            return;
        }

        // Without a live MainActivity no lookup happens, knight stays null, and the no-courier
        // dialog is shown.
        DriversInfo knight = null;
        // Queueing carries no goods, so the courier lookup and the capacity check use weight 0 for
        // dpd.
        String weight = type.equals("dpd") ? "0" : knight_weight;
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            knight = mainActivity.paotuigetdriver(weight, is_share_order, "");
        }
        if (knight == null) {
            showMessage("附近没有配送员");
            // An empty service number is replaced by a default in Constants before the dialog text
            // is built from it.
            if (Constants.DJ_kefuphone.equals("")) {
                Constants.DJ_kefuphone = "13800000000";
            }
            dialogdefault("温馨提示", "对不起，您的附近没有符合要求的配送员。\n如需服务请拨打" + Constants.DJ_kefuphone,
                    "拨打", "取消", new DialServiceClickListener(this), null);
            return;
        }
        // Spare capacity is allow minus real weight; for example allow 20, real 15 and a 6 kg
        // order leave 5 < 6, so the order is blocked.
        double rw = num(knight.getReal_weight());
        double aw = num(knight.getAllow_weight());
        if (aw - rw < num(weight)) {
            dialogdefault("超过配送员重量上限!", "此配送员剩余重量" + FutileUtils.getbignum(""
                    + (aw - rw), 1), "知道了", "", null, null);
            return;
        }

        // Fields common to every type come first; dpd then adds list_* keys, while bws and bwm add
        // reciever_* keys plus buy_* or sender_* for the start point.
        HashMap<String, String> message = new HashMap<>();
        message.put("knight_type", knight_type);
        message.put("is_share_order", is_share_order);
        message.put("remark", remark);
        message.put("order_source", "1");
        message.put("house_number", fillinMph.getText().toString());
        message.put("subtotal", subtotal);
        if (type.equals("dpd")) {
            message.put("front_money", knight_charge);
            message.put("list_content", fillinPdcontent.getText().toString());
            // Sent in seconds, truncated to an int, the same unit the fee used.
            message.put("list_time", "" + (int) (num(fillinTime.getText().toString()) * 60));
            message.put("sender_name", sendname);
            message.put("list_phone", sendphone);
            message.put("list_address", fillinGoodto.getText().toString());
            message.put("list_latitude", "" + tolat);
            message.put("list_longitude", "" + tolng);
        } else {
            message.put("good_name", goodname);
            message.put("good_weight", knight_weight);
            message.put("knight_charge", knight_charge);
            message.put("weight_charge", weight_charge);
            message.put("distance", distance);
            message.put("distance_charge", distance_charge);
            message.put("reciever_name", receivename);
            message.put("reciever_phone", receivephone);
            message.put("reciever_address", fillinGoodto.getText().toString());
            message.put("reciever_latitude", "" + tolat);
            message.put("reciever_longitude", "" + tolng);
            if (type.equals("bwm")) {
                message.put("good_charge", good_charge);
                message.put("buy_address", fillinGoodfrom.getText().toString());
                message.put("buy_latitude", "" + fromlat);
                message.put("buy_longitude", "" + fromlng);
            } else {
                message.put("sender_name", sendname);
                message.put("sender_phone", sendphone);
                message.put("sender_address", fillinGoodfrom.getText().toString());
                message.put("sender_latitude", "" + fromlat);
                message.put("sender_longitude", "" + fromlng);
            }
        }

        // Only bws posts here, adding the customer, chosen courier and their real weight to the
        // shared fields.
        if (type.equals("bws")) {
            RequestParams params = new RequestParams(PTFillInActivity.this);
            for (String key : message.keySet()) {
                params.addFormDataPart(key, message.get(key));
            }
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("knight_id", knight.getId());
            params.addFormDataPart("real_weight", knight.getReal_weight());
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            getPtXiadanorder(params);
        } else {
            // PayPTOrderActivity picks the courier again and creates the order when it is paid;
            // it closes this form after a successful payment.
            ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity(type, message);
        }
    }

    /**
     * With no network only a message is shown and the button is left as it was; otherwise the
     * button is disabled until onFinish.
     */
    private void getPtXiadanorder(RequestParams params) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            LogUtil.showELog(TAG, "url>>>" + URLManager.getPtXiadanorder());
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            // Disabled while the request runs, so a second tap cannot place a second order.
            fillinXiadan.setEnabled(false);

            HttpRequest.post(URLManager.getPtXiadanorder(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        // Only a "pass" result creates the order; any other result shows the
                        // server's msg text and leaves the form open.
                        if (obj.getString("result").equals("pass")) {
                            showMessage("订单已下发 , 请耐心等待");
                            OrderInfo orderInfo = JSON.parseObject(obj.getString("orders"), OrderInfo.class);
                            // The waiting screen gets "knight" and the new order id; finish()
                            // keeps back navigation from returning to the submitted form.
                            ActivityJumpControl.getInstance(activity).gotoWaitingDriverActivity("knight", orderInfo.getOrder_id());
                            finish();
                        } else {
                            showMessage(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed, and the user sees no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the button always comes back unless the
                    // activity has already finished.
                    fillinXiadan.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the earlier address, coordinates and contacts stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1、2：SearchLocationActivity选的起点、终点（title、lat、lon）
                case 1:
                    fillinGoodfrom.setText(data.getStringExtra("title"));
                    // A missing "lat" also falls back to 0, which the rest of the form treats as
                    // unset.
                    fromlat = data.getDoubleExtra("lat", 0);
                    fromlng = data.getDoubleExtra("lon", 0);
                    updistance();
                    break;
                case 2:
                    fillinGoodto.setText(data.getStringExtra("title"));
                    tolat = data.getDoubleExtra("lat", 0);
                    tolng = data.getDoubleExtra("lon", 0);
                    updistance();
                    break;
                // 3、4：通讯录选的发货人（联系人）、收货人
                case 3:
                    uptel(data, fillinSendphone, fillinSendname);
                    break;
                case 4:
                    uptel(data, fillinReceivephone, fillinReceivename);
                    break;
            }
        }
    }

    /**
     * Reads the display name and id of the picked contact, then looks up that contact's phone rows
     * by id.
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
            // Each number overwrites the field, so with several numbers the last row the query
            // returns is the one that stays.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone
                        .getColumnIndex(Phone.NUMBER));
                // "+86", spaces and dashes are removed so the number fits the 11-character filter.
                String newphone = usernumber.replace("+86", "").replace(" ", "").replace("-", "");
                phonetextView.setText(newphone);
                nametextView.setText(username);
            }
        }
    }
}
