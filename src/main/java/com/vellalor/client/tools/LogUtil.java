/*
 * Wraps android.util.Log at the verbose, debug, info, warn and error levels, each with and without
 * a Throwable, and writes only when log_debug is true.
 */
package com.vellalor.client.tools;

import android.util.Log;

public class LogUtil {
    /**
     * A compile-time constant set to false, so every show*Log call currently does nothing; setting
     * it to true enables all of them at once.
     */
    public static final boolean log_debug = false;

    public static void showVLog(String tag, String mess) {
        if (log_debug){
            Log.v(tag, mess);
        }
    }

    public static void showVLog(String tag, String mess, Throwable t) {
        if (log_debug){
            Log.v(tag, mess, t);
        }
    }

    public static void showDLog(String tag, String mess) {
        if (log_debug){
            Log.d(tag, mess);
        }
    }

    public static void showDLog(String tag, String mess, Throwable t) {
        if (log_debug){
            Log.d(tag, mess, t);
        }
    }

    public static void showILog(String tag, String mess) {
        if (log_debug){
            Log.i(tag, mess);
        }
    }

    public static void showILog(String tag, String mess, Throwable t) {
        if (log_debug){
            Log.i(tag, mess, t);
        }
    }

    public static void showWLog(String tag, String mess) {
        if (log_debug){
            Log.w(tag, mess);
        }
    }

    public static void showWLog(String tag, String mess, Throwable t) {
        if (log_debug){
            Log.w(tag, mess, t);
        }
    }

    public static void showELog(String tag, String mess) {
        if (log_debug){
            Log.e(tag, mess);
        }
    }

    public static void showELog(String tag, String mess, Throwable t) {
        if (log_debug){
            Log.e(tag, mess, t);
        }
    }


}
