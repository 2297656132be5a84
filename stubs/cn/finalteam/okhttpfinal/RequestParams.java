/* Stand-in for OkHttpFinal's RequestParams: the form fields of one POST, tied to the screen
 * (HttpCycleContext) that makes it. */
package cn.finalteam.okhttpfinal;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class RequestParams {
    private final String httpTaskKey;
    private final List<String[]> parts = new ArrayList<>();

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpTaskKey = httpCycleContext.getHttpTaskKey();
    }

    /** A null value is sent as ""; an empty key is ignored, and so is a repeat of the same key and value. */
    public void addFormDataPart(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        for (String[] part : parts) {
            if (part[0].equals(key) && part[1].equals(value)) {
                return;
            }
        }
        parts.add(new String[]{key, value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    String getHttpTaskKey() {
        return httpTaskKey;
    }

    /** The fields as an application/x-www-form-urlencoded body in UTF-8. */
    FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder(Charset.forName("UTF-8"));
        for (String[] part : parts) {
            builder.add(part[0], part[1]);
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] part : parts) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part[0]).append('=').append(part[1]);
        }
        return sb.toString();
    }
}
