/* Stand-in for the app's backend server, host express.appserver.example: 跑腿 (errands: 帮我送,
 * 帮我买, 代排队) prices, orders, current orders, re-dispatch, cancel, payments and price
 * differences, history, 跑腿 vouchers, and 城际货运 (freight) lines, vehicles and orders. */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AdminHost.arg;
import static appserver.AppServer.fail;
import static appserver.AppServer.pass;
import static appserver.AppServer.reply;

class ExpressHost {
    /** Form fields that are about the request or its payment, not the order. */
    private static final List<String> NOT_ORDER = Arrays.asList("appname", "company", "c_id", "balance", "voucher_id",
            "voucher_credit", "coupon", "time", "token", "pay_style", "amount", "pay_for", "total_fee", "order_id", "id");
    private static final String[] ORDER_KEYS = {"id", "order_id", "knight_type", "status", "knight_id", "created_at",
            "subtotal", "distance", "good_name", "good_weight", "is_share_order", "sender_address", "reciever_address",
            "buy_address", "list_address", "list_content", "list_time", "real_time", "front_money", "knight_charge",
            "price_difference", "price_difference_status", "pay_style", "online_pay_status"};

    private final Store s;

    ExpressHost(Store s) {
        this.s = s;
    }

    void register(AppServer srv) {
        String h = "express";
        srv.on(h, "customersv2/get_my_vouchers", p -> AdminHost.vouchers(s, p, false, "跑腿"));
        srv.on(h, "customersv2/get_price_new", this::prices);
        srv.on(h, "customersv2/get_current_orders_new", p -> orders(p, false, "order"));
        srv.on(h, "customersv2/check_order_status", this::redispatch);
        srv.on(h, "knight_orders/customer_cancel_order", this::cancel);
        srv.on(h, "customersv2/get_order_history_new", p -> orders(p, true, "orders"));
        srv.on(h, "customersv2/balance_pay_order",
                p -> s.payOrder(Store.KNIGHT, p, "order_id", null, "0", p.get("voucher_credit")));
        AppServer.Route charge = p -> s.payOrder(Store.KNIGHT, p, "order_id", p.get("pay_style"), p.get("amount"), p.get("coupon"));
        srv.on(h, "customersv2/charge_for_order", charge);
        srv.on(h, "customersv3/charge_for_order", charge);
        srv.on(h, "androidcustomers/balance_pay_difference", p -> difference(p, null));
        srv.on(h, "customersv2/charge_for_difference", p -> difference(p, p.get("pay_style")));
        srv.on(h, "customersv3/charge_for_difference", p -> difference(p, p.get("pay_style")));
        srv.on(h, "customersv2/balance_pay_create_order", p -> create(p, "2", null));
        srv.on(h, "customersv2/balance_pay_create_list", p -> create(p, "3", null));
        srv.on(h, "customersv2/charge_for_create_order", p -> create(p, "2", p.get("pay_style")));
        srv.on(h, "customersv3/charge_for_create_order", p -> create(p, "2", p.get("pay_style")));
        srv.on(h, "customersv2/charge_for_create_list", p -> create(p, "3", p.get("pay_style")));
        srv.on(h, "customersv3/charge_for_create_list", p -> create(p, "3", p.get("pay_style")));
        srv.on(h, "customersv2/get_route_lines", this::lines);
        srv.on(h, "customersv2/get_knight_car", this::cars);
        srv.on(h, "customersv2/city_order", p -> placed(p, "4"));
        srv.on(h, "customersv2/order_new", p -> placed(p, "1"));
    }

    private JSONObject prices(Map<String, String> p) {
        JSONObject b = s.branchNear(p.get("latitude"), p.get("longitude"));
        if (b == null) {
            return fail("该城市还没有价格信息");
        }
        JSONObject o = pass("");
        o.put("knight_prices", Store.marked(b.getJSONArray("knight_prices")));
        o.put("knight_share_prices", Store.marked(b.getJSONArray("knight_share_prices")));
        return o;
    }

    /** Open (or ended) errands, newest first; history is paged. */
    private JSONObject orders(Map<String, String> p, boolean history, String key) {
        List<Store.Order> all = s.list(Store.KNIGHT, arg(p, "c_id"), history);
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Order o : history ? Store.page(all, p.get("page_number")) : all) {
            list.add(Store.pick(o, ORDER_KEYS));
        }
        JSONObject o = pass(list.isEmpty() ? "没有更多订单了" : "");
        o.put(key, list);
        return o;
    }

    private JSONObject redispatch(Map<String, String> p) {
        Store.Order o = s.order(Store.KNIGHT, arg(p, "order_id"), arg(p, "c_id"));
        if (o == null || arg(p, "knight_id").isEmpty()) {
            return fail("订单不存在");
        }
        if (!o.s("status").equals("1")) {
            return fail("订单状态已改变");
        }
        String old = o.s("knight_id"), reject = o.s("reject_knight_id");
        if (!old.isEmpty() && !old.equals("0")) {
            o.put("reject_knight_id", reject.isEmpty() ? old : old + "," + reject);
        }
        o.put("knight_id", arg(p, "knight_id"));
        s.publish(o, "knight_id", "reject_knight_id", "status");
        return pass("已重新派单");
    }

    /**
     * Cancel before pickup; what was paid goes back to the balance. While the errand waits for a
     * courier the answer is "1" (the waiting screen checks it), once a courier took it "pass"
     * (the errand screen checks that).
     */
    private JSONObject cancel(Map<String, String> p) {
        Store.Order o = s.order(Store.KNIGHT, arg(p, "order_id"), arg(p, "c_id"));
        if (o == null) {
            return reply("0", "订单不存在");
        }
        String status = o.s("status");
        if (!Arrays.asList("0", "1", "2").contains(status)) {
            return reply("0", "配送员已开始服务，不能取消");
        }
        o.put("status", "4");
        s.refund(o);
        s.publish(o, "status");
        return reply(status.equals("2") ? "pass" : "1", "订单已取消");
    }

    /** Pays a price difference: 帮我买 price_difference, or 代排队 knight_charge over front_money. */
    private JSONObject difference(Map<String, String> p, String payStyle) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        Store.Order o = c == null ? null : s.order(Store.KNIGHT, arg(p, "order_id"), c.id);
        if (o == null) {
            return fail("订单不存在");
        }
        double owed = o.s("knight_type").equals("3") ? Store.num(o.get("knight_charge")) - Store.num(o.get("front_money"))
                : Store.num(o.get("price_difference"));
        if (owed <= 0 || o.s("price_difference_status").equals("1")) {
            return fail("没有需要补的差价");
        }
        if (payStyle != null && !payStyle.equals("1") && !payStyle.equals("2")) {
            return fail("支付方式不正确");
        }
        Store.Payment pay = s.payment("difference", c, p, payStyle, p.get("amount"), "0");
        pay.voucherId = "";
        pay.orderId = o.get("id");
        String error = s.check(pay, "跑腿", owed);
        if (error != null) {
            return fail(error);
        }
        if (payStyle != null) {
            return s.charge(pay);
        }
        s.settle(pay);
        return pass("支付成功");
    }

    /** 帮我买 (2) or 代排队 (3): created with its payment, from balance or through a provider. */
    private JSONObject create(Map<String, String> p, String knightType, String payStyle) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("请先登录");
        }
        if (payStyle != null && !payStyle.equals("1") && !payStyle.equals("2")) {
            return fail("支付方式不正确");
        }
        Map<String, String> form = new LinkedHashMap<>(p);
        form.put("knight_type", knightType);
        Store.Order o = createKnightOrder(s, c, form);
        if (o == null) {
            return fail("该城市还没有价格信息");
        }
        return s.payCreated(o, s.payment("create", c, p, payStyle, p.get("amount"), p.get("voucher_credit")));
    }

    /**
     * A new errand from the form: its fields as sent, the amounts from the current price table
     * (of the freight line, or of the branch where it starts) and the distance sent. Null when
     * there is no price.
     */
    static Store.Order createKnightOrder(Store s, Store.Customer c, Map<String, String> p) {
        String type = arg(p, "knight_type");
        String share = arg(p, "is_share_order").equals("1") ? "1" : "0";
        Store.Order o = s.newOrder(Store.KNIGHT, c);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!NOT_ORDER.contains(e.getKey())) {
                o.put(e.getKey(), e.getValue());
            }
        }
        for (String who : new String[]{"sender", "reciever", "buy"}) {
            o.put(who + "_lat", p.containsKey(who + "_lat") ? arg(p, who + "_lat") : arg(p, who + "_latitude"));
            o.put(who + "_lng", p.containsKey(who + "_lng") ? arg(p, who + "_lng") : arg(p, who + "_longitude"));
        }
        // 代排队: the queue place comes as list_latitude/list_longitude
        o.put("list_address_lat", p.containsKey("list_address_lat") ? arg(p, "list_address_lat") : arg(p, "list_latitude"));
        o.put("list_address_lng", p.containsKey("list_address_lng") ? arg(p, "list_address_lng") : arg(p, "list_longitude"));
        JSONArray tables;
        double km;
        if (type.equals("4")) {
            JSONObject line = freightLine(s, arg(p, "knight_route_id"));
            if (line == null) {
                s.orders.remove(o.get("id"));
                return null;
            }
            tables = line.getJSONArray(share.equals("1") ? "knight_share_price" : "knight_price");
            o.put("sender_lat", line.getString("sender_lat"));
            o.put("sender_lng", line.getString("sender_lng"));
            o.put("reciever_lat", line.getString("reciever_lat"));
            o.put("reciever_lng", line.getString("reciever_lng"));
            km = Store.km(o.get("sender_lat"), o.get("sender_lng"), o.get("reciever_lat"), o.get("reciever_lng"));
        } else {
            String from = type.equals("2") ? "buy" : type.equals("3") ? "list_address" : "sender";
            String lat = o.s(from + "_lat").isEmpty() ? arg(p, "latitude") : o.s(from + "_lat");
            String lng = o.s(from + "_lng").isEmpty() ? arg(p, "longitude") : o.s(from + "_lng");
            JSONObject b = s.branchNear(lat, lng);
            tables = b == null ? null : b.getJSONArray(share.equals("1") ? "knight_share_prices" : "knight_prices");
            km = Store.isNum(p.get("distance")) ? Store.num(p.get("distance"))
                    : Store.km(lat, lng, o.get("reciever_lat"), o.get("reciever_lng"));
        }
        JSONObject t = tables == null ? null : Store.current(tables, "knight_type", type);
        if (t == null) {
            s.orders.remove(o.get("id"));
            return null;
        }
        km = Math.max(0, km);
        double weight = Store.num(p.get("good_weight"));
        double price = Store.num(t.getString("price"));
        double distanceCharge = type.equals("3") || type.equals("4") ? 0 : Store.ptDistanceCharge(t, km);
        double weightCharge = type.equals("3") ? 0 : Store.ptWeightCharge(t, weight);
        // 代排队: the queue time asked for beyond the basic time is prepaid too, as the app estimates it
        double timeCharge = type.equals("3") ? Store.beyond(Store.num(p.get("list_time")), t.getString("basic_time"),
                t.getString("unit_time_out_of_basic"), t.getString("unit_price_time_out_of_basic")) : 0;
        double charge = price + distanceCharge + weightCharge + timeCharge;
        o.put("knight_type", type);
        o.put("is_share_order", share);
        o.put("reject_knight_id", "");
        o.put("distance", Store.one(km));
        o.put("distance_charge", Store.money(distanceCharge));
        o.put("weight_charge", Store.money(weightCharge));
        o.put("knight_charge", Store.money(charge));
        o.put("front_money", type.equals("3") ? Store.money(charge) : "0");
        o.put("list_time", type.equals("3") && !Store.isNum(p.get("list_time")) ? t.getString("basic_time") : o.s("list_time"));
        o.put("real_time", "0");
        o.put("subtotal", Store.money(charge + (type.equals("2") ? Store.num(p.get("good_charge")) : 0)));
        o.put("price_difference", "0");
        o.put("price_difference_status", "0");
        return o;
    }

    private static JSONObject freightLine(Store s, String id) {
        for (Object x : s.op.getJSONArray("freight_lines")) {
            if (((JSONObject) x).getString("id").equals(id)) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    /** Freight lines starting near the customer; price tables as JSON strings. */
    private JSONObject lines(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (Object x : s.op.getJSONArray("freight_lines")) {
            JSONObject line = (JSONObject) x;
            double km = Store.km(p.get("latitude"), p.get("longitude"), line.getString("sender_lat"), line.getString("sender_lng"));
            if (km >= 0 && km <= s.op.getDoubleValue("branch_radius_km")) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "start_address", "end_address", "sender_lat", "sender_lng",
                        "reciever_lat", "reciever_lng"}) {
                    item.put(k, line.getString(k));
                }
                item.put("knight_price", Store.json(Store.marked(line.getJSONArray("knight_price"))));
                JSONArray share = line.getJSONArray("knight_share_price");
                item.put("knight_share_price", share == null || share.isEmpty() ? "" : Store.json(Store.marked(share)));
                list.add(item);
            }
        }
        JSONObject o = pass(list.isEmpty() ? "附近暂无货运线路" : "");
        o.put("route_lines", list);
        return o;
    }

    private JSONObject cars(Map<String, String> p) {
        JSONObject o = pass("");
        o.put("knight_cars", s.op.getJSONArray("knight_cars"));
        return o;
    }

    /** A 帮我送 (knight_type 1) or freight (4, on a line) order for the courier the app picked; paid at pickup. */
    private JSONObject placed(Map<String, String> p, String knightType) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("请先登录");
        }
        if (arg(p, "knight_id").isEmpty()) {
            return fail("附近没有配送员");
        }
        Map<String, String> form = new LinkedHashMap<>(p);
        form.put("knight_type", knightType);
        Store.Order o = createKnightOrder(s, c, form);
        if (o == null) {
            return fail(knightType.equals("4") ? "该线路没有价格信息" : "该城市还没有价格信息");
        }
        s.publish(o);
        JSONObject r = pass("订单已下发");
        r.put("order_id", o.get("id"));
        r.put("orders", new LinkedHashMap<>(o));
        return r;
    }
}
