/*
 * Shows one past order, passed in as JSON, as a list of detail rows for a special-car ("zc"),
 * errand ("pt") or designated-driver order. For driver orders it also lets the customer favourite
 * the driver and rate the trip. initDatas reads customer_id through FutileUtils.getValue, parses
 * the intent extras and calls upuidata. upuidata clears and rebuilds the rows, and for driver
 * orders it stores driver_id and order_id, which the favourite lookup, favourite toggle and rating
 * requests send. A successful rating writes the new values back into historyOrder, passes the
 * order to an open HistoryOrdActivity and runs upuidata again.
 */
package com.vellalor.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.HistoryOrder;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.UtilsforView;
import com.vellalor.client.view.CircleImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单——详情页
 */
public class HistoryOrdDetActivity extends BaseActivity {
    @BindView(R.id.orddet_head)
    CircleImageView orddetHead;
    @BindView(R.id.orddet_name)
    TextView orddetName;
    @BindView(R.id.orddet_djcs)
    TextView orddetDjcs;
    /**
     * Star display for the driver's rating, filled by FutileUtils.getXingji through updriverstart.
     */
    @BindView(R.id.orddet_startsll)
    LinearLayout orddetStartsll;
    @BindView(R.id.orddet_sub)
    TextView orddetSub;
    @BindView(R.id.orddet_id)
    TextView orddetId;
    @BindView(R.id.orddet_model)
    TextView orddetModel;
    /**
     * Row container; upuidata fills it with one inflated view per detail row plus separator lines
     * from addlineview.
     */
    @BindView(R.id.historyorddet_ll)
    LinearLayout historyorddet_ll;
    /**
     * Driver header block, hidden for "zc" and "pt" orders and left visible for driver orders.
     */
    @BindView(R.id.orddet_headll)
    LinearLayout orddet_headll;
    /**
     * Order parsed from the "orders" intent extra; upuidata reads it, and getOrdercomment writes
     * the new rating, comment and is_comment back into it.
     */
    private HistoryOrder historyOrder;
    /**
     * Link to the favourite-driver list, hidden for "zc" and "pt" orders.
     */
    @BindView(R.id.orddet_mydriver)
    TextView orddetMydriver;
    /**
     * Sent as c_id in the favourite lookup, favourite toggle and rating requests.
     */
    private String customer_id = "";
    /**
     * Driver order id and driver id, empty until upuidata's default branch sets them; submitting a
     * rating is refused while either is empty.
     */
    private String order_id = "";
    private String driver_id = "";
    /**
     * "1" means the order is already rated and makes the dialog read-only; the stars respond only
     * to "0". It starts as "1" and changes only when a driver order loads its own value.
     */
    private String is_comment = "1";
    /**
     * Order kind from the intent: "zc", "pt", or any other value for a driver order.
     */
    private String actiontype = "";

    /**
     * Rating entry and its divider; both are hidden for "zc" and "pt", and tapping the entry opens
     * the rating dialog.
     */
    @BindView(R.id.orddetdf_startstipsline)
    TextView orddetdfStartstipsline;
    @BindView(R.id.orddetdf_startstips)
    TextView orddetdfStartstips;
    /**
     * Favourite toggle; selected means the driver is currently favourited on the server.
     */
    @BindView(R.id.orddet_collection)
    TextView orddet_collection;
    /**
     * URL for the next favourite request; onViewClicked picks add or cancel before each call, and
     * getKeep_driver compares against it to set the new selected state.
     */
    private String keepurl = URLManager.getKeep_driver();
    /**
     * Recreated on each dialogevaluate call; the star, edit, text and submit views below are
     * looked up from the newest dialog.
     */
    private Dialog evaluedialog;
    private EditText orddetEvaluate;
    private TextView orddet_eva;
    private TextView orddet_submit;
    /**
     * Star count chosen in the dialog, as a string; upunrstart writes it, and "0" blocks
     * submitting.
     */
    private String ratestar = "0";
    /**
     * Rating stored on the order, used only to preset the stars when the dialog opens.
     */
    private String rate_star = "0";
    /**
     * Loaded from the order when is_comment is "1" and shown read-only in the dialog; otherwise it
     * is overwritten from the edit box on submit and sent as the comment field.
     */
    private String comment = "未评价";
    /**
     * The five star images; upunrstart marks the first n as selected for a rating of n.
     */
    private ImageView orddetdfStarts1;
    private ImageView orddetdfStarts2;
    private ImageView orddetdfStarts3;
    private ImageView orddetdfStarts4;
    private ImageView orddetdfStarts5;

    @Override
    protected int bindLayout() {
        return R.layout.historyorddet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // customer_id is read before upuidata so that the requests it starts can send it.
        customer_id = FutileUtils.getValue(context, "customer_id");

        Intent intent = getIntent();
        // The "orders" extra holds a HistoryOrder as JSON text, which fastjson maps onto the
        // entity.
        String orders = intent.getStringExtra("orders");
        actiontype = intent.getStringExtra("actiontype");
        historyOrder = JSON.parseObject(orders, HistoryOrder.class);
        // upuidata needs both historyOrder and actiontype, so it runs only after both are set.
        upuidata();
    }

    @OnClick({R.id.orddet_back, R.id.orddet_mydriver, R.id.orddet_collection, R.id.orddetdf_startstips})
    public void onViewClicked(View view) {
        // Hides the keyboard before handling any of the four taps.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.orddet_back:
                finish();
                break;
            case R.id.orddet_mydriver:
                ActivityJumpControl.getInstance(activity).gotoMyDriCollActivity();
                break;
            case R.id.orddet_collection:
                // A selected button means the driver is already favourited, so the tap cancels;
                // otherwise it adds. The button state itself changes only after the server answers
                // "pass".
                if (orddet_collection.isSelected()) {
                    keepurl = URLManager.getCancel_keep_driver();
                } else {
                    keepurl = URLManager.getKeep_driver();
                }
                getKeep_driver();
                break;

            case R.id.orddetdf_startstips:
                // Opens the rating dialog, or replaces it if one is already open.
                dialogevaluate();
                break;
        }
    }

    /**
     * Fills the detail list for one of three order kinds chosen by actiontype: "zc", "pt", or
     * anything else for a driver order. actiontype must not be null, because a string switch
     * throws on null. Each call clears historyorddet_ll and fills it again.
     */
    private void upuidata() {
        // Clearing first lets upuidata run again after a rating without adding the rows twice.
        historyorddet_ll.removeAllViews();
        switch (actiontype) {
            case "zc":
                //专车
                orddet_headll.setVisibility(View.GONE);
                orddetdfStartstips.setVisibility(View.GONE);
                orddetdfStartstipsline.setVisibility(View.GONE);
                orddetMydriver.setVisibility(View.GONE);
                // This local is in scope for the rest of the switch body and hides the order_id
                // field, which is why the default branch writes this.order_id.
                String order_id = historyOrder.getOrder_id();
                String subtotal = historyOrder.getSubtotal();
                // Charges get a 元 suffix here; the default branch reuses these locals for its own
                // values without the suffix.
                String driving_charge = historyOrder.getDriving_charge() + "元";
                String bookTime = historyOrder.getCreated_at();
                String waiting_time = historyOrder.getWaiting_time();
                String waiting_charge = historyOrder.getWaiting_charge() + "元";
                String distance = historyOrder.getDistance();
                String order_type = historyOrder.getOrder_type();
                String end_address = historyOrder.getEnd_address();
                String start_address = historyOrder.getStart_address();
                orddetId.setText(order_id);
                // order_type "2" gives 城际订单, and any other value gives 普通订单.
                String model = order_type.equals("2") ? "城际订单" : "普通订单";
                orddetModel.setText(model);

                //创建时间
                View booktimeview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("创建订单:",
                        bookTime);
                historyorddet_ll.addView(booktimeview);
                //出发地点
                View startaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("出发位置:",
                        start_address);
                historyorddet_ll.addView(startaddressview);
                //到达地点
                View endaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("到达位置:",
                        end_address);
                historyorddet_ll.addView(endaddressview);
                //添加线
                addlineview();
                //等待时间/费用
                View waitingtimeview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("等待时间:",
                        TimeUtils.FormatTime2(Integer.parseInt(waiting_time)), "等待费用:", waiting_charge);
                // waiting_time must be an integer string: the unguarded Integer.parseInt that
                // built this row throws NumberFormatException otherwise, which ends upuidata
                // before the distance row and total are set.
                historyorddet_ll.addView(waitingtimeview);
                //行驶里程/费用
                View itemtvforhtml = UtilsforView.getInstance(context).upitemtvforhtml_twotv("行驶里程:",
                        distance + "公里", "行驶费用:", driving_charge);
                historyorddet_ll.addView(itemtvforhtml);

                // The subtotal string goes into the HTML unchanged, so "36" is shown as 总计: 36元
                // with the number enlarged in teal.
                orddetSub.setText(Html.fromHtml("总计:&nbsp;<font color='#36b3a2'><big><big>" + subtotal + "</big></big></font>元"));

                break;
            case "pt":
                //跑腿
                orddet_headll.setVisibility(View.GONE);
                orddetdfStartstips.setVisibility(View.GONE);
                orddetdfStartstipsline.setVisibility(View.GONE);
                orddetMydriver.setVisibility(View.GONE);

                // Errand orders show getId as their order number, not getOrder_id.
                String ptorder_id = historyOrder.getId();
                String ptorder_type = historyOrder.getKnight_type();
                String ptorder_status = historyOrder.getStatus();
                String pt_subtotal = historyOrder.getSubtotal();
                FutileUtils.getPtOrderStutus(ptorder_status);

                String ptmodel = "";
                // default is listed first but is taken only when knight_type is neither "2" nor
                // "3", so "1" gives 帮我送; the delivery and buy branches add the same four kinds of
                // rows, with the first address differing.
                switch (ptorder_type) {
                    default:
                        ptmodel = "帮我送";
                        //发货位置
                        View sender_addressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("发货位置:",
                                historyOrder.getSender_address());
                        historyorddet_ll.addView(sender_addressview);
                        //收货地址
                        View reciever_addressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:",
                                historyOrder.getReciever_address());
                        historyorddet_ll.addView(reciever_addressview);
                        //添加线
                        addlineview();
                        //配送里程
                        View pt_distance = UtilsforView.getInstance(context).upitemtvforhtml_onetv("配送里程:",
                                FutileUtils.getbignum(historyOrder.getDistance(), 1) + "公里");
                        historyorddet_ll.addView(pt_distance);
                        //物品重量
                        View pt_good_weight = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品重量:",
                                historyOrder.getGood_weight() + "公斤");
                        historyorddet_ll.addView(pt_good_weight);
                        break;
                    case "2":
                        ptmodel = "帮我买";
                        //购买地址
                        View buyaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("购买地址:",
                                historyOrder.getBuy_address());
                        historyorddet_ll.addView(buyaddressview);
                        //收货地址
                        View recieveraddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:",
                                historyOrder.getReciever_address());
                        historyorddet_ll.addView(recieveraddressview);
                        //添加线
                        addlineview();
                        //配送里程
                        View distanceview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("配送里程:",
                                FutileUtils.getbignum(historyOrder.getDistance(), 1) + "公里");
                        historyorddet_ll.addView(distanceview);
                        //物品重量
                        View weightchargeview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品重量:",
                                historyOrder.getGood_weight() + "公斤");
                        historyorddet_ll.addView(weightchargeview);
                        break;
                    case "3":
                        ptmodel = "代排队";

                        String list_time = historyOrder.getList_time();
                        // list_time must be an integer string; this parse is not guarded, unlike
                        // the star parse in the driver branch.
                        int lt = Integer.parseInt(list_time);
                        String listtime = TimeUtils.FormatTime2(lt);
                        //排队位置
                        View listaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队位置:",
                                historyOrder.getList_address());
                        historyorddet_ll.addView(listaddressview);
                        //排队内容
                        View listcontentview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队内容:",
                                historyOrder.getList_content());
                        historyorddet_ll.addView(listcontentview);
                        //排队时间
                        View listtimeview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队时间:",
                                listtime);
                        historyorddet_ll.addView(listtimeview);
                        break;
                }

                //单号
                orddetId.setText(ptorder_id);
                orddetModel.setText(ptmodel);

                //总计
                orddetSub.setText(Html.fromHtml("总计:&nbsp;<font color='#36b3a2'><big><big>" + pt_subtotal + "</big></big></font>元"));

                break;
            default:
                //订单代驾
                driver_id = historyOrder.getDriver_id();
                // this. is needed because the order_id local declared in the "zc" branch is still
                // in scope here.
                this.order_id = historyOrder.getOrder_id();
                String avatar = historyOrder.getAvatarUrl();
                String stars = historyOrder.getStars();
                String jobCount = historyOrder.getJobCount();
                String driver_name = historyOrder.getDriver_name();
                // These plain assignments reuse locals declared in the "zc" branch; a switch body
                // is one scope, so the names exist here even though that branch did not run.
                subtotal = historyOrder.getSubtotal();
                bookTime = historyOrder.getBookTime();
                rate_star = historyOrder.getRateStar();
                is_comment = historyOrder.getIs_comment();
                waiting_time = historyOrder.getWaiting_time();
                waiting_charge = historyOrder.getWaiting_charge();
                distance = historyOrder.getDistance();
                String is_time_order = historyOrder.getIs_time_order();
                String driver_time = historyOrder.getDriver_time();
                driving_charge = historyOrder.getDriving_charge();
                String parking_charge = historyOrder.getParking_charge();
                String road_toll_charge = historyOrder.getRoad_toll_charge();
                String remote_charge = historyOrder.getRemote_charge();

                // The stored comment is copied only for rated orders; otherwise the field keeps
                // its current value, which is 未评价 on the first load.
                if (is_comment.equals("1")) {
                    comment = historyOrder.getComment();
                }

                // Parsing and then concatenating a double changes the display, e.g. a subtotal of
                // "25" shows as 25.0; a non-numeric subtotal throws here.
                double sub = Double.parseDouble(subtotal);
                // An empty avatar URL skips the Picasso load and leaves the layout's default image
                // in the head view.
                if (!avatar.equals("")) {
                    Picasso.with(context).load(avatar).into(orddetHead);
                }

                orddetName.setText(driver_name);
                orddetDjcs.setText("代驾" + jobCount + "次");
                orddetSub.setText(Html.fromHtml("总计:&nbsp;<font color='#36b3a2'><big><big>" + sub + "</big></big></font>元"));
                orddetId.setText(this.order_id);
                // is_time_order "1" switches the model label to 时间模式 and the second row to driving
                // time built from driver_time; any other value shows distance in km.
                orddetModel.setText(is_time_order.equals("1") ? "时间模式" : "普通模式");

                //创建时间
                booktimeview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("创建订单:",
                        bookTime);
                historyorddet_ll.addView(booktimeview);
                //添加线
                addlineview();
                //等待时间/费用
                waitingtimeview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("等待时间:",
                        TimeUtils.FormatTime2(Integer.parseInt(waiting_time)), "等待费用:", waiting_charge);
                historyorddet_ll.addView(waitingtimeview);
                //行驶里程/费用
                View distanceview = UtilsforView.getInstance(context).upitemtvforhtml_twotv(is_time_order.equals("1") ? "行驶时长" : "行驶里程",
                        is_time_order.equals("1") ? TimeUtils.FormatTime2(Integer.parseInt(driver_time)) : distance + "km",
                        "行驶费用:", driving_charge);
                // In time mode driver_time must be an integer string for the unguarded parse
                // above; in distance mode driver_time is not parsed.
                historyorddet_ll.addView(distanceview);
                //添加线
                addlineview();

                if ("快帮助手".equals("小弟代驾")) {
                    //停车费用/过路费用
                    View tingchefeiview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("停车费用:", parking_charge + "元",
                            "过路费用:", road_toll_charge + "元");
                    historyorddet_ll.addView(tingchefeiview);
                    //远程费用
                    View yuanchengfeiview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("远程费用:", remote_charge + "元");
                    historyorddet_ll.addView(yuanchengfeiview);
                }


                // A non-integer stars value falls back to 0 with the exception only printed, e.g.
                // "4.5" gives 0 stars.
                int start = 0;
                try {
                    start = Integer.parseInt(stars);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs only after driver_id has been set above, since the favourite lookup sends
                // it.
                get_driver_by_id();
                updriverstart(start);
                break;
        }

    }

    private void addlineview() {
        // With a null parent, the layout_ attributes on the item's root are not applied; addView
        // gives the view the container's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_linetv, null);
        historyorddet_ll.addView(view);
    }

    protected void dialogevaluate() {
        // Closing the old dialog first keeps a single dialog on screen, since the star and text
        // fields are reassigned to the new one.
        if (evaluedialog != null) {
            evaluedialog.dismiss();
        }
        evaluedialog = new Dialog(context, R.style.myDialog_style);
        evaluedialog.setContentView(R.layout.dialog_orderevaluate);
        // Not cancelable, so the back key and outside taps leave it open; only the close icon or a
        // passing submit check dismisses it.
        evaluedialog.setCancelable(false);
        evaluedialog.show();
        orddetdfStarts1 = evaluedialog.findViewById(R.id.orddetdf_starts1);
        orddetdfStarts2 = evaluedialog.findViewById(R.id.orddetdf_starts2);
        orddetdfStarts3 = evaluedialog.findViewById(R.id.orddetdf_starts3);
        orddetdfStarts4 = evaluedialog.findViewById(R.id.orddetdf_starts4);
        orddetdfStarts5 = evaluedialog.findViewById(R.id.orddetdf_starts5);
        orddetEvaluate = (EditText) evaluedialog.findViewById(R.id.orddet_evaluate);
        orddet_eva = evaluedialog.findViewById(R.id.orddet_eva);
        orddet_submit = evaluedialog.findViewById(R.id.orddet_submit);
        ImageView orddetdf_cloose = evaluedialog.findViewById(R.id.orddetdf_cloose);
        orddetdf_cloose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(false);
                evaluedialog.dismiss();
            }
        });
        // Presets the stars from the stored rating; a missing or non-integer rate_star gives 0, so
        // all stars start off.
        int rstart = 0;
        try {
            rstart = Integer.parseInt(rate_star);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides the keyboard however the dialog closes, including the dismiss that follows a
        // successful submit check.
        evaluedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showKeyboard(false);
            }
        });
        orddetEvaluate.setFilters(new InputFilter[]{FutileUtils.getFeedInput()});
        // upunrstart also sets ratestar, so reopening the dialog discards any unsent star choice
        // and restarts from the stored rating.
        upunrstart(rstart);

        // For a rated order the edit box is replaced by the stored comment text and submit is
        // disabled; any other value enables editing.
        if (is_comment.equals("1")) {
            orddetEvaluate.setVisibility(View.GONE);
            orddet_eva.setVisibility(View.VISIBLE);
            orddet_submit.setEnabled(false);
            orddet_eva.setText(comment);
        } else {
            orddetEvaluate.setVisibility(View.VISIBLE);
            orddet_eva.setVisibility(View.GONE);
            orddet_submit.setEnabled(true);
        }

        orddet_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only when the rating is sent. If a check fails, the message
                // is shown over the dialog and the typed text stays.
                comment = orddetEvaluate.getText().toString().trim();
                // Checks run in order: ids first, then a star count, then text, with the literal
                // 再说说您的感受 rejected like empty text.
                if (driver_id.equals("") || order_id.equals("")) {
                    showMessage(getResources().getString(R.string.jsonerr) + "请退出界面稍后再试");
                } else {
                    if (ratestar.equals("0")) {
                        showMessage("您还没有打分哦 ! ");
                    } else if (comment.equals("") || comment.equals("再说说您的感受")) {
                        showMessage("您还没填写评价内容 ! ");
                    } else {
                        // The dialog is dismissed before the request, so a network or server
                        // failure leaves no dialog open; reopening it rebuilds the dialog and
                        // resets the stars.
                        evaluedialog.dismiss();
                        getOrdercomment();
                    }
                }

            }
        });
        orddetdfStarts1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each star sets the rating to its position, and only while is_comment is "0".
                if (is_comment.equals("0")) {
                    upunrstart(1);
                }
            }
        });
        orddetdfStarts2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_comment.equals("0")) {
                    upunrstart(2);
                }
            }
        });
        orddetdfStarts3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_comment.equals("0")) {
                    upunrstart(3);
                }
            }
        });
        orddetdfStarts4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_comment.equals("0")) {
                    upunrstart(4);
                }
            }
        });
        orddetdfStarts5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_comment.equals("0")) {
                    upunrstart(5);
                }
            }
        });

        Window dialogWindow = evaluedialog.getWindow();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the dialog window to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

    }

    /**
     * 查看是否收藏司机
     */
    private void get_driver_by_id() {
        // When offline only a message is shown, and the favourite button keeps its current state.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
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
                        String result = obj.getString("result");
                        // "pass" marks the driver as favourited, and any other result clears the
                        // mark; unparsable JSON leaves the button unchanged.
                        orddet_collection.setSelected(result.equals("pass"));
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
    }

    /**
     * Adds or cancels the favourite through keepurl, which onViewClicked chooses from the button's
     * current state.
     */
    private void getKeep_driver() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(keepurl, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading overlay is shown in onStart and removed in onFinish, which runs
                    // after success and failure alike.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "收藏司机>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // The new state follows the URL used, e.g. a "pass" from the cancel
                            // URL unselects the button.
                            orddet_collection.setSelected(keepurl.equals(URLManager.getKeep_driver()));
                        }
                        // The server message is shown for pass and non-pass results alike; a
                        // missing message key lands in the catch and shows jsonerr.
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
    }

    /**
     * 评价订单
     */
    private void getOrdercomment() {
        // Sends the rating only when a network is available; otherwise only the network error is
        // shown and is_comment stays "0".
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("c_id", customer_id);
            // ratestar is the 1 to 5 count from upunrstart, as a string; the submit check has
            // already rejected "0".
            params.addFormDataPart("ratestar", ratestar);
            params.addFormDataPart("comment", comment);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getOrdercomment(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "评价订单>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // Writing back into historyOrder lets upuidata redraw from the rated
                            // state without a new request.
                            historyOrder.setRateStar(ratestar);
                            historyOrder.setComment(comment);
                            historyOrder.setIs_comment("1");
                            // The list screen is updated only if it is still alive; otherwise the
                            // change is not pushed to it.
                            if (ActivityJumpControl.isActivityExist(HistoryOrdActivity.class)) {
                                HistoryOrdActivity historyOrdActivity = ActivityJumpControl.getActivity(HistoryOrdActivity.class);
                                historyOrdActivity.updatelist(historyOrder);
                            }
                            showMessage("评论成功");
                            // Rebuilds the rows and reloads is_comment as "1", so the next dialog
                            // opens read-only; it also repeats the favourite lookup.
                            upuidata();
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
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
     * Sets ratestar to the count and selects the first n stars, e.g. 3 selects stars 1 to 3 and
     * clears 4 and 5; 0, negatives or values above 5 clear all stars and leave ratestar at that
     * value.
     */
    private void upunrstart(int rstart) {
        ratestar = rstart + "";
        switch (rstart) {
            case 1:
                orddetdfStarts1.setSelected(true);
                orddetdfStarts2.setSelected(false);
                orddetdfStarts3.setSelected(false);
                orddetdfStarts4.setSelected(false);
                orddetdfStarts5.setSelected(false);
                break;
            case 2:
                orddetdfStarts1.setSelected(true);
                orddetdfStarts2.setSelected(true);
                orddetdfStarts3.setSelected(false);
                orddetdfStarts4.setSelected(false);
                orddetdfStarts5.setSelected(false);
                break;
            case 3:
                orddetdfStarts1.setSelected(true);
                orddetdfStarts2.setSelected(true);
                orddetdfStarts3.setSelected(true);
                orddetdfStarts4.setSelected(false);
                orddetdfStarts5.setSelected(false);
                break;
            case 4:
                orddetdfStarts1.setSelected(true);
                orddetdfStarts2.setSelected(true);
                orddetdfStarts3.setSelected(true);
                orddetdfStarts4.setSelected(true);
                orddetdfStarts5.setSelected(false);
                break;
            case 5:
                orddetdfStarts1.setSelected(true);
                orddetdfStarts2.setSelected(true);
                orddetdfStarts3.setSelected(true);
                orddetdfStarts4.setSelected(true);
                orddetdfStarts5.setSelected(true);
                break;
            default:
                orddetdfStarts1.setSelected(false);
                orddetdfStarts2.setSelected(false);
                orddetdfStarts3.setSelected(false);
                orddetdfStarts4.setSelected(false);
                orddetdfStarts5.setSelected(false);
                break;
        }
    }

    /**
     * Passes the star count as a string to FutileUtils.getXingji, which draws it into
     * orddetStartsll.
     */
    private void updriverstart(int start) {
        FutileUtils.getXingji(orddetStartsll, "" + start);
    }
}
