package com.vellalor.client.home;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vellalor.client.AppTest;
import com.vellalor.client.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start and home jobs: the launcher run past the splash, keeping the home screen's controller. */
public abstract class HomeBase extends AppTest {

    /** The launcher (SplashActivity) as the device starts it, then the home screen it opens. */
    protected ActivityController<MainActivity> start() {
        // The splash must hand over to the home screen, so a different target fails here rather
        // than later.
        Intent intent = pastSplash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the splash's intent so any extras it sets reach the home screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(1);
        return main;
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is dismissed, so callers can wait for a dialog to
        // appear.
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view in the shown dialog that reads the given text. */
    protected static void tapInDialog(String text) {
        // Fails with a NullPointerException when no dialog is showing.
        click(find(dialog().getWindow().getDecorView(), text));
    }

    /** Taps "去下载!" in the new-version dialog, then the device's downloader fails the APK; returns the progress dialog. */
    protected Dialog downloadFails() {
        // Set only around the download and cleared in finally, so later tests run without it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            tapInDialog("去下载!");
            Dialog progress = dialog();
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The request is queued after the tap returns, so this waits until exactly one is
            // there.
            waitFor(() -> shadowOf(dm).getRequestCount() == 1);
            long id = 0; // the first id the shadow DownloadManager gives out
            // The status is set before the broadcast, so the completion handling reads a failed
            // download.
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Runs the receiver, along with the dialog and toast changes it triggers.
            shadowOf(Looper.getMainLooper()).idle();
            return progress;
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
