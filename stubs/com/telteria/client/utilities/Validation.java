/* Stand-in for the Telteria sync SDK's utilities.Validation: the one check TelteriaSync makes. */
package com.telteria.client.utilities;

public class Validation {
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
