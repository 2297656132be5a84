package com.vellalor.client;

import android.app.Activity;

import org.junit.Test;

/**
 * The start (not a test): the app server stand-in, the permissions and one location fix, then the
 * manifest's launcher activity, run past the splash; prints the screen that shows and its texts.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity shown = launch();
        // Gives the splash time to hand over, so the texts printed belong to the screen that
        // follows it.
        settle(2);
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
