/*
 * Exercises the Jao88 SDK's init, login, logout, recharge, role reports, account-cancellation and
 * push-id calls under Robolectric against the SdkServer that Server holds. The shared listener and
 * pay callback write the last outcome into event, and also into user or result, so each test
 * clears event, makes a call, and waits with Server.until for event or the server's records to
 * change. Server.whileDown and Server.answering supply an unreachable server and one whose reply
 * has no result, which drive the failure codes. tearDown restores the app id and channel, because
 * Jao88Config and ChannelConfig are static and some tests change them.
 */
package com.velraria.mid_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.Jao88Callback;
import com.velraria.mid_common.callback.LoginVerifyCallback;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.ChannelDelAccountUtil;
import com.velraria.mid_common.utils.Jao88Util;
import com.velraria.mid_common.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's requests, through the real code and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private Activity activity;
    private Jao88UserInfo user;
    /**
     * Holds login, logout, paid or fail with the code, plus the message for payments, so each
     * outcome can be checked with one string comparison.
     */
    private String event;
    private Bundle result;

    /**
     * Set on the singleton in setUp, so it replaces any listener left there by another test class.
     */
    private final UserListener listener = new UserListener() {
        @Override
        public void loginSuccess(Jao88UserInfo userInfo) {
            user = userInfo;
            event = "login";
        }

        @Override
        public void loginFail(int errCode, String msg) {
            event = "fail " + errCode;
        }

        @Override
        public void logout() {
            event = "logout";
        }

        @Override
        public void resume() {
        }
    };

    private final MidCallback payCallback = new MidCallback() {
        @Override
        public void onSuccess(Bundle data) {
            // The whole success bundle is kept so the recharge tests can check its fields.
            result = data;
            event = "paid";
        }

        @Override
        public void onFail(int code, String msg) {
            event = "fail " + code + " " + msg;
        }
    };

    @Before
    public void setUp() {
        Server.get();
        // Each test gets a fresh plain Activity, and SDK calls that open screens record their
        // intents on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Jao88.getInstance().setUserListener(listener);
    }

    /**
     * A reply with a success status and a message but no result; login reports it as -1, and
     * recharge reports it as -102 with the message.
     */
    private static final String ANSWER_WITHOUT_RESULT = "{\"errno\":\"200\",\"msg\":\"ok\"}";

    @After
    public void tearDown() {
        Jao88Config.appId = Server.APPKEY;
        ChannelConfig.appChannel = "official";
    }

    /**
     * Leaves event null afterwards, so the caller's next wait is not satisfied by this login.
     */
    private void login() {
        Jao88.getInstance().init(activity, null);
        event = null;
        Jao88.getInstance().login(activity);
        Server.until(() -> event != null);
        assertEquals("login", event);
        event = null;
    }

    @Test
    public void initKeepsScreenOnKeepsDeviceIdsAndReadsLoginStatus() {
        // Cleared so the wait below can tell when init's login-status request has been answered.
        Jao88Config.is_login = null;
        Jao88.getInstance().init(activity, null);
        // init sets the keep-screen-on flag on the window of the activity it is given.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        String imei = PreferenceUtil.getIMEI(activity);
        assertFalse(imei.isEmpty());
        Server.until(() -> Jao88Config.is_login != null);
        assertEquals("1", Jao88Config.is_login);
        assertFalse(PreferenceUtil.getOAID(activity).isEmpty());
        assertEquals(PreferenceUtil.getOAID(activity), Jao88Config.oaid);

        // A second init keeps the stored device id in Jao88Config.imei instead of making a new
        // one.
        Jao88.getInstance().init(activity, null);
        assertEquals(imei, Jao88Config.imei);
    }

    @Test
    public void loginGivesThisDevicesAccountEachTime() {
        login();
        Jao88UserInfo first = user;
        // The SDK uid is the account id with ja in front, and the key held after login is 16
        // characters long.
        assertEquals("ja" + first.id, Jao88Config.jao88uid);
        assertEquals(16, Jao88Config.jao88AesKey.length());
        // A second login from the same device returns the same account id and token.
        login();
        assertEquals(first.id, user.id);
        assertEquals(first.token, user.token);
    }

    @Test
    public void rejectedLoginFailsWithMinusOneAndUnreachableWithMinusTwo() throws Exception {
        // With an empty device id the login is rejected and reported as -1.
        Jao88Config.imei = "";
        Jao88.getInstance().login(activity);
        Server.until(() -> event != null);
        assertEquals("fail -1", event);

        event = null;
        // With nothing listening the request itself fails, and this is reported as -2, apart from
        // a rejection.
        Server.whileDown(() -> {
            Jao88.getInstance().login(activity);
            Server.until(() -> event != null);
        });
        assertEquals("fail -2", event);

        event = null;
        Server.answering(ANSWER_WITHOUT_RESULT, () -> {
            Jao88.getInstance().login(activity);
            Server.until(() -> event != null);
        });
        assertEquals("fail -1", event);
    }

    @Test
    public void logoutDropsTheUserAndTellsTheListener() {
        login();
        Jao88.getInstance().logout(activity);
        assertEquals("logout", event);
        // After logout the help screen opens with an empty jaoUid extra, which shows that the user
        // was dropped.
        Jao88.getInstance().showHelpService("1001", "s1", "role", "r1", activity);
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("jaoUid"));
    }

    /**
     * Fills an order for the logged-in user; gameUid and logintoken must match that login, or the
     * server refuses the order.
     */
    private PayInfo payInfo() {
        PayInfo pay = new PayInfo();
        pay.money = "6";
        pay.orderId = "cp-1";
        pay.productId = "gem60";
        pay.productName = "60钻石";
        pay.gameUid = user.id;
        pay.logintoken = user.token;
        pay.roleId = "r1";
        pay.roleName = "勇者";
        pay.serverId = "s1";
        pay.serverName = "一区";
        return pay;
    }

    private void pay(PayInfo pay) {
        result = null;
        event = null;
        Jao88.getInstance().recharge(activity, pay, payCallback);
        Server.until(() -> event != null);
    }

    @Test
    public void rechargeHandsOnTheSignedOrdersFields() {
        login();
        pay(payInfo());
        assertEquals("paid", event);
        // The order id begins with O and Jao88Config.resourceId is that id with R in front; price
        // is money times 100, so 6 gives 600.
        assertTrue(result.getString("orderId").startsWith("O"));
        assertEquals(Jao88Config.resourceId, "R" + result.getString("orderId"));
        assertEquals("6", result.getString("amount"));
        assertEquals("600", result.getString("price"));
        assertEquals("cp-1", result.getString("cp_order_id"));
        assertEquals("60钻石", result.getString("product_name"));
        assertEquals(user.id, result.getString("uid"));

        // Under this channel the decimal 6.5 becomes the price 650, and the product name is passed
        // as subject as well.
        ChannelConfig.appChannel = "xiaoqi";
        PayInfo decimal = payInfo();
        decimal.money = "6.5";
        pay(decimal);
        assertEquals("paid", event);
        assertEquals("650", result.getString("price"));
        assertEquals("60钻石", result.getString("subject"));
    }

    @Test
    public void rechargeFailsOnARejectedOrderOrABadSign() throws Exception {
        login();
        PayInfo pay = payInfo();
        // A token that does not match the login makes the server refuse the order, which arrives
        // as -102 with the server's message.
        pay.logintoken = "not-the-token";
        pay(pay);
        assertEquals("fail -102 用户未登录", event);

        // Another app key makes the sign check fail, so no bundle is delivered and the code is
        // -101.
        Jao88Config.appId = "another-app-key";
        pay(payInfo());
        assertEquals("fail -101 获取支付参数失败", event);
        assertNull(result);

        Jao88Config.appId = Server.APPKEY;
        // An unreachable server and a reply without result both give -102, the first with a fixed
        // message and the second with the reply's msg.
        Server.whileDown(() -> pay(payInfo()));
        assertEquals("fail -102 下单失败", event);
        Server.answering(ANSWER_WITHOUT_RESULT, () -> pay(payInfo()));
        assertEquals("fail -102 ok", event);
    }

    @Test
    public void roleReportsReachThePlayLog() {
        login();
        // Counted before the calls because the play log on the shared server accumulates across
        // tests.
        int before = Server.get().playLogs.size();
        RoleInfo role = new RoleInfo();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r1";
        role.roleName = "勇者";
        role.level = "12";
        Jao88.getInstance().createRoleInfo(activity, role);
        Jao88.getInstance().loadGameInfo(activity, role);
        Jao88.getInstance().upgradeRoleInfo(activity, role);
        // The three reports may arrive in any order, so their types are compared as a set and each
        // entry must carry the user's id, token and level.
        Server.until(() -> Server.get().playLogs.size() == before + 3);
        Set<String> types = new HashSet<>();
        for (Map<String, String> log : Server.get().playLogs.subList(before, before + 3)) {
            types.add(log.get("data_type"));
            assertEquals(user.id, log.get("uid"));
            assertEquals(user.token, log.get("token"));
            assertEquals("12", log.get("level"));
        }
        assertEquals(Set.of("create_role", "play_log", "update_level"), types);
    }

    @Test
    public void cancellationRequestIsKeptAndReadBack() {
        login();
        // A query fragment in the &key=value form, with type=1 added only for the submission.
        String params = "&uid=" + user.id + "&token=" + user.token + "&gameid=" + Jao88Config.gameId;
        Bundle[] added = new Bundle[1];
        ChannelDelAccountUtil.CancelAccountVerify(activity, ChannelConfig.appChannel, new StringBuilder(params + "&type=1"),
                new Jao88Callback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        added[0] = data;
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        event = "fail " + code;
                    }
                });
        Server.until(() -> added[0] != null);
        // An is_add of 1 shows the request was stored.
        assertEquals("1", added[0].getString("is_add"));

        LoginUserInfo[] read = new LoginUserInfo[1];
        LoginVerifyCallback callback = new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                read[0] = info;
            }

            @Override
            public void onFail(int code, String msg) {
                event = "fail " + code;
            }
        };
        ChannelDelAccountUtil.GetCancelAccountVerify(activity, ChannelConfig.appChannel, new StringBuilder(params), callback);
        Server.until(() -> read[0] != null);
        assertEquals(user.id, read[0].uid);

        // A wrong token makes the read fail with -1 through the same callback's onFail.
        ChannelDelAccountUtil.GetCancelAccountVerify(activity, ChannelConfig.appChannel,
                new StringBuilder("&uid=" + user.id + "&token=wrong"), callback);
        Server.until(() -> event != null);
        assertEquals("fail -1", event);
    }

    @Test
    public void vivoPushIdReachesTheServer() {
        // The hashCode suffix keeps this id apart from any registered by earlier tests on the same
        // server.
        Jao88Util.vivopush_regid(activity, "reg-" + activity.hashCode());
        Server.until(() -> Server.get().vivoRegIds.contains("reg-" + activity.hashCode()));
        assertNotEquals(0, Server.get().vivoRegIds.size());
    }
}
