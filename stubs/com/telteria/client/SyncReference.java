/* Stand-in for the Telteria sync SDK's SyncReference: a path in the in-process store
 * (SyncStore). The URL's host is not looked at; refs resolve by path alone. */
package com.telteria.client;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncReference {
    private static Context androidContext;
    private static final Config defaultConfig = new Config();

    private final List<String> path;

    SyncReference(String url) {
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int slash = url.indexOf('/', scheme + 3);
            url = slash < 0 ? "" : url.substring(slash + 1);
        }
        path = SyncStore.segments(url);
    }

    private SyncReference(List<String> path) {
        this.path = path;
    }

    public static void setAndroidContext(Context context) {
        androidContext = context;
    }

    /** The store is in-process: there is no connection to open. */
    public static void goOnline() {
    }

    /** The store is in-process: there is no connection to close. */
    public static void goOffline() {
    }

    public static Config getDefaultConfig() {
        return defaultConfig;
    }

    public SyncReference child(String pathString) {
        if (TextUtils.isEmpty(pathString)) {
            throw new IllegalArgumentException("child path can't be empty !");
        }
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(SyncStore.segments(pathString));
        return new SyncReference(childPath);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        SyncStore.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        SyncStore.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        SyncStore.removeListener(path, listener);
    }

    /** Replaces the value here; null removes it. */
    public void setValue(Object value) {
        SyncStore.set(path, value);
    }

    /** Merge-writes the given children; the others stay. */
    public void updateChildren(Map<String, Object> children) {
        SyncStore.update(path, children);
    }

    public void removeValue() {
        SyncStore.set(path, null);
    }
}
