package com.vellalor.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.telteria.client.SyncStore;
import com.vellalor.client.tools.FutileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh sync store and app server stand-in for each test, the app's
 * permissions granted, and a device location fix in 北京.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final double LAT = 39.9087, LNG = 116.3975;
    protected AppServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        SyncStore.reset();
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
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
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).simulateLocation(location);
    }

    /** Signs the phone in with the server's SMS code and keeps what LoginActivity keeps. */
    protected String login(String phone) throws Exception {
        post(com.vellalor.client.tools.URLManager.getAccount(), "phoneno", phone);
        String code = server.smsCode(phone);
        String reply = post(com.vellalor.client.tools.URLManager.getLogin(), "phoneno", phone, "smscode", code);
        String id = new org.json.JSONObject(reply).getString("customer_id");
        FutileUtils.saveValue(app, "account", phone);
        FutileUtils.saveValue(app, "password", code);
        FutileUtils.saveValue(app, "customer_id", id);
        FutileUtils.saveValue(app, "json", reply);
        return id;
    }

    /** A form POST to the app server, as the app sends it. */
    protected static String post(String url, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, and lets replies arrive, for the given seconds. */
    protected static void settle(int seconds) {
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
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        launcher.setClassName(app, name);
        Activity splash = Robolectric.buildActivity(classOf(name), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(classOf(intent.getComponent().getClassName()), intent).setup().get();
        settle(1);
        return shown;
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
}
