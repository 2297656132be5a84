/*
 * Runs the home screen after the splash, using start() from HomeBase, and checks what it loads and
 * where it leads. The announcement badge is checked against the read ids kept in preferences,
 * along with the hotline constant and the slides dialog. Logged-out taps must go to login. Further
 * tests cover the update from dialog through DownloadManager to the install intent, a pushed
 * announcement turned into a notification, exit on a second Back, rotation right after the tabs
 * show, and a denied location permission. Tests using the downloader set
 * robolectric.bindRealServices and clear it in finally.
 */
package com.vellalor.client.home;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellalor.client.R;
import com.vellalor.client.activity.LoginActivity;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.WebViewActivity;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.youth.banner.Banner;
import com.telteria.client.TelteriaSync;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the home screen after the splash (announcement badge, hotline, slides, login guard), the
 * update from "发现新版本" to the installer, returns to the home screen, and leaving with Back.
 */
public class HomeTest extends HomeBase {

    @Test
    public void firstFixLoadsBadgeHotlineAndSlides() {
        // Only announcement 1 is in the comma-delimited read list, so the badge is expected to
        // show.
        FutileUtils.saveValue(app, "readmessageId", ",1,");
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.myown_messagenum);
        // The badge and the slides dialog arrive separately, so the test waits for both before
        // reading either.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && dialog() != null);
        assertEquals("4006000100", Constants.DJ_kefuphone);

        // the slides dialog: the first slide has no link, the second opens the web page
        Banner banner = dialog().findViewById(R.id.banner);
        assertEquals(2, banner.getChildCount());
        // A slide without a link starts nothing. The second slide carries tips and weburl into
        // WebViewActivity.
        click(banner.getChildAt(0));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(banner.getChildAt(1));
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("广告", web.getIntent().getStringExtra("tips"));
        assertEquals("http://admin.appserver.example/static/activity.html", web.getIntent().getStringExtra("weburl"));

        // logged out, the drawer and its entries lead to the login screen
        click(main.findViewById(R.id.btn_to_personal));
        next(main, LoginActivity.class);
        click(main.findViewById(R.id.myown_set));
        next(main, LoginActivity.class);

        // both announcements read: the next return and fix hide the badge
        FutileUtils.saveValue(app, "readmessageId", ",1,2,");
        // Pause and resume run the return path, and giveFix then supplies a location. After that
        // the badge is INVISIBLE rather than GONE.
        controller.pause().resume();
        giveFix(LAT, LNG);
        settle(1);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void newVersionDownloadsAndInstalls() throws Exception {
        server.releaseVersion("92");
        login("13800000001");
        MainActivity main = start().get();
        waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "发现新版本!") != null);

        // The property is set before the tap so the download service is bound for real; finally
        // clears it whatever the outcome.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            tapInDialog("去下载!");
            Dialog progress = dialog();
            assertTrue(((TextView) progress.findViewById(R.id.progress_title)).getText().toString().endsWith("正在更新"));

            // the device's downloader fetches the file and reports it done
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadowDm = shadowOf(dm);
            waitFor(() -> shadowDm.getRequestCount() == 1);
            long id;
            // The id is taken from a downloader query rather than assumed, so it matches whatever
            // the shadow assigned.
            try (Cursor c = dm.query(new DownloadManager.Query())) {
                c.moveToFirst();
                id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            }
            DownloadManager.Request request = shadowDm.getRequest(id);
            assertEquals("http://admin.appserver.example/static/client-5.4.1.apk", shadowOf(request).getUri().toString());
            File apk = new File(shadowOf(request).getDestination().getPath());
            assertEquals("client_kuaibangzhushou_v5.4.1.apk", apk.getName());
            // The shadow downloader fetches nothing, so the test writes a small file at the
            // requested destination itself.
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The completion broadcast carries the same id. Idling the main looper delivers it,
            // after which the install intent, the saved download.path and the closed progress
            // dialog can be checked.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();

            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getPath(), FutileUtils.getValue(app, "download.path"));
            assertFalse(progress.isShowing());
            assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void failedDownloadClosesTheProgress() throws Exception {
        server.releaseVersion("92");
        login("13800000003");
        start();
        waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "发现新版本!") != null);
        assertFalse(downloadFails().isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnHomeKeepsNoticesWithoutRepeatingBanner() throws Exception {
        login("13800000002");
        ActivityController<MainActivity> controller = start();
        waitFor(() -> dialog() != null);
        Dialog banner = dialog();
        banner.dismiss();

        // the operator's push of a new announcement reaches an up-to-date user
        Map<String, Object> notice = new HashMap<>();
        notice.put("id", "3");
        notice.put("title", "春节停运");
        notice.put("content", "春节期间暂停服务");
        // Writing to the client notification path is the push the home screen listens for. The
        // notification is then looked up under 3, the pushed id.
        TelteriaSync.getInstance().getReference("notification/notification_kuaibangzhushou/client").setValue(notice);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(3) != null);
        assertEquals("春节停运", shadowOf(shadowOf(nm).getNotification(3)).getContentText());

        // The banner was dismissed earlier, and returning to the screen must not show it again.
        controller.pause().resume();
        settle(2);
        assertFalse(banner.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start().get();
        // The first Back only warns and leaves the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This manager allows everything but turns System.exit into an exception, so the second
        // Back can be seen to exit with status 0 without stopping the test JVM. The previous
        // manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Turning the phone within a second of showing each tab: the home screen is made again, and
     * the old tabs neither fail on the way out nor run their delayed order checks.
     */
    @Test
    public void turningThePhoneRightAfterTheTabsShowIsQuiet() throws Exception {
        login("13800000003");
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.main_dj));
        click(main.findViewById(R.id.main_zc));
        click(main.findViewById(R.id.main_pt));
        // The screen is recreated right after the three tab taps, then time moves two seconds past
        // the delayed checks. The test passes if nothing throws.
        controller.recreate();
        later(Duration.ofSeconds(2));
        settle(1);
    }

    @Test
    public void locationOnceDeniedIsReported() {
        // Denying coarse location while rationale is flagged as needed is what leads to the denial
        // toast.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        start();
        settle(1);
        assertTrue(ShadowToast.showedToast("网络定位权限被拒绝"));
    }
}
