package com.telteria.client;

/**
 * @hide
 */
public class SdkVersions {
    // current Telteria sdk version
    public static final String sdkVersion = "2.3.6";
    // Telteria api version
    public static final String apiVersion = "1.0";
}
