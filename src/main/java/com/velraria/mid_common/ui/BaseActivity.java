/*
 * Base activity for these screens: after the platform's onCreate, each instance registers itself
 * with the shared ActivityManager singleton.
 */
package com.velraria.mid_common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velraria.mid_common.utils.ActivityManager;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }
}
