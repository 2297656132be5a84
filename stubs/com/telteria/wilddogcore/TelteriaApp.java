/* Stand-in for the Telteria sync SDK's wilddogcore.TelteriaApp: the app registry by name, with
 * the default app that initializeApp sets up. */
package com.telteria.wilddogcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TelteriaApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, TelteriaApp> apps = new HashMap<>();

    private final String name;
    private final Context applicationContext;
    private final TelteriaOptions options;

    private TelteriaApp(String name, Context applicationContext, TelteriaOptions options) {
        this.name = name;
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /**
     * Sets up the default app. Called again (each new Application does so), it replaces the
     * default app's context and options.
     */
    public static synchronized TelteriaApp initializeApp(Context context, TelteriaOptions options) {
        TelteriaApp app = new TelteriaApp(DEFAULT_APP_NAME, context, options);
        apps.put(DEFAULT_APP_NAME, app);
        return app;
    }

    public static TelteriaApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static synchronized TelteriaApp getInstance(String name) {
        TelteriaApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("TelteriaApp with name " + name + " doesn't exist, call initializeApp first !");
        }
        return app;
    }

    public String getName() {
        return name;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public TelteriaOptions getTelteriaOptions() {
        return options;
    }
}
