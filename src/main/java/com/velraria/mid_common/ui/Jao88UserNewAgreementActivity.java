/*
 * Presents the user agreement screen: a layout resolved by name, a WebView that loads the guide
 * URL from Jao88 settings, and agree and refuse controls. onCreate binds the views, then initDatas
 * attaches the click listeners and configures the WebView. Agreeing stores a flag through
 * PreferenceUtil, calls Jao88's commonUserAgreementCallback if it is set, and closes the screen.
 * Refusing either exits the app at once or, for one channel value, starts a countdown that ends
 * the process. Back presses are ignored, so the screen closes only through these controls.
 */
package com.velraria.mid_common.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.ColorConfig;
import com.velraria.mid_common.utils.ActivityManager;
import com.velraria.mid_common.utils.PreferenceUtil;
import com.velraria.mid_common.utils.ResourcesId;
import com.velraria.mid_common.utils.TextViewUtils;

/**
 * 用户协议
 */
public class Jao88UserNewAgreementActivity extends BaseActivity {
    private TextView jao_tv_title;
    private TextView jao_tv_useragreement_privacy;
    private TextView bt_jao_agree;
    private RelativeLayout icl_title;
    private RelativeLayout jao_useragreement_bg;
    private TextView tv_jao_agree;
    private TextView tv_jao_disagree;
    private View line_two;
    private RelativeLayout jao_user_bg;
    private WebView mWebViews;
    /**
     * The timer runs for 3500 ms and ticks every 1000 ms. Each tick divides the remaining time by
     * 1000 using integer division, so 2500 ms shows "(2)". Any remaining time under 1000 ms gives
     * 0, and that tick calls onFinish directly instead of showing a toast.
     */
    private CountDownTimer countDownTimernew = new CountDownTimer(3500,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int seconds = (int) (millisUntilFinished / 1000);
            if (seconds == 0) {
                onFinish();
            } else
                Toast.makeText(Jao88UserNewAgreementActivity.this, "拒绝将无法使用应用，即将退出APP（" + seconds + "）", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // finish closes this screen, then System.exit ends the whole process instead of
            // returning to an earlier activity.
            finish();
            System.exit(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "activity_user_agreement_new"));
        jao_tv_title = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_title"));
        jao_tv_useragreement_privacy = findViewById(ResourcesId.getResourcesId(this, "id", "jao_tv_useragreement_privacy"));
        tv_jao_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_jao_agree"));
        tv_jao_disagree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_jao_disagree"));
        icl_title = findViewById(ResourcesId.getResourcesId(this, "id", "in_useragreement"));
        jao_useragreement_bg = findViewById(ResourcesId.getResourcesId(this, "id", "jao_useragreement_bg"));
        line_two = findViewById(ResourcesId.getResourcesId(this, "id", "line_two"));
        jao_user_bg = findViewById(ResourcesId.getResourcesId(this, "id", "jao_rl_user_bg"));
        bt_jao_agree = findViewById(ResourcesId.getResourcesId(this, "id", "bt_jao_agree"));
        mWebViews = findViewById(ResourcesId.getResourcesId(this, "id", "jao2_web_Activity"));
        // For one channel value only the button captions change; the rest of the flow is the same.
        if (!TextUtils.isEmpty(ChannelConfig.appChannel)&&TextUtils.equals("huawei",ChannelConfig.appChannel)){
            tv_jao_disagree.setText("不同意并退出APP");
            tv_jao_agree.setText("同意");
        }
        initDatas();
    }
    /**
     * setListeners runs first, so the buttons work even when the early return below skips loading
     * the page.
     */
    public void initDatas() {
        setListeners();

        WebSettings webSettings = mWebViews.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置js可以直接打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置webview是否可缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setBlockNetworkImage(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Without Jao88 settings there is no guide URL, so the page is not loaded and no
        // WebViewClient is attached.
        if (Jao88.getInstance().settings==null){
            return;
        }
        mWebViews.loadUrl(Jao88.getInstance().settings.guideUrl);
        setListeners();

        mWebViews.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("=====3url",url);
                if (url.contains("sdk.vendor-one.example/protocol")
                        ||url.contains("www.partner-two.example")
                        ||url.contains("html/privacy_policy")
                        ||url.contains("contract.partner-three.example/")){
                    startActivity(new Intent(Jao88UserNewAgreementActivity.this,Jao88UserNewAgreementPrivacyActivity.class).putExtra("code","4").putExtra("url",url));
                    return true;
                }else {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
                Log.d("=====1url",url);
                if (url.contains("sdk.vendor-one.example/protocol")
                ||url.contains("www.partner-two.example")
                ||url.contains("html/privacy_policy")
                ||url.contains("contract.partner-three.example/")){
                    startActivity(new Intent(Jao88UserNewAgreementActivity.this,Jao88UserNewAgreementPrivacyActivity.class).putExtra("code","4").putExtra("url",url));
                    return true;
                }else {
                    return false;
                }
            }
        });
    }

    public void setListeners() {
        // The text comes from a string resource looked up by name. The click listener handed to
        // setSpan opens the privacy activity with code "1" and no URL extra.
        String privacyStr = getString(ResourcesId.getResourcesId(this, "string", "jao_useragreement_privacy_new"));
        TextViewUtils.setSpan(this, jao_tv_useragreement_privacy, privacyStr, false, ColorConfig.mainColor,
                39, 50, 0, false, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Jao88UserNewAgreementActivity.this,Jao88UserNewAgreementPrivacyActivity.class).putExtra("code","1"));
                    }
                });
        tv_jao_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores false in the show-user-agreement preference. The shared callback
                // is called only if one has been set.
                PreferenceUtil.setShowUserAgreement(Jao88UserNewAgreementActivity.this, false);
                if (Jao88.getInstance().commonUserAgreementCallback != null) {
                    Jao88.getInstance().commonUserAgreementCallback.onSuccess(null);
                }
                // A refusal countdown exists only for this one channel, so it is cancelled only
                // there before the screen closes.
                if (!TextUtils.isEmpty(ChannelConfig.appChannel)&&TextUtils.equals("jao",ChannelConfig.appChannel)) {
                    if (countDownTimernew != null) {
                        countDownTimernew.cancel();
                    }
                }
                finish();
            }
        });
        tv_jao_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing stores true in the show-user-agreement preference. For the same channel
                // as above, the countdown restarts from 3500 ms and the button is disabled, so it
                // cannot be restarted again. Any other channel exits the app at once through
                // ActivityManager.
                PreferenceUtil.setShowUserAgreement(Jao88UserNewAgreementActivity.this, true);
                if (!TextUtils.isEmpty(ChannelConfig.appChannel)&&TextUtils.equals("jao",ChannelConfig.appChannel)) {
                    countDownTimernew.cancel();
                    countDownTimernew.start();
                    tv_jao_disagree.setEnabled(false);
                }else {
                    ActivityManager.getInstance().exitApp(Jao88UserNewAgreementActivity.this);
                }
            }
        });
        bt_jao_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike tv_jao_agree, this button reports success without changing the stored
                // show-agreement flag. It too stops a running refusal countdown.
                if (Jao88.getInstance().commonUserAgreementCallback!=null){
                    Jao88.getInstance().commonUserAgreementCallback.onSuccess(null);
                }
                countDownTimernew.cancel();
                finish();
            }
        });
    }

    /**
     * The body is empty, so back does not close the screen; the user has to agree or refuse.
     */
    @Override
    public void onBackPressed() {

    }
}
