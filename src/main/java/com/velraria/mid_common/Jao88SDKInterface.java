/*
 * Base SDK hooks: most Application, splash and Activity callbacks are empty, and a few carry
 * shared behavior. The active paths are Application setup, user-agreement display, game-activity
 * init, back-key exit through AppUtil and ActivityManager, and role create, load and upgrade
 * reports sent to Jao88Util while Jao88Config.isWCQYInit is set. Shared fields tie these together:
 * loadGameInfo stores the role later read by SDKShowCancelAccount, and userInfo supplies uid and
 * token where present. Nothing in this class assigns userInfo, so until a subclass sets it those
 * values fall back to empty strings.
 */
package com.velraria.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.velraria.mid_common.bean.Jao88NewSettings;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.H5Listener;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.ui.Jao88CancelAccountActivity;
import com.velraria.mid_common.ui.Jao88NewCancelAccountActivity;
import com.velraria.mid_common.ui.Jao88ServiceNewActivity;
import com.velraria.mid_common.ui.Jao88UserNewAgreementPrivacyActivity;
import com.velraria.mid_common.utils.ActivityManager;
import com.velraria.mid_common.utils.AppUtil;
import com.velraria.mid_common.utils.Jao88Util;
import com.velraria.mid_common.utils.LogUtil;
import com.velraria.mid_common.utils.OaidUtil230;

/**
 * Default implementation of the SDK hooks, and most of them do nothing. Jao88 loads
 * com.velraria.Jao88Function as this type, so that class must extend this one.
 */
public class Jao88SDKInterface {
    /**
     * 初始化Application
     */
    public void initApplication(Application application) {
        // Common parameters are set up for every channel first; only the OAID step depends on
        // ChannelConfig.appChannel.
        Jao88Util.initCommonParams(application);
        if(!TextUtils.isEmpty(ChannelConfig.appChannel)){
            // OAID setup runs only when the channel is exactly "rongyao"; a null or empty channel
            // is skipped by the outer check.
            if (TextUtils.equals("rongyao",ChannelConfig.appChannel)){
                OaidUtil230.oaidInit();
            }
        }
    }

    public void initApplicationTheme(Application application, String theme) {
    }

    public void attachBaseContext(Application application, Context context) {
    }

    public void onTerminate(Application application) {
    }

    /**
     * 显示用户协议
     *
     * @param activity
     * @param g_channel
     */
    public void onSplashShowUserAgreementNew(Activity activity, final MidCallback g_channel) {
        LogUtil.e("onSplashShowUserAgreementNew");
        // Keeps the callback in the public field so the agreement flow can answer later; a second
        // call overwrites the earlier callback.
        commonUserAgreementCallback = g_channel;
        Jao88Util.showCommonUserAgreement(activity);
    }


    public void checkUpdate(Activity activity, final MidCallback g_channel) {
        // The default always answers through onFail with -1 and a no-update message, so callers
        // treat failure as nothing to update.
        g_channel.onFail(-1, "无需更新");
    }

    public void onSplashCreate(Activity activity, Bundle savedInstanceState) {
        // Registers the splash activity in the same ActivityManager registry that init uses for
        // the game activity.
        ActivityManager.getInstance().addActivity(activity);
    }

    public void onSplashInit(Activity activity, MidCallback g_channel) {
        // Succeeds at once with null data, so callbacks must accept a null Bundle.
        g_channel.onSuccess(null);
    }

    /**
     * 游戏主界面初始化
     *
     * @param activity
     */
    public void init(Activity activity, MidCallback g_channel) {
        // Keeps the screen on for as long as this window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.e("init");
        ActivityManager.getInstance().addActivity(activity);
        // init is the only place in this class that sets mGameActivity.
        this.mGameActivity = activity;
        // Sensitive parameters need an Activity and are gathered here, whereas initApplication
        // sets only the common ones.
        Jao88Util.initSensitiveParams(activity);
    }

    public void login(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * 退出APP
     *
     * @param activity
     */
    public void exitApp(Activity activity) {
        // Only the success branch closes the app through ActivityManager; the failure callback
        // does nothing, so the app keeps running.
        AppUtil.exit(activity, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                ActivityManager.getInstance().exitApp();
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void onDestroy(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }


    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Only back starts the exit flow. Returning false leaves the event unhandled, so default
        // handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp(activity);
        }
        return false;
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    public void onBackPressed(Activity activity) {

    }

    public void onSplashDestroy(Activity activity) {
    }

    public void attachBaseContext(Activity activity, Context context) {

    }

    /**
     * No-op default keeps the field non-null until setUserListener installs a real listener.
     */
    protected UserListener mUserListener = new UserListener()

    {

        @Override
        public void loginSuccess(Jao88UserInfo userInfo) {

        }

        @Override
        public void loginFail(int errCode, String msg) {

        }

        @Override
        public void logout() {

        }

        @Override
        public void resume() {

        }
    };

    /**
     * 设置回调
     *
     * @param mUserListener
     */
    public void setUserListener(UserListener mUserListener) {
        this.mUserListener = mUserListener;
    }

    /**
     * No-op default for H5 events, replaced by setH5Listener.
     */
    protected H5Listener mH5Listener = new H5Listener() {

        @Override
        public void indexWeb() {

        }

        @Override
        public void refresh() {

        }
    };

    /**
     * 设置H5回调
     *
     * @param mH5Listener
     */
    public void setH5Listener(H5Listener mH5Listener) {
        this.mH5Listener = mH5Listener;
    }

    /**
     * 设置是否需要请求读取手机权限 和 写入sd 权限
     *
     * @param requestImeiPermission
     * @param requestWriteStoragePermission
     */

    protected boolean isRequestImeiPermission = true;
    protected boolean isRequestWriteStoragePermission = true;

    /**
     * Both permission flags default to true and are always set together here.
     */
    public void setRequestImeiPermission(boolean requestImeiPermission, boolean requestWriteStoragePermission) {
        this.isRequestImeiPermission = requestImeiPermission;
        this.isRequestWriteStoragePermission = requestWriteStoragePermission;
    }

    /**
     * 登出
     *
     * @param activity
     */
    public void logout(final Activity activity) {

    }


    /**
     * 支付充值
     *
     * @param activity
     * @param payinfo
     * @param g_channel
     */
    public void recharge(Activity activity, PayInfo payinfo, MidCallback g_channel) {

    }

    public void mediumrecharge(Activity activity, PayInfo payinfo) {

    }

    /**
     * 创建角色
     */

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("createRoleInfo");
        // Reports only after Jao88Config.isWCQYInit is set; roleInfo is dereferenced inside, so it
        // must not be null then.
        if (Jao88Config.isWCQYInit) {
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.id;
            }
            // The seventh argument marks the event: "1" here for create, "0" in loadGameInfo, "2"
            // in upgradeRoleInfo; with no stored user, userId and token go as empty strings.
            Jao88Util.jao88sdKCreateRoleandPlayLog(activity, userId, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.level, "1", userInfo != null ? userInfo.token : "", roleInfo.serverName);
        }

    }


    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void channlAchiEvement(Activity activity, String method, String arg) {
    }


    /**
     * 加载角色
     */
    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("loadGameInfo");
        // Stored before the init check, so SDKShowCancelAccount gets role data even when reporting
        // is off; a null roleInfo is stored without error but throws inside the reporting branch.
        jaoroleInfo = roleInfo;
        if (Jao88Config.isWCQYInit) {
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.id;
            }
            Jao88Util.jao88sdKCreateRoleandPlayLog(activity, userId, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.level, "0", userInfo != null ? userInfo.token : "", roleInfo.serverName);
        }

    }

    protected RoleInfo jaoroleInfo;
    protected Activity mGameActivity;
    /**
     * 升级
     */
    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("upgradeRoleInfo");
        if (Jao88Config.isWCQYInit) {
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.id;
            }
            Jao88Util.jao88sdKCreateRoleandPlayLog(activity, userId, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.level, "2", userInfo != null ? userInfo.token : "", roleInfo.serverName);
        }
    }


    public void showUserAgrement(Activity activity) {
        // Always opens the agreement screen with code "1"; showUserAgreementPrivac lets the caller
        // choose the code.
        activity.startActivity(new Intent(activity, Jao88UserNewAgreementPrivacyActivity.class).putExtra("code", "1"));
    }

    public void SDKShowCancelAccount(Activity activity) {

        // The flag picks between the old screen, which gets no extras, and the new one, which is
        // given uid, token and role details.
        if (Jao88Config.isShowCancelAccount) {
            activity.startActivity(new Intent(activity, Jao88CancelAccountActivity.class));
        } else {
            Intent intent = new Intent(activity, Jao88NewCancelAccountActivity.class);
            // Falls back to an empty string only when userInfo or jaoroleInfo is null; a null
            // field inside them still passes as null.
            intent.putExtra("jaoUid", userInfo != null ? userInfo.id : "");
            intent.putExtra("jaoToken", userInfo != null ? userInfo.token : "");
            intent.putExtra("roleName", jaoroleInfo != null ? jaoroleInfo.roleName : "");
            intent.putExtra("sid", jaoroleInfo != null ? jaoroleInfo.serverId : "");
            intent.putExtra("roleId", jaoroleInfo != null ? jaoroleInfo.roleId : "");
            activity.startActivity(intent);
        }
    }


    /**
     * Static, so it can be called without the SDK instance; it touches no instance field.
     */
    public static void showUserAgreementPrivac(Activity activity, String code) {
        Log.e("JaoSDK", "UserAgreementPrivacyActivity");
        activity.startActivity(new Intent(activity, Jao88UserNewAgreementPrivacyActivity.class).putExtra("code", code));
    }

    /**
     * Read by the role reports, cancel-account and help-service paths; this class never assigns
     * it.
     */
    protected Jao88UserInfo userInfo;

    public void showHelpService(String jaoGid, String jaoServerId, String jaoRoleName, String jaoRoleId, Activity activity) {
        Intent intent = new Intent(activity, Jao88ServiceNewActivity.class);
        // Only the uid comes from stored state; server and role values are taken from the
        // arguments, not from jaoroleInfo.
        intent.putExtra("jaoUid", userInfo != null ? userInfo.id : "");
        intent.putExtra("roleName", jaoRoleName);
        intent.putExtra("sid", jaoServerId);
        intent.putExtra("roleId", jaoRoleId);
        activity.startActivity(intent);
    }

    public void onSplashGoToGameSplash(Activity activity) {
    }


    public Jao88NewSettings settings;
    /**
     * Set by onSplashShowUserAgreementNew; public so other classes can reach it.
     */
    public MidCallback commonUserAgreementCallback;
}
