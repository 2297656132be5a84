/* Stand-in for the Telteria sync SDK's shared default config (SyncReference.getDefaultConfig()).
 * The store is in-process (see SyncStore), so the settings are only kept. */
package com.telteria.client;

public class Config {
    private Logger.Level logLevel = Logger.Level.INFO;
    private boolean persistenceEnabled;

    public synchronized void setLogLevel(Logger.Level logLevel) {
        this.logLevel = logLevel;
    }

    public synchronized void enablePersistence(boolean isEnabled) {
        this.persistenceEnabled = isEnabled;
    }
}
