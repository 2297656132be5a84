/* Stand-in for the app's backend server: the three hosts of tools/URLManager
 * (admin.appserver.example, car.appserver.example, express.appserver.example) served over HTTPS
 * by one listener on 127.0.0.1, with a self-signed certificate for the three hosts that the JVM is
 * told to trust, as a device trusts the real server's. The app reaches it through the JVM's proxy
 * settings: a small proxy on 127.0.0.1 takes each CONNECT and tunnels it to the listener, where
 * requests are routed on the Host header plus the path. Replies are the flat JSON the callers
 * read: "result", "msg" and "message", payload keys at the top, values as strings. */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
    /** The operator data file; tests run with the project dir as working dir. */
    public static final String DATA_PROPERTY = "appserver.data";
    private static final String DATA_DEFAULT = "stubs/appserver/operator-data.json";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    /** Where this JVM's certificate store is, once made. */
    private static final String KEYSTORE_PROPERTY = "appserver.keystore";
    private static final String PASSWORD = "appserver";

    interface Route {
        JSONObject answer(Map<String, String> p);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> served = new ArrayList<>();
    private final Store store;
    private HttpsServer http;
    private ServerSocket proxy;
    private ExecutorService executor;

    private AppServer(Store store) {
        this.store = store;
        new AdminHost(store).register(this);
        new CarHost(store).register(this);
        new ExpressHost(store).register(this);
    }

    /**
     * Starts a server with fresh data on a free port of 127.0.0.1 and points the JVM's HTTPS proxy
     * (https.proxyHost/https.proxyPort) at its proxy.
     */
    public static AppServer start() throws IOException {
        String file = System.getProperty(DATA_PROPERTY, DATA_DEFAULT);
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        AppServer server = new AppServer(new Store(JSON.parseObject(text)));
        server.http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.http.createContext("/", server::handle);
        server.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        server.proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon("appserver-proxy", server::accept);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Stops listening and clears the proxy settings it made. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        if (String.valueOf(port()).equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    /** The server's TLS: the key and certificate of the store below. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * A key and self-signed certificate for the three hosts, made once per JVM with the JDK's
     * keytool; the JVM's trust store is pointed at it, as a device trusts the real server.
     */
    private static synchronized File keyStore() throws IOException {
        String made = System.getProperty(KEYSTORE_PROPERTY);
        if (made != null) {
            return new File(made);
        }
        File file = File.createTempFile("appserver", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "appserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=appserver.example",
                "-ext", "SAN=dns:admin.appserver.example,dns:car.appserver.example,dns:express.appserver.example")
                .redirectErrorStream(true).start();
        String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(KEYSTORE_PROPERTY, file.getPath());
        return file;
    }

    private static void daemon(String name, Runnable work) {
        Thread t = new Thread(work, name);
        t.setDaemon(true);
        t.start();
    }

    /** The proxy: each connection a tunnel, until the proxy is closed. */
    private void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon("appserver-tunnel", () -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Takes the client's CONNECT request, answers it, then pipes the tunnel to the listener both ways until one side ends. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket listener = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int tail = 0; tail != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                tail = (tail << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon("appserver-tunnel", () -> pipe(listener, c));
            pipe(c, listener);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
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

    /** The URLs the server answered through a route, as "https://host/path", oldest first. */
    public List<String> served() {
        synchronized (store) {
            return new ArrayList<>(served);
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
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = routes.get(name + "/" + path);
            if (route == null) {
                send(ex, 404, reply("nopass", "not found"));
                return;
            }
            Map<String, String> params = form(ex);
            JSONObject answer;
            synchronized (store) {
                served.add("https://" + host + "/" + path);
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
