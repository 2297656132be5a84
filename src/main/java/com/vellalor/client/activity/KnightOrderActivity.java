/*
 * Shows the live detail screen of one courier order for a customer and keeps it in step with a
 * realtime data store. initDatas reads the customer id and the order id, then attaches
 * orderListener to the order's node under "knight_orders". Each snapshot is parsed into orderInfo
 * and passed to reloaduidata, and the first one also runs upuidata to look up the knight and fill
 * the header. reloaduidata branches on knight_type ("1"/"4", "2", "3") and then on status to set
 * the progress line, times, spoken messages and fare summary, and it may open the payment screen
 * or close this one. It also keeps one knight-location listener attached, whose coordinates feed
 * setmess for arrival estimates, and for type "2" it adds a price-difference listener. Every exit
 * goes through finishact, which detaches all listeners before calling finish.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.vellalor.client.entity.OrderInfo;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.TelteriaController;
import com.vellalor.client.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, activity, TAG, dialogdefault, showtts, showMessage, showloading and dismissloading are
 * not declared here, so they come from BaseActivity or its ancestors, together with the bindLayout
 * and initDatas hooks overridden below.
 */
public class KnightOrderActivity extends BaseActivity {


    /**
     * The bound views form three groups: a header (order id, creation time, tracking button,
     * knight portrait and name), a three-stage progress line, and a summary panel that is filled
     * only when an order reaches a finished status.
     */
    @BindView(R.id.ddxq_id)
    TextView ddxqId;
    @BindView(R.id.ddxq_creatat)
    TextView ddxqCreatat;
    @BindView(R.id.ddxq_ddgz)
    TextView ddxqDdgz;
    @BindView(R.id.ddxq_head)
    CircleImageView ddxqHead;
    @BindView(R.id.ddxq_name)
    TextView ddxqName;
    @BindView(R.id.ddxq_jdname)
    TextView ddxqJdname;
    @BindView(R.id.ddxq_psname)
    TextView ddxqPsname;
    @BindView(R.id.ddxq_overname)
    TextView ddxqOvername;
    /**
     * Each stage has a marker, two line segments and a time label (jd, ps and over). upstatueline
     * sets the markers and segments, and the branches of reloaduidata show one time label at a
     * time.
     */
    @BindView(R.id.ddxq_jd)
    ImageView ddxqJdrb;
    @BindView(R.id.ddxq_jdline1)
    TextView ddxqJdline1;
    @BindView(R.id.ddxq_jdline2)
    TextView ddxqJdline2;
    @BindView(R.id.ddxq_ps)
    ImageView ddxqPsrb;
    @BindView(R.id.ddxq_psline1)
    TextView ddxqPsline1;
    @BindView(R.id.ddxq_psline2)
    TextView ddxqPsline2;
    @BindView(R.id.ddxq_over)
    ImageView ddxqOverrb;
    @BindView(R.id.ddxq_overline1)
    TextView ddxqOverline1;
    @BindView(R.id.ddxq_overline2)
    TextView ddxqOverline2;
    @BindView(R.id.ddxq_pssj)
    TextView ddxqPssj;
    @BindView(R.id.ddxq_oversj)
    TextView ddxqOversj;
    @BindView(R.id.ddxq_jdsj)
    TextView ddxqJdsj;
    @BindView(R.id.ddxq_startaddress)
    TextView ddxqStartaddress;
    @BindView(R.id.ddxq_endaddress)
    TextView ddxqEndaddress;
    /**
     * What these rows show depends on the order type. For type "3", ddxqDis holds the queue
     * duration, ddxqDischarge the queue charge and ddxqWei the starting price.
     */
    @BindView(R.id.ddxq_dis)
    TextView ddxqDis;
    @BindView(R.id.ddxq_discharge)
    TextView ddxqDischarge;
    @BindView(R.id.ddxq_good_money)
    TextView ddxqGoodMoney;
    @BindView(R.id.ddxq_startprice)
    TextView ddxqStartprice;
    @BindView(R.id.ddxq_wei)
    TextView ddxqWei;
    @BindView(R.id.ddxq_weicharge)
    TextView ddxqWeicharge;
    @BindView(R.id.ddxq_pdsc)
    TextView ddxqPdsc;
    @BindView(R.id.ddxq_pdfy)
    TextView ddxqPdfy;
    @BindView(R.id.ddxq_sub)
    TextView ddxqSub;
    @BindView(R.id.ddxq_goodname)
    TextView ddxqGoodname;
    @BindView(R.id.ddxq_orderpayfor)
    TextView ddxqOrderpayfor;
    @BindView(R.id.ddxq_cancel)
    TextView ddxqCancel;
    /**
     * Queue progress panel. Only the type "3" status "6" branch makes it visible, and every other
     * branch hides it.
     */
    @BindView(R.id.ddxq_pdmsgll)
    LinearLayout ddxqPdmsgll;
    @BindView(R.id.ddxq_jdmsg)
    TextView ddxqJdmsg;
    @BindView(R.id.ddxq_knight_type)
    TextView ddxqKnightType;
    @BindView(R.id.ddxq_disll)
    LinearLayout ddxqDisll;
    @BindView(R.id.ddxq_good_moneyll)
    LinearLayout ddxqGoodMoneyll;
    /**
     * Summary block. It becomes visible only in the finished-status branches of reloaduidata.
     */
    @BindView(R.id.ddxq_msgll2)
    LinearLayout ddxqMsgll2;

    /**
     * Replaced by each order snapshot and null until the first one arrives. reloaduidata, setmess
     * and the price listener all read it.
     */
    private OrderInfo orderInfo;
    private String customer_id = "";
    private String order_id = "";
    /**
     * Reference returned when the order listener is attached, kept so that closelistener can
     * detach it. It stays null if attaching threw.
     */
    private SyncReference statuswilddog = null;
    /**
     * Set by addpricestatus for type "2" orders. Each call overwrites it with the newest
     * reference.
     */
    private SyncReference wilddogdifference;

    @Override
    protected int bindLayout() {
        return R.layout.knightorder_activity;
    }

    /**
     * The stored customer id is used only by the cancel request, while the order id from the
     * intent keys every listener path and payment jump. The order listener is the only thing in
     * this class that triggers rendering, so if attaching it throws, no order data reaches the
     * screen.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        order_id = getIntent().getStringExtra("order_id");
        try {
            statuswilddog = TelteriaController.getInstance().setOrderlistener("knight_orders", order_id, orderListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles four views. The phone and cancel cases act only after the user confirms in a dialog,
     * and the dialog's negative button has no listener.
     */
    @OnClick({R.id.ddxq_back, R.id.ddxq_ddgz,R.id.ddxq_phone,R.id.ddxq_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ddxq_back:
                finishact();
                break;
            case R.id.ddxq_ddgz:
                // 跳转实时跟踪模块
                ActivityJumpControl.getInstance(activity).gotoKnightWhereActivity(order_id);
                break;
            case R.id.ddxq_phone:
                // phone stays empty until the knight record is read in upuidata, so a tap before
                // then does nothing.
                if (!phone.equals("")){
                    dialogdefault("温馨提示", "是否拨打：" + phone, "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ACTION_DIAL opens the dialer with the number already entered
                                    // but does not place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }
                            , null);
                }
                break;
            case R.id.ddxq_cancel:
                dialogdefault("温馨提示", "是否取消本次服务", "是", "否", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Runs only from the positive button. The outcome is handled in
                                // the request callbacks of getCancel_order.
                                getCancel_order();
                            }
                        }
                        , null);
                break;
            default:
                break;
        }
    }

    /**
     * Back press goes through finishact, so the listeners are detached before the activity ends.
     */
    @Override
    public void onBackPressed() {
        finishact();
    }

    /**
     * The single exit path: listeners are detached before finish. It is reached from the back
     * button and back press, the cancellation statuses, the payment jumps, a successful cancel
     * request and some finished statuses.
     */
    private void finishact() {
        closelistener();
        finish();
    }

    /**
     * 订单监听器
     */
    private ValueEventListener orderListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Snapshots with no value are ignored, which leaves the last rendered state on screen.
            // Otherwise the value is serialized with fastjson and parsed back into a new
            // OrderInfo, which replaces the previous one.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String ostr = JSON.toJSONString(dataSnapshot.getValue());
                orderInfo = JSON.parseObject(ostr, OrderInfo.class);
                // isfirst is cleared after the try block, so the one-time setup runs at most once,
                // even when upuidata throws (for example, if knight_type is null).
                if (isfirst) {
                    try {
                        upuidata();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isfirst = false;
                }
                // On the first snapshot this runs after upuidata, so the header and stage labels
                // are already set when rendering begins.
                reloaduidata();
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };

    /**
     * Detaches each of the three listeners whose reference is set, then clears both the references
     * and the listener fields. After this the instance holds no listeners, so it is called only on
     * the way out through finishact.
     */
    private void closelistener() {
        if (statuswilddog != null) {
            statuswilddog.removeEventListener(orderListener);
        }

        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(priceDifferenceListener);
        }

        //如果骑手位置监听不为空，移除监听
        if (knightwilddog != null) {
            knightwilddog.removeEventListener(knightlocListener);
        }
        statuswilddog = null;
        knightwilddog = null;
        wilddogdifference = null;
        orderListener = null;
        priceDifferenceListener = null;
        knightlocListener = null;
    }

    //首次收到订单数据时更新的数据
    private void upuidata() throws Exception {
        //通过骑手id，查询骑手名称
        TelteriaController.getInstance().queryDriver("knights", orderInfo.getKnight_id(), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The knight lookup answers asynchronously. The header and stage labels set
                // further down in upuidata are filled right away, without waiting for it.
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    String knstr = JSON.toJSONString(dataSnapshot.getValue());
                    DriversInfo knightsInfo = JSON.parseObject(knstr, DriversInfo.class);
                    ddxqName.setText(knightsInfo.getName());
                    // A closed screen has let go of its listeners, so it renders the order no more.
                    if (orderInfo != null && !isFinishing()) {
                        orderInfo.setKnight_name(knightsInfo.getName());
                        reloaduidata();
                    }
                    // Stored for the phone click handler, which offers the dialer only when this
                    // is non-empty.
                    phone = knightsInfo.getMobile();
                    String headurl = knightsInfo.getKnight_portrait_url();
                    // The portrait is loaded with Picasso only when the URL is non-null and
                    // non-empty; otherwise the view keeps its layout image.
                    if (headurl != null && !headurl.equals("")) {
                        Picasso.with(context).load(headurl).into(ddxqHead);
                    }
                }
            }

            @Override
            public void onCancelled(SyncError telteriaError) {

            }
        });

        // The header uses created_at, formatted to the minute.
        ddxqId.setText("订单号:" + orderInfo.getOrder_id());
        ddxqCreatat.setText("发单时间:" + TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm"));

        knight_type = orderInfo.getKnight_type();

        // Type "3" relabels the three stages for a queue errand. Every other type uses accepted,
        // delivering and arrived, with the knight name taken from this first snapshot in the first
        // label.
        if (knight_type.equals("3")) {
            ddxqJdname.setText("前往目的地");
            ddxqPsname.setText("排队中");
            ddxqOvername.setText("排队完成");
        } else {
            ddxqJdname.setText(orderInfo.getKnight_name() + "接单");
            ddxqPsname.setText("配送中");
            ddxqOvername.setText("货已到达");
        }
    }

    /**
     * Re-renders from orderInfo on every order snapshot and again once the knight name arrives.
     * Tracking is re-enabled first, so only the finished branches below can disable it. Step one
     * handles the closing statuses "3", "4" and "5" and otherwise keeps a location listener
     * attached. Step two picks the layout by knight_type, then by status.
     */
    private void reloaduidata() {
        ddxqDdgz.setEnabled(true);
        ddxqDdgz.setClickable(true);
        // Copied into fields because setmess and the payment jumps read them, and status drives
        // both switches below.
        knight_type=orderInfo.getKnight_type();
        knight_id=orderInfo.getKnight_id();
        status=orderInfo.getStatus();
        LogUtil.showDLog(TAG, "status>>>" + status);
        switch (status) {
            // Statuses "3" and "5" speak a cancellation notice and show a one-button dialog whose
            // click closes the screen, while "4" closes at once with no message.
            case "3":
                showtts("对不起，您的订单已经被配送员取消");
                dialogdefault("温馨提示", "对不起，您的订单已经被配送员取消", "确定", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finishact();
                            }
                        }
                        , null);
                break;
            case "4":
                finishact();
                break;
            case "5":
                showtts("对不起，您的订单已经被管理员取消");
                dialogdefault("温馨提示", "对不起，您的订单已经被管理员取消", "确定", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finishact();
                            }
                        }
                        , null);
                break;
            default:
                //如果骑手位置监听不为空，移除监听
                if (knightwilddog != null) {
                    knightwilddog.removeEventListener(knightlocListener);
                    knightwilddog = null;
                }
                // This runs on every snapshot with a non-closing status. Removing the old listener
                // before adding the new one keeps a single location listener attached to this
                // knight.
                try {
                    //忙碌中骑手的位置监听
                    knightwilddog = TelteriaController.getInstance().setBusyDriverloc("knights_online_kuaibangzhushou", knight_id, knightlocListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // A knight_type or status not listed here falls through both switches and changes nothing
        // beyond step one.
        switch (knight_type) {
            case "1":
            case "4": //帮我送
                switch (status) {
                    // Accepted: the first stage is lit and the order's creation time is shown as
                    // HH:mm:ss. setmess then replaces the message with an arrival estimate once a
                    // knight position is known.
                    case "2":
                        //路线状态1
                        upstatueline(true, false, false);
                        ddxqJdsj.setVisibility(View.VISIBLE);//显示时间
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqJdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                        String jdmsg = orderInfo.getKnight_name() + "已接单,等待上门取件";
                        ddxqJdmsg.setText(jdmsg);
                        // laststatus starts at "-1", so the first snapshot of any status speaks
                        // once, and later snapshots with the same status stay silent.
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg);
                        }
                        setmess();
                        break;
                    case "6":
                    case "7":
                        //付款页面未打开时才跳往付款页面
                        if (!ActivityJumpControl.isActivityExist(PayPTOrderActivity.class)) {
                            if (!laststatus.equals(status)) {
                                laststatus = status;
                                showtts("配送员已抵达,请选择支付方式");
                            }
                            // Passes mode "bws" with the order and knight ids. Because this screen
                            // closes right after, later snapshots of this order are no longer
                            // handled here.
                            ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("bws",order_id,knight_id);
                            finishact();
                        }
                        break;
                    // Picked up: two stages are lit and cancel is hidden. Unlike stage one, which
                    // shows the stored creation time, this time label is built by
                    // TimeUtils.getdata from a format alone.
                    case "8":
                        upstatueline(true, true, false);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.VISIBLE);//显示时间
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqPssj.setText(TimeUtils.getdata("HH:mm:ss"));
                        String jdmsg2 = orderInfo.getKnight_name() + "已完成取件,正在配送中";
                        ddxqJdmsg.setText(jdmsg2);
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg2);
                        }
                        setmess();
                        break;
                    // Final state: tracking is disabled and the summary is filled. Pay style "1"
                    // reads as online payment and any other value as cash. Unlike the type "2"
                    // finish, this branch leaves the screen open.
                    case "10":
                        ddxqDdgz.setEnabled(false);
                        ddxqDdgz.setClickable(false);
                        String pstyle;
                        if (orderInfo.getPay_style().equals("1")) {
                            pstyle = "在线支付";
                        } else {
                            pstyle = "现金支付";
                        }
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts("验货完毕，欢迎下次使用");
                            showMessage("验货完毕，欢迎下次使用");
                        }
                        //底部按钮栏处理
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqJdmsg.setVisibility(View.GONE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.VISIBLE);
                        upstatueline(true, true, true);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.VISIBLE);//显示时间
                        ddxqOversj.setText(TimeUtils.getdata("HH:mm:ss"));

                        ddxqKnightType.setText("帮我送");
                        ddxqStartaddress.setText(orderInfo.getSender_address());//起始地址
                        ddxqEndaddress.setText(orderInfo.getReciever_address());//终点地址

                        ddxqDis.setText("距离:" + FutileUtils.getbignum(orderInfo.getDistance(), 1) + "公里");//公里数
                        ddxqDischarge.setText("距离计费:" + orderInfo.getDistance_charge() + "元");//距离计费

                        ddxqWei.setText("重量:" + orderInfo.getGood_weight() + "公斤");//货重
                        ddxqWeicharge.setText("重量计费:" + orderInfo.getWeight_charge() + "元");//货重计费

                        ddxqGoodMoney.setText("起步价格:" + orderInfo.getKnight_charge() + "元");
                        // Cleared for this type because ddxqGoodMoney already carries the starting
                        // price.
                        ddxqStartprice.setText("");
                        ddxqSub.setText(orderInfo.getSubtotal()+"元");//合计
                        ddxqGoodname.setText("物品名称:"+orderInfo.getGood_name());//物品
                        ddxqOrderpayfor.setText("支付方式:"+pstyle);//支付方式
                        break;
                }
                break;
            case "2": //帮我买
                switch (status) {
                    // Statuses "2" and "6" share the heading-to-buy view. Each snapshot in this
                    // state also calls addpricestatus, which attaches a price-difference listener
                    // again and overwrites wilddogdifference.
                    case "2":
                    case "6":
                        //路线状态1
                        upstatueline(true, false, false);
                        ddxqJdsj.setVisibility(View.VISIBLE);//显示时间
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqJdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                        String jdmsg3 = orderInfo.getKnight_name() + "正在前往目的地,等待购买";
                        ddxqJdmsg.setText(jdmsg3);
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg3);
                        }
                        //检查骑手是否修改了价格
                        addpricestatus();
                        setmess();
                        break;
                    // Bought and on the way: two stages are lit and cancel is hidden. setmess
                    // estimates arrival at the receiver point for this status.
                    case "7":
                        //路线状态2
                        upstatueline(true, true, false);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.VISIBLE);//显示时间
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqPssj.setText(TimeUtils.getdata("HH:mm:ss"));
                        String jdmsg2 = orderInfo.getKnight_name() + "已完成购买,正在配送中";
                        ddxqJdmsg.setText(jdmsg2);
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg2);
                        }
                        setmess();
                        break;
                    case "8":
                    case "10":
                        ddxqDdgz.setEnabled(false);
                        ddxqDdgz.setClickable(false);
                        // Status "8" shows its message on every snapshot, while status "10" shows
                        // it only on the change. Status "10" then closes this screen after filling
                        // in the summary.
                        if (status.equals("8")) {
                            if (!laststatus.equals(status)) {
                                laststatus = status;
                                showtts("配送员已到达,请查验货品");
                            }
                            showMessage("配送员已到达,请查验货品！");

                        } else {
                            if (!laststatus.equals(status)) {
                                laststatus = status;
                                showtts("查验完毕，欢迎下次使用");
                                showMessage("查验完毕，欢迎下次使用");
                            }
                        }

                        //底部按钮栏处理
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqJdmsg.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.VISIBLE);
                        upstatueline(true, true, true);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.VISIBLE);//显示时间
                        ddxqOversj.setText(TimeUtils.getdata("HH:mm:ss"));

                        ddxqSub.setVisibility(View.VISIBLE);
                        ddxqKnightType.setText("帮我买");
                        ddxqStartaddress.setText(orderInfo.getBuy_address());//起始地址
                        ddxqEndaddress.setText(orderInfo.getReciever_address());//终点地址

                        ddxqDis.setText("距离:" + FutileUtils.getbignum(orderInfo.getDistance(), 1) + "公里");//公里数
                        ddxqDischarge.setText("距离计费:" + orderInfo.getDistance_charge() + "元");//距离计费

                        ddxqWei.setText("重量:" + orderInfo.getGood_weight() + "公斤");//货重
                        ddxqWeicharge.setText("重量计费:" + orderInfo.getWeight_charge() + "元");//货重计费

                        // Unlike the send type, the goods-price row shows the item price and the
                        // starting price moves to ddxqStartprice.
                        ddxqGoodMoney.setText("物品价格:" + orderInfo.getGood_charge() + "元");
                        ddxqStartprice.setText("起步价格:" + orderInfo.getKnight_charge() + "元");
                        ddxqSub.setText(Html.fromHtml(orderInfo.getSubtotal() + "元</font></big></big>"));//合计
                        ddxqGoodname.setText("商品名称:" + orderInfo.getGood_name());//物品

                        // Status "8" always reads "待支付", and only status "10" maps pay style "1"
                        // to online payment and any other value to cash.
                        String pstyle = "待支付";
                        if (status.equals("8")) {
                            pstyle = "待支付";
                        } else {
                            if (orderInfo.getPay_style().equals("1")) {
                                pstyle = "在线支付";
                            } else {
                                pstyle = "现金支付";
                            }
                        }
                        ddxqOrderpayfor.setText("支付方式:" + pstyle);//支付方式
                        if (status.equals("10")) {
                            finishact();
                        }
                        break;
                }
                break;
            case "3": //排队
                switch (status) {
                    case "2":
                        //路线状态1
                        upstatueline(true, false, false);
                        ddxqJdsj.setVisibility(View.VISIBLE);//显示时间
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqJdsj.setText(TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                        String jdmsg3 = orderInfo.getKnight_name() + "正在前往目的地,等待排队";
                        ddxqJdmsg.setText(jdmsg3);
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg3);
                        }
                        setmess();
                        break;
                    // Queue in progress. The panel shows real_time, formatted by FormatTime2, and
                    // the subtotal as the running queue fee. Integer.parseInt needs a whole-number
                    // string here, and setmess is not called, so the message stays the static
                    // text.
                    case "6": //到达
                        //动态显示排队进度
                        //路线状态2
                        upstatueline(true, true, false);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.VISIBLE);//显示时间
                        ddxqOversj.setVisibility(View.INVISIBLE);
                        ddxqPdmsgll.setVisibility(View.VISIBLE);
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.GONE);
                        ddxqPssj.setText(TimeUtils.getdata("HH:mm:ss"));
                        String jdmsg2 = orderInfo.getKnight_name() + "已到达排队位置,正在排队";
                        ddxqJdmsg.setText(jdmsg2);
                        if (!laststatus.equals(status)) {
                            laststatus = status;
                            showtts(jdmsg2);
                        }
                        int time = Integer.parseInt(orderInfo.getReal_time());
                        ddxqPdsc.setText(Html.fromHtml("排队时长:<font color='#fc7d45'>" + TimeUtils.FormatTime2(time) + "</font>"));
                        ddxqPdfy.setText(Html.fromHtml("排队费用:<font color='#fc7d45'>" + orderInfo.getSubtotal() + "元</font>"));
                        break;
                    case "7"://完成排队
                    case "8"://完成支付
                        ddxqDdgz.setEnabled(false);
                        ddxqDdgz.setClickable(false);
                        // Worked example: front_money 10 and knight_charge 25 give a difference of
                        // 15, so sum = 15 + 10 = 25. Since 25 > 10, the difference payment opens.
                        // With knight_charge 8 the difference is negative, so sum = 10, which is
                        // not above front_money, and nothing opens.
                        if (status.equals("7")) {
                            String start_charge = orderInfo.getFront_money(); //起步价
                            String time_charge = orderInfo.getKnight_charge();
                            orderInfo.getSubtotal();
                            front_money = Double.parseDouble(start_charge);
                            knight_charge = Double.parseDouble(time_charge);
                            if ((knight_charge - front_money) < 0) {
                                sum = front_money;
                            } else {
                                sum = knight_charge - front_money + front_money;
                            }
                            LogUtil.showELog(TAG, "front_money>>>>" + front_money);
                            LogUtil.showELog(TAG, "knight_charge>>>>" + knight_charge);
                            // isFirstDifPay limits this jump to once per screen instance. After
                            // the jump, finishact closes the screen, but the rest of this branch
                            // still renders.
                            if (sum > front_money && isFirstDifPay) {
                                ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("dpddif",order_id,knight_id);
                                isFirstDifPay = false;
                                finishact();
                            }
                        }
                        String pstyle;
                        if (orderInfo.getPay_style().equals("1")) {
                            pstyle = "在线支付";
                        } else {
                            pstyle = "现金支付";
                        }
                        if (status.equals("7")) {
                            if (!laststatus.equals(status)) {
                                laststatus = status;
                                showtts("配送员已完成排队事项,请查验！");
                                showMessage("配送员已完成排队事项,请查验！");
                            }
                        } else {
                            // For status "8" the closing message is skipped when laststatus is
                            // already "8" or "10", so it is spoken once.
                            if (!laststatus.equals("8") && !laststatus.equals("10")) {
                                laststatus = status;
                                showtts("查验完毕，欢迎下次使用");
                                showMessage("查验完毕，欢迎下次使用！");
                            }
                        }
                        //底部按钮栏处理
                        ddxqCancel.setVisibility(View.GONE);
                        ddxqPdmsgll.setVisibility(View.GONE);
                        ddxqJdmsg.setVisibility(View.GONE);
                        ddxqMsgll2.setVisibility(View.VISIBLE);
                        upstatueline(true, true, true);
                        ddxqJdsj.setVisibility(View.INVISIBLE);
                        ddxqPssj.setVisibility(View.INVISIBLE);
                        ddxqOversj.setVisibility(View.VISIBLE);//显示时间
                        // The goods-price row is hidden for queues, and the end address below is
                        // hidden because a queue has one location.
                        ddxqGoodMoneyll.setVisibility(View.GONE);
                        ddxqOversj.setText(TimeUtils.getdata("HH:mm:ss"));

                        ddxqKnightType.setText("带排队");
                        ddxqStartaddress.setText(orderInfo.getList_address());//起始地址
                        ddxqEndaddress.setVisibility(View.GONE);
                        ddxqDisll.setVisibility(View.VISIBLE);
                        ddxqDis.setText("排队时长: " + TimeUtils.FormatTime(Integer.parseInt(orderInfo.getList_time())));//排队时长

                        ddxqDischarge.setText("排队计费: " + orderInfo.getKnight_charge() + "元");//排队计费

                        ddxqWei.setText("起步价格: " + orderInfo.getFront_money());//起步价格
                        ddxqWeicharge.setText("");

                        // sum is computed only in the status "7" branch. On a status "8" snapshot
                        // it keeps the value from an earlier "7" snapshot in this instance, or 0
                        // if none was seen.
                        ddxqSub.setText(Html.fromHtml(sum + "元</font></big></big>"));//合计
                        ddxqGoodname.setText("排队类型:" + orderInfo.getList_content());//排队类型
                        ddxqOrderpayfor.setText("支付方式:" + pstyle);//支付方式
                        break;
                    // The finished queue closes the screen immediately without rendering a
                    // summary.
                    case "10":
                        finishact();
                        break;
                }
                break;
        }


    }


    /**
     * 更新线路，和级别设置
     *
     * @param statue1 接单
     * @param statue2 配送
     * @param statue3 完成
     */
    private void upstatueline(boolean statue1, boolean statue2, boolean statue3) {
        // Each flag sets one marker's selected state. The color blocks run in order, so a later
        // stage turns green the segments an earlier block set grey. For example, (true, true,
        // false) leaves jdline1 green, turns jdline2 and psline1 grey then green, and sets psline2
        // and overline1 grey, while overline2 keeps its previous color.
        ddxqJdrb.setSelected(statue1);
        ddxqPsrb.setSelected(statue2);
        ddxqOverrb.setSelected(statue3);


        if (statue1) {
            ddxqJdline1.setBackgroundColor(Color.parseColor("#36b3a2"));
            ddxqJdline2.setBackgroundColor(Color.parseColor("#e2e2e2"));
            ddxqPsline1.setBackgroundColor(Color.parseColor("#e2e2e2"));
        }

        if (statue2) {
            ddxqJdline2.setBackgroundColor(Color.parseColor("#36b3a2"));
            ddxqPsline1.setBackgroundColor(Color.parseColor("#36b3a2"));
            ddxqPsline2.setBackgroundColor(Color.parseColor("#e2e2e2"));
            ddxqOverline1.setBackgroundColor(Color.parseColor("#e2e2e2"));
        }

        if (statue3) {
            ddxqPsline2.setBackgroundColor(Color.parseColor("#36b3a2"));
            ddxqOverline1.setBackgroundColor(Color.parseColor("#36b3a2"));
            ddxqOverline2.setBackgroundColor(Color.parseColor("#36b3a2"));
        }
    }


    /**
     * 注册价格调整监听
     */
    private void addpricestatus() {
        // Watches only the price_difference child of this order. The returned reference is kept so
        // that closelistener can detach it, and a failure is printed and leaves the field
        // unchanged.
        try {
            wilddogdifference = TelteriaController.getInstance().setOrdervaluelistener("knight_orders", order_id, "price_difference", priceDifferenceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the last positive difference that triggered a payment jump; it starts as "0".
     */
    String lastprice_dif = "0";
    /**
     * 价格调整监听
     */
    private ValueEventListener priceDifferenceListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                // contentisNumer runs first, so parseDouble is reached only for numeric text. A
                // jump needs a value above 0 and a price_difference_status other than "1". For
                // example, "12.5" with status "0" opens mode "bwmdif", while "0", "-3" or
                // non-numeric text does nothing.
                String price_dif = dataSnapshot.getValue(String.class);
                if (FutileUtils.contentisNumer(price_dif) && !orderInfo.getPrice_difference_status().equals("1") && Double.parseDouble(price_dif) > 0) {
                    lastprice_dif = price_dif;
                    showtts("物品价格已更改");
                    //跳往付款页面支付差价
                    ActivityJumpControl.getInstance(activity).gotoPayPTOrderActivity("bwmdif",order_id,knight_id);
                    // This screen closes, with its listeners, once the payment screen is opened, so
                    // a further change does not open it again from here.
                    finishact();
                }
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };


    /**
     * 设置消息提示
     */
    private void setmess() {

        // Builds an arrival estimate from the straight-line distance between the knight and the
        // current target. The distance is divided by 1000 and truncated to whole units, then min =
        // units * 2 + 1. For example, 3500 gives 3 and then 7 minutes, and 800 gives 0 and then 1
        // minute.
        android.text.Spanned mess = null;

        // Targets: type "2" uses the buy point on status "2" and the receiver on "7"; type "3"
        // uses the queue point on "2"; types "1" and "4" use the sender on "2" and the receiver on
        // "8". Any other pairing leaves mess null.
        switch (knight_type) {
            case "2":
                //预计*分钟后到达指定购买地点
                //预计*分钟内到达收货地点
                if (status.equals("2")) {
                    LatLonPoint destPoint = orderInfo.getBuyPoint();
                    // Zero latitude and longitude are the initial values, so no estimate is made
                    // until knightlocListener supplies a position. A missing target point likewise
                    // skips the estimate.
                    if (destPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                        float daistance = GeoMapUtil.getDaistance(destPoint.getLatitude(), destPoint.getLongitude(), knight_latitude, knight_longitude);
                        int dis = (int) (daistance / 1000);
                        int min = dis * 2 + 1;
                        //1公里2分钟
                        mess = Html.fromHtml("预计<font color='#ff9900'>" + min + "</font>分钟后到达指定购买地点<br/>");
                    }
                } else if (status.equals("7")) {
                    LatLonPoint destPoint = orderInfo.getRecieverPoint();
                    if (destPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                        float daistance = GeoMapUtil.getDaistance(destPoint.getLatitude(), destPoint.getLongitude(), knight_latitude, knight_longitude);
                        int dis = (int) (daistance / 1000);
                        int min = dis * 2 + 1;
                        //1公里2分钟
                        mess = Html.fromHtml("预计<font color='#ff9900'>" + min + "</font>分钟内到达收货地点<br/>");
                    }
                }
                break;
            case "3":
                //预计*分钟后到达指定排队位置
                if (status.equals("2")) {
                    LatLonPoint destPoint = orderInfo.getListPoint();
                    if (destPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                        float daistance = GeoMapUtil.getDaistance(destPoint.getLatitude(), destPoint.getLongitude(), knight_latitude, knight_longitude);
                        int dis = (int) (daistance / 1000);
                        int min = dis * 2 + 1;
                        //1公里2分钟
                        mess = Html.fromHtml("预计<font color='#ff9900'>" + min + "</font>分钟后到达指定排队位置<br/>");
                    }
                }
                break;
            case "1":
            case "4":
                LatLonPoint destPoint;
                int min;
                if (status.equals("2")) {
                    //骑手前往取件地址
                    destPoint = orderInfo.getSenderPoint();
                    if (destPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                        float daistance = GeoMapUtil.getDaistance(destPoint.getLatitude(), destPoint.getLongitude(), knight_latitude, knight_longitude);
                        int dis = (int) (daistance / 1000);
                        min = dis * 2 + 1;
                        //1公里2分钟
                        mess = Html.fromHtml("预计<font color='#ff9900'>" + min + "</font>分钟后到达<br/><br/>取件时请确认" + orderInfo.getKnight_name() + "工号是否一致<br/>");
                    }
                } else if (status.equals("8")) {
                    destPoint = orderInfo.getRecieverPoint();
                    if (destPoint != null && knight_latitude != 0 && knight_longitude != 0) {
                        float daistance = GeoMapUtil.getDaistance(destPoint.getLatitude(), destPoint.getLongitude(), knight_latitude, knight_longitude);
                        int dis = (int) (daistance / 1000);
                        min = dis * 2 + 1;
                        //1公里2分钟
                        mess = Html.fromHtml("预计<font color='#ff9900'>" + min + "</font>分钟内到达<br/>");
                    }
                }
                break;
        }

        // Only a built estimate replaces the text, so otherwise the message set by reloaduidata
        // stays.
        if (mess != null) {
            ddxqJdmsg.setText(mess);
        }
    }


    /**
     * 骑手位置及其监听器
     */
    private double knight_latitude = 0;
    private double knight_longitude = 0;
    /**
     * Attached in the default branch of reloaduidata and replaced there on each non-closing
     * snapshot, then detached by closelistener.
     */
    private SyncReference knightwilddog = null;
    private ValueEventListener knightlocListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                // The value is re-serialized and read as a JSON array, with index 0 taken as
                // latitude and index 1 as longitude. A parse failure keeps the previous
                // coordinates and skips setmess for that update.
                String locstr = JSON.toJSONString(dataSnapshot.getValue());
                JSONArray locobj=null;
                try {
                    locobj = new JSONArray(locstr);
                    knight_latitude = locobj.getDouble(0);
                    knight_longitude = locobj.getDouble(1);
                    setmess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(SyncError telteriaError) {

        }
    };

    /**
     * Filled from the knight record in upuidata and read by the phone click handler.
     */
    private String phone = "";
    //取消订单
    private void getCancel_order() {

        // Connectivity is checked before the form is built. With no network, only an error message
        // is shown and no request is sent.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The form sends the customer id read in initDatas, this order id, a fixed app name
            // and Constants.ComPany to the cancel endpoint from URLManager.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getPTcancel_order(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator shows when the request starts and is dismissed in
                    // onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                        // The screen closes, with its listeners, only when result is "pass". The
                        // cancellation status then comes from the live order listener elsewhere.
                        if (obj.getString("result").equals("pass")) {
                            finishact();
                        } else {
                            showMessage("取消订单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or has no "result" key, since
                        // JSONObject.getString throws when the key is missing.
                        showMessage(getResources().getString(R.string.jsonerr) + "请联系客服");
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A transport or HTTP failure only shows the network error text, and the
                    // screen stays open.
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
     * Order type copied from each snapshot in reloaduidata; setmess and both switches branch on
     * it.
     */
    private String knight_type = "";//快帮助手订单类型
    private String status = "";
    private String knight_id = "";
    /**
     * "-1" matches no real status, so the first snapshot of each state always speaks its message
     * and the checks below compare against it.
     */
    private String laststatus = "-1";
    /**
     * These three values are used only by the queue branch for statuses "7" and "8", where sum
     * feeds both the payment jump and the summary total.
     */
    double front_money = 0;
    double knight_charge = 0;
    double sum = 0;
    /**
     * Cleared after the first queue difference payment jump, so that jump opens at most once per
     * instance.
     */
    private boolean isFirstDifPay = true;
    /**
     * Cleared after the first order snapshot, so upuidata runs only once.
     */
    private boolean isfirst = true;
}
