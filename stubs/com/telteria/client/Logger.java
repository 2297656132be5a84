/* Stand-in for the Telteria (Wilddog-style) sync SDK's Logger: only the log levels that
 * TelteriaSync.setLogLevel takes. */
package com.telteria.client;

public class Logger {
    public enum Level { DEBUG, INFO, WARN, ERROR, NONE }
}
