/* Stand-in for the app's backend server, host admin.appserver.example: accounts and SMS codes,
 * customer info, update check, agreements, slides, hotlines, feedback, invitations,
 * announcements, vouchers, invoices, recharge, and the 代驾 (designated driver) orders with
 * their prices, dispatch, cancel, payment, history, ratings and favourite drivers. */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.telteria.client.TelteriaSync;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.fail;
import static appserver.AppServer.pass;
import static appserver.AppServer.reply;

class AdminHost {
    private final Store s;

    AdminHost(Store s) {
        this.s = s;
    }

    void register(AppServer srv) {
        String h = "admin";
        srv.on(h, "customersv2/account", this::account);
        srv.on(h, "androidcustomers/account_verify/v1", this::login);
        srv.on(h, "customersv2/fresh_customer_info", this::freshCustomerInfo);
        srv.on(h, "customersv2/customer_check_update", this::checkUpdate);
        srv.on(h, "customersv2/get_agreement", this::agreement);
        srv.on(h, "customersv1/get_slides", this::slides);
        srv.on(h, "androidcustomers/get_branchs_phone", this::branchPhone);
        srv.on(h, "androidcustomers/feedback/v1", this::feedback);
        srv.on(h, "androidcustomers/get_invite_info", this::inviteInfo);
        srv.on(h, "customersv2/get_notifications_id", this::notificationIds);
        srv.on(h, "androidcustomers/get_notifications", this::notifications);
        srv.on(h, "customersv1/get_my_vouchers", p -> vouchers(s, p, false, null));
        srv.on(h, "customersv1/get_my_vouchers_used", p -> vouchers(s, p, true, null));
        srv.on(h, "customersv2/customer_invoice", this::invoice);
        srv.on(h, "customersv2/get_customer_invoice", this::invoices);
        srv.on(h, "customersv2/customer_sign_invoice", this::signInvoice);
        srv.on(h, "customersv1/get_price_for_app", p -> prices(s.branchNamed(p.get("branch_name"))));
        srv.on(h, "customersv1/get_price/v1", p -> prices(s.branchNear(p.get("latitude"), p.get("longitude"))));
        srv.on(h, "androidcustomers/get_current_orders", this::currentOrders);
        srv.on(h, "customersv2/order_oneclick/v3", this::orderOneclick);
        srv.on(h, "customersv2/check_order_status", this::redispatch);
        srv.on(h, "orders/customer_cancel_order", this::cancel);
        srv.on(h, "customersv3/get_order_history", this::history);
        srv.on(h, "androidcustomers/comment/v1", this::comment);
        srv.on(h, "androidcustomers/get_comments", this::comments);
        srv.on(h, "customersv2/get_driver_by_id", this::isFavourite);
        srv.on(h, "customersv2/keep_driver", p -> favourite(p, true));
        srv.on(h, "customersv2/cancel_keep_driver", p -> favourite(p, false));
        srv.on(h, "customersv2/get_keep_driver", this::favourites);
        srv.on(h, "customersv1/charge", this::recharge);
        srv.on(h, "customersv3/charge", this::recharge);
        srv.on(h, "customersv1/balance_pay_order",
                p -> s.payOrder(Store.DRIVER, p, "order_id", null, "0", p.get("coupon")));
        AppServer.Route charge = p -> s.payOrder(Store.DRIVER, p, "order_id", p.get("pay_style"), p.get("total_fee"), p.get("coupon"));
        srv.on(h, "customersv2/charge_for_order", charge);
        srv.on(h, "customersv3/charge_for_order", charge);
    }

    // ---------------------------------------------------------------- account

    private JSONObject account(Map<String, String> p) {
        String phone = arg(p, "phoneno");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        Store.Customer c = s.byPhone(phone);
        if (c == null) {
            c = s.register(phone);
        }
        c.sms = s.newSmsCode();
        c.lat = arg(p, "latitude");
        c.lng = arg(p, "longitude");
        return pass("验证码已发送");
    }

    private JSONObject login(Map<String, String> p) {
        Store.Customer c = s.byPhone(arg(p, "phoneno"));
        if (c == null || c.sms.isEmpty() || !c.sms.equals(arg(p, "smscode"))) {
            return fail("验证码错误");
        }
        if (Store.isNum(p.get("latitude")) && Store.num(p.get("latitude")) != 0) {
            c.lat = p.get("latitude");
            c.lng = arg(p, "longitude");
        }
        return s.userInfo(c, "登录成功");
    }

    private JSONObject freshCustomerInfo(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        return c == null ? fail("用户不存在") : s.userInfo(c, "");
    }

    private JSONObject checkUpdate(Map<String, String> p) {
        String version = p.containsKey("version_number") ? p.get("version_number") : arg(p, "version");
        JSONObject update = s.op.getJSONObject("update");
        if (Store.num(version) >= Store.num(update.getString("version_code"))) {
            return fail("已是最新版本");
        }
        JSONObject o = pass("发现新版本");
        o.put("updateurl", update.getString("updateurl"));
        o.put("currentversion", update.getString("currentversion"));
        return o;
    }

    private JSONObject agreement(Map<String, String> p) {
        JSONObject o = pass("");
        o.putAll(s.op.getJSONObject("agreements"));
        return o;
    }

    private JSONObject slides(Map<String, String> p) {
        JSONObject o = pass("");
        o.put("slides", s.op.getJSONArray("slides"));
        return o;
    }

    private JSONObject branchPhone(Map<String, String> p) {
        JSONObject b = s.branchNamed(p.get("city"));
        if (b == null) {
            return reply("fail", "该城市暂未开通服务");
        }
        JSONObject o = reply("success", "");
        o.put("phone", b.getString("phone"));
        o.put("search_name", b.getString("search_name"));
        return o;
    }

    private JSONObject feedback(Map<String, String> p) {
        String content = arg(p, "content");
        if (!s.customers.containsKey(arg(p, "c_id"))) {
            return fail("请先登录");
        }
        if (content.isEmpty() || content.length() > 120) {
            return fail("反馈内容应为1到120个字");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("customer_id", arg(p, "c_id"));
        f.put("business_type", arg(p, "business_type"));
        f.put("content", content);
        f.put("created_at", Store.now());
        s.feedback.add(f);
        return pass("反馈已提交");
    }

    private JSONObject inviteInfo(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("用户不存在");
        }
        JSONObject o = pass("");
        o.put("invite_score", String.valueOf(c.inviteScore));
        o.put("invite_url", s.op.getString("invite_url") + c.id);
        return o;
    }

    // ---------------------------------------------------------------- announcements

    private JSONArray announcements(String branchName) {
        JSONObject b = s.branchNamed(branchName);
        return b == null ? new JSONArray() : b.getJSONArray("announcements");
    }

    private JSONObject notificationIds(Map<String, String> p) {
        StringBuilder ids = new StringBuilder();
        for (Object a : announcements(p.get("branch_name"))) {
            ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) a).getString("id"));
        }
        JSONObject o = pass("");
        o.put("notifications", ids.toString());
        return o;
    }

    /** The branch's announcements with the given ids (all when none given), oldest first. */
    private JSONObject notifications(Map<String, String> p) {
        List<String> ids = Arrays.asList(arg(p, "notification_ids").split(","));
        JSONArray list = new JSONArray();
        for (Object a : announcements(p.get("branch_name"))) {
            if (arg(p, "notification_ids").isEmpty() || ids.contains(((JSONObject) a).getString("id"))) {
                list.add(a);
            }
        }
        JSONObject o = pass("");
        o.put("notifications", list);
        return o;
    }

    // ---------------------------------------------------------------- vouchers (also PT host)

    /** A page of the customer's usable (or used and expired) vouchers; no page_number: all. */
    static JSONObject vouchers(Store s, Map<String, String> p, boolean used, String businessType) {
        if (!s.customers.containsKey(arg(p, "c_id"))) {
            return fail("用户不存在");
        }
        List<Map<String, String>> page = Store.page(s.vouchers(arg(p, "c_id"), used, businessType), p.get("page_number"));
        JSONObject o = pass(page.isEmpty() ? "暂无优惠券！" : "");
        o.put("vouchers", page);
        return o;
    }

    // ---------------------------------------------------------------- invoices

    private JSONObject invoice(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("用户不存在");
        }
        double amount = Store.num(p.get("invoice_amount"));
        String type = arg(p, "type");
        if (amount <= 0 || amount > c.invoiceTotal + 0.005) {
            return fail("开票金额不能超过" + Store.money(c.invoiceTotal) + "元");
        }
        if (!type.equals("1") && !type.equals("2") || arg(p, "invoices_name").isEmpty()
                || type.equals("1") && !arg(p, "invoices_number").matches("[0-9A-Za-z]{15}|[0-9A-Za-z]{18}|[0-9A-Za-z]{20}")) {
            return fail("发票抬头或税号不正确");
        }
        if (arg(p, "reciever_name").isEmpty() || arg(p, "reciever_phone").isEmpty()
                || arg(p, "reciever_address").isEmpty() || !arg(p, "zip_code").matches("\\d{6}")) {
            return fail("请填写完整的邮寄信息");
        }
        c.invoiceTotal -= amount;
        Map<String, String> inv = Store.pick(p, "invoice_amount", "type", "invoices_name", "invoices_number",
                "company", "reciever_name", "reciever_phone", "reciever_address", "zip_code", "appname");
        String id = s.newId();
        inv.put("id", id);
        inv.put("id_for_display", "FP" + Store.now().substring(0, 10).replace("-", "") + id);
        inv.put("status", "1");
        inv.put("reason", "");
        inv.put("customer_id", c.id);
        JSONObject b = s.branchNear(c.lat, c.lng);
        inv.put("branch_id", b == null ? "" : b.getString("id"));
        inv.put("created_at", Store.now());
        inv.put("updated_at", Store.now());
        s.invoices.add(inv);
        return pass("发票申请已提交，请等待审核");
    }

    private JSONObject invoices(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> inv : s.invoices) {
            if (inv.get("customer_id").equals(arg(p, "c_id"))) {
                list.add(0, inv);
            }
        }
        List<Map<String, String>> page = Store.page(list, p.get("page_number"));
        JSONObject o = page.isEmpty() ? fail("没有更多记录了") : pass("");
        o.put("records", page);
        return o;
    }

    private JSONObject signInvoice(Map<String, String> p) {
        for (Map<String, String> inv : s.invoices) {
            if (inv.get("id").equals(arg(p, "invoice_id")) && inv.get("customer_id").equals(arg(p, "c_id"))) {
                if (!inv.get("status").equals("2")) {
                    return fail("发票尚未寄出，不能签收");
                }
                inv.put("status", "4");
                inv.put("updated_at", Store.now());
                return pass("签收成功");
            }
        }
        return fail("发票不存在");
    }

    // ---------------------------------------------------------------- 代驾 orders

    private JSONObject prices(JSONObject branch) {
        if (branch == null) {
            return fail("该城市还没有价格信息");
        }
        JSONObject o = pass("");
        o.put("prices", Store.marked(branch.getJSONArray("dj_prices")));
        return o;
    }

    private JSONObject currentOrders(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Order d : s.list(Store.DRIVER, arg(p, "c_id"), false)) {
            Map<String, String> item = Store.pick(d, "order_id", "start_address", "status", "driver_id",
                    "online_pay_status", "pay_style", "driving_charge", "subtotal", "time", "created_at");
            item.putAll(Store.pick(s.profileOf(d), "driver_lat=latitude", "driver_lng=longitude", "name", "account", "mobile"));
            list.add(item);
        }
        JSONObject o = pass("");
        o.put("order", list);
        return o;
    }

    /**
     * Creates `amount` orders (1-4 drivers) for the customer, the first for the chosen driver,
     * with the estimate from the branch's current price table and the distance sent; the minutes
     * the app predicts (prediction_time, time mode) are kept as sent.
     */
    private JSONObject orderOneclick(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        if (c == null) {
            return fail("请先登录");
        }
        int amount = (int) Store.num(p.get("amount"));
        if (amount < 1 || amount > 4) {
            return fail("司机人数应为1到4人");
        }
        String mode = arg(p, "is_time_order").equals("1") ? "1" : "0";
        double km = Store.km(p.get("latitude"), p.get("longitude"), p.get("end_lat"), p.get("end_lng"));
        if (km < 0) {
            km = Store.num(p.get("prediction_distance"));
        }
        JSONObject branch = s.branchNear(p.get("latitude"), p.get("longitude"));
        JSONObject table = branch == null ? null : Store.current(branch.getJSONArray("dj_prices"), "is_time_order", mode);
        if (table == null) {
            return fail("该城市还没有价格信息");
        }
        double estimate = mode.equals("1") ? Store.timeFare(table, Math.round(2 * km)) : Store.distanceFare(table, km);
        String time = Store.format(LocalDateTime.now().plusMinutes((long) Store.num(p.get("start_time"))));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            Store.Order o = s.newOrder(Store.DRIVER, c);
            o.putAll(Store.pick(p, "driver_id", "is_time_order", "address", "start_address=address",
                    "address_label=address", "customer_latitude=latitude", "customer_longitude=longitude",
                    "end_address", "end_lat", "end_lng", "contactphoneno", "order_source", "source", "mark",
                    "driver_type", "appointment_time", "prediction_time"));
            o.put("is_time_order", mode);
            if (i > 0 || arg(p, "driver_id").isEmpty()) {
                o.put("driver_id", "0");
            }
            o.put("end_lat", Store.isNum(o.get("end_lat")) ? o.get("end_lat") : "0");
            o.put("end_lng", Store.isNum(o.get("end_lng")) ? o.get("end_lng") : "0");
            o.put("order_type", "0");
            o.put("reject_driver_id", "");
            o.put("time", time);
            o.put("prediction_distance", Store.one(km));
            o.put("prediction_driving_charge", Store.money(estimate));
            for (String k : new String[]{"driving_charge", "driver_charge", "waiting_charge", "parking_charge",
                    "road_toll_charge", "remote_charge"}) {
                o.put(k, "0");
            }
            o.put("waiting_time", "0");
            o.put("driver_time", "0");
            o.put("customer_sign_order", "0");
            o.put("is_comment", "0");
            o.put("comment", "");
            o.put("rateStar", "");
            s.publish(o);
            ids.add(o.get("id"));
        }
        JSONObject o = pass("订单已下发");
        o.put("order_id", ids.get(0));
        return o;
    }

    /**
     * The chosen driver (or car driver) did not answer: the order, still waiting, goes to the
     * driver the app picked next, and the old one joins reject_driver_id.
     */
    private JSONObject redispatch(Map<String, String> p) {
        Store.Order o = s.order(null, arg(p, "order_id"), arg(p, "c_id"));
        String next = p.containsKey("cardriver_id") ? arg(p, "cardriver_id") : arg(p, "driver_id");
        if (o == null || o.table.equals(Store.KNIGHT) || next.isEmpty()) {
            return fail("订单不存在");
        }
        if (!o.s("status").equals("1")) {
            return fail("订单状态已改变");
        }
        String old = o.s(o.driverKey()), reject = o.s("reject_driver_id");
        if (!old.isEmpty() && !old.equals("0")) {
            o.put("reject_driver_id", reject.isEmpty() ? old : old + "," + reject);
        }
        o.put(o.driverKey(), next);
        s.publish(o, o.driverKey(), "reject_driver_id", "status");
        return pass("已重新派单");
    }

    /** Cancel before the drive starts; the callers check result "1". */
    static JSONObject cancel(Store s, String table, String id, String customerId) {
        Store.Order o = s.order(table, id, customerId);
        if (o == null) {
            return reply("0", "订单不存在");
        }
        if (!Arrays.asList("0", "1", "2", "5").contains(o.s("status")) || o.awaitingPayment) {
            return reply("0", "订单已开始服务，不能取消");
        }
        o.put("status", "4");
        s.refund(o);
        s.publish(o, "status");
        return reply("1", "订单已取消");
    }

    private JSONObject cancel(Map<String, String> p) {
        return cancel(s, Store.DRIVER, arg(p, "order_id"), arg(p, "c_id"));
    }

    private JSONObject history(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Order d : Store.page(s.list(Store.DRIVER, arg(p, "c_id"), true), p.get("page_number"))) {
            Map<String, String> item = Store.pick(d, "order_id", "id", "status", "is_time_order", "bookTime=time",
                    "created_at", "start_address", "start_address_label=address_label", "end_address", "order_type", "is_comment", "comment",
                    "rateStar", "driver_id", "subtotal", "waiting_time", "waiting_charge", "distance", "driver_time",
                    "driving_charge", "parking_charge", "road_toll_charge", "remote_charge", "pay_style",
                    "customer_sign_order");
            item.putAll(Store.pick(s.profileOf(d), "driver_name=name", "avatarUrl=driver_portrait_url", "stars",
                    "jobCount=completed_orders_number", "experience", "mobile"));
            list.add(item);
        }
        JSONObject o = pass(list.isEmpty() ? "没有更多订单了" : "");
        o.put("orders", list);
        return o;
    }

    /** Rates a finished order: the order is commented (status 9), the driver's stars averaged. */
    private JSONObject comment(Map<String, String> p) {
        Store.Order o = s.order(Store.DRIVER, arg(p, "order_id"), arg(p, "c_id"));
        int stars = (int) Store.num(p.get("ratestar"));
        if (o == null || !Store.history(o)) {
            return fail("订单未完成，不能评价");
        }
        if (o.s("is_comment").equals("1")) {
            return fail("订单已评价");
        }
        if (stars < 1 || stars > 5 || arg(p, "comment").isEmpty()) {
            return fail("请选择星级并填写评价");
        }
        o.put("is_comment", "1");
        o.put("comment", arg(p, "comment"));
        o.put("rateStar", String.valueOf(stars));
        o.put("status", "9");
        s.publish(o, "is_comment", "comment", "rateStar", "status");
        String driver = o.s("driver_id");
        List<Map<String, String>> list = s.comments.get(driver);
        if (list == null) {
            s.comments.put(driver, list = new ArrayList<>());
        }
        Map<String, String> cm = Store.pick(o, "order_id", "comment", "rateStar");
        cm.put("created_at", Store.now());
        list.add(cm);
        double sum = 0;
        for (Map<String, String> one : list) {
            sum += Store.num(one.get("rateStar"));
        }
        if (s.profiles.containsKey("drivers/" + driver)) {
            Map<String, Object> update = new LinkedHashMap<>();
            update.put("stars", String.valueOf(Math.round(sum / list.size())));
            TelteriaSync.getInstance().getReference("drivers/" + driver).updateChildren(update);
        }
        return pass("评价成功");
    }

    private JSONObject comments(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>(s.comments.containsKey(arg(p, "driver_id"))
                ? s.comments.get(arg(p, "driver_id")) : new ArrayList<Map<String, String>>());
        Collections.reverse(list);
        JSONObject o = list.isEmpty() ? fail("暂无评价") : pass("");
        o.put("list", list);
        return o;
    }

    // ---------------------------------------------------------------- favourite drivers

    private JSONObject isFavourite(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        return c != null && c.favourites.contains(arg(p, "driver_id")) ? pass("已收藏") : fail("未收藏");
    }

    private JSONObject favourite(Map<String, String> p, boolean keep) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        String driver = arg(p, "driver_id");
        if (c == null || driver.isEmpty()) {
            return fail("请先登录");
        }
        if (keep) {
            s.watchProfile("drivers/" + driver);
            return c.favourites.add(driver) ? pass("收藏成功") : fail("已收藏该司机");
        }
        return c.favourites.remove(driver) ? pass("已取消收藏") : fail("未收藏该司机");
    }

    private JSONObject favourites(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        List<Map<String, String>> list = new ArrayList<>();
        for (String driver : c == null ? new ArrayList<String>() : c.favourites) {
            Map<String, String> profile = s.profiles.get("drivers/" + driver);
            Map<String, String> item = Store.pick(profile == null ? new LinkedHashMap<String, String>() : profile,
                    "name", "driver_portrait_url", "stars", "mobile", "account", "experience");
            item.put("driver_id", driver);
            item.put("id", driver);
            list.add(item);
        }
        JSONObject o = list.isEmpty() ? fail("您还没有收藏司机") : pass("");
        o.put("drivers", list);
        return o;
    }

    // ---------------------------------------------------------------- recharge

    private JSONObject recharge(Map<String, String> p) {
        Store.Customer c = s.customers.get(arg(p, "c_id"));
        String payStyle = arg(p, "pay_style");
        if (c == null) {
            return fail("用户不存在");
        }
        if (!payStyle.equals("1") && !payStyle.equals("2")) {
            return fail("支付方式不正确");
        }
        Store.Payment pay = s.payment("recharge", c, p, payStyle, p.get("total_fee"), "0");
        pay.balance = 0;
        pay.voucherId = "";
        double mini = Store.num(s.op.getJSONObject("customer").getString("mini_charge"));
        if (pay.online < mini) {
            return fail("最低充值" + (int) mini + "元");
        }
        return s.charge(pay);
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }
}
