// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): the screen that shows an ad's page (its "url" extra).
package com.pelnovik.hezisdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelnovik.hezisdk.listener.HzSDKListener;

public class H5 extends Activity {

    public static HzSDKListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onWebViewFinish();
        }
    }
}
