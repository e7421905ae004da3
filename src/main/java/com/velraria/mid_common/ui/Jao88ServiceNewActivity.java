/*
 * Shows a web page in a WebView, using a query URL built from intent extras and configuration.
 * onCreate resolves views by resource name and assembles the URL. setWebview then configures
 * settings, attaches the chrome and view clients and loads the page. Page file inputs go through
 * onShowFileChooser or the legacy openFileChooser overloads, which store the page's callback in a
 * static field and start an image picker; onActivityResult hands the chosen Uris back. The back
 * key steps through page history and closes the screen on a second press within a second, and the
 * WebView is torn down when the back icon is tapped or the activity is destroyed.
 */
package com.velraria.mid_common.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.utils.LogUtil;
import com.velraria.mid_common.utils.ResourcesId;

public class Jao88ServiceNewActivity extends BaseActivity {
    private ImageView jao_iv_back;
    WebView webview;
    private String url;
    private RelativeLayout.LayoutParams webLayoutParams;
    private boolean iscycle = true;

    /**
     * Request code shared by openImageChooserActivity and onActivityResult, which ignores results
     * carrying any other code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 12202;
    /**
     * Pending page callbacks: mUploadMessage for the single-Uri openFileChooser overloads,
     * mUploadCallbackAboveL for onShowFileChooser; each is set to null after it receives a value.
     */
    static ValueCallback<Uri> mUploadMessage;
    static ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(ResourcesId.getResourcesId(this, "layout", "jao_activity_new_server"));
        webview = findViewById(ResourcesId.getResourcesId(this, "id", "jao_wv_webview"));
        webLayoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
        jao_iv_back = findViewById(ResourcesId.getResourcesId(this, "id", "iv_serverquery_back"));
        jao_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches the WebView from its parent, blanks and stops it and drops both clients
                // before destroy; setting the field to null makes onDestroy skip a second
                // teardown.
                if (webview != null) {
                    webview.clearHistory();
                    ((ViewGroup) webview.getParent()).removeView(webview);
                    webview.loadUrl("about:blank");
                    webview.stopLoading();
                    webview.setWebChromeClient(null);
                    webview.setWebViewClient(null);
                    webview.destroy();
                    webview = null;
                }
                finish();
            }
        });
        String jao88Uid = getIntent().getStringExtra("jaoUid");
        String sid = getIntent().getStringExtra("sid");
        String roleId = getIntent().getStringExtra("roleId");
        String roleName = getIntent().getStringExtra("roleName");

        String market_app;
        // market_app is "1" only when the channel is exactly "jao"; a null, empty or different
        // channel gives "2".
        if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("jao", ChannelConfig.appChannel)) {
            market_app = "1";
        }else {
            market_app = "2";
        }

        // All five values must be non-empty, otherwise url stays null. Each value is URL-encoded,
        // so uid "42", game id "7", sid "3", role name "A B" and role id "9" append
        // "42&gid=7&sid=3&rolename=A%20B&roleid=9&market_app=1" to ApiService.jaoserver when the
        // channel is "jao".
        if (!TextUtils.isEmpty(jao88Uid) && !TextUtils.isEmpty(Jao88Config.gameId) && !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)) {
            url = ApiService.jaoserver + Uri.encode(jao88Uid) + "&gid=" + Uri.encode(Jao88Config.gameId) + "&sid=" + Uri.encode(sid) +"&rolename=" + Uri.encode(roleName) + "&roleid=" + Uri.encode(roleId)+"&market_app="+market_app;
        }
        LogUtil.e("url:" + url);
        setWebview();
    }

    /**
     * Posts to the UI thread a bottom margin of keyHeight when isshow is true, or zero otherwise;
     * the null check covers a WebView already destroyed.
     */
    private void bounceUp(Boolean isshow, int keyHeight) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isshow) {
                    webLayoutParams.setMargins(0, 0, 0, keyHeight);
                } else {
                    webLayoutParams.setMargins(0, 0, 0, 0);
                }
                if (webview != null) {
                    webview.setLayoutParams(webLayoutParams);
                }
                iscycle = false;
            }
        });
    }

    /**
     * Each override here only calls the WebViewClient default, so page loading behaves as it would
     * with a plain client.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    WebChromeClient webChromeClient = new WebChromeClient() {

        // Overloads without @Override that older WebView versions call for file inputs; like
        // onShowFileChooser, they store the callback and open the image picker.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(Jao88ServiceNewActivity.this);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(Jao88ServiceNewActivity.this);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            openImageChooserActivity(Jao88ServiceNewActivity.this);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the chooser is handled, so filePathCallback must
            // later receive a value, which onActivityResultAboveL supplies.
            mUploadCallbackAboveL = filePathCallback;
            openImageChooserActivity(Jao88ServiceNewActivity.this);
            return true;
        }
    };
    long mHits[] = new long[2];

    private void setWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Registers JSInterface under the name JS; the class declares no members.
        webview.addJavascriptInterface(new JSInterface(), "JS");
        // This path is overwritten by saveData, which runs later and sets the app-cache path to
        // the cache directory.
        webSettings.setAppCachePath(this.getFilesDir().getAbsolutePath());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;

        // Only low, medium and high densities pick a zoom; other densities keep the WebView
        // default.
        if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        saveData(webSettings);
        newWin(webSettings);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);
        webview.loadUrl("about:blank");
        webview.loadUrl(url);
    }

    //保存记录
    private void saveData(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
    }

    //处理多窗口
    private void newWin(WebSettings webSettings) {
        // With multiple windows off, windows opened by script load in this same WebView instead of
        // calling onCreateWindow.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 返回键触摸事件
     *
     * @param keyCode key
     * @param event   events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press records its time, goes back in page history when possible and consumes
        // the key. A second press less than 1000 ms later closes the screen: presses at 5000 and
        // 5600 ms close it, while presses at 5000 and 6200 ms go back again and make 6200 the new
        // reference. The closing branch then falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHits[1] = SystemClock.uptimeMillis();
            if (mHits[1] - mHits[0] < 1000) {
                super.onBackPressed();
                finish();
            } else {
                mHits[0] = mHits[1];
                if (webview.canGoBack()) {
                    // Switching to LOAD_NO_CACHE before goBack makes the previous page reload from
                    // the network, and the mode stays set for later loads.
                    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webview.goBack();
                }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        // Results stay null when the picker is cancelled or returns no intent; passing null tells
        // the page no file was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-item selection fills one Uri per clip item, but a non-null data string
                // afterwards replaces the array with that single Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Computed for the single-Uri path; when the array callback is pending it takes
            // precedence and this value is not used.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        }

    }

    /**
     * Opens the system chooser for openable image content; the pick returns to onActivityResult
     * with FILE_CHOOSER_REQUEST_CODE.
     */
    public static void openImageChooserActivity(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the back icon; it is skipped when that handler has already destroyed
        // the WebView and nulled the field.
        if (webview != null) {
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.loadUrl("about:blank");
            webview.stopLoading();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.destroy();
            webview = null;
        }
    }

    class JSInterface {
    }

}
