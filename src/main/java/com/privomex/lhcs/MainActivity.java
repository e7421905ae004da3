/*
 * Shows the game page in a full-screen WebView once the SDK login succeeds. onCreate builds the
 * WebView, registers a UserListener with Jao88 and initialises the SDK, then logs in either
 * directly or after the health screen's callback. A success stores the account in static User
 * fields and loads the game url with uid, token and time as its query; the first finished page
 * hides the splash. A failure shows an error and queues mRetry on the main-thread handler while
 * the fail count is under the bound. login() removes any queued retry before starting a new
 * attempt.
 */
package com.privomex.lhcs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.UserListener;

/**
 * The game screen: the SDK's login behind the splash, then the game page in a WebView.
 */
public class MainActivity extends Activity {
    private SplashDialog mSplashDialog;
    private WebView mWebView;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread, where the splash dialog
     * and WebView are touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Skipped once a login has succeeded meanwhile.
    private final Runnable mRetry = () -> {
        if (!User.loginSuccess) {
            login();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page load, reloads included, and each one hides the
                // splash.
                mSplashDialog.dismissSplash();
            }
        });
        setContentView(mWebView);

        // Registered before init and before any login() call.
        Jao88.getInstance().setUserListener(new UserListener() {
            @Override
            public void loginSuccess(Jao88UserInfo userInfo) {
                User.uid = userInfo.id;
                User.token = userInfo.token;
                User.loginTime = userInfo.loginTime;
                User.loginSuccess = true;
                User.loginSuccessCount++;
                // For example, uid 42, token abc and time 1000 give "uid=42&token=abc&time=1000".
                User.mWebParams = "uid=" + User.uid + "&token=" + User.token + "&time=" + User.loginTime;
                mSplashDialog.showLoadingTips();
                // Recomputed on each success: release builds use CDN plus GameHtml, and other
                // builds use GameDebugUrl.
                Config.GameUrl = Config.isRelease ? Config.CDN + Config.GameHtml : Config.GameDebugUrl;
                mWebView.loadUrl(Config.GameUrl + "?" + User.mWebParams);
            }

            @Override
            public void loginFail(int errCode, String msg) {
                User.loginFailCount++;
                mSplashDialog.showLoginErrorTips();
                // Reconnects by itself up to the bound; past it the logo tap starts over.
                if (User.loginFailCount < 3) {
                    // The count is never reset here, so the first and second failures each retry
                    // after 2000 ms and the third only shows the error.
                    mHandler.postDelayed(mRetry, 2000);
                }
            }

            @Override
            public void logout() {
                // Only User is cleared, and the WebView keeps whatever page it shows.
                User.clear();
            }

            @Override
            public void resume() {
            }
        });
        Jao88.getInstance().init(this, null);

        // Created before any login() call, because login() and the listener's callbacks all use
        // it.
        mSplashDialog = new SplashDialog(this);
        // showHealth shows nothing, and so never calls back, outside release builds.
        if (Config.useHealth && Config.isRelease) {
            mSplashDialog.setOnHealthCallback(() -> {
                User.healthSuccess = true;
                login();
            });
            mSplashDialog.showHealth();
        } else {
            login();
        }
    }

    private void login() {
        // A manual relogin would otherwise race a still-queued retry into a second login.
        mHandler.removeCallbacks(mRetry);
        mSplashDialog.showLoginTips();
        mSplashDialog.showSplash();
        User.lastLoginTime = System.currentTimeMillis();
        // The result comes back through the UserListener set in onCreate.
        Jao88.getInstance().login(this);
    }

    public void relogin() {
        User.clear();
        login();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Jao88.getInstance().onKeyDown(this, keyCode, event);
            // Back is passed to the SDK and consumed, so the key never closes this activity by
            // itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
