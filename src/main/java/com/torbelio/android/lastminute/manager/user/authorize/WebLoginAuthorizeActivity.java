/*
 * Shows a Weibo or QQ web login page in a WebView built in code and turns the JSON that the page
 * finally displays into an AuthorizeData result. The caller registers a listener and UUID through
 * setListener, then launches the activity with the same UUID; the result is delivered only if both
 * UUIDs match. After each page loads, the view is hidden and injected JavaScript hands the page
 * text to the local_obj bridge. Text without "status" or "data" is shown again as an ordinary
 * page, and anything else is parsed and ends the activity, whose finish clears the static
 * listener.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.AuthorizeData;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;

public class WebLoginAuthorizeActivity  extends QyerActivity {

    /**
     * Static, so every instance shares it; it is set through setListener and cleared in finish.
     */
    private static AuthorizeListener sWebAuthorizeListener;
    private static String sListenerUUID = "";

    public static final int WEIBO_TYPE = 1000; //微博
	public static final int QQ_TYPE = 1001;    //QQ空间

	public static final String EXTRA_KEY_STRING_CLIENT_ID = "client_id";
	public static final String EXTRA_KEY_STRING_CLIENT_SECRET = "client_secret";
	public static final String EXTRA_KEY_INTEGER_TYPE = "login_type";
	public static final String EXTRA_KEY_STRING_UUID="listener_uuid";

	public static final String  RESULT_INTEGER_STATUS = "webLoginResp_status";
	public static final String  RESULT_STRING_INFO = "webLoginResp_info";

	/**
	 * Message codes for mHandler, which changes the WebView's visibility on the main thread; the
	 * JavaScript bridge is not called on that thread, so it posts these codes instead of touching
	 * the view.
	 */
	private final int HIDE_WEBVIEW = 100;
	private final int SHOW_WEBVIEW = 101;

	private int mAuthorizeType;
	private String mAuthorizeUrl;
	private WebView mWvContent;
	private LoadingDialog mProgressDialog;

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_WEBVIEW:
				mWvContent.setVisibility(View.INVISIBLE);
				break;
			case SHOW_WEBVIEW:
				mWvContent.setVisibility(View.VISIBLE);
				break;

			}
		};
	};

	private String mUUID = "";

	/**
	 * @param clientId    oauth-id
	 * @param type  {@link #WEIBO_TYPE},{@link #QQ_TYPE}
	 */
    public  static void  startActivityForResult(Activity activity,String clientId,String clientSecret,int type,String uuid){
        // Despite the method's name, it uses plain startActivity, so nothing comes back through
        // onActivityResult; the outcome arrives only through the listener given to setListener.
        Intent intent = new Intent(activity, WebLoginAuthorizeActivity.class);
        intent.putExtra(EXTRA_KEY_INTEGER_TYPE, type);
        intent.putExtra(EXTRA_KEY_STRING_CLIENT_ID, clientId);
        intent.putExtra(EXTRA_KEY_STRING_CLIENT_SECRET, clientSecret);
        intent.putExtra(EXTRA_KEY_STRING_UUID, uuid);
        activity.startActivity(intent);
    }
    /**
     * 设置监听器
     */
    public static void setListener(String listener_uuid, AuthorizeListener sAuthorizeListener) {
        // Overwrites any earlier registration, so only one listener and UUID exist at a time.
        WebLoginAuthorizeActivity.sWebAuthorizeListener = sAuthorizeListener;
        WebLoginAuthorizeActivity.sListenerUUID = listener_uuid;
    }


	LinearLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWebView must run first because it creates mLayout, which setContentView needs.
		initWebView();
		setContentView(mLayout);
	}

	// 动态构建WebView
	private void initWebView() {
		// The layout and WebView are built with the application context, not the activity.
		mLayout = new LinearLayout(getApplicationContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(getResources().getColor(
				android.R.color.white));
		mWvContent = new WebView(getApplicationContext());
		mLayout.addView(mWvContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initData() {

		// A missing type extra defaults to WEIBO_TYPE, and any value other than WEIBO_TYPE, not
		// only QQ_TYPE, selects the QQ page.
		mAuthorizeType = getIntent().getIntExtra(EXTRA_KEY_INTEGER_TYPE, WEIBO_TYPE);
		// May be null when the extra is absent, in which case showSource delivers nothing.
		mUUID = getIntent().getStringExtra(EXTRA_KEY_STRING_UUID);

		// The client id and secret go into the query string through %s; a missing extra becomes
		// the text "null".
		if (mAuthorizeType == WEIBO_TYPE) {
			mAuthorizeUrl = String
					.format("https://login.tripsite.example/login.php?action=weibo&ismobile=1&client=%s&client_secret=%s",
							getIntent().getStringExtra(EXTRA_KEY_STRING_CLIENT_ID),getIntent().getStringExtra(EXTRA_KEY_STRING_CLIENT_SECRET));
		} else {
			mAuthorizeUrl = String
					.format("https://login.tripsite.example/login.php?action=qq&ismobile=1&client=%s&client_secret=%s",
							getIntent().getStringExtra(EXTRA_KEY_STRING_CLIENT_ID),getIntent().getStringExtra(EXTRA_KEY_STRING_CLIENT_SECRET));
		}

		mSoftInputHandler = new SoftInputHandler(this);
	}

	@Override
	protected void initTitleView(){
        setStatusBarColor(getResources().getColor(R.color.ql_green));

		addTitleLeftBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // This click handler only hides the soft keyboard for mLayout.
                mSoftInputHandler.hideSoftInput(mLayout);
			}
		});

		// Uses the same rule as the URL: WEIBO_TYPE gets the Weibo title and any other type gets
		// the QQ title.
		if (mAuthorizeType == WEIBO_TYPE) {
			addTitleMiddleTextView(R.string.login_by_weibo);
		} else {
			addTitleMiddleTextView(R.string.login_by_qq);
		}
	}

	@Override
	protected void initContentView() {

		mProgressDialog = new LoadingDialog(WebLoginAuthorizeActivity.this);
		mProgressDialog.setLoadingText(R.string.loading_oauth_page);
        // JavaScript is needed for the showSource call injected in onPageFinished, and the bridge
        // is registered under local_obj, the name that script uses.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Cache and form data are cleared and caching is disabled so that each login starts from a
        // freshly loaded page.
        mWvContent.clearCache(true);
        mWvContent.clearFormData();
		mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvContent.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");

		mWvContent.loadUrl(mAuthorizeUrl);
		mProgressDialog.show();

		mWvContent.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView arg0, int newProgress) {
				super.onProgressChanged(arg0, newProgress);
				// The loading dialog is cancelled once reported progress reaches 100.
				if (newProgress >= 100) {
					mProgressDialog.cancel();
				}
			}
		});
        mWvContent.setWebViewClient(new MyWebViewClient());
	}

    SoftInputHandler mSoftInputHandler;
	/**
	 * A rough substring test: text counts as a response if it contains "status" or "data"
	 * anywhere, so an ordinary page mentioning "data" is also treated as a response.
	 */
	private boolean isNotJson(String htmlContent) {
		return (htmlContent.indexOf("status") == -1)
				&& (htmlContent.indexOf("data") == -1);
	}

	public class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			// Hidden first so that raw response text is not displayed while it is parsed;
			// SHOW_WEBVIEW follows only when the text looks like an ordinary page.
			mHandler.sendEmptyMessage(HIDE_WEBVIEW);
			try {
				if (isNotJson(html)) {
					mHandler.sendEmptyMessage(SHOW_WEBVIEW);
				} else {
                    AuthorizeData snsInfo = AuthorizeData.parseWebViewLoginResponse(html);
                    // Delivery happens only when this launch's UUID is non-empty and equals the
                    // registered one, so a listener registered for another launch gets nothing.
                    if (!StringUtil.isEmpty((CharSequence) mUUID) && mUUID.equals(sListenerUUID)) {
                        if (sWebAuthorizeListener != null && sWebAuthorizeListener != null) {
                            sWebAuthorizeListener.onCallBack(AuthorizeListener.SUCCESS, snsInfo, "");
                        }
                    }
                    // finish runs whether or not a listener received the result, and it clears the
                    // static listener.
                    finish();
				}
			} catch (Exception e) {
				// Exceptions from parsing are printed and swallowed: no callback is made and the
				// activity does not finish.
				e.printStackTrace();
			}
		}
	}

	final class MyWebViewClient extends WebViewClient {
		/**
		 * Every navigation loads in this same WebView instead of leaving the app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Every finished page is hidden, then the innerText of its html element is passed to
			// showSource, which decides whether to show it again.
			mHandler.sendEmptyMessage(HIDE_WEBVIEW);
			// html加载完成之后，安卓调用js代码
			view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerText);");
		}

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // The no-network string is rendered as HTML in place of the failed page.
            view.loadDataWithBaseURL(null,
                    getResources().getString(R.string.toast_common_no_network),
                    "text/html", "utf-8", null);
        }

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// The user decides on each SSL error: the first button calls proceed and loads the
			// page, and the second calls cancel and stops it.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebLoginAuthorizeActivity.this);
			builder.setMessage(R.string.network_ssl_error);
			builder.setPositiveButton("继续",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.proceed();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.cancel();
						}
					});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing after super.finish stops later launches from reaching this listener; it also
		// removes a registration made by another caller.
		WebLoginAuthorizeActivity.setListener("",null);
	}

}
