package com.elbelio.hitachievents.ui.doc;

import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.BaseActivity;

/**
 * In-app browser for the "url" extra. Links open in the same view, back steps through its
 * history, and the toolbar shows the page title (the host until the page names one).
 */
public class WebViewActivity extends BaseActivity {

    public static final String INTENT_EXTRA_URL = "url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolbar((Toolbar) findViewById(R.id.toolbar), -1, true);

        String url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        // Same rule as Navigator.navigateToWeb: an address without a scheme is taken as http.
        url = url.startsWith("http") ? url : "http://" + url;
        getSupportActionBar().setTitle(Uri.parse(url).getHost());

        webView = (WebView) findViewById(R.id.web_view_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the host stays in the toolbar.
                if (!TextUtils.isEmpty(title)) {
                    getSupportActionBar().setTitle(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is always set in onCreate, so it is destroyed before the activity is.
        webView.destroy();
        super.onDestroy();
    }
}
