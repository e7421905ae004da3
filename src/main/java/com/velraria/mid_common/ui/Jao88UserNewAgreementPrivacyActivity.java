/*
 * Opens a WebView with JavaScript on, takes the page address from the code extra through pageUrl,
 * and loads it only when the address is non-empty. The back button finishes the screen, and the
 * layout and view ids are looked up by name at run time.
 */
package com.velraria.mid_common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.Jao88NewSettings;
import com.velraria.mid_common.utils.ResourcesId;

/**
 * Shows the page that the code extra names: 1 the user agreement, 2 the privacy policy, 3 the
 * anti-addiction rules, all from the server's settings, and 4 the url extra.
 */
public class Jao88UserNewAgreementPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "jao_activity_agreement_privacy"));
        WebView webView = findViewById(ResourcesId.getResourcesId(this, "id", "jao_wv_privacy"));
        findViewById(ResourcesId.getResourcesId(this, "id", "iv_privacy_back")).setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = pageUrl(getIntent().getStringExtra("code"));
        // With a null or empty address the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private String pageUrl(String code) {
        // Checked before the settings, so code 4 works even when the server's settings have not
        // arrived.
        if ("4".equals(code)) {
            return getIntent().getStringExtra("url");
        }
        Jao88NewSettings settings = Jao88.getInstance().settings;
        if (settings == null) {
            // Without settings, codes 1 to 3 yield null and the page stays blank.
            return null;
        }
        if ("1".equals(code)) {
            return settings.agreementUrl;
        } else if ("2".equals(code)) {
            return settings.privacyUrl;
        } else if ("3".equals(code)) {
            return settings.fcm_url;
        }
        // A missing or unknown code also gives a blank page.
        return null;
    }
}
