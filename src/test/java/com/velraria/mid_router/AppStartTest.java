/*
 * Checks that the manifest's application is CommonApplication and that its startup fills the
 * Jao88Config app fields. It then reruns onCreate under the "rongyao" channel and checks that
 * OaidUtil230 yields a non-empty device id. `tearDown` restores the static channel.
 */
package com.velraria.mid_router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.ui.CommonApplication;
import com.velraria.mid_common.utils.OaidUtil230;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() {
        ChannelConfig.appChannel = "official";
    }

    @Test
    public void applicationFillsTheAppFieldsAndPreparesTheRongyaoOaid() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CommonApplication);
        assertEquals("5f3c9a1e7b2d4c68", Jao88Config.appId);
        assertEquals("lhcs01", Jao88Config.aid);
        assertEquals("com.privomex.lhcs", Jao88Config.packageName);
        assertEquals("1.0", Jao88Config.appVersionName);
        // res has the form width*height, both parts made of digits.
        assertTrue(Jao88Config.res.matches("\\d+\\*\\d+"));

        ChannelConfig.appChannel = "rongyao";
        // onCreate runs again so that the channel-specific startup runs under "rongyao".
        app.onCreate();
        String[] oaid = new String[1];
        OaidUtil230.getDeviceIds(app, id -> oaid[0] = id);
        // This line reads the id right after getDeviceIds returns, so the callback must already
        // have run; if it had not, oaid[0] would be null here.
        assertFalse(oaid[0].isEmpty());
    }
}
