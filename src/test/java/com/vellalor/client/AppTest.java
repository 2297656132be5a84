package com.vellalor.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncStore;
import com.telteria.client.TelteriaSync;
import com.telteria.client.ValueEventListener;
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.WildGeo;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.URLManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test starts as a fresh app process would, with a fresh sync store
 * and app server stand-in, the app's permissions granted, and a device location fix in 北京.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The location every test starts with; driverOrder and carOrder send the same point as the
     * pickup.
     */
    protected static final double LAT = 39.9087, LNG = 116.3975;
    protected AppServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The store is cleared before the server starts and before anything can write to it.
        SyncStore.reset();
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so screens never stop at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        giveFix(LAT, LNG);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * What one process keeps in statics, as a new process has it: no screens registered in
     * ActivityJumpControl (Robolectric never destroys an earlier test's screens), the settings
     * MainActivity fetched and the WeChat payment WXPayEntryActivity reported (Constants), and in
     * the libraries (no public reset): ButterKnife taking clicks (its one-click guard reopens
     * through a posted runnable, which an earlier test may have left unrun when its looper was
     * dropped), FileProvider's path roots (kept per authority, while each test has its own
     * storage dirs), no HTTP calls in flight (an earlier test's replies are not delivered), and
     * the billing stand-ins answering unpaid.
     */
    @Before
    public void freshProcess() throws Exception {
        // These values are what a new process starts with; wxpayok false keeps an earlier payment
        // from reaching the pay screens' onResume.
        ActivityJumpControl.removeAllActivity();
        Constants.DJ_kefuphone = "";
        Constants.search_name = "";
        Constants.WxAppid = "";
        Constants.driver_type = "0";
        Constants.search_radius = 5;
        Constants.wxpayok = false;
        // Fields are found by their private names, so a renamed library field fails here with
        // NoSuchFieldException.
        staticField(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
        Map<?, ?> roots = (Map<?, ?>) staticField(FileProvider.class, "sCache").get(null);
        // The cache is cleared under the map's lock, so a lookup that locks the same map never
        // sees it half cleared.
        synchronized (roots) {
            roots.clear();
        }
        // With the handler singleton gone, the next HTTP call builds a new one, and replies from
        // an earlier test are not delivered.
        staticField(HttpTaskHandler.class, "instance").set(null, null);
        ((AtomicBoolean) staticField(WXAPIFactory.class, "nextPayPaid").get(null)).set(false);
        ((AtomicBoolean) staticField(PayTask.class, "nextPayPaid").get(null)).set(false);
    }

    private static Field staticField(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        // Lets the static be read and written even though it is not public.
        field.setAccessible(true);
        return field;
    }

    /** The device's fix and the address Geocoder gives for it. */
    protected void giveFix(double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("东城区");
        address.setFeatureName("天安门");
        address.setAddressLine(0, "北京市东城区东长安街天安门");
        // Every reverse lookup through this Geocoder returns this one address, whatever
        // coordinates are asked.
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        giveLocation(lat, lng);
    }

    /** The device's fix alone: the GPS's last known location and a new one. */
    protected void giveLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The location is set both ways, because a screen may read the last known location once or
        // wait for updates.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).simulateLocation(location);
    }

    /** Signs the phone in with the server's SMS code and keeps what LoginActivity keeps. */
    protected String login(String phone) throws Exception {
        // The account request comes first; it is what makes the server issue the SMS code read
        // next.
        post(com.vellalor.client.tools.URLManager.getAccount(), "phoneno", phone);
        String code = server.smsCode(phone);
        String reply = post(com.vellalor.client.tools.URLManager.getLogin(), "phoneno", phone, "smscode", code);
        String id = new org.json.JSONObject(reply).getString("customer_id");
        // These are stored under the keys LoginActivity uses, so screens reading them see the
        // phone as signed in; the SMS code is kept as the password.
        FutileUtils.saveValue(app, "account", phone);
        FutileUtils.saveValue(app, "password", code);
        FutileUtils.saveValue(app, "customer_id", id);
        FutileUtils.saveValue(app, "json", reply);
        return id;
    }

    /** A form POST to the app server, as the app sends it. */
    protected static String post(String url, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        // Fields are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response after its body is read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // nanoTime is monotonic, so clock changes do not move the deadline.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            // The looper runs before each check, so posted replies are handled first. The
            // condition is always checked at least once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is asserted only after a failed check, so a condition met on the last
            // pass still passes.
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // Sleeping lets background threads, such as HTTP replies, post their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, and lets replies arrive, for the given seconds. */
    protected static void settle(int seconds) {
        // Unlike waitFor, this always runs for the full time.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the manifest's launcher activity as the device would, past the splash; returns the screen that shows. */
    protected Activity launch() {
        Intent intent = pastSplash();
        Activity shown = Robolectric.buildActivity(classOf(intent.getComponent().getClassName()), intent).setup().get();
        // Gives the screen's first requests a second to be answered.
        settle(1);
        return shown;
    }

    /** Runs the manifest's launcher activity (the splash) as the device would; returns the screen it starts. */
    protected Intent pastSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that resolves for MAIN/LAUNCHER in this package is taken as the
        // splash.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        launcher.setClassName(app, name);
        Activity splash = Robolectric.buildActivity(classOf(name), launcher).setup().get();
        // Moves the looper clock three seconds so a delayed start from the splash fires. If
        // nothing starts by then, the result is null and launch fails on getComponent.
        later(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds and shows the activity the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second call sees the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The class name must match exactly; a subclass does not.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The visible texts of a view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views, INVISIBLE or GONE, are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are TextViews, so their labels are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lets the main looper's clock run on by the given time (timers fire). */
    protected static void later(Duration time) {
        // idleFor advances the clock and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only then). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly the given one, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and returns the first hit in depth-first order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's field. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A plain screen to start others from, as ActivityJumpControl's callers do. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the screen the given one starts (after a reply arrives), then builds it. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        // peek does not consume the intent, so next can still read it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /** The app server's operator data file as it stands. */
    protected static String operatorData() throws Exception {
        // The path is relative, so tests must run from the project root.
        return new String(Files.readAllBytes(Paths.get("stubs/appserver/operator-data.json")), StandardCharsets.UTF_8);
    }

    /** A new app server stand-in in place of this test's, serving the given operator data. */
    protected void restartServerWith(String operatorData) throws Exception {
        File file = File.createTempFile("operator-data", ".json");
        // The file is kept until the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), operatorData.getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The property is set only while the server starts and is cleared in finally, so later
        // starts serve the default data.
        System.setProperty(AppServer.DATA_PROPERTY, file.getPath());
        try {
            server = AppServer.start();
        } finally {
            System.clearProperty(AppServer.DATA_PROPERTY);
        }
    }

    /** Tops the balance up through Alipay, as RechargeActivity pays, confirmed by the provider. */
    protected void topUp(String phone, String cid, int yuan) throws Exception {
        post(URLManager.getCharge(), "c_id", cid, "pay_style", "2", "total_fee", "" + yuan, "pay_for", "1");
        // The top-up counts toward the balance only after the server confirms this phone's
        // payments.
        server.confirmPayments(phone);
    }

    /** The server's copy of the order. */
    protected Map<String, String> order(String phone, String id) {
        for (Map<String, String> o : server.orders(phone)) {
            if (o.get("id").equals(id)) {
                return o;
            }
        }
        // A missing order fails the test instead of returning null.
        throw new AssertionError("no order " + id);
    }

    /** 代驾 one-click order(s) for the driver, as DaijiaFragment sends it; the first order's id. */
    protected static String driverOrder(String cid, String phone, String driverId, int drivers) throws Exception {
        String reply = post(URLManager.getOrder_oneclick(), "c_id", cid, "driver_id", driverId, "amount", "" + drivers,
                "contactphoneno", phone, "address", "天安门", "is_time_order", "0", "latitude", "" + LAT,
                "longitude", "" + LNG, "start_time", "0", "source", "1", "order_source", "app", "mark", "",
                "appointment_time", "0", "driver_type", "0");
        return new JSONObject(reply).getString("order_id");
    }

    /** 专车 order for the car driver, as ZhuancheFragment sends it. */
    protected static String carOrder(String cid, String phone, String cardriverId) throws Exception {
        String reply = post(URLManager.getZCorder_car(), "c_id", cid, "cardriver_id", cardriverId,
                "contactphoneno", phone, "address", "天安门", "latitude", "" + LAT, "longitude", "" + LNG,
                "end_address", "北京西站", "end_latitude", "39.8946", "end_longitude", "116.3223", "expect_distance", "8");
        return new JSONObject(reply).getString("order_id");
    }

    /** Key/value pairs as a map, in their order. */
    protected static Map<String, Object> fields(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // A LinkedHashMap keeps the order given; a repeated key keeps the last value. An odd count
        // throws.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The drivers' or couriers' app writes (merges) these fields into the node; the change reaches everyone. */
    protected static void write(String path, String... kv) {
        // updateChildren merges, so fields not listed keep their values.
        TelteriaSync.getInstance().getReference(path).updateChildren(fields(kv));
        // Lets listeners receive the change before the test goes on.
        settle(1);
    }

    /** The value of a sync node now. */
    protected static Object node(String path) {
        // Single-element arrays let the listener write results that the enclosing method reads.
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        TelteriaSync.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(SyncError error) {
            }
        });
        // Waits up to ten seconds; a node never written returns null.
        waitFor(() -> read[0]);
        return value[0];
    }

    /** The drivers' or couriers' app puts the driver at (lat, lng) in the given geo index. */
    protected static void position(String index, String id, double lat, double lng) {
        new WildGeo(TelteriaSync.getInstance().getReference(index)).setLocation(id, new GeoLocation(lat, lng));
        // A condition that is always true runs the main looper exactly once, which processes the
        // geo write.
        waitFor(() -> true);
    }

    /** A 专车 car online at (lat, lng), four seats free: the profile under cardrivers/ and the geo index entry. */
    protected static void onlineCar(String id, String name, double lat, double lng) {
        // Defaults to the cardrivers_online_kuaibangzhushou index, four seats and none taken.
        onlineCar(id, name, "cardrivers_online_kuaibangzhushou", lat, lng, "4", "0");
    }

    /** A car as the drivers' app keeps it: its profile with its seats and its place in one geo index. */
    protected static void onlineCar(String id, String name, String index, double lat, double lng, String seats, String taken) {
        // The profile is written before the geo entry, so it exists by the time the car appears in
        // the index. The mobile number and plate come from the id: id "12" gives 138000012 and
        // 京A12.
        TelteriaSync.getInstance().getReference("cardrivers/" + id).setValue(fields("id", id, "name", name,
                "account", "C" + id, "mobile", "1380000" + id, "driver_portrait_url", "", "car_number", "京A" + id,
                "cardriver_traffic", "白色轿车", "allow_person", seats, "actual_person", taken));
        position(index, id, lat, lng);
    }

    /** A courier online at (lat, lng): the knights/ profile and the geo index entry. */
    protected static void onlineKnight(String id, String name, double lat, double lng, String share, String real, String allow) {
        TelteriaSync.getInstance().getReference("knights/" + id).setValue(fields("id", id, "name", name,
                "mobile", "1370000" + id, "knight_portrait_url", "", "is_share_order", share, "real_weight", real,
                "allow_weight", allow));
        position("knights_online_kuaibangzhushou", id, lat, lng);
    }
}
