/* Stand-in for the app's backend server, host car.appserver.example: 专车 (private car) prices,
 * orders, current orders, cancel, payment and history, and the 城际专车 (intercity car) lines,
 * whose orders are created and paid in one call. */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static appserver.AdminHost.arg;
import static appserver.AppServer.fail;
import static appserver.AppServer.pass;
import static appserver.AppServer.reply;

class CarHost {
    private final Store s;

    CarHost(Store s) {
        this.s = s;
    }

    void register(AppServer srv) {
        String h = "car";
        srv.on(h, "androidcustomers/get_car_price", this::prices);
        srv.on(h, "androidcustomers/order_car", this::order);
        srv.on(h, "androidcustomers/get_order_now", this::currentOrders);
        srv.on(h, "car_orders/customer_cancel_order", p -> AdminHost.cancel(s, Store.CAR, arg(p, "car_order_id"), arg(p, "c_id")));
        srv.on(h, "androidcustomers/my_carorder", this::history);
        srv.on(h, "androidcustomers/balance_pay_car_order",
                p -> s.payOrder(Store.CAR, p, "car_order_id", null, "0", p.get("coupon")));
        AppServer.Route charge = p -> s.payOrder(Store.CAR, p, "order_id", p.get("pay_style"), p.get("total_fee"), p.get("coupon"));
        srv.on(h, "customersv1/charge_for_car_order", charge);
        srv.on(h, "customersv1/get_route_lines", this::lines);
        srv.on(h, "customersv1/balance_pay_car_order", this::lineOrder);
        // one path for both: a 专车 order's payment names its order, a 城际 seat is booked with its payment
        srv.on(h, "customersv2/charge_for_order", p -> p.containsKey("order_id") ? charge.answer(p) : lineOrder(p));
        srv.on(h, "customersv1/customer_cancel_order", p -> AdminHost.cancel(s, Store.CAR, arg(p, "car_order_id"), arg(p, "c_id")));
    }

    private JSONObject prices(Map<String, String> p) {
        JSONObject b = s.branchNear(p.get("latitude"), p.get("longitude"));
        if (b == null) {
            return fail("该城市还没有价格信息");
        }
        JSONObject o = pass("");
        o.put("car_prices", Store.marked(b.getJSONArray("car_prices")));
        return o;
    }

    /** A car order for the nearest car the app found, priced on the distance sent. */
    private JSONObject order(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("请先登录");
        }
        if (arg(p, "cardriver_id").isEmpty()) {
            return fail("附近没有专车");
        }
        JSONObject b = s.branchNear(p.get("latitude"), p.get("longitude"));
        JSONObject table = b == null ? null : Store.current(b.getJSONArray("car_prices"), null, null);
        if (table == null) {
            return fail("该城市还没有价格信息");
        }
        double km = Store.isNum(p.get("expect_distance")) ? Store.num(p.get("expect_distance"))
                : Math.max(0, Store.km(p.get("latitude"), p.get("longitude"), p.get("end_latitude"), p.get("end_longitude")));
        Store.Order o = s.newOrder(Store.CAR, c);
        o.putAll(Store.pick(p, "cardriver_id", "contactphoneno", "start_address=address", "address_label=address",
                "customer_latitude=latitude", "customer_longitude=longitude", "end_address", "end_lat=end_latitude",
                "end_lng=end_longitude"));
        o.put("reject_driver_id", "");
        o.put("order_type", "1");
        o.put("time", o.get("created_at"));
        o.put("expect_distance", Store.one(km));
        o.put("expect_money", Store.money(Store.distanceFare(table, km)));
        o.put("driving_charge", "0");
        o.put("waiting_time", "0");
        o.put("waiting_charge", "0");
        o.put("actual_person", "");
        o.put("line_id", "");
        s.publish(o);
        JSONObject r = pass("下单成功，正在等待司机接单");
        r.put("order_id", o.get("id"));
        return r;
    }

    /** Open car and intercity orders; the callers check result "1". */
    private JSONObject currentOrders(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Order d : s.list(Store.CAR, arg(p, "c_id"), false)) {
            Map<String, String> item = Store.pick(d, "order_id", "id", "order_type", "status", "created_at", "time",
                    "address_label", "end_address", "cardriver_id", "subtotal", "pay_style", "online_pay_status",
                    "line_id", "actual_person", "customer_phone");
            item.putAll(Store.pick(s.profileOf(d), "driver_name=name", "driver_contact_phone=mobile"));
            list.add(item);
        }
        JSONObject o = reply("1", "");
        o.put("carorders", list);
        return o;
    }

    private JSONObject history(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Order d : Store.page(s.list(Store.CAR, arg(p, "c_id"), true), p.get("page_number"))) {
            Map<String, String> item = Store.pick(d, "order_id", "id", "order_type", "status", "created_at",
                    "start_address", "end_address", "subtotal", "driving_charge", "waiting_time", "waiting_charge",
                    "distance", "cardriver_id", "pay_style");
            item.putAll(Store.pick(s.profileOf(d), "driver_name=name", "driver_contact_phone=mobile"));
            list.add(item);
        }
        JSONObject o = pass(list.isEmpty() ? "没有更多订单了" : "");
        o.put("carorders", list);
        return o;
    }

    /** The intercity lines; each line's price tiers as a JSON string, the current one marked. */
    private JSONObject lines(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (Object x : s.op.getJSONArray("car_lines")) {
            JSONObject line = (JSONObject) x;
            JSONObject item = new JSONObject(true);
            item.put("id", line.getString("id"));
            item.put("start_address", line.getString("start_address"));
            item.put("end_address", line.getString("end_address"));
            item.put("car_price", Store.json(Store.marked(line.getJSONArray("car_price"), "is_current_price_id")));
            list.add(item);
        }
        JSONObject o = pass("");
        o.put("route_lines", list);
        return o;
    }

    /**
     * Creates an intercity order (persons x the line's current per-person price) and takes its
     * payment: through the channel (1 WeChat, 2 Alipay) plus balance, or from the balance alone.
     */
    private JSONObject lineOrder(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("请先登录");
        }
        JSONObject line = null;
        for (Object x : s.op.getJSONArray("car_lines")) {
            if (((JSONObject) x).getString("id").equals(arg(p, "car_line_id"))) {
                line = (JSONObject) x;
            }
        }
        JSONObject tier = line == null ? null : Store.current(line.getJSONArray("car_price"), null, null);
        int persons = (int) Store.num(p.get("actual_person"));
        if (tier == null) {
            return fail("该线路当前时段没有班次");
        }
        if (persons < 1 || persons > 4 || arg(p, "cardriver_id").isEmpty()) {
            return fail("请选择车辆和乘车人数");
        }
        Store.Order o = s.newOrder(Store.CAR, c);
        o.putAll(Store.pick(p, "cardriver_id", "actual_person", "customer_latitude", "customer_longitude",
                "contactphoneno", "line_id=car_line_id"));
        o.put("order_type", "2");
        o.put("reject_driver_id", "");
        o.put("address_label", line.getString("start_address"));
        o.put("start_address", line.getString("start_address"));
        o.put("end_address", line.getString("end_address"));
        o.put("end_lat", line.getString("end_lat"));
        o.put("end_lng", line.getString("end_lng"));
        o.put("time", o.get("created_at"));
        o.put("subtotal", Store.money(Store.num(tier.getString("basic_charge")) * persons));
        o.put("driving_charge", o.get("subtotal"));
        o.put("waiting_time", "0");
        o.put("waiting_charge", "0");
        String channel = arg(p, "channel");
        boolean online = channel.equals("1") || channel.equals("2");
        Store.Payment pay = s.payment("create", c, p, online ? channel : null, online ? p.get("amount") : "0", p.get("coupon"));
        return s.payCreated(o, pay);
    }
}
