/*
 * Collects app, device and screen details into the static fields of Jao88Config, then sends
 * encrypted requests through Soul.loopGet whose replies update Jao88Config or the Jao88 singleton.
 * initSensitiveParams reads network, memory and identifier values, then calls initImei and
 * initOaid. initOaid either returns early for one channel, waits for an asynchronous OAID
 * callback, or continues at once. The last two paths end in initActivie, which sends the init
 * request whose decrypted reply sets Jao88Config.is_login. Most requests here, but not the init
 * request itself or the play log, are sent only while Jao88Config.isWCQYInit is true, and
 * isFastClick keeps one timestamp shared by all callers.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.AesResp;
import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.bean.Jao88InitData;
import com.velraria.mid_common.bean.Jao88NewSettings;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.model.BaseModel;
import com.velraria.mid_common.ui.Jao88UserNewAgreementActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Jao88Util {

    /**
     * Fills the app, package and device fields of Jao88Config. jao88CreateRoleandPlayLog later
     * reads appId and aid from here, so this must run before it.
     */
    public static void initCommonParams(Context context) {
        Jao88Config.release = Build.VERSION.RELEASE;
        Jao88Config.appVersion = AppUtil.getAppVersionCode(context);
        Jao88Config.appVersionName = AppUtil.getVersionName(context);
        // The SDK version number and name are fixed values, not read from the app or the manifest.
        Jao88Config.sdkVersion = 1;
        Jao88Config.sdkVersionName = "1.0";
        Jao88Config.appId = MetaUtil.getAPPKEY(context);

        Jao88Config.aid = MetaUtil.getAID(context);
        Jao88Config.packageName = context.getPackageName();
        Jao88Config.appPackageName = AppUtil.getPackageName(context);
        Jao88Config.model = android.os.Build.MODEL;
        Jao88Config.mfr = android.os.Build.MANUFACTURER;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);// 屏幕分辨率
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Stored as width, "*", height; for example, 1080 by 2340 pixels gives "1080*2340".
        Jao88Config.res = width + "*" + height;
    }

    /**
     * 需要授权的数据,初始化一次即可
     */
    public static void initSensitiveParams(Context context) {

        LogUtil.e("initSensitiveParams");
        Jao88Config.netType = MetaUtil.GetNetworkType(context);
        Jao88Config.carrier = MetaUtil.getOperatorType(context);
        Jao88Config.IS_SIMULATOR = SimulatorUtil.instance().simulator(context, 0);
        Jao88Config.TOTAL_MEMORY = String.valueOf(AppUtil.getTotalMemory(context));
        Jao88Config.RUN_MEMORY = String.valueOf(AppUtil.getAvailMemory(context));
        // Loads the identifier stored in preferences. initImei replaces an empty value with a
        // generated one, so it must run after this read.
        Jao88Config.imei = PreferenceUtil.getIMEI(context);
        LogUtil.e("initSensitiveParams imei:" + Jao88Config.imei + "||mac:" + Jao88Config.mac + "||IS_SIMULATOR:"
                + Jao88Config.IS_SIMULATOR);
        // initOaid runs last because, on most of its paths, it ends by starting the init request
        // through initActivie.
        initImei(context);
        initOaid(context);

    }

    private static String finalUrl;


    /**
     * Sends the given registration id as the single field "vivopush_regid=<regid>". It is sent
     * only when isWCQYInit is set, and the reply is ignored.
     */
    public static void vivopush_regid(Context context, String regid) {

        StringBuilder params = new StringBuilder();


        String data = "vivopush_regid=" + regid;
        params.append(data);


        if (Jao88Config.isWCQYInit) {
            Soul.loopGet(ApiService.jao88sdkvivoRegId)
                    .params(new BaseModel(context).getAesHttpParams(params))
                    .execute(new JsonCallback<CommonResp<AesResp>>(new TypeToken<CommonResp<AesResp>>() {
                    }) {


                        @Override
                        public void onSuccess(Response<CommonResp<AesResp>> responses) {

                        }
                    });

        }
    }

    /**
     * 上传和获取
     */
    public static void publishsdkjao88Init(Context context) {

        // The builder starts empty, so the request carries only what getAesHttpParams adds.
        StringBuilder params = new StringBuilder();

        Soul.loopGet(ApiService.jao88_init)
                .params(new BaseModel(context).getAesHttpParams(params))
                .execute(new JsonCallback<CommonResp<AesResp>>(new TypeToken<CommonResp<AesResp>>() {}) {
                    @Override
                    public void onSuccess(Response<CommonResp<AesResp>> responses) {
                        LogUtil.e("==== jao88_init onSuccess :" + responses.body());
                        // Only a reply accepted by checkResp is used. Its result is decrypted from
                        // the o and t fields and parsed as Jao88InitData.
                        if (new BaseModel(context).checkResp(responses.body())) {
                            LogUtil.e("jao88_init getRandomAccount success");
                            CommonResp<AesResp> respCommonResp = responses.body();
                            AesResp resp = respCommonResp.result;
                            if (resp != null) {
                                BaseModel baseModel = new BaseModel(context);
                                String json = baseModel.decryptAes(resp.o, resp.t);
                                LogUtil.e("====init" + json);
                                Jao88InitData jao88InitData = new Gson().fromJson(json, Jao88InitData.class);
                                // Concatenating with "" turns the value into text; for example, 1
                                // becomes "1".
                                Jao88Config.is_login = "" + jao88InitData.is_login;
                            }
                        }

                    }

                });

    }

    public static void jao88sdKCreateRoleandPlayLog(Activity context, String uid, String serverid, String roleId, String rolename, String level,
                                                    String logType, String token, String serverName) {
        // The fixed "android" fills the version argument, which is sent as etype, not as version.
        jao88CreateRoleandPlayLog(context, uid, serverid, roleId, rolename, level, logType, token, serverName, "android");

    }

    /**
     * 0→ 游戏开始（进入游戏）后提交的 1→ 角色注册时提交的 2→ 角色升级时提交的 接入方按实际情况提交
     *
     * @param context
     * @param uid
     * @param serverid
     * @param roleId
     * @param rolename
     * @param level
     * @param logType
     * @param token
     * @param serverName
     * @param version
     */
    public static void jao88CreateRoleandPlayLog(Activity context, String uid, String serverid, String roleId, String rolename, String level,
                                                 String logType, String token, String serverName, String version) {

        StringBuilder params = new StringBuilder();
        // Maps "0" to play_log, "1" to create_role and "2" to update_level. Any other value is
        // sent unchanged, and null becomes the text "null" through the concatenation below.
        if (!TextUtils.isEmpty(logType) && logType.equals("0")) {
            logType = "play_log";

        } else if (!TextUtils.isEmpty(logType) && logType.equals("1")) {
            logType = "create_role";
        } else if (!TextUtils.isEmpty(logType) && logType.equals("2")) {
            logType = "update_level";
        }
        // The fields are joined into one query-style string that starts with "&". The version
        // field is always "1.0", the stored identifier is sent as equip, and the method's version
        // argument goes to etype.
        String data = "&gameid=" + Jao88Config.gameId
                + "&appid=" + Jao88Config.appId
                + "&aid=" + Jao88Config.aid
                + "&sid=" + serverid
                + "&sname=" + serverName
                + "&uid=" + uid
                + "&token=" + token
                + "&level=" + level//角色等级
                + "&oaid=" + Jao88Config.oaid
                + "&rid=" + roleId
                + "&rname=" + rolename   //角色名称
                + "&version=" + "1.0"
                + "&equip=" + Jao88Config.imei
                + "&data_type=" + logType
                + "&etype=" + version;

        params.append(data);
        // This request is sent whether or not isWCQYInit is set, and its reply is ignored.
        Soul.loopGet(ApiService.jao88sdkplaylog)
                .params(new BaseModel(context).getAesHttpParams(params))
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> responses) {


                    }
                });

    }

    private static void initImei(Context context) {

        // When no identifier is stored, this generates one and saves it to preferences, so later
        // reads get the same value.
        if (TextUtils.isEmpty(Jao88Config.imei)) {
            if (TextUtils.isEmpty(Jao88Config.imei)
                    || Jao88Config.imei.equals("null")) {
                    Jao88Config.imei = AppUtil.getUniquePsuedoID();
            }
            PreferenceUtil.setIMEI(context, Jao88Config.imei);
        }
    }

    /**
     * 初始化参数
     * @param context
     */
    public static void initOaid(final Context context) {

        try {
            // Loads the stored OAID first, so a value saved by an earlier callback skips the
            // lookup below.
            Jao88Config.oaid = PreferenceUtil.getOAID(context);
            // For the "jao" channel the method returns here without calling initActivie, so no
            // init request starts from this method.
            if (ChannelConfig.appChannel.equals("jao")) {
                return;
            }
            // A lookup runs only when no OAID is stored and the API level is 28 or higher. In
            // every other case the method continues at once with the stored value, which may be
            // empty.
            if (TextUtils.isEmpty(Jao88Config.oaid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                // The "rongyao" channel uses OaidUtil230; every other channel uses OaidUtil. Both
                // deliver the result through the same kind of callback.
                if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("rongyao", ChannelConfig.appChannel)) {
                    OaidUtil230.getDeviceIds(context, new OaidUtil230.AppIdsUpdater() {
                        @Override
                        public void OnIdsAvalid(String oaid) {
                            // The callback saves the OAID to preferences before calling
                            // initActivie, so the init request waits until the OAID is known.
                            Jao88Config.oaid = oaid;
                            Log.i("jaosdk", "oaid      " + oaid);
                            PreferenceUtil.setOAID(context, oaid);

                            initActivie(context);
                        }
                    });
                } else {
                    OaidUtil.getDeviceIds(context, new OaidUtil.AppIdsUpdater() {
                        @Override
                        public void OnIdsAvalid(String oaid) {
                            // Same steps as the other callback: store, save, then start the init
                            // request.
                            Jao88Config.oaid = oaid;
                            Log.i("jaosdk", "oaid      " + oaid);
                            PreferenceUtil.setOAID(context, oaid);
                            initActivie(context);
                        }
                    });
                }

            } else {
                Log.i("jaosdk", "initOaid jaoConfig.oaid " + Jao88Config.oaid);
                initActivie(context);
            }

        } catch (Exception e) {
            // Any exception on the way still calls initActivie, so a failed OAID lookup does not
            // stop the init request.
            initActivie(context);
            e.printStackTrace();
        }
    }

    public static void initActivie(Context context) {
        // Without isWCQYInit, no init request is sent and is_login stays unchanged.
        if (Jao88Config.isWCQYInit) {
            publishsdkjao88Init(context);
        }

    }

    /**
     * 公共的用户协议
     *
     * @param context
     */
    public static void showCommonUserAgreement(final Context context) {
        StringBuilder params = new StringBuilder();

        // Only for channel id "11", a fixed package field is added to the request.
        if(!TextUtils.isEmpty(ChannelConfig.Jao88ChannelId) && TextUtils.equals(ChannelConfig.Jao88ChannelId, "11")){
            params.append("&package=");
            params.append("com.tanwan.mobile.zbtsqj");
        }

        // When isWCQYInit is false, nothing is sent and neither the agreement screen nor the
        // callback is reached.
        if (Jao88Config.isWCQYInit) {
            Soul.loopGet(ApiService.jao88protocol)
                    .params(new BaseModel(context).getAesHttpParams(params))
                    .execute(new JsonCallback<CommonResp<AesResp>>(new TypeToken<CommonResp<AesResp>>() {
                    }) {
                        @Override
                        public void onSuccess(Response<CommonResp<AesResp>> responses) {

                            LogUtil.e("==== result onSuccess :" + responses.body());
                            boolean checkResp = new BaseModel(context).checkResp(responses.body());
                            if (checkResp) {
                                LogUtil.e("jao88protocol success");
                                CommonResp<AesResp> respCommonResp = responses.body();
                                AesResp resp = respCommonResp.result;
                                if (resp != null) {
                                    String json = new BaseModel(context).decryptAes(resp.o, resp.t);
                                    LogUtil.e("====jao88protocol" + json);
                                    Jao88NewSettings settings = new Gson().fromJson(json, Jao88NewSettings.class);

                                    // The singleton's settings are replaced before the checks
                                    // below, even when parsing gives null.
                                    Jao88.getInstance().settings = settings;
                                    // The agreement screen opens only when both URLs are present
                                    // and preferences say it should be shown. Otherwise the
                                    // registered callback gets null. A rejected reply or a null
                                    // result leads to neither.
                                    if (Jao88.getInstance().settings != null && Jao88.getInstance().settings.agreementUrl != null && Jao88.getInstance().settings.privacyUrl != null
                                            && PreferenceUtil.isShowUserAgreement(context)) {
                                        Intent intent = new Intent(context,Jao88UserNewAgreementActivity.class);
                                        context.startActivity(intent);
                                    }else {
                                        //当前已有同意用户协议 走回调
                                        if(Jao88.getInstance().commonUserAgreementCallback!=null){
                                            Jao88.getInstance().commonUserAgreementCallback.onSuccess(null);
                                        }

                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Response<CommonResp<AesResp>> response) {
                            // Any request error shows a long toast asking the user to check
                            // network permissions and reopen the game. The agreement callback is
                            // not called.
                            String message = "网络异常，请检查无线网络和移动网络权限!\n                  然后重新打开游戏";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        }
                    });
        }

    }


    /**
     * Reads "PackageName" from a JSON string; for example, {"PackageName":"a.b"} sets
     * payPackageName to "a.b". Malformed JSON or a missing key throws JSONException, which is
     * caught and leaves the field unchanged.
     */
    public static void initData(String data) {
        try {
            LogUtil.e("BuildConfig initData:" + data);
            JSONObject obj = new JSONObject(data);
            Jao88Config.payPackageName = obj.getString("PackageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Shared by every caller of isFastClick, so clicks from different screens count against one
     * another.
     */
    private static long lastClickTime = 0;

    /**
     * 快速操作点击
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is updated on every call, including calls reported as fast, so calls kept
        // less than 2000 ms apart keep returning true.
        lastClickTime = time;
        // Example: last call at 1000 and now 2500 gives 1500, so the call is fast. The first call
        // after start compares against 0, and a gap of 0 ms is not counted as fast.
        if (0 < timeD && timeD < 2000) {
            Log.e(" 点那么快干什么!!!", " 点那么快干什么!!!");
            return true;
        }
        return false;
    }



}
