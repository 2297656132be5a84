/*
 * Checks TelteriaSync's lookups against the default app. getInstance returns one shared object
 * however it is asked. References built from a path, from child steps or from a URL reach the same
 * stored node. Each test first empties the store with SyncStore.reset. Single-value reads deliver
 * only after the main looper runs, so the test idles it before checking what the shared recorder
 * collected.
 */
package com.telteria.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.TelteriaOptions;
import com.vellalor.client.presenter.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * TelteriaSync's public calls, with the default app that MyApplication.onCreate sets up from
 * MyApplication.Telteria_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class TelteriaSyncTest {
    /**
     * Values delivered to recorder, in the order the callbacks ran.
     */
    private final List<Object> seen = new ArrayList<>();
    private final ValueEventListener recorder = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // An absent node adds null, so the list keeps one entry per read.
            seen.add(snapshot.getValue());
        }

        @Override
        public void onCancelled(SyncError error) {
        }
    };

    @Before
    public void setUp() {
        // Drops nodes written by an earlier test, so each test begins with an empty store.
        SyncStore.reset();
    }

    @Test
    public void oneInstancePerAppWithTheAppIdOfItsSyncUrl() {
        TelteriaSync sync = TelteriaSync.getInstance();
        // The no-argument form and the form given the default app must return the same object.
        assertSame(sync, TelteriaSync.getInstance());
        assertSame(sync, TelteriaSync.getInstance(TelteriaApp.getInstance()));
        // "https://sync.example/" -> first label of the host
        assertEquals("sync", TelteriaSync.getAppId());
    }

    @Test
    public void referencesWithAndWithoutPathMeetAtTheSameNode() {
        TelteriaSync sync = TelteriaSync.getInstance();
        // The leading and trailing slashes make no difference, as the reads below show by finding
        // the node at the bare path.
        sync.getReference("/drivers/7/").setValue(Collections.singletonMap("name", "王师傅"));
        sync.getReference().child("drivers").child("7").addListenerForSingleValueEvent(recorder);
        sync.getReference("drivers/7/name").addListenerForSingleValueEvent(recorder);
        // the URL's host is not checked: it resolves by path
        sync.getReferenceFromUrl("https://other.wilddogio.com/drivers/7/name").addListenerForSingleValueEvent(recorder);
        // A node never written reads as null rather than failing, which is the last expected
        // value.
        sync.getReference("drivers/8").addListenerForSingleValueEvent(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: the whole map from the child chain, the name twice (by path and by URL),
        // then null.
        assertEquals(Arrays.asList(Collections.singletonMap("name", "王师傅"), "王师傅", "王师傅", null), seen);
    }

    @Test
    public void emptyPathAndMissingContextAreRefused() {
        TelteriaSync sync = TelteriaSync.getInstance();
        // An empty path and a null path must both throw with the same message.
        for (String path : new String[]{"", null}) {
            try {
                sync.getReference(path);
                fail("path " + path);
            } catch (RuntimeException e) {
                assertEquals("Your path can't be empty !", e.getMessage());
            }
        }
        TelteriaOptions options = new TelteriaOptions.Builder().setSyncUrl(MyApplication.Telteria_URL).build();
        try {
            // The test needs only the message of this NullPointerException, not which of the two
            // calls throws it.
            TelteriaSync.getInstance(TelteriaApp.initializeApp(null, options));
            fail();
        } catch (NullPointerException e) {
            assertEquals("The Context can't be null !", e.getMessage());
        } finally {
            // The default app is set up again with the real application context, so later tests
            // get a working instance.
            TelteriaApp.initializeApp(RuntimeEnvironment.getApplication(), options);
        }
    }
}
