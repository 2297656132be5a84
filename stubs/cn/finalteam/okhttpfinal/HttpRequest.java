/* Stand-in for OkHttpFinal's HttpRequest: an asynchronous form POST over okhttp3. onStart runs
 * at once on the caller's thread; the reply is handed to the callback on the main looper, unless
 * the screen's task was removed meanwhile. */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    // the library's failure codes
    private static final int ERROR_RESPONSE_NULL = 1001;
    private static final int ERROR_RESPONSE_UNKNOWN = 1003;
    private static final int ERROR_RESPONSE_TIMEOUT = 1004;

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback callback) {
        callback.onStart();
        Request request = new Request.Builder().url(url).post(params.toFormBody()).build();
        final String key = params.getHttpTaskKey();
        Call call = OkHttpFinal.getInstance().getOkHttpClient().newCall(request);
        HttpTaskHandler.getInstance().addTask(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int code = e instanceof InterruptedIOException ? ERROR_RESPONSE_TIMEOUT : ERROR_RESPONSE_UNKNOWN;
                deliver(key, call, callback, code, "http exception", null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? null : response.body().string();
                    if (!response.isSuccessful()) {
                        int code = response.code() == 504 ? ERROR_RESPONSE_TIMEOUT : response.code();
                        deliver(key, call, callback, code, response.message(), null);
                    } else if (body == null || body.isEmpty()) {
                        deliver(key, call, callback, ERROR_RESPONSE_NULL, "result empty", null);
                    } else {
                        deliver(key, call, callback, 0, null, body);
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** On the main looper: onSuccess(body), or onFailure(code, msg) when body is null; then onFinish. */
    @SuppressWarnings("unchecked")
    private static void deliver(final String key, final Call call, final BaseHttpRequestCallback callback,
                                final int code, final String msg, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!HttpTaskHandler.getInstance().finishTask(key, call)) {
                    return;
                }
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, msg);
                }
                callback.onFinish();
            }
        });
    }
}
