/*
 * Loads the VR page from the "url" extra into an X5 web view with JavaScript on. The back image
 * closes the screen. The button opens NewVrShopDescActivity with this screen's own "id" extra
 * passed through and isPay set to true.
 */
package cn.fenmerix.fly.activity.vr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenmerix.fly.R;
import cn.fenmerix.fly.activity.order.NewVrShopDescActivity;
import cn.fenmerix.fly.base.BaseActivity;
import cn.fenmerix.fly.widget.X5WebView;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * A shop's VR view (extra "url") in full screen; its button slides up the shop's sheet
 * (extra "id"), from which the bill can be paid.
 */
public class VrShopActivity extends BaseActivity {
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_shop);
        webView = (X5WebView) findViewById(R.id.X5webview);
        // The VR page needs JavaScript; it is turned on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is copied from this activity's own intent, so whatever opened this screen
                // has to supply it.
                startActivity(new Intent(VrShopActivity.this, NewVrShopDescActivity.class)
                        .putExtra("id", getIntent().getStringExtra("id"))
                        .putExtra("isPay", true));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy so its resources go with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
