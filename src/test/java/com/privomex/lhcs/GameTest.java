/*
 * Drives MainActivity under Robolectric against the shared SdkServer that Server holds, and checks
 * the start-up path: the splash dialog and its health notice, the SDK login, then the game WebView
 * loading a URL built from the logged-in user, after which the splash closes. The tests share
 * static state in User and Config, so setUp resets the user and the fail count, and tearDown
 * restores Config.useHealth, which three tests switch off. Asynchronous steps are awaited with
 * Server.until, which advances the main looper alongside real time until a condition holds or ten
 * seconds pass.
 */
package com.privomex.lhcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Before
    public void setUp() {
        // The first call starts the server and sets the jao88.host property before any request is
        // made; later calls return the same instance.
        Server.get();
        // Login state is static and outlives each test, so flags and counts left by an earlier
        // test would otherwise satisfy or break the waits below.
        User.clear();
        User.loginFailCount = 0;
    }

    @After
    public void tearDown() {
        // Restores the default so the health notice shows again in tests that do not set it.
        Config.useHealth = true;
    }

    /**
     * The game page is taken to be the first child of the content view, so the cast fails if the
     * layout puts anything else there.
     */
    private static WebView gamePage(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String tips(SplashDialog splash) {
        return ((TextView) splash.findViewById(R.id.tipsView)).getText().toString();
    }

    @Test
    public void healthNoticeThenLoginThenGamePageClosesSplash() {
        // Read before the activity is built, because the count accumulates across tests and only
        // the increase of one is checked.
        int logins = User.loginSuccessCount;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.healthView).getVisibility());
        assertFalse(User.loginSuccess);

        // This wait covers both the health notice and the login request, so by its end the health
        // flag must be set and the notice view hidden.
        Server.until(() -> User.loginSuccess);
        assertTrue(User.healthSuccess);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.healthView).getVisibility());
        assertEquals(logins + 1, User.loginSuccessCount);
        assertFalse(User.token.isEmpty());
        String url = shadowOf(gamePage(activity)).getLastLoadedUrl();
        // The URL is the CDN, then the game page, then uid, token and login time as query
        // parameters in that order, with no encoding.
        assertEquals(Config.CDN + Config.GameHtml + "?uid=" + User.uid + "&token=" + User.token + "&time=" + User.loginTime, url);
        // One second of looper time lets the splash switch its tip to the loading text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tips(splash).startsWith("游戏正在加载中"));

        // Simulates the page finishing; the splash must then close within two seconds of looper
        // time.
        shadowOf(gamePage(activity)).getWebViewClient().onPageFinished(gamePage(activity), url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isShowing());
    }

    @Test
    public void failedLoginReconnectsUpToTheBoundAndLogoTapLogsInAgain() throws Exception {
        // Without the health notice, login starts as soon as the activity is set up.
        Config.useHealth = false;
        MainActivity[] activity = new MainActivity[1];
        // The activity is built while nothing listens on the port, so the first login fails; the
        // one-element array lets the lambda hand the activity out.
        Server.whileDown(() -> {
            activity[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
            Server.until(() -> User.loginFailCount == 1);
        });
        SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.healthView).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tips(splash).startsWith("账号登录失败"));
        // Once whileDown has restarted the server, the retry succeeds and the fail count stays at
        // one.
        Server.until(() -> User.loginSuccess);
        assertEquals(1, User.loginFailCount);
        assertTrue(shadowOf(gamePage(activity[0])).getLastLoadedUrl().contains("uid=" + User.uid));

        // In the second round the server stays down long enough for three failures, and the count
        // must not reach four.
        User.clear();
        User.loginFailCount = 0;
        Server.whileDown(() -> {
            activity[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
            Server.until(() -> User.loginFailCount == 3);
            // Looper time passes any retry delay, the real sleep lets background requests finish,
            // and the final idle runs what they posted, so a fourth attempt would be counted
            // before the assertion below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(3, User.loginFailCount);
        assertFalse(User.loginSuccess);

        ((SplashDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.logoView).performClick();
        // Tapping the logo resets the fail count to zero and starts a new login, which succeeds
        // now that the server is back.
        assertEquals(0, User.loginFailCount);
        Server.until(() -> User.loginSuccess);
        assertTrue(shadowOf(gamePage(activity[0])).getLastLoadedUrl().contains("uid=" + User.uid));
    }

    @Test
    public void backKeyAsksAndConfirmClosesTheApp() {
        Config.useHealth = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.until(() -> User.loginSuccess);
        // A volume key passed to the SDK's key handler must open no dialog.
        Jao88.getInstance().onKeyDown(activity, KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Back is consumed and shows the exit confirmation; the negative button dismisses it and
        // leaves the activity running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // A second back press followed by the positive button finishes the activity and kills the
        // process, which ShadowProcess records rather than performs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void splashPercentIsClampedAndDismissWaitsTheLeastShowTime() {
        // A plain Activity hosts the dialog, so SplashDialog is tested apart from MainActivity's
        // login flow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashDialog splash = new SplashDialog(activity);
        // Dismissing before the first show must not throw.
        splash.dismissSplash();
        splash.showSplash();
        splash.setTips(new String[]{"a", "b"});
        // With a percent of -5 only the bare tip "a" shows, and 150 is clamped so that it shows as
        // a(100%).
        splash.setPercent(-5);
        assertEquals("a", tips(splash));
        splash.setPercent(150);
        assertEquals("a(100%)", tips(splash));
        // The dialog is still up at 1500 ms and gone by 2100 ms, so the least show time lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(splash.isShowing());
    }
}
