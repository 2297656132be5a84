/* Stand-in for the Telteria sync SDK's wilddogcore.utils.TelteriaAppUtil: the app id is the
 * first label of the sync URL's host ("https://sync.example/" gives "sync"). */
package com.telteria.wilddogcore.utils;

import java.net.URI;
import java.util.Locale;

public class TelteriaAppUtil {
    public static String getAppId(String syncUrl) {
        if (syncUrl == null || syncUrl.trim().isEmpty()) {
            throw new IllegalArgumentException("syncUrl can't be empty");
        }
        String url = syncUrl.trim();
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        String host = URI.create(url).getHost();
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("syncUrl has no host: " + syncUrl);
        }
        host = host.toLowerCase(Locale.ROOT);
        int dot = host.indexOf('.');
        String appId = dot < 0 ? host : host.substring(0, dot);
        if (appId.isEmpty()) {
            throw new IllegalArgumentException("syncUrl has no app id: " + syncUrl);
        }
        return appId;
    }
}
