/*
 * Shows a web login page in a WebView and watches the page text until it becomes a result body,
 * then parses it into an AuthResult for the registered callback. The intent's listener_uuid must
 * match the uuid given to the static register, or the screen closes. login_type picks the title
 * and url names the page to load. After each page load the client hides the WebView and runs
 * script that hands the page text to JsBridge.showSource. Text with neither "status" nor "data" is
 * shown again; otherwise it is parsed, reported with status 1000, and the screen finishes.
 */
package com.torbelio.android.lib.authorize;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lib.R;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Fun: 登陆授权
 */
public class WebLoginAuthorizeActivity extends QyerActivity {

	/**
	 * Message codes for handler, which changes WebView visibility on the thread that created it.
	 * Bridge calls arrive on a WebView background thread.
	 */
	private final int		hideWebViewMsg	= 100;
	private final int		showWebViewMsg	= 101;
	private WebView			webView;
	LinearLayout			rootLayout;
	private int				loginType;
	private String			url;
	/**
	 * Static and shared by instances; finish resets it and listenerUuid through register.
	 */
	private static AuthCallback	callback;
	private static String	listenerUuid	= "";
	/**
	 * Launch token from the intent, checked again in showSource before a result is delivered.
	 */
	private String			uuid			= "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initLayout creates webView; initContentView uses it.
		initLayout();
		setContentView(rootLayout);
	}

	@Override
	public void initData() {
		uuid = getIntent().getStringExtra("listener_uuid");
		// A launch whose token differs from the current registration closes without loading
		// anything.
		if (!uuid.equals(listenerUuid)){
			finish();
		} else {
			// A missing login_type defaults to 1000, which selects the weibo title; any other
			// value gives the qq title.
			loginType = getIntent().getIntExtra("login_type", 1000);
			url = getIntent().getStringExtra("url");
		}
	}

	@Override
	protected void initTitleView() {
		if (loginType == 1000){
			addTitleMiddleTextViewWithBack(R.string.login_by_weibo);
		} else {
			addTitleMiddleTextViewWithBack(R.string.login_by_qq);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initContentView() {
		if (callback != null){
			callback.showLoading(this);
		}
		// 完全支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.clearFormData();
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The injected script in onPageFinished calls showSource through this name.
		webView.addJavascriptInterface(new JsBridge(), "local_obj");
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient(){
			/** 加载进度回调 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading indicator is hidden once progress reaches 100, unless the screen is
				// already closing.
				if (!isFinishing() && newProgress >= 100 && callback != null){
					callback.dismissLoading();
				}
			}
		});
		webView.setWebViewClient(new AuthWebViewClient());
	}

	@Override
	public void finish() {
		super.finish();
		if (callback != null){
			callback.dismissLoading();
		}
		// Resetting the registration stops later page loads or bridge calls from reaching the old
		// callback.
		register("", null);
	}

	private void initLayout() {
		// The application context is used for both the layout and the WebView, not the activity.
		rootLayout = new LinearLayout(getApplicationContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

		webView = new WebView(getApplicationContext());
		rootLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Created when the activity is constructed, so messages are handled on that thread, which is
	 * needed for view changes.
	 */
	private Handler	handler	= new Handler(){
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
										case hideWebViewMsg:
											webView.setVisibility(View.INVISIBLE);
											break;
										case showWebViewMsg:
											webView.setVisibility(View.VISIBLE);
											break;
										default:
											break;
									}
								}
							};

	/**
	 * 判断是不是真的在登陆状态
	 */
	private boolean isNotResultPage(String html) {
		// 新浪微博查找不到status,qq查找不到'data'.
		return html.indexOf("status") == -1 && html.indexOf("data") == -1;
	}

	/**
	 * Keeps navigation in this WebView and extracts each finished page's text for inspection.
	 */
	final class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps every link inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The page is hidden while its text is checked, so the user does not see a raw result
			// body; showSource shows it again if it is not one.
			handler.sendEmptyMessage(hideWebViewMsg);
			// Sends the html element's innerText, not the markup, to JsBridge.showSource.
			view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerText);");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The failed page is replaced by a local no-network message.
			view.loadDataWithBaseURL(null,
					getResources().getString(R.string.toast_common_no_network), "text/html", "utf-8", null);
		}
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
			// Asks the user whether to continue past a certificate error; the load waits until
			// proceed or cancel is chosen.
			AlertDialog.Builder builder = new AlertDialog.Builder(WebLoginAuthorizeActivity.this);
			builder.setMessage(R.string.network_ssl_error);
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.proceed();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.create().show();
		}

	}

	/**
	 * Its public method is exposed to page script under the name local_obj.
	 */
	public class JsBridge {

		@JavascriptInterface
		public void showSource(String html) {
			handler.sendEmptyMessage(hideWebViewMsg);
			try {
				// Example: a normal login form contains neither word, so it is shown again; a body
				// containing "status" or "data" is treated as the result.
				if (isNotResultPage(html)) {
					handler.sendEmptyMessage(showWebViewMsg);
				} else {
					// Any exception from parsing or the callback is printed and swallowed, and the
					// screen is not finished.
					AuthResult result = AuthResult.parse(html);
					// The result is delivered only if this launch still matches the current
					// registration; the screen finishes either way.
					if (!StringUtil.isEmpty(uuid) && uuid.equals(listenerUuid)
							&& callback != null)
						callback.onAuthResult(1000, result, "");
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Call before starting the activity with the same uuid in listener_uuid; each call replaces
	 * the previous registration.
	 */
	public static void register(String uuid, AuthCallback authCallback) {
		callback = authCallback;
		listenerUuid = uuid;
	}

}
