/*
 * Turns coordinates into a place name and address with android.location.Geocoder, and gives the
 * package's tip search and nearby search the same lookup helpers. Each lookup result is posted
 * back to the main looper through onMain(). getFromLocation and getFromLocationName block the
 * worker thread. On API 33 and later they wait in Answer for the listener-based Geocoder call, for
 * at most TIMEOUT_SECONDS; on earlier versions they call the synchronous API. A failure in either
 * case comes back as an empty list, which titleOf, detailOf and inCity never see.
 */
package com.vellalor.client.geomap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 逆地理编码：一个点的地名和详细地址，用 android.location.Geocoder 在后台线程查，结果回到主线程。
 * 同包的 InputTipTask、PoiSearchTask 也经这里查 Geocoder；所有查询在同一个后台线程里按提交顺序执行，
 * 所以结果也按顺序回来，最后一次查询的结果最后到。
 */
public class GeoCoderUtil {
    /**
     * If the Geocoder listener hasn't answered within this many seconds, Answer.await() returns
     * its empty default.
     */
    private static final long TIMEOUT_SECONDS = 20;
    /**
     * A daemon thread, so a pending lookup doesn't keep the process alive; a slow lookup delays
     * every lookup queued behind it.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "geocoder");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Shared instance; each getInstance() call replaces context with the caller's application
     * context, not the Activity itself.
     */
    private static GeoCoderUtil instance;
    private Context context;

    public static synchronized GeoCoderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GeoCoderUtil();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 查这个点的地址，回调 onAddressResult：title 是地名，snippet 是详细地址；查不到时两者都是 ""。
     */
    public void geoAddress(final LatLngEntity latLngEntity, final GeoCoderAddressListener listener) {
        // Captured on the calling thread, so a later getInstance() call doesn't change the context
        // this query uses.
        final Context ctx = context;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                double lat = latLngEntity.getLatitude();
                double lng = latLngEntity.getLongitude();
                // Only the nearest address is needed, so at most one is asked for.
                List<Address> found = getFromLocation(ctx, lat, lng, 1);
                String title = "";
                String snippet = "";
                // An empty list covers both no match and any error inside getFromLocation, and
                // both give empty title and snippet.
                if (!found.isEmpty()) {
                    title = titleOf(found.get(0));
                    snippet = detailOf(found.get(0));
                }
                // The PoiItem carries the queried coordinate, not the found address's own
                // coordinate; its first argument is left empty.
                final PoiItem item = new PoiItem("", new LatLonPoint(lat, lng), title, snippet);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddressResult(item);
                    }
                });
            }
        });
    }

    public interface GeoCoderAddressListener {
        void onAddressResult(PoiItem result);
    }

    /**
     * Posting means the listener always runs later on the main thread, never inside the worker.
     */
    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 点附近的地址，最近的在前；查不到或出错时为空表。在后台线程调用。 */
    static List<Address> getFromLocation(Context context, double lat, double lng, int max) {
        // Locale.CHINA asks the geocoder for Chinese place names.
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        try {
            // From API 33 the listener form returns at once and the answer arrives on the
            // listener, so Answer blocks this worker thread until the answer comes or the timeout
            // ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Answer answer = new Answer();
                geocoder.getFromLocation(lat, lng, max, answer);
                return answer.await();
            }
            // The synchronous call can return null, which is turned into an empty list.
            return orEmpty(geocoder.getFromLocation(lat, lng, max));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /** 名称对得上的地址；查不到或出错时为空表。在后台线程调用。 */
    static List<Address> getFromLocationName(Context context, String name, int max) {
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Answer answer = new Answer();
                geocoder.getFromLocationName(name, max, answer);
                return answer.await();
            }
            return orEmpty(geocoder.getFromLocationName(name, max));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /** 地址在不在这个城市（市、区或省名相符）；city 为空时都算。 */
    static boolean inCity(Address address, String city) {
        // A null or empty city matches every address.
        if (TextUtils.isEmpty(city)) {
            return true;
        }
        String[] names = {address.getLocality(), address.getSubLocality(), address.getSubAdminArea(), address.getAdminArea()};
        for (String name : names) {
            // Matching works both ways: city "杭州" matches locality "杭州市" through
            // name.contains(city), and city "杭州市" matches "杭州" through city.contains(name); empty
            // names are skipped, since every string contains "".
            if (!TextUtils.isEmpty(name) && (name.contains(city) || city.contains(name))) {
                return true;
            }
        }
        return false;
    }

    /** 地名：地点名，没有时依次用街道、区、市，再没有用整条地址。 */
    static String titleOf(Address address) {
        // The first non-empty name wins; with no feature name but a thoroughfare "X路", the title
        // is "X路".
        String[] names = {address.getFeatureName(), address.getThoroughfare(), address.getSubLocality(), address.getLocality()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return detailOf(address);
    }

    /** 详细地址：整条地址行，没有时把省、市、区、街道、门牌连起来。 */
    static String detailOf(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        // Parts are joined with no separator and empty parts are skipped, so an address with none
        // of these fields gives "".
        StringBuilder detail = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                detail.append(part);
            }
        }
        return detail.toString();
    }

    private static List<Address> orEmpty(List<Address> list) {
        return list == null ? Collections.<Address>emptyList() : list;
    }

    /** Geocoder 在 Android 13 起的回调式查询，等它的结果。 */
    private static class Answer implements Geocoder.GeocodeListener {
        /**
         * Either callback counts it down once, so await() returns on a result, on an error, or at
         * the timeout.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because the callback and await() may run on different threads; it stays empty
         * on an error or a timeout.
         */
        private volatile List<Address> addresses = Collections.emptyList();

        @Override
        public void onGeocode(List<Address> list) {
            // The callback's list is copied into a new list before it is published.
            addresses = new ArrayList<>(list);
            done.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            done.countDown();
        }

        List<Address> await() {
            try {
                done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and whatever was set so far is returned, which
                // is the empty list if no result came.
                Thread.currentThread().interrupt();
            }
            return addresses;
        }
    }
}
