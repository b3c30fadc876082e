/*
 * Opens the "url" extra in a standard WebView with JavaScript on, titled from the "title" extra,
 * and destroys the view when the activity is destroyed.
 */
package cn.fenmerix.fly.activity.vr;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.utils.TitleHelper;
import cn.fenmerix.fly.utils.WindowTitleManager;

/**
 * A web page (extra "url") under a title (extra "title").
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleHelper.simpleTitle(new WindowTitleManager(this), getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, link clicks would be handed to an external browser; this keeps
        // them in the view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroying the view first releases its resources while the activity is closing.
        webView.destroy();
        super.onDestroy();
    }
}
