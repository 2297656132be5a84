package com.vellalor.client.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.vellalor.client.AppTest;
import com.vellalor.client.service.DownloadService;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 update download: DownloadService bound as the update dialog binds it enqueues the APK with
 * DownloadManager and installs the file through APPUtil when the system reports the download
 * complete (done here by the test, as the download provider would). Progress is not checked:
 * Robolectric's DownloadManager cursor answers getInt only for the status column.
 */
public class UpdateDownloadTest extends AppTest {

    @Test
    public void downloadCompletesThenInstallsTheApk() throws Exception {
        String url = "http://admin.appserver.example/static/client-5.4.1.apk";
        Intent bind = new Intent(app, DownloadService.class);
        bind.putExtra("download_url", url);
        bind.putExtra("title", "版本更新");
        bind.putExtra("app_name", "vellalor");
        // Creating and binding the service is what enqueues the download; no start command is
        // sent.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().bind().get();
        final List<String> heard = new ArrayList<>();
        // The listener is set after the bind, and it hears the completion broadcast sent later in
        // the test.
        service.setOnProgressListener(new DownloadService.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean hasCompleted, String message) {
                heard.add(hasCompleted + " " + message);
            }
        });

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        assertEquals(1, downloads.getRequestCount());
        long id = 0; // the first id the shadow DownloadManager gives out
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The file name is the app_name extra plus ".apk", under Download in external storage.
        File apk = new File(Environment.getExternalStorageDirectory() + "/Download", "vellalor.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // the provider finishes the file and broadcasts the completion
        apk.getParentFile().mkdirs();
        // The file exists and its sizes and status are set before the broadcast, as a finished
        // download would leave them.
        Files.write(apk.toPath(), new byte[2048]);
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(2048);
        // The cursor answers getInt only for the status column, so STATUS_SUCCESSFUL is what marks
        // the download done.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries id 0, the id of the request checked above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> heard.contains("true 下载完成"));

        assertEquals(apk.getPath(), FutileUtils.getValue(app, Constants.SP_DOWNLOAD_PATH));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI from the app's FileProvider with a read grant,
        // not as a file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.vellalor.client.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Download/vellalor.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the provider touches the finished row again (e.g. the user opens it from the notification)
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
