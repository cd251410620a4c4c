/*
 * Shows the page named by the launching intent's "Address" extra in a WebView with JavaScript
 * enabled, and loads a banner ad into the browser's ad bar.
 */
package es.garlelor.ziplib;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.monetize.AdController;
import app.zipcodes.AppUtils;

import es.garlelor.germanypostalcodes.R;

import app.zipcodes.BaseActivity;

public class ActivityBrowser extends BaseActivity {

    public String address = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is used without a check, so the activity must be started with extras that
        // contain Address.
        address = getIntent().getExtras().getString("Address");

        setContentView(R.layout.activity_browser);

        final WebView webBrowser = (WebView) findViewById(R.id.web_browser);
        final WebSettings settings = webBrowser.getSettings();
        settings.setJavaScriptEnabled(true);

        webBrowser.setWebViewClient(new WebViewClient() {
            // links open inside this WebView instead of an external browser
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Loading the link here and returning true marks the navigation as handled by this
                // code.
                webBrowser.loadUrl(url);
                return true;
            }
        });
        webBrowser.loadUrl(address);


        // The banner uses ad settings that AppUtils builds for this activity, and it is set up
        // after the page load has started.
        final AdController.BannerAd adController = new AdController.BannerAd(this, AppUtils.createAdConfig(this));
        adController.loadBanner(R.id.ads_bar_browser);
    }
}
