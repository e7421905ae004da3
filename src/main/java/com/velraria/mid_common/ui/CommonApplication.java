package com.velraria.mid_common.ui;

import com.velraria.mid_router.RouterApplication;

/**
 * Application基类
 */
public class CommonApplication extends RouterApplication {
}
