package com.velraria.mid_common.utils;

import android.content.Context;

import com.velraria.mid_common.ui.Jao88SplashActivity;

/**
 * Resource ids by name, for the screens that do not import R.
 */
public class ResourcesId {
    public static int getResourcesId(Context context, String type, String resName) {
        return Jao88SplashActivity.getResourcesId(context, type, resName);
    }
}
