/* Stand-in for the app's backend server: the three hosts of tools/URLManager
 * (admin.appserver.example, car.appserver.example, express.appserver.example) served by one HTTP
 * listener on 127.0.0.1. The app reaches it through the JVM's proxy settings, so requests come
 * with absolute URIs and are routed on the Host header plus the path. Replies are the flat JSON
 * the callers read: "result", "msg" and "message", payload keys at the top, values as strings. */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    /** The operator data file; tests run with the project dir as working dir. */
    public static final String DATA_PROPERTY = "appserver.data";
    private static final String DATA_DEFAULT = "stubs/appserver/operator-data.json";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    interface Route {
        JSONObject answer(Map<String, String> p);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    private AppServer(Store store) {
        this.store = store;
        new AdminHost(store).register(this);
        new CarHost(store).register(this);
        new ExpressHost(store).register(this);
    }

    /**
     * Starts a server with fresh data on a free port of 127.0.0.1 and points the JVM's HTTP proxy
     * (http.proxyHost/http.proxyPort) at it.
     */
    public static AppServer start() throws IOException {
        String file = System.getProperty(DATA_PROPERTY, DATA_DEFAULT);
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        AppServer server = new AppServer(new Store(JSON.parseObject(text)));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Stops listening and clears the proxy settings it made. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last sent to this phone (there is no SMS gateway), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Customer c = store.byPhone(phone);
            return c == null ? null : c.sms;
        }
    }

    /** The customer id of this phone, or null before its first code request. */
    public String customerId(String phone) {
        synchronized (store) {
            Store.Customer c = store.byPhone(phone);
            return c == null ? null : c.id;
        }
    }

    /** The customer's balance in yuan, as the server reports it ("12.50"), or null. */
    public String balance(String phone) {
        synchronized (store) {
            Store.Customer c = store.byPhone(phone);
            return c == null ? null : Store.money(c.credit);
        }
    }

    /** Copies of the customer's orders of every kind, oldest first; "table" names the kind. */
    public List<Map<String, String>> orders(String phone) {
        synchronized (store) {
            List<Map<String, String>> list = new ArrayList<>();
            Store.Customer c = store.byPhone(phone);
            for (Store.Order o : store.orders.values()) {
                if (c != null && c.id.equals(o.s("customer_id"))) {
                    Map<String, String> copy = new LinkedHashMap<>(o);
                    copy.put("table", o.table);
                    list.add(copy);
                }
            }
            return list;
        }
    }

    /**
     * The payment provider's confirmation: settles every pending third-party payment of this
     * customer (recharge credited, order paid or created). Returns how many were settled.
     */
    public int confirmPayments(String phone) {
        synchronized (store) {
            Store.Customer c = store.byPhone(phone);
            return c == null ? 0 : store.confirmPayments(c.id);
        }
    }

    /** The operator posts the customer's requested invoices (status 1 to 2, "邮寄中"). */
    public int mailInvoices(String phone) {
        synchronized (store) {
            Store.Customer c = store.byPhone(phone);
            return c == null ? 0 : store.mailInvoices(c.id);
        }
    }

    /** The operator publishes a new app version: the update info and the customers' version_number give this code. */
    public void releaseVersion(String versionCode) {
        synchronized (store) {
            store.op.getJSONObject("update").put("version_code", versionCode);
        }
    }

    void on(String host, String path, Route route) {
        routes.put(host + "/" + path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = String.valueOf(ex.getRequestURI().getHost());
            }
            host = host.replaceAll(":\\d+$", "");
            String name = host.endsWith(".appserver.example") ? host.substring(0, host.indexOf('.')) : host;
            Route route = routes.get(name + "/" + ex.getRequestURI().getPath().replaceFirst("^/+", ""));
            if (route == null) {
                send(ex, 404, reply("nopass", "not found"));
                return;
            }
            Map<String, String> params = form(ex);
            JSONObject answer;
            synchronized (store) {
                answer = route.answer(params);
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, reply("nopass", "server error"));
        }
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form fields of a url-encoded or multipart body, plus any query string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        urlencoded(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                Matcher m = PART_NAME.matcher(part.substring(0, head));
                if (m.find()) {
                    String value = part.substring(head + 4).replaceFirst("\r\n$", "");
                    p.put(utf8(m.group(1)), utf8(value));
                }
            }
        } else {
            urlencoded(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void urlencoded(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The envelope: result, with the message under both "msg" and "message". */
    static JSONObject reply(String result, String message) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("msg", message);
        o.put("message", message);
        return o;
    }

    static JSONObject pass(String message) {
        return reply("pass", message);
    }

    static JSONObject fail(String message) {
        return reply("nopass", message);
    }
}
