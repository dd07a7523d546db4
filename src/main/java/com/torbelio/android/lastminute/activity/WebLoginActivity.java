/*
 * Runs a Weibo or QQ sign-in in a WebView and returns the outcome to the caller as an activity
 * result. The chosen login page loads with JavaScript enabled and a local_obj bridge. After each
 * page finishes, MyWebViewClient records its URL, shows a white overlay and injects script that
 * hands the page text to showSource. If that page is on the login host and parses as JSON, the
 * status goes back to the caller, with status 1 also saving the access token, and the activity
 * finishes.
 */
package com.torbelio.android.lastminute.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.helper.JsonParserHelper;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.QyerApplication;

import java.io.Serializable;

import org.json.JSONObject;

public class WebLoginActivity extends BaseActivity {

	/**
	 * Intent extra holding TYPE_WEIBO_LOGIN or TYPE_QQ_LOGIN. When absent, Weibo is used, and any
	 * value other than 0 selects the QQ page, so 5 behaves like 1.
	 */
	public static final String TYPE_KEY = "login_type";
	
	public static final int TYPE_WEIBO_LOGIN = 0;
	
	public static final int TYPE_QQ_LOGIN = 1;
	
	/**
	 * Template with two %s slots that initData fills with the client id and secret;
	 * isLoginServiceUrl compares against the host of the formatted result.
	 */
	private String weiboLoginUrl = "https://login.service.example/login.php?action=weibo&ismobile=1&client=%s&client_secret=%s";

	private String qqLoginUrl = "https://login.service.example/login.php?action=qq&ismobile=1&client=%s&client_secret=%s";
	
	private WebView mWvContent;
	private View mVIewWhite;

	private String loginUrl;

	/**
	 * Written by the WebViewClient callbacks on the UI thread and read by the JavaScript bridge on
	 * another thread, hence volatile.
	 */
	private volatile String mCurrentUrl;

	private int login_tyep;

	private final int SHOW_VIEW_WHITE = 0;

	private final int HIDE_VIEW_WHITE = 1;
	/**
	 * Bound to the thread that creates the activity, so overlay changes requested from the bridge
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW_WHITE:
				mVIewWhite.setVisibility(View.VISIBLE);
				break;
			case HIDE_VIEW_WHITE:
				mVIewWhite.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_login);
	}

	@Override
	protected void initView() {
		super.initView();
		if(login_tyep == TYPE_WEIBO_LOGIN){
			setTitleBarWithBack(getString(R.string.login_by_weibo), null);
		}else {
			setTitleBarWithBack(getString(R.string.login_by_qq), null);
		}
		mWvContent = (WebView) findViewById(R.id.webView1);
		mWvContent.getSettings().setJavaScriptEnabled(true);

		mWvContent.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");

		mWvContent.loadUrl(loginUrl);
		mWvContent.setWebViewClient(new MyWebViewClient());
		mVIewWhite = findViewById(R.id.view);

	}

	@Override
	protected void onViewClick(View view) {

	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

	@Override
	protected void initData() {
		weiboLoginUrl = String.format(weiboLoginUrl, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		qqLoginUrl = String.format(qqLoginUrl, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		login_tyep = getIntent().getIntExtra(TYPE_KEY, TYPE_WEIBO_LOGIN);
		if(login_tyep == TYPE_WEIBO_LOGIN){
			loginUrl = weiboLoginUrl;
		}else {
			loginUrl = qqLoginUrl;
		}
	}

	/**
	 * True only when both URLs are non-null and url's host equals the login URL's host, ignoring
	 * case. A URL on another host, or one with no host, gives false.
	 */
	private boolean isLoginServiceUrl(String url) {
		if (url == null || loginUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(loginUrl).getHost());
	}

	// Receives the page text from the JavaScript bridge after each page load
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			// Pages on any other host stay visible for the user to work with: the overlay set in
			// onPageFinished is removed and the text is not parsed.
			if (!isLoginServiceUrl(mCurrentUrl)) {
				mHandler.sendEmptyMessage(HIDE_VIEW_WHITE);
				return;
			}
			try {
				JSONObject jsonRoot = new JSONObject(html);
				AccessTokenResponse resp = new AccessTokenResponse();
				int status = jsonRoot.getInt("status");
				// Only status 1 stores a token. Any other status, say 0, still reaches the result
				// below, so the caller receives webLoginResp_status 0 with nothing saved.
				if (status == 1) {
					JSONObject data = jsonRoot.getJSONObject("data");
					
					resp = JsonParserHelper.parseAccessToken2(data);
					QyerApplication.saveAccessTokenResponse(resp);
					
				}
				Intent data = new Intent();
				data.putExtra("webLoginResp_status", status);
				setResult(RESULT_OK,data);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(HIDE_VIEW_WHITE);
			}
		}
	}

	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation, including redirects back to the login host, loads in this same
			// WebView rather than leaving it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			mCurrentUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			mCurrentUrl = url;
			super.onPageFinished(view, url);
			// Shown before the page text is read, so the page stays covered while showSource
			// decides what to do with it.
			mHandler.sendEmptyMessage(SHOW_VIEW_WHITE);
			view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerText);");
		}
	}
	
	/**
	 * Serializable holder for a web login's user, status, info message and access token.
	 */
	public class WebLoginResponse implements Serializable{
		private static final long serialVersionUID = -1238579123054876809L;
		
		private User user;
		private int status;
		private String info;
		private String accessToken;
		
		public User getUser() {
			return user;
		}
		public void setUser(User user) {
			this.user = user;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public String getAccessToken() {
			return accessToken;
		}
		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}
}
