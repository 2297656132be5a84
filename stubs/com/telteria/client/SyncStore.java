/* Stand-in for the Telteria sync cloud, the server every SyncReference talks to: one in-process
 * tree, static and shared by all refs and threads. Objects are maps, arrays are kept as maps
 * keyed "0","1",... and read back as lists, leaves are String, Long, Double or Boolean. Value
 * events are made under the store's lock, in the order of the writes, and delivered on the main
 * looper. */
package com.telteria.client;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class SyncStore {
    private static final Object lock = new Object();
    /** The whole tree; null when empty. */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;
        /** The value last handed to the listener, in read form. */
        Object last;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    /** Empties the tree and drops every listener (tests call it between tests). */
    public static void reset() {
        synchronized (lock) {
            root = null;
            for (Registration r : registrations) {
                r.active = false;
            }
            registrations.clear();
        }
    }

    static void set(List<String> path, Object value) {
        synchronized (lock) {
            root = put(root, path, 0, normalise(value));
            List<List<String>> changed = new ArrayList<>();
            changed.add(path);
            fireChanges(changed);
        }
    }

    /** Merge-write: each key (it may hold "/") is set under path; one round of events after all. */
    static void update(List<String> path, Map<String, Object> children) {
        synchronized (lock) {
            List<List<String>> changed = new ArrayList<>();
            for (Map.Entry<String, Object> e : children.entrySet()) {
                List<String> childPath = new ArrayList<>(path);
                childPath.addAll(segments(e.getKey()));
                root = put(root, childPath, 0, normalise(e.getValue()));
                changed.add(childPath);
            }
            fireChanges(changed);
        }
    }

    /** The listener gets the current value at once (posted), then, unless once, every change. */
    static void addListener(List<String> path, ValueEventListener listener, boolean once) {
        synchronized (lock) {
            Registration r = new Registration(path, listener, once);
            registrations.add(r);
            r.last = toRead(get(path));
            post(r, r.last);
        }
    }

    /** Drops every registration of this listener at this path; unknown listeners are ignored. */
    static void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (lock) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.path.equals(path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    private static void fireChanges(List<List<String>> changed) {
        for (Registration r : registrations) {
            if (r.once || !related(r.path, changed)) {
                continue;
            }
            Object now = toRead(get(r.path));
            if (!Objects.equals(now, r.last)) {
                r.last = now;
                post(r, now);
            }
        }
    }

    /** True when a write at one of the changed paths is at, above or under this path. */
    private static boolean related(List<String> path, List<List<String>> changed) {
        for (List<String> c : changed) {
            int n = Math.min(path.size(), c.size());
            if (path.subList(0, n).equals(c.subList(0, n))) {
                return true;
            }
        }
        return false;
    }

    private static void post(final Registration r, final Object value) {
        final String key = r.path.isEmpty() ? null : r.path.get(r.path.size() - 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!r.active) {
                        return;
                    }
                    if (r.once) {
                        r.active = false;
                        registrations.remove(r);
                    }
                }
                r.listener.onDataChange(new DataSnapshot(key, value));
            }
        });
    }

    private static Object get(List<String> path) {
        Object node = root;
        for (String s : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    /** Puts value at path[i..] under node and returns the new node; empty maps vanish. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A written value in store form (a fresh copy); null for nothing. Beans go through fastjson. */
    private static Object normalise(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof CharSequence || v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        if (v instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = normalise(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (v.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(v); i++) {
                list.add(Array.get(v, i));
            }
            return normalise(list);
        }
        if (v instanceof Collection) {
            Map<String, Object> map = new TreeMap<>();
            int i = 0;
            for (Object o : (Collection<?>) v) {
                Object child = normalise(o);
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
                i++;
            }
            return map.isEmpty() ? null : map;
        }
        Object json = JSON.toJSON(v);
        return json instanceof Map || json instanceof Collection ? normalise(json) : v.toString();
    }

    /** A stored node as plain values: a map whose keys are mostly the indexes 0..n comes back as a list. */
    private static Object toRead(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean indexed = true;
        for (Object k : map.keySet()) {
            String key = (String) k;
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                indexed = false;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (indexed && 2 * map.size() > max + 1) {
            List<Object> list = new ArrayList<>(Arrays.asList(new Object[max + 1]));
            for (Map.Entry<?, ?> e : map.entrySet()) {
                list.set(Integer.parseInt((String) e.getKey()), toRead(e.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), toRead(e.getValue()));
        }
        return out;
    }
}
