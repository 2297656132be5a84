/* Stand-in for the Telteria sync SDK's DataSnapshot: the value at one path of the in-process
 * store (SyncStore) when the event was made. */
package com.telteria.client;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Plain Java values: Map for objects, List for arrays, String/Long/Double/Boolean for leaves,
     * null when the node is absent.
     */
    public Object getValue() {
        return value;
    }

    /** Numbers and booleans asked for as String come back as their text. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value != null && valueType == String.class && !(value instanceof String)) {
            return (T) String.valueOf(value);
        }
        return valueType.cast(value);
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return key;
    }
}
