/*
 * Loads the payment URL from the "URL" extra in a WebView with JavaScript on and caching off,
 * showing a wait dialog until a page finishes. Navigations are intercepted: failure markers or the
 * return path close the screen with no result, a success marker sets RESULT_OK and closes it, and
 * other URLs load in the same view. Back walks the WebView history before leaving.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayWebActivity extends BaseActivity {

	@ViewInject(id = R.id.webview)
	private WebView webView;
	private WaitDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Shown before loading; onPageFinished dismisses it on each finished page.
		dialog = WaitDialog.show(mActivity);
		webView.loadUrl(getIntent().getStringExtra("URL"));
		webView.setWebViewClient(new MyWebViewClient());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView after the activity is torn down.
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			PrintUtil.log(url);
			// Failure is tested first, so a URL containing both markers closes the screen without
			// RESULT_OK.
			if (url.contains("callback_fail")
					|| url.contains("http://donate-app.example//third/alipay/return")) {
				finish();
			} else if(url.contains("callback_success")){
				setResult(RESULT_OK);
				finish();
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading by itself; the else branch loads the
			// URL explicitly instead.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			PrintUtil.ToastMakeText(PayWebActivity.this, "访问错误");
		}
	}
}
