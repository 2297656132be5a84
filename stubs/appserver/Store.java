/* Stand-in for the app's backend server: the data it keeps in memory (customers, orders,
 * vouchers, invoices, payments, favourites, ratings, feedback), the operator data read from
 * operator-data.json (prices, lines, branches, agreements, slides, announcements, update info),
 * and the order nodes it writes into the sync store like the real backend. Drivers, couriers
 * and their positions belong to the drivers' app: the server only reads them from the sync
 * store, and keeps each order it wrote in step with what the drivers' app writes there. */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.TelteriaSync;
import com.telteria.client.ValueEventListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String DRIVER = "orders", CAR = "car_orders", KNIGHT = "knight_orders";
    static final int PAGE = 10;

    static class Customer {
        final String id, phone;
        String sms = "", lat = "", lng = "";
        double credit, invoiceTotal;
        int inviteScore;
        final Set<String> favourites = new LinkedHashSet<>();

        Customer(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** An order: its fields as the sync node holds them, all strings. */
    static class Order extends LinkedHashMap<String, String> {
        final String table;
        /** Created by a third-party payment that has not been confirmed yet. */
        boolean awaitingPayment;
        double paid;

        Order(String table) {
            this.table = table;
        }

        String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        String driverKey() {
            return table.equals(DRIVER) ? "driver_id" : table.equals(CAR) ? "cardriver_id" : "knight_id";
        }
    }

    /** A payment through WeChat or Alipay (plus balance), kept until the provider confirms it. */
    static class Payment {
        String tradeNo, customerId, kind, orderId, voucherId = "", payStyle;
        double online, balance, voucher;
        Map<String, String> params;
    }

    final JSONObject op;
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, String>> vouchers = new ArrayList<>();
    final List<Map<String, String>> invoices = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Map<String, List<Map<String, String>>> comments = new HashMap<>();
    final Map<String, Payment> pending = new LinkedHashMap<>();
    /** Profiles read from the sync store (drivers/, cardrivers/, knights/{id}), by path. */
    final Map<String, Map<String, String>> profiles = new HashMap<>();
    private final Set<String> watched = new HashSet<>();
    private final Map<String, String> currentIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    Store(JSONObject op) {
        this.op = op;
    }

    // ---------------------------------------------------------------- customers

    String newId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return format(LocalDateTime.now());
    }

    static String format(LocalDateTime time) {
        return time.format(TIME);
    }

    Customer byPhone(String phone) {
        for (Customer c : customers.values()) {
            if (c.phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    /** A new customer gets the operator's welcome vouchers. */
    Customer register(String phone) {
        Customer c = new Customer(newId(), phone);
        customers.put(c.id, c);
        JSONArray gifts = op.getJSONArray("new_customer_vouchers");
        for (int i = 0; i < gifts.size(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            Map<String, String> v = new LinkedHashMap<>();
            v.put("id", newId());
            v.put("customer_id", c.id);
            for (String k : g.keySet()) {
                if (!k.equals("valid_days")) {
                    v.put(k, g.getString(k));
                }
            }
            v.put("is_used", "0");
            v.put("created_at", now());
            v.put("expired_at", LocalDateTime.now().plusDays(g.getIntValue("valid_days")).format(TIME));
            vouchers.add(v);
        }
        return c;
    }

    String newSmsCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** The UserInfo-shaped reply of login and fresh_customer_info. */
    JSONObject userInfo(Customer c, String message) {
        JSONObject o = AppServer.pass(message);
        o.put("customer_id", c.id);
        o.putAll(op.getJSONObject("customer"));
        o.put("credit", money(c.credit));
        o.put("invoice_total", money(c.invoiceTotal));
        o.put("version_number", op.getJSONObject("update").getString("version_code"));
        JSONObject b = branchNear(c.lat, c.lng);
        o.put("title", b == null ? "" : b.getString("name"));
        o.put("search_name", b == null ? "" : b.getString("search_name"));
        o.put("default_lat", b == null ? "" : b.getString("lat"));
        o.put("default_lng", b == null ? "" : b.getString("lng"));
        o.put("default_address", b == null ? "" : b.getString("address"));
        boolean uncommented = false;
        for (Order d : orders.values()) {
            uncommented |= d.table.equals(DRIVER) && c.id.equals(d.s("customer_id")) && history(d)
                    && !d.s("status").equals("9");
        }
        o.put("has_uncomment_order", uncommented ? "1" : "0");
        return o;
    }

    // ---------------------------------------------------------------- operator data, prices

    JSONObject branchNamed(String city) {
        JSONArray branches = op.getJSONArray("branches");
        for (int i = 0; city != null && !city.isEmpty() && i < branches.size(); i++) {
            JSONObject b = branches.getJSONObject(i);
            if (city.equals(b.getString("name")) || city.contains(b.getString("search_name"))) {
                return b;
            }
        }
        return null;
    }

    /** The nearest branch within the operator's service radius of the point. */
    JSONObject branchNear(String lat, String lng) {
        JSONObject best = null;
        double bestKm = op.getDoubleValue("branch_radius_km");
        JSONArray branches = op.getJSONArray("branches");
        for (int i = 0; isNum(lat) && isNum(lng) && i < branches.size(); i++) {
            JSONObject b = branches.getJSONObject(i);
            double d = km(num(lat), num(lng), num(b.getString("lat")), num(b.getString("lng")));
            if (d <= bestKm) {
                best = b;
                bestKm = d;
            }
        }
        return best;
    }

    /**
     * Copies of the price tables, each marked current ("1") when now is inside its period
     * ("period", or "basic_charge_from"-"basic_charge_to" for line tiers).
     */
    static JSONArray marked(JSONArray tables, String flag) {
        JSONArray out = new JSONArray();
        for (int i = 0; tables != null && i < tables.size(); i++) {
            JSONObject t = new JSONObject(true);
            t.putAll(tables.getJSONObject(i));
            String period = t.containsKey("period") ? t.getString("period")
                    : t.getString("basic_charge_from") + "-" + t.getString("basic_charge_to");
            t.put(flag, inPeriod(period) ? "1" : "0");
            out.add(t);
        }
        return out;
    }

    static JSONArray marked(JSONArray tables) {
        return marked(tables, "is_current_price");
    }

    /** The current table among those matching key=value (no key: all). */
    static JSONObject current(JSONArray tables, String key, String value) {
        JSONArray m = marked(tables);
        for (int i = 0; i < m.size(); i++) {
            JSONObject t = m.getJSONObject(i);
            if (t.getString("is_current_price").equals("1") && (key == null || value.equals(t.getString(key)))) {
                return t;
            }
        }
        return null;
    }

    /** "06:00-22:00" (one whose end is not after its start runs past midnight), or "全天". */
    static boolean inPeriod(String period) {
        String[] p = period.split("-");
        if (p.length != 2) {
            return true;
        }
        LocalTime start = LocalTime.parse(p[0].trim()), end = LocalTime.parse(p[1].trim()), now = LocalTime.now();
        return start.isBefore(end) ? !now.isBefore(start) && now.isBefore(end) : !now.isBefore(start) || now.isBefore(end);
    }

    /** Each started unit beyond the basic amount costs the unit price (as the app's estimate). */
    static double beyond(double amount, String basic, String unit, String unitPrice) {
        BigDecimal out = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(num(basic)));
        BigDecimal u = BigDecimal.valueOf(num(unit));
        if (out.signum() <= 0 || u.signum() <= 0) {
            return 0;
        }
        return out.divide(u, 0, RoundingMode.CEILING).multiply(BigDecimal.valueOf(num(unitPrice))).doubleValue();
    }

    /** 代驾/专车 by distance: price covers basic_distance km. */
    static double distanceFare(JSONObject t, double km) {
        return num(t.getString("price")) + beyond(km, t.getString("basic_distance"),
                t.getString("unit_distance_out_of_basic"), t.getString("unit_price_out_of_basic"));
    }

    /** 代驾 by time: price covers basic_time minutes. */
    static double timeFare(JSONObject t, double minutes) {
        return num(t.getString("price")) + beyond(minutes, t.getString("basic_time"),
                t.getString("unit_out_of_basic_time"), t.getString("unit_price_basic_time"));
    }

    /** 跑腿 distance surcharge (without the price). */
    static double ptDistanceCharge(JSONObject t, double km) {
        return beyond(km, t.getString("basic_distance"), t.getString("unit_distance_out_of_basic"),
                t.getString("unit_price_distance_out_of_basic"));
    }

    /** 跑腿 weight surcharge (without the price). */
    static double ptWeightCharge(JSONObject t, double kg) {
        return beyond(kg, t.getString("basic_weight"), t.getString("unit_weight_out_of_basic"),
                t.getString("unit_price_weight_out_of_basic"));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** km between two points given as text, or -1 when one is missing. */
    static double km(String lat1, String lng1, String lat2, String lng2) {
        if (!isNum(lat1) || !isNum(lng1) || !isNum(lat2) || !isNum(lng2) || num(lat2) == 0 && num(lng2) == 0) {
            return -1;
        }
        return km(num(lat1), num(lng1), num(lat2), num(lng2));
    }

    static boolean isNum(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    static double num(String s) {
        return isNum(s) ? Double.parseDouble(s.trim()) : 0;
    }

    static String money(double yuan) {
        return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String one(double km) {
        return BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- orders

    Order newOrder(String table, Customer c) {
        Order o = new Order(table);
        String id = newId();
        o.put("id", id);
        o.put("order_id", id);
        o.put("customer_id", c.id);
        o.put("customer_phone", c.phone);
        o.put("status", "1");
        o.put("pay_style", "");
        o.put("online_pay_status", "0");
        o.put("subtotal", "0");
        o.put("distance", "0");
        o.put("created_at", now());
        orders.put(id, o);
        return o;
    }

    /** The customer's order of that kind (any kind when table is null). */
    Order order(String table, String id, String customerId) {
        Order o = orders.get(id);
        if (o == null || table != null && !o.table.equals(table) || !o.s("customer_id").equals(customerId)) {
            return null;
        }
        return o;
    }

    /** Paid online, or completed with cash. */
    static boolean settled(Order o) {
        return o.s("online_pay_status").equals("1")
                || o.s("status").equals("8") && (o.s("pay_style").equals("0") || o.s("pay_style").equals("2"));
    }

    /** Still in service or waiting to be paid. */
    static boolean open(Order o) {
        if (o.awaitingPayment) {
            return false;
        }
        String st = o.s("status");
        if (o.table.equals(KNIGHT)) {
            return !Arrays.asList("0", "3", "4", "5", "10").contains(st);
        }
        return Arrays.asList("1", "2", "5", "6").contains(st)
                || Arrays.asList("7", "8").contains(st) && !settled(o);
    }

    /** Over: finished and settled (代驾/专车), or ended in any way (跑腿). */
    static boolean history(Order o) {
        if (o.awaitingPayment) {
            return false;
        }
        if (o.table.equals(KNIGHT)) {
            return Arrays.asList("3", "4", "5", "10").contains(o.s("status"));
        }
        return !open(o) && Arrays.asList("7", "8", "9").contains(o.s("status"));
    }

    /** The customer's orders of one kind, newest first, that pass the filter. */
    List<Order> list(String table, String customerId, boolean historyList) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.table.equals(table) && o.s("customer_id").equals(customerId)
                    && (historyList ? history(o) : open(o))) {
                list.add(0, o);
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> list, String pageNumber) {
        if (!isNum(pageNumber)) {
            return list;
        }
        int from = (int) num(pageNumber) * PAGE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /** Copy of some fields ("key" or "key=source"), missing ones as "". */
    static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) {
            String[] kv = k.split("=");
            String v = from.get(kv.length > 1 ? kv[1] : kv[0]);
            out.put(kv[0], v == null ? "" : v);
        }
        return out;
    }

    /** Profile fields of the order's driver, car driver or courier as read from the sync store. */
    Map<String, String> profileOf(Order o) {
        String base = o.table.equals(DRIVER) ? "drivers/" : o.table.equals(CAR) ? "cardrivers/" : "knights/";
        Map<String, String> p = profiles.get(base + o.s(o.driverKey()));
        return p == null ? new HashMap<String, String>() : p;
    }

    /** Writes the given fields of the order (all when none named) into its sync node. */
    void publish(Order o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.length == 0 ? o.keySet().toArray(new String[0]) : keys) {
            m.put(k, o.s(k));
        }
        sync().getReference(o.table + "/" + o.get("id")).updateChildren(m);
        watchOrder(o);
        if (o.table.equals(DRIVER)) {
            publishCurrentIds(o.s("customer_id"));
        }
    }

    /** users/{c_id}/current_order_ids: the comma list of the customer's open 代驾 orders. */
    private void publishCurrentIds(String customerId) {
        StringBuilder ids = new StringBuilder();
        for (Order d : orders.values()) {
            if (d.table.equals(DRIVER) && d.s("customer_id").equals(customerId) && open(d)) {
                ids.append(ids.length() == 0 ? "" : ",").append(d.get("id"));
            }
        }
        String old = currentIds.put(customerId, ids.toString());
        if (!ids.toString().equals(old == null ? "" : old)) {
            sync().getReference("users/" + customerId + "/current_order_ids")
                    .setValue(ids.length() == 0 ? null : ids.toString());
        }
    }

    /** Follows the order's node, where the drivers' app moves it on (status, charges, ...). */
    private void watchOrder(final Order o) {
        watch(o.table + "/" + o.get("id"), new Watcher() {
            @Override
            public void changed(Map<String, Object> node) {
                for (Map.Entry<String, Object> e : node.entrySet()) {
                    if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
                        o.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                watchProfile(o);
                if (o.table.equals(DRIVER)) {
                    publishCurrentIds(o.s("customer_id"));
                }
            }
        });
        watchProfile(o);
    }

    private void watchProfile(Order o) {
        String id = o.s(o.driverKey());
        if (!id.isEmpty() && !id.equals("0")) {
            String base = o.table.equals(DRIVER) ? "drivers/" : o.table.equals(CAR) ? "cardrivers/" : "knights/";
            watchProfile(base + id);
        }
    }

    void watchProfile(final String path) {
        watch(path, new Watcher() {
            @Override
            public void changed(Map<String, Object> node) {
                Map<String, String> p = new HashMap<>();
                for (Map.Entry<String, Object> e : node.entrySet()) {
                    p.put(e.getKey(), String.valueOf(e.getValue()));
                }
                profiles.put(path, p);
            }
        });
    }

    interface Watcher {
        void changed(Map<String, Object> node);
    }

    /** One persistent value listener per path; its events come on the main looper. */
    @SuppressWarnings("unchecked")
    private void watch(String path, final Watcher w) {
        if (!watched.add(path)) {
            return;
        }
        sync().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() instanceof Map) {
                    synchronized (Store.this) {
                        w.changed((Map<String, Object>) snapshot.getValue());
                    }
                }
            }

            @Override
            public void onCancelled(SyncError error) {
            }
        });
    }

    private static TelteriaSync sync() {
        return TelteriaSync.getInstance();
    }

    // ---------------------------------------------------------------- vouchers

    static String businessType(String table) {
        return table.equals(DRIVER) ? "代驾" : table.equals(CAR) ? "专车" : "跑腿";
    }

    static boolean expired(Map<String, String> v) {
        return LocalDateTime.parse(v.get("expired_at"), TIME).isBefore(LocalDateTime.now());
    }

    /** The customer's vouchers: usable ones or used/expired ones, of a business type or all. */
    List<Map<String, String>> vouchers(String customerId, boolean used, String businessType) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : vouchers) {
            boolean gone = v.get("is_used").equals("1") || expired(v);
            if (v.get("customer_id").equals(customerId) && gone == used
                    && (businessType == null || businessType.equals(v.get("business_type")))) {
                list.add(v);
            }
        }
        return list;
    }

    /**
     * What the voucher takes off an amount: its credit, or the discount (voucher_discount is the
     * payable percent) capped at voucher_max_amount; -1 when the customer can't use it here.
     */
    double voucherValue(String customerId, String voucherId, String businessType, double amount) {
        for (Map<String, String> v : vouchers) {
            if (v.get("id").equals(voucherId)) {
                if (!v.get("customer_id").equals(customerId) || v.get("is_used").equals("1") || expired(v)
                        || !v.get("business_type").equals(businessType)) {
                    return -1;
                }
                if (v.get("voucher_type").equals("1")) {
                    return Math.min(num(v.get("credit")), amount);
                }
                return Math.min(amount * (100 - num(v.get("voucher_discount"))) / 100, num(v.get("voucher_max_amount")));
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- payments

    /**
     * Reads a payment's parts: the third-party amount (fen for WeChat, yuan for Alipay), the
     * balance part and the voucher.
     */
    Payment payment(String kind, Customer c, Map<String, String> p, String payStyle, String amount,
                    String voucherCredit) {
        Payment pay = new Payment();
        pay.kind = kind;
        pay.customerId = c.id;
        pay.payStyle = payStyle;
        pay.online = payStyle == null ? 0 : payStyle.equals("1") ? num(amount) / 100 : num(amount);
        pay.balance = num(p.get("balance"));
        String vid = p.get("voucher_id");
        pay.voucherId = vid == null || vid.isEmpty() || vid.equals("0") ? "" : vid;
        pay.voucher = num(voucherCredit);
        pay.orderId = p.get("order_id");
        pay.params = p;
        return pay;
    }

    /**
     * Checks a payment against what is owed (the voucher counts at most its own value) and
     * returns the failure message, or null.
     */
    String check(Payment pay, String businessType, double owed) {
        Customer c = customers.get(pay.customerId);
        if (pay.balance < 0 || pay.balance > c.credit + 0.005) {
            return "余额不足";
        }
        if (!pay.voucherId.isEmpty()) {
            double value = voucherValue(c.id, pay.voucherId, businessType, owed);
            if (value < 0) {
                return "优惠券不可用";
            }
            pay.voucher = Math.min(pay.voucher, value);
        } else {
            pay.voucher = 0;
        }
        if (pay.online + pay.balance + pay.voucher < owed - 0.1) {
            return "支付金额不足";
        }
        return null;
    }

    /**
     * Keeps the payment until the provider confirms it and answers the pay parameters. A new
     * payment replaces the customer's unconfirmed one for the same thing (left unpaid).
     */
    JSONObject charge(Payment pay) {
        pending.values().removeIf(old -> old.customerId.equals(pay.customerId) && old.kind.equals(pay.kind)
                && java.util.Objects.equals(old.orderId, pay.orderId));
        pay.tradeNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + newId();
        pending.put(pay.tradeNo, pay);
        JSONObject o = AppServer.pass("下单成功，请支付");
        JSONObject conf = op.getJSONObject("pay");
        o.put("out_trade_no", pay.tradeNo);
        if ("1".equals(pay.payStyle)) {
            String nonce = Long.toHexString(random.nextLong()), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // This stub makes up the prepay id from the trade number, unlike WeChat Pay, where the
            // prepay id is issued by the provider's unified order call.
            String prepay = "wx" + pay.tradeNo;
            String sign = md5("appid=" + conf.getString("wx_appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + conf.getString("wx_partnerid") + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key="
                    + conf.getString("wx_key")).toUpperCase();
            JSONObject wx = new JSONObject(true);
            wx.put("appid", conf.getString("wx_appid"));
            wx.put("partnerid", conf.getString("wx_partnerid"));
            wx.put("prepay_id", prepay);
            wx.put("sign", sign);
            wx.put("nonce_str", nonce);
            wx.put("package", "Sign=WXPay");
            wx.put("timestamp", stamp);
            o.put("partnerid", conf.getString("wx_partnerid"));
            o.put("prepay_id", prepay);
            o.put("wxpay", wx);
        } else {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", pay.tradeNo);
            biz.put("total_amount", money(pay.online));
            biz.put("subject", pay.kind.equals("recharge") ? "余额充值" : "订单支付");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            String order = "app_id=" + conf.getString("alipay_app_id") + "&biz_content=" + enc(biz.toJSONString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
            // This stub signs the string with an MD5 of it plus a key, though it names sign_type
            // RSA2, unlike Alipay, which expects an RSA2 (SHA256withRSA) signature made with the
            // app's private key.
            o.put("alipay", order + "&sign=" + md5(order + conf.getString("alipay_key")));
        }
        return o;
    }

    int confirmPayments(String customerId) {
        int n = 0;
        for (Payment pay : new ArrayList<>(pending.values())) {
            if (pay.customerId.equals(customerId)) {
                pending.remove(pay.tradeNo);
                settle(pay);
                n++;
            }
        }
        return n;
    }

    /**
     * Carries a payment out: the balance part is taken, the voucher used, then the recharge is
     * credited, the order marked paid, its difference paid, or the order it pays for created.
     */
    Order settle(Payment pay) {
        Customer c = customers.get(pay.customerId);
        double balance = Math.min(pay.balance, c.credit);
        c.credit -= balance;
        for (Map<String, String> v : vouchers) {
            if (v.get("id").equals(pay.voucherId)) {
                v.put("is_used", "1");
            }
        }
        if (pay.kind.equals("recharge")) {
            c.credit += pay.online;
            return null;
        }
        c.invoiceTotal += pay.online + balance;
        Order o = orders.get(pay.orderId);
        switch (pay.kind) {
            case "difference":
                o.paid += pay.online + balance;
                o.put("price_difference_status", "1");
                if (o.s("knight_type").equals("3")) {
                    o.put("status", "8");
                }
                publish(o, "price_difference_status", "status");
                return o;
            case "create":
                // created with the payment (城际专车, 帮我买, 代排队): it goes out to the driver now
                o.awaitingPayment = false;
                break;
            default:
                // an order that was due (代驾/专车 7-8, 帮我送/货运 6-7) is completed or on its way
                o.put("status", "8");
                break;
        }
        o.paid += pay.online + balance;
        o.put("pay_style", "1");
        o.put("online_pay_status", "1");
        o.put("voucher_id", pay.voucherId);
        o.put("voucher_credit", money(pay.voucher));
        publish(o);
        return o;
    }

    /**
     * Pays an order that is due: from the balance at once (payStyle null), or through WeChat (1)
     * or Alipay (2) plus balance, kept pending until the provider confirms it.
     */
    JSONObject payOrder(String table, Map<String, String> p, String orderKey, String payStyle, String amount,
                        String voucherCredit) {
        Customer c = customers.get(p.get("c_id"));
        Order o = c == null ? null : order(table, p.get(orderKey), c.id);
        if (o == null) {
            return AppServer.fail("订单不存在");
        }
        boolean due = table.equals(KNIGHT) ? Arrays.asList("6", "7").contains(o.s("status")) && !settled(o)
                : Arrays.asList("7", "8").contains(o.s("status")) && !settled(o);
        if (!due) {
            return AppServer.fail("订单当前不需要支付");
        }
        if (payStyle != null && !payStyle.equals("1") && !payStyle.equals("2")) {
            return AppServer.fail("支付方式不正确");
        }
        Payment pay = payment("order", c, p, payStyle, amount, voucherCredit);
        pay.orderId = o.get("id");
        String error = check(pay, businessType(table), num(o.s("subtotal")));
        if (error != null) {
            return AppServer.fail(error);
        }
        if (payStyle != null) {
            return charge(pay);
        }
        settle(pay);
        return AppServer.pass("支付成功");
    }

    /**
     * Pays for an order created with its payment (it waits until paid): at once from the
     * balance (payStyle null), or kept pending for the provider. A refused payment drops it.
     */
    JSONObject payCreated(Order o, Payment pay) {
        o.awaitingPayment = true;
        pay.kind = "create";
        pay.orderId = o.get("id");
        String error = check(pay, businessType(o.table), num(o.s("subtotal")));
        if (error != null) {
            orders.remove(o.get("id"));
            return AppServer.fail(error);
        }
        JSONObject reply;
        if (pay.payStyle == null) {
            settle(pay);
            reply = AppServer.pass("订单已下发");
        } else {
            reply = charge(pay);
        }
        reply.put("order_id", o.get("id"));
        reply.put("orders", new LinkedHashMap<>(o));
        return reply;
    }

    /** A cancelled order's payments go back to the balance. */
    void refund(Order o) {
        customers.get(o.s("customer_id")).credit += o.paid;
        o.paid = 0;
    }

    // ---------------------------------------------------------------- invoices

    int mailInvoices(String customerId) {
        int n = 0;
        for (Map<String, String> inv : invoices) {
            if (inv.get("customer_id").equals(customerId) && inv.get("status").equals("1")) {
                inv.put("status", "2");
                inv.put("updated_at", now());
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- small helpers

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String json(Object o) {
        return JSON.toJSONString(o);
    }
}
