/* Stand-in for the Telteria sync SDK's ValueEventListener: value events of a SyncReference,
 * delivered on the main looper. */
package com.telteria.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(SyncError error);
}
