package com.telteria.client;

import android.text.TextUtils;

import com.telteria.client.utilities.Validation;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the entry point for all Telteria Sync operations. Use the {@link SyncReference} class
 * to read and write data.
 * <p>
 * To get a TelteriaSync object use the {@link #getInstance()} method or the
 * {@link #getInstance(TelteriaApp)} method to supply a varying app name.
 * <p>
 * From there, use the {@link #getReference()} method to get a reference to the root or
 * use the {@link #getReference(String)} method to get a reference to a child path.
 */
public class TelteriaSync {

    private String baseUrl;
    /**
     * Static and shared by all instances; set only in getOrCreateInstance.
     */
    private static String appId;

    // one instance per TelteriaApp name
    private static final Map<String, TelteriaSync> instances = new HashMap<>();

    /**
     * Get the instance of {@link TelteriaSync} using the default {@link TelteriaApp}.
     *
     * @return The instance of {@link TelteriaSync}.
     */
    public static TelteriaSync getInstance() {
        // This overload is not synchronized, so the context is set before the lock in
        // getOrCreateInstance is taken.
        SyncReference.setAndroidContext(TelteriaApp.getInstance().getApplicationContext());
        return getOrCreateInstance(TelteriaApp.getInstance().getName());
    }

    /**
     * Get the instance of {@link TelteriaSync} using the provided {@link TelteriaApp}.
     *
     * @param telteriaApp The application whose {@link TelteriaSync} instance we want to retrieve.
     * @return The instance of TelteriaSync.
     */
    public static synchronized TelteriaSync getInstance(TelteriaApp telteriaApp) {
        String name = telteriaApp.getName();
        Validation.checkNotNull(name, "appId can't be empty !");
        Validation.checkNotNull(telteriaApp.getApplicationContext(), "The Context can't be null !");
        // The context is static in SyncReference, so the last app passed in replaces any earlier
        // one for every instance.
        SyncReference.setAndroidContext(telteriaApp.getApplicationContext());
        return getOrCreateInstance(name);
    }

    private static synchronized TelteriaSync getOrCreateInstance(String name) {
        // appId is overwritten on every call, even when the instance for this name already exists,
        // so getAppId reflects the last app asked for, not the one first created.
        appId = TelteriaAppUtil.getAppId(TelteriaApp.getInstance(name).getTelteriaOptions().getSyncUrl());
        // The first call for a name fixes its baseUrl; later calls return that same object even if
        // the app's sync URL has changed since.
        if (!instances.containsKey(name)) {
            TelteriaSync telteriaSync = new TelteriaSync(appId);
            instances.put(name, telteriaSync);
            return telteriaSync;
        }
        return instances.get(name);
    }

    /**
     * Get the appId of the most recently obtained {@link TelteriaSync}.
     */
    public static String getAppId(){
        return appId;
    }

    private TelteriaSync(String appId) {
        baseUrl = String.format("https://%s.wilddogio.com/", appId);
    }

    /**
     * Retrieve a reference to this TelteriaSync.
     *
     * @return A TelteriaSync reference corresponding to the root of the supplied domain.
     */
    public SyncReference getReference() {
        // baseUrl is always set by the constructor, so this guards only against an empty format
        // result.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        return new SyncReference(baseUrl);
    }

    /**
     * Retrieve a reference to this TelteriaSync with a specified path.
     *
     * @param path Path to a location in your TelteriaSync.
     * @return A Telteria reference to the specified path.
     */
    public SyncReference getReference(String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("Your path can't be empty !");
        }
        // One leading slash is dropped so it is not doubled after baseUrl: "/a/b" and "a/b" both
        // give baseUrl + "a/b". Only the first slash is removed.
        if (path.startsWith("/")) {
            return new SyncReference(baseUrl + path.substring(1));
        } else {
            return new SyncReference(baseUrl + path);
        }
    }

    /**
     * Retrieve a reference to this TelteriaSync based on the supplied URL.
     *
     * @param url A TelteriaSync URL.
     * @return A TelteriaSync reference to the supplied url.
     */
    public SyncReference getReferenceFromUrl(String url) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        // The url is passed on as given and is not checked against baseUrl, so it may point at
        // another app.
        return new SyncReference(url);
    }

    /**
     * Return the current TelteriaSync SDK version.
     *
     * @return The current TelteriaSync SDK version.
     */
    public static String getSdkVersion() {
        return SdkVersions.sdkVersion;
    }

    /**
     * Reconnects to the Telteria Sync server.
     */
    public static void goOnline() {
        SyncReference.goOnline();
    }

    /**
     * Disconnects from the Telteria Sync server.
     */
    public static void goOffline() {
        SyncReference.goOffline();
    }

    /**
     * Sets the log level on the default config.
     *
     * @param logLevel The log level to use.
     */
    public synchronized void setLogLevel(com.telteria.client.Logger.Level logLevel) {
        // This changes the shared default config, not a per-instance one, so it applies to all
        // instances.
        SyncReference.getDefaultConfig().setLogLevel(logLevel);
    }

    /**
     * Enables or disables disk persistence on the default config.
     */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        SyncReference.getDefaultConfig().enablePersistence(isEnabled);
    }

    /**
     * @hide
     * @return The default Telteria App.
     */
    public TelteriaApp getApp() {
        // This always returns the default app, whichever app this instance was created for.
        return TelteriaApp.getInstance();
    }

    /**
     * @hide
     * Get the {@link TelteriaApp} with the given name.
     *
     * @param name The name of the {@link TelteriaApp}.
     * @return {@link TelteriaApp}
     */
    public TelteriaApp getApp(String name) {
        return TelteriaApp.getInstance(name);
    }

}
