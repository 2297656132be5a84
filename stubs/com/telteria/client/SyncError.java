/* Stand-in for the Telteria sync SDK's SyncError: an error handed to onCancelled/onGeoQueryError. */
package com.telteria.client;

public class SyncError {
    private final String message;

    public SyncError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
