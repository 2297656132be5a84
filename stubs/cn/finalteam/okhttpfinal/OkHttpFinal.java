/* Stand-in for OkHttpFinal's OkHttpFinal: holds the one okhttp3 client all requests use, built at
 * the first request after init, so it takes the JVM's trust store and proxy settings as they are
 * then (https.proxyHost/https.proxyPort are honoured). */
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static OkHttpFinal instance;
    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();
    private OkHttpClient client;

    public static synchronized OkHttpFinal getInstance() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        client = null;
    }

    /** The client of the last init's configuration (with no init, the default one). */
    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
