/*
 * Passes the Application's lifecycle to the Jao88 singleton, always after the framework's own
 * handling of each step.
 */
package com.velraria.mid_router;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.velraria.mid_common.Jao88;

/**
 * Hands the Application's lifecycle to the SDK.
 */
public class RouterApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is attached before the SDK sees it.
        Jao88.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK's application setup runs once per process, at this point.
        Jao88.getInstance().initApplication(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Jao88.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only on emulators, so on real devices this is never
        // reached.
        Jao88.getInstance().onTerminate(this);
    }
}
