/* Stand-in for OkHttpFinal's HttpTaskHandler: the calls in flight per screen key. removeTask
 * cancels a screen's calls; their callbacks are then never delivered. */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpTaskHandler {
    private static HttpTaskHandler instance;
    private final Map<String, List<Call>> tasks = new HashMap<>();

    public static synchronized HttpTaskHandler getInstance() {
        if (instance == null) {
            instance = new HttpTaskHandler();
        }
        return instance;
    }

    synchronized void addTask(String key, Call call) {
        List<Call> calls = tasks.get(key);
        if (calls == null) {
            calls = new ArrayList<>();
            tasks.put(key, calls);
        }
        calls.add(call);
    }

    /** Takes the call off its key; false when its screen has removed it, so nothing is delivered. */
    synchronized boolean finishTask(String key, Call call) {
        List<Call> calls = tasks.get(key);
        if (calls == null || !calls.remove(call)) {
            return false;
        }
        if (calls.isEmpty()) {
            tasks.remove(key);
        }
        return true;
    }

    public synchronized void removeTask(String key) {
        List<Call> calls = tasks.remove(key);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
