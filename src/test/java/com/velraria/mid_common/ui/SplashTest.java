package com.velraria.mid_common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.velraria.mid_common.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() {
        Server.get();
    }

    @Test
    public void firstRunShowsTheAgreement() {
        Robolectric.buildActivity(Jao88SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        Server.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Jao88UserNewAgreementActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
