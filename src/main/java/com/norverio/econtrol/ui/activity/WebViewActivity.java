/*
 * Loads the URL passed as an extra into a WebView and, once a page has finished loading, copies
 * that page's title into the title bar; the back icon closes the screen. launch builds the intent
 * with the URL for any context.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norverio.econtrol.R;

/**
 * Shows one page (the app's html assets) with its title in the title bar.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initImmersionBar();
        final TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_action_1).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The title stays as the layout sets it until the first page finishes loading, and
                // it changes again with each later page.
                tvTitle.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // startActivity from a context that is not an Activity, such as the application context,
        // needs NEW_TASK; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
