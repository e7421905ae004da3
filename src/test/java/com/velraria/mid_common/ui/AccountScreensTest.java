/*
 * Tests the SDK's customer-service and account-cancellation activities under Robolectric after a
 * login against the SdkServer. setUp registers a listener that records the user and any logout,
 * initializes the SDK on a plain game activity and waits for the login. Each test then calls an
 * SDK entry point, and open takes the intent started on the game activity and builds the target
 * screen from it. Views are found by resource name through ResourcesId.
 */
package com.velraria.mid_common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.Server;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.utils.ResourcesId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Customer service and account cancellation, opened from the game with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Activity game;
    private Jao88UserInfo user;
    private boolean loggedOut;

    @Before
    public void setUp() {
        Server.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Jao88.getInstance().setUserListener(new UserListener() {
            @Override
            public void loginSuccess(Jao88UserInfo userInfo) {
                user = userInfo;
            }

            @Override
            public void loginFail(int errCode, String msg) {
            }

            @Override
            public void logout() {
                loggedOut = true;
            }

            @Override
            public void resume() {
            }
        });
        Jao88.getInstance().init(game, null);
        Jao88.getInstance().login(game);
        // Waits until loginSuccess has delivered the user, so tests can build the expected URLs
        // and extras from it.
        Server.until(() -> user != null);
    }

    @After
    public void tearDown() {
        // Restores the flag that selects the older cancellation notice, which only the last test
        // sets.
        Jao88Config.isShowCancelAccount = false;
    }

    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourcesId.getResourcesId(activity, "id", id));
    }

    /**
     * Checks that the next intent started from the game activity targets the expected class, then
     * builds that activity with it so it receives the extras.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void serviceShowsTheUsersPageTakesAnImageAndCloses() {
        Jao88.getInstance().showHelpService("1001", "s1", "勇者 1", "r1", game);
        Jao88ServiceNewActivity service = open(Jao88ServiceNewActivity.class);
        WebView web = view(service, "jao_wv_webview");
        // The service URL is the jaoserver base followed by the uid, then gid, sid, the encoded
        // role name, roleid and market_app=2; the space in the role name is encoded as %20, not as
        // a plus sign.
        assertEquals(ApiService.jaoserver + user.id + "&gid=1001&sid=s1&rolename=%E5%8B%87%E8%80%85%201&roleid=r1&market_app=2",
                shadowOf(web).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        // Simulates the page asking for a file, and the callback stores the chosen URIs so the
        // result can be checked.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent limited to images.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // Returning an image URI through the activity result hands it on to the page's file
        // callback.
        shadowOf(service).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first back press goes back in the page history and keeps the screen open, and the
        // second one finishes it.
        shadowOf(web).setCanGoBack(true);
        service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(service.isFinishing());
        service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(service.isFinishing());

        Jao88.getInstance().showHelpService("1001", "s1", "勇者", "r1", game);
        service = open(Jao88ServiceNewActivity.class);
        ((View) view(service, "iv_serverquery_back")).performClick();
        // The back view closes the screen without touching the page history.
        assertTrue(service.isFinishing());
    }

    @Test
    public void cancellationIsSubmittedThenConfirmLogsOut() {
        Jao88.getInstance().SDKShowCancelAccount(game);
        Jao88NewCancelAccountActivity cancel = open(Jao88NewCancelAccountActivity.class);
        // The final confirm button stays hidden until the server has accepted the cancellation
        // request.
        TextView confirm = view(cancel, "bt_jao_agree");
        assertEquals(View.GONE, confirm.getVisibility());
        ((TextView) view(cancel, "tv_jao_disagree")).performClick();
        // Tapping the disagree view submits the request; after the round trip the title changes,
        // the second notice appears and the submit view hides.
        Server.until(() -> confirm.getVisibility() == View.VISIBLE);
        assertEquals("注销申请已提交", ((TextView) view(cancel, "jao_tv_title")).getText().toString());
        assertEquals(View.VISIBLE, ((View) view(cancel, "jao_tv_cancel_account_two")).getVisibility());
        assertEquals(View.GONE, ((View) view(cancel, "tv_jao_disagree")).getVisibility());

        // Confirming logs the user out through the listener and closes the screen.
        confirm.performClick();
        assertTrue(loggedOut);
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void cancellationWithoutTheUserOnlyToasts() {
        // Built directly with only a token extra, so the screen lacks the user id that the request
        // needs.
        Intent intent = new Intent(game, Jao88NewCancelAccountActivity.class).putExtra("jaoToken", user.token);
        Jao88NewCancelAccountActivity cancel = Robolectric.buildActivity(Jao88NewCancelAccountActivity.class, intent).setup().get();
        ((TextView) view(cancel, "tv_jao_disagree")).performClick();
        // The submit then only shows the parameter-error toast and leaves confirm hidden, while
        // the agree view still closes the screen.
        assertEquals("参数有问题，请检查参数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((View) view(cancel, "bt_jao_agree")).getVisibility());
        ((TextView) view(cancel, "tv_jao_agree")).performClick();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void oldCancellationNoticeClosesOnItsButton() {
        // With this flag set, SDKShowCancelAccount opens the older notice screen instead.
        Jao88Config.isShowCancelAccount = true;
        Jao88.getInstance().SDKShowCancelAccount(game);
        Jao88CancelAccountActivity notice = open(Jao88CancelAccountActivity.class);
        // Back is ignored, so only the agree view closes the notice.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        assertNotNull(view(notice, "tv_jao_agree"));
        ((View) view(notice, "tv_jao_agree")).performClick();
        assertTrue(notice.isFinishing());
    }
}
