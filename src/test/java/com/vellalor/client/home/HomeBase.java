package com.vellalor.client.home;

import android.app.Dialog;
import android.content.Intent;

import com.vellalor.client.AppTest;
import com.vellalor.client.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Start and home jobs: the launcher run past the splash, keeping the home screen's controller. */
public abstract class HomeBase extends AppTest {

    /** The launcher (SplashActivity) as the device starts it, then the home screen it opens. */
    protected ActivityController<MainActivity> start() {
        Intent intent = pastSplash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(1);
        return main;
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view in the shown dialog that reads the given text. */
    protected static void tapInDialog(String text) {
        click(find(dialog().getWindow().getDecorView(), text));
    }
}
