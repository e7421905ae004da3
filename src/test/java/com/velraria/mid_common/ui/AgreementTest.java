/*
 * Tests the user-agreement screen and the page viewer it opens, with Jao88NewSettings filled with
 * local URLs and a commonUserAgreementCallback that records agreement. The screen's buttons store
 * the choice through PreferenceUtil, report agreement through the callback, and on refusal exit
 * the process. One channel shows a countdown before that exit and another changes the button
 * labels. The viewer picks its page from the code extra, and tearDown restores the channel that
 * some tests change.
 */
package com.velraria.mid_common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.Jao88NewSettings;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.utils.PreferenceUtil;
import com.velraria.mid_common.utils.ResourcesId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The agreement screen and the viewer that it and the SDK open.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private Application app;
    private boolean agreed;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings on the singleton supply every URL the screens load, and the tests compare
        // against these exact strings.
        Jao88NewSettings settings = new Jao88NewSettings();
        settings.agreementUrl = "http://127.0.0.1/page/agreement";
        settings.privacyUrl = "http://127.0.0.1/page/privacy";
        settings.guideUrl = "http://127.0.0.1/page/guide";
        settings.fcm_url = "http://127.0.0.1/page/fcm";
        Jao88.getInstance().settings = settings;
        Jao88.getInstance().commonUserAgreementCallback = new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                agreed = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        };
    }

    @After
    public void tearDown() {
        ChannelConfig.appChannel = "official";
    }

    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourcesId.getResourcesId(activity, "id", id));
    }

    /**
     * Returns the next intent recorded as started anywhere in the app, whichever activity started
     * it.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheViewer() {
        Jao88UserNewAgreementActivity activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        TextView privacy = view(activity, "jao_tv_useragreement_privacy");
        Spanned text = (Spanned) privacy.getText();
        // The first clickable span in the privacy text covers the bracketed agreement title, and
        // clicking it starts the viewer with code 1.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议及隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(privacy);
        assertEquals("1", nextStarted().getStringExtra("code"));

        WebView guide = view(activity, "jao2_web_Activity");
        // The embedded guide page loads settings.guideUrl.
        assertEquals("http://127.0.0.1/page/guide", shadowOf(guide).getLastLoadedUrl());
        String policy = "http://127.0.0.1/html/privacy_policy";
        // A privacy_policy link is taken over and opened in the viewer with code 4 and its own
        // URL, while other URLs such as the fcm page load in place.
        assertTrue(shadowOf(guide).getWebViewClient().shouldOverrideUrlLoading(guide, policy));
        Intent viewer = nextStarted();
        assertEquals(Jao88UserNewAgreementPrivacyActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("4", viewer.getStringExtra("code"));
        assertEquals(policy, viewer.getStringExtra("url"));
        assertFalse(shadowOf(guide).getWebViewClient().shouldOverrideUrlLoading(guide, "http://127.0.0.1/page/fcm"));
    }

    @Test
    public void agreeIsStoredAndReportedWhileBackIsIgnored() {
        Jao88UserNewAgreementActivity activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        // Back is ignored, so the user has to choose a button.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((TextView) view(activity, "tv_jao_agree")).performClick();
        // Agreeing turns the show-agreement preference off, calls the callback and closes the
        // screen.
        assertFalse(PreferenceUtil.isShowUserAgreement(app));
        assertTrue(agreed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeIsStoredAndExits() {
        // The preference is set to false first, so the test shows that disagreeing turns it back
        // on.
        PreferenceUtil.setShowUserAgreement(app, false);
        Jao88UserNewAgreementActivity activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        ((TextView) view(activity, "tv_jao_disagree")).performClick();
        assertTrue(PreferenceUtil.isShowUserAgreement(app));
        assertTrue(activity.isFinishing());
        // Disagreeing kills the process, which Robolectric records rather than performs, and the
        // agreement callback is not called.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(agreed);
    }

    @Test
    public void jaoChannelCountsDownBeforeExitingAndAgreeStopsIt() {
        // Under this channel, disagreeing starts a three-second countdown instead of exiting at
        // once.
        ChannelConfig.appChannel = "jao";
        Jao88UserNewAgreementActivity activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        TextView disagree = view(activity, "tv_jao_disagree");
        disagree.performClick();
        // The disagree button is disabled while the countdown runs, so it cannot be started twice.
        assertFalse(disagree.isEnabled());
        // Each second shows a toast ending in the seconds left, 3, then 2, then 1; the looper
        // moves a second between toasts but not after the last, so the exit has not come yet.
        for (int second = 3; second >= 1; second--) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("拒绝将无法使用应用，即将退出APP（" + second + "）", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(second > 1 ? 1000 : 0));
        }
        assertFalse(activity.isFinishing());
        ((TextView) view(activity, "tv_jao_agree")).performClick();
        // Agreeing mid-countdown reports agreement, and three more seconds of looper time pass
        // with the process still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(agreed);

        agreed = false;
        activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        ((TextView) view(activity, "tv_jao_disagree")).performClick();
        ((TextView) view(activity, "bt_jao_agree")).performClick();
        // The button shown during the countdown also counts as agreeing.
        assertTrue(agreed);
        // Without the cancel the countdown's System.exit ends this JVM here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void huaweiChannelSaysDisagreeExits() {
        // Under this channel the disagree label says that it exits the app, and the agree label is
        // the short form.
        ChannelConfig.appChannel = "huawei";
        Jao88UserNewAgreementActivity activity = Robolectric.buildActivity(Jao88UserNewAgreementActivity.class).setup().get();
        assertEquals("不同意并退出APP", ((TextView) view(activity, "tv_jao_disagree")).getText().toString());
        assertEquals("同意", ((TextView) view(activity, "tv_jao_agree")).getText().toString());
    }

    @Test
    public void viewerShowsThePageThatItsCodeNamesAndGoesBack() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK entry point opens the viewer on the agreement, with code 1.
        Jao88.getInstance().showUserAgrement(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("code"));
        // Codes 1 to 3 load the agreement, privacy and fcm URLs from settings, and code 4 loads
        // the url extra instead.
        String[][] pages = {{"1", "http://127.0.0.1/page/agreement"}, {"2", "http://127.0.0.1/page/privacy"},
                {"3", "http://127.0.0.1/page/fcm"}, {"4", "http://127.0.0.1/html/privacy_policy"}};
        for (String[] page : pages) {
            // One intent is reused and its extras are overwritten each round; every code gets the
            // same url extra, so only code 4 may load it.
            intent.putExtra("code", page[0]).putExtra("url", "http://127.0.0.1/html/privacy_policy");
            Jao88UserNewAgreementPrivacyActivity viewer =
                    Robolectric.buildActivity(Jao88UserNewAgreementPrivacyActivity.class, intent).setup().get();
            assertEquals(page[1], shadowOf((WebView) view(viewer, "jao_wv_privacy")).getLastLoadedUrl());
            ((TextView) view(viewer, "iv_privacy_back")).performClick();
            // The back view in each viewer finishes that viewer.
            assertTrue(viewer.isFinishing());
        }
    }
}
