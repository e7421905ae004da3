/*
 * Starts a SdkServer on a free port, points jao88.host at it, and launches the app's launcher
 * activity under Robolectric. It then follows each activity that the previous one starts and
 * prints the visible page URLs and texts of every screen. The loop stops when a screen starts
 * nothing within the settle window, and only then is the server stopped.
 */
package com.privomex.lhcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/**
 * The start: the app as Android runs it, in Robolectric, talking to the server stand-in. It prints
 * each screen that opens and asserts nothing. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and base holds the address it actually uses;
        // the property must be set before the app's first request.
        SdkServer server = new SdkServer("5f3c9a1e7b2d4c68", 0);
        System.setProperty("jao88.host", server.base);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", SDK server stand-in at " + server.base);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // The started intent goes to the builder so the new activity sees its extras;
            // asSubclass throws if the component is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = settle(app);
            // Printing comes after settle so that asynchronous loads, such as a WebView's URL,
            // have had time to arrive.
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        }
        server.stop();
    }

    /**
     * Runs the main looper until a screen is started or nothing has happened for two seconds.
     */
    private static Intent settle(Application app) throws InterruptedException {
        // Forty rounds of 50 ms make the two seconds of looper time, and the real sleep in each
        // round gives background threads such as network calls time to finish.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A WebView or a non-empty TextView is printed without descending further, and a TextView
        // with empty text prints nothing.
        if (view instanceof WebView) {
            System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
