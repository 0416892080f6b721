/*
 * Shows a web page in a WebView with JavaScript and zoom turned on and caching turned off. A wait
 * dialog covers the page while it loads, and the page-finished callback dismisses it. Back first
 * walks back through the WebView's own history, and only leaves the activity when there is none.
 */
package com.rallarex.android.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 网页: shows extra "URL" under the optional title extra "TITLE".
 */
public class WebViewActivity extends BaseActivity {

    @ViewInject(id = R.id.title)
    private TextView titleTv;
    @ViewInject(id = R.id.webView)
    private WebView webView;
    private WaitDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView injects the @ViewInject fields, so titleTv and webView can
        // be used only after this call.
        setContentView(R.layout.activity_webview);

        titleTv.setText(getIntent().getStringExtra("TITLE"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The dialog is shown before the client is set and the load starts, so it is already up
        // when onPageFinished dismisses it.
        dialog = WaitDialog.show(mActivity);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is destroyed.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the key falls through to the default handling, which finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Load errors only raise a toast.
            PrintUtil.ToastMakeText(WebViewActivity.this, "访问错误");
        }
    }
}
