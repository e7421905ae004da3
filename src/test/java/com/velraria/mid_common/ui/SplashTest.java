/*
 * Robolectric tests of the launch path: the splash activity either starts the agreement screen or,
 * once agreement is off, starts GameSplashActivity, which in turn starts MainActivity. A channel
 * can make the splash show a view for 2000 ms before moving on. Each test calls Server.get()
 * first, and `tearDown` puts the static channel back to "official", because one test changes it
 * and the value would otherwise leak into later tests.
 */
package com.velraria.mid_common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.privomex.lhcs.MainActivity;
import com.velraria.GameSplashActivity;
import com.velraria.mid_common.Server;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;

    @Before
    public void setUp() {
        Server.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ChannelConfig.appChannel = "official";
    }

    /**
     * Hands Server.until a condition that stores each polled intent in the one-slot array, because
     * a lambda cannot assign a local variable. The slot keeps the intent that made the condition
     * true.
     */
    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        Server.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunShowsTheAgreement() {
        // No agreement preference is set here, so the splash takes the first-run path.
        Robolectric.buildActivity(Jao88SplashActivity.class).setup();
        assertEquals(Jao88UserNewAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreedRunGoesStraightToTheGame() {
        // Turning the agreement flag off is what sends the splash straight to the game.
        PreferenceUtil.setShowUserAgreement(app, false);
        Jao88SplashActivity splash = Robolectric.buildActivity(Jao88SplashActivity.class).setup().get();
        Intent game = nextStarted();
        assertEquals(GameSplashActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GameSplashActivity gameSplash = Robolectric.buildActivity(GameSplashActivity.class, game).setup().get();
        // The next started activity is read at once rather than through nextStarted, so
        // GameSplashActivity must start MainActivity during its own setup.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gameSplash.isFinishing());
    }

    @Test
    public void channelSplashShowsForTwoSecondsFirst() {
        // "mumu" is a channel that gets its own splash view before the game starts.
        ChannelConfig.appChannel = "mumu";
        PreferenceUtil.setShowUserAgreement(app, false);
        Jao88SplashActivity splash = Robolectric.buildActivity(Jao88SplashActivity.class).setup().get();
        // The channel view counts as shown once mainView holds exactly one child.
        Server.until(() -> splash.mainView.getChildCount() == 1);
        // Nothing may start while the channel view is up.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Advances the main looper's clock by the full 2000 ms, which releases the delayed start
        // of GameSplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(GameSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
