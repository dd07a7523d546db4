/*
 * Builds each screen's window in code around one lazily created root. Every title setter and
 * getter calls createDecorView first, so a subclass may build its title bar before or after it
 * sets content. The title bar stays GONE until showTitle, which every add and set method calls.
 * All setContentView forms end in the view-plus-params form, which swaps the frame's single child,
 * installs the root and then runs the init hooks in a fixed order. Network requests go to an
 * HttpTaskHolder, with this activity as the Host that gets the JSON-response callbacks.
 */
package com.rentalor.activity;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.response.HttpTaskJsonResponse;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lib.R;

/**
 * Base activity. Its window is a decor view: a title bar (hidden until a title item is set) over a frame that holds
 * the content view. Setting the content view runs the hooks initData, initTitleView, initContentView and initView.
 * Title bar buttons: the back button finishes; the left and right text buttons report handleTitleBarEvent
 * (TITLE_BAR_EVENT_LEFT / TITLE_BAR_EVENT_RIGHT). Clicks given to the activity go to onViewClick. The screen's
 * HttpTasks run by id and stop when it is destroyed.
 */
public class ExActivity extends FragmentActivity implements View.OnClickListener, HttpTaskHolder.Host {

	/**
	 * Values passed to handleTitleBarEvent, so one override can tell the two text buttons apart.
	 */
	public static final int TITLE_BAR_EVENT_RIGHT = 0;
	public static final int TITLE_BAR_EVENT_LEFT = 1;

	private ExDecorView mExDecorView;
	private RelativeLayout mTitleView;
	private LinearLayout mTitleLeftView;
	private LinearLayout mTitleRightView;
	private TextView mTitleMidTextView;
	private ImageView mTitleBackButton;
	private TextView mTitleLeftButton;
	private TextView mTitleRightButton;
	private FrameLayout mFrameView;
	private View mContentView;
	/**
	 * Holds one running task per request id for this screen; emptied in onDestroy.
	 */
	private final HttpTaskHolder mHttpTasks = new HttpTaskHolder();

	@Override
	public void setContentView(int layoutResID) {
		// The frame must exist before inflating, because it is passed as the parent so that the
		// layout's root layout_* attributes are parsed as FrameLayout params.
		createDecorView();
		// With attachToRoot false the view is not added here; the three-argument setContentView
		// adds it.
		View view = getLayoutInflater().inflate(layoutResID, mFrameView, false);
		setContentView(view, view.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		createDecorView();
		// The frame holds at most one content view, so a repeated call replaces the old content
		// and runs the hooks again.
		mFrameView.removeAllViews();
		mContentView = view;
		// Params are always stored as FrameLayout.LayoutParams, which getContentViewLp relies on
		// for its cast. FrameLayout params are copied whole, while other params go through the
		// plain ViewGroup.LayoutParams constructor, which takes only width and height.
		mFrameView.addView(view, params instanceof FrameLayout.LayoutParams
				? new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params)
				: new FrameLayout.LayoutParams(params));
		// The root is installed before the hooks, so findViewById on the activity already finds
		// content views inside initData and the later hooks.
		super.setContentView(mExDecorView);
		initData();
		initTitleView();
		initContentView();
		initView();
	}

	/**
	 * Idempotent: the first call builds the whole tree, and later calls return at once, so every
	 * getter can call it freely.
	 */
	private void createDecorView() {
		if (mExDecorView != null) {
			return;
		}
		// The title bar's height, also used as the side of the square back button. At density 3 it
		// is 144 px.
		int titleHeight = dp(48);
		mExDecorView = new ExDecorView(this);

		mTitleView = new RelativeLayout(this);
		// Generated ids are needed because RelativeLayout rules such as BELOW, RIGHT_OF and
		// LEFT_OF refer to siblings by id.
		mTitleView.setId(View.generateViewId());
		mTitleView.setBackgroundColor(0xFFFFFFFF);
		// Hidden until a title item is set. While it is GONE, the frame's BELOW rule does not push
		// the frame down, so the content starts at the top.
		mTitleView.setVisibility(View.GONE);
		mExDecorView.addView(mTitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

		mTitleLeftView = new LinearLayout(this);
		mTitleLeftView.setId(View.generateViewId());
		mTitleLeftView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTitleView.addView(mTitleLeftView, leftLp);

		mTitleMidTextView = newTitleText(17);
		RelativeLayout.LayoutParams midLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		midLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleView.addView(mTitleMidTextView, midLp);

		mTitleRightView = new LinearLayout(this);
		mTitleRightView.setId(View.generateViewId());
		mTitleRightView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTitleView.addView(mTitleRightView, rightLp);

		mTitleBackButton = new ImageView(this);
		mTitleBackButton.setImageResource(R.drawable.ic_rentalor_title_back);
		mTitleBackButton.setScaleType(ImageView.ScaleType.CENTER);
		// Shown only by addTitleLeftBackView. By default a tap finishes the activity.
		mTitleBackButton.setVisibility(View.GONE);
		mTitleBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleLeftView.addView(mTitleBackButton, new LinearLayout.LayoutParams(titleHeight, titleHeight));

		// Both text buttons exist from the start but are GONE until setTitleBar gives them text.
		mTitleLeftButton = newTitleButton(TITLE_BAR_EVENT_LEFT);
		mTitleLeftView.addView(mTitleLeftButton);
		mTitleRightButton = newTitleButton(TITLE_BAR_EVENT_RIGHT);
		mTitleRightView.addView(mTitleRightButton);

		mFrameView = new FrameLayout(this);
		// The content fills the window below the title bar; screens lay their own views over it with RelativeLayout rules.
		RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Without this rule the frame would overlap the title bar.
		frameLp.addRule(RelativeLayout.BELOW, mTitleView.getId());
		mExDecorView.addView(mFrameView, frameLp);
	}

	private TextView newTitleText(int sp) {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFF333333);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setSingleLine(true);
		return textView;
	}

	/**
	 * event is captured by the click listener, so each button always reports the same constant.
	 */
	private TextView newTitleButton(final int event) {
		TextView button = newTitleText(15);
		button.setPadding(dp(12), 0, dp(12), 0);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleTitleBarEvent(event);
			}
		});
		// Set on the view itself so that a plain addView(button) keeps wrap-width and full bar
		// height.
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	/**
	 * Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5 = 32 px.
	 */
	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void showTitle() {
		createDecorView();
		mTitleView.setVisibility(View.VISIBLE);
	}

	// ------------------------------------------------------------------ hooks

	protected void initData() {
	}

	protected void initTitleView() {
	}

	protected void initContentView() {
	}

	protected void initView() {
	}

	protected void handleTitleBarEvent(int buttonEvent) {
	}

	/**
	 * Lets a subclass pass this activity to setOnClickListener and handle all such clicks in
	 * onViewClick.
	 */
	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	protected void onViewClick(View view) {
	}

	// ------------------------------------------------------------------ views

	public ExDecorView getExDecorView() {
		createDecorView();
		return mExDecorView;
	}

	/**
	 * Null until a setContentView call.
	 */
	protected View getContentView() {
		return mContentView;
	}

	/**
	 * Call only after setContentView. Before that mContentView is null and this throws a
	 * NullPointerException.
	 */
	public FrameLayout.LayoutParams getContentViewLp() {
		return (FrameLayout.LayoutParams) mContentView.getLayoutParams();
	}

	public RelativeLayout getTitleView() {
		createDecorView();
		return mTitleView;
	}

	public LinearLayout getTitleLeftView() {
		createDecorView();
		return mTitleLeftView;
	}

	public LinearLayout getTitleRightView() {
		createDecorView();
		return mTitleRightView;
	}

	public RelativeLayout getTitleBarView() {
		return getTitleView();
	}

	public TextView getTitleBarMidTextView() {
		createDecorView();
		return mTitleMidTextView;
	}

	public ImageView getTitleBarBackButton() {
		createDecorView();
		return mTitleBackButton;
	}

	public TextView getTitleBarLeftButton() {
		createDecorView();
		return mTitleLeftButton;
	}

	public TextView getTitleBarRightButton() {
		createDecorView();
		return mTitleRightButton;
	}

	/** Title with a back button, and a right text button when rightText is given. */
	protected void setTitleBarWithBack(String title, String rightText) {
		addTitleLeftBackView();
		setTitleBar(null, title, rightText);
	}

	/** Left text button, title and right text button; a null text leaves that button hidden. */
	protected void setTitleBar(String leftText, String title, String rightText) {
		showTitle();
		// The title text stays centred in the whole bar, not between the side items.
		mTitleMidTextView.setText(title);
		setTitleButton(mTitleLeftButton, leftText);
		setTitleButton(mTitleRightButton, rightText);
	}

	private void setTitleButton(TextView button, String text) {
		button.setText(text);
		// A null text hides the button. An empty string still shows an empty, clickable button.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public ImageView addTitleLeftBackView() {
		showTitle();
		// Makes the bar visible as well, so the back button alone is enough to show it.
		mTitleBackButton.setVisibility(View.VISIBLE);
		return mTitleBackButton;
	}

	public ImageView addTitleLeftBackView(View.OnClickListener listener) {
		// The new listener replaces the default that calls finish.
		addTitleLeftBackView().setOnClickListener(listener);
		return mTitleBackButton;
	}

	public ImageView addTitleBackView() {
		return addTitleLeftBackView();
	}

	/**
	 * Views added here sit after the back button and the left text button, in the order they are
	 * added.
	 */
	public View addTitleLeftView(View view, LinearLayout.LayoutParams params) {
		showTitle();
		mTitleLeftView.addView(view, params);
		return view;
	}

	public TextView addTitleMiddleTextView(String text) {
		showTitle();
		mTitleMidTextView.setText(text);
		return mTitleMidTextView;
	}

	/** The title's main line, over the sub line when there is one. */
	public TextView addTitleMiddleTextViewMainStyle(String text) {
		return addTitleMiddleTextView(text);
	}

	/** A smaller line at the foot of the title bar, under the main line. */
	public TextView addTitleMiddleTextViewSubStyle(String text) {
		// Each call adds one more view. The main title stays centred, so in the fixed 48dp bar
		// this line sits at the bottom edge.
		showTitle();
		TextView textView = newTitleText(11);
		textView.setText(text);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Anchored to the bottom so that it sits under the centred main line.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mTitleView.addView(textView, lp);
		return textView;
	}

	public TextView addTitleMiddleTextView(int textResId) {
		return addTitleMiddleTextView(getString(textResId));
	}

	public TextView addTitleMiddleTextViewWithBack(String text) {
		addTitleLeftBackView();
		return addTitleMiddleTextView(text);
	}

	public TextView addTitleMiddleTextViewWithBack(int textResId) {
		return addTitleMiddleTextViewWithBack(getString(textResId));
	}

	public ImageView addTitleLeftImageView(int imageResId, View.OnClickListener listener) {
		showTitle();
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(imageResId);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setOnClickListener(listener);
		int size = dp(48);
		mTitleLeftView.addView(imageView, new LinearLayout.LayoutParams(size, size));
		return imageView;
	}

	public ImageView addTitleRightImageView(int imageResId, View.OnClickListener listener) {
		showTitle();
		ImageView imageView = new ImageView(this);
		// Zero skips the image, giving an empty 48dp tappable square whose drawable the caller can
		// set later.
		if (imageResId != 0) {
			imageView.setImageResource(imageResId);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setOnClickListener(listener);
		int size = dp(48);
		mTitleRightView.addView(imageView, new LinearLayout.LayoutParams(size, size));
		return imageView;
	}

	/**
	 * Built like the title bar's text buttons, but with its own listener, and it does not report
	 * handleTitleBarEvent.
	 */
	public TextView addTitleLeftTextView(int textResId, View.OnClickListener listener) {
		showTitle();
		TextView textView = newTitleText(15);
		textView.setPadding(dp(12), 0, dp(12), 0);
		textView.setText(textResId);
		textView.setOnClickListener(listener);
		mTitleLeftView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return textView;
	}

	public TextView addTitleRightTextView(String text, View.OnClickListener listener) {
		showTitle();
		TextView textView = newTitleText(15);
		textView.setPadding(dp(12), 0, dp(12), 0);
		textView.setText(text);
		textView.setOnClickListener(listener);
		mTitleRightView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return textView;
	}

	public TextView addTitleRightTextView(int textResId, View.OnClickListener listener) {
		return addTitleRightTextView(getString(textResId), listener);
	}

	/**
	 * Puts a view (a search box, say) in the middle of the title bar, between its left and right items.
	 */
	public View addTitleMiddleView(View view) {
		showTitle();
		// The view takes the middle text's place, so a later addTitleMiddleTextView sets text on a
		// hidden view.
		mTitleMidTextView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// These rules, which need the generated ids, make the MATCH_PARENT view fill only the
		// space between the left and right groups.
		lp.addRule(RelativeLayout.RIGHT_OF, mTitleLeftView.getId());
		lp.addRule(RelativeLayout.LEFT_OF, mTitleRightView.getId());
		mTitleView.addView(view, lp);
		return view;
	}

	public View addTitleMiddleViewWithBack(View view) {
		addTitleLeftBackView();
		return addTitleMiddleView(view);
	}

	public View addTitleRightView(View view) {
		showTitle();
		// Without params, the view's own layout params are used, or LinearLayout's wrap-content
		// defaults if it has none.
		mTitleRightView.addView(view);
		return view;
	}

	public View addTitleRightView(View view, LinearLayout.LayoutParams params) {
		showTitle();
		mTitleRightView.addView(view, params);
		return view;
	}

	public void setStatusBarColor(int color) {
		// A no-op below API 21, where Window has no status bar colour setter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(color);
		}
	}

	// ------------------------------------------------------------------ helpers

	public String simpleTag() {
		return getClass().getSimpleName();
	}

	protected void showToast(String text) {
		ToastUtil.showToast(text);
	}

	protected void showToast(int resId) {
		ToastUtil.showToast(resId);
	}

	protected void showView(View view) {
		ViewUtil.showView(view);
	}

	protected void hideView(View view) {
		ViewUtil.hideView(view);
	}

	protected void goneView(View view) {
		ViewUtil.goneView(view);
	}

	protected void showImageView(ImageView view, int resId) {
		ViewUtil.showImageView(view, resId);
	}

	protected void hideImageView(ImageView view) {
		ViewUtil.hideImageView(view);
	}

	protected void goneImageView(ImageView view) {
		ViewUtil.goneImageView(view);
	}

	// ------------------------------------------------------------------ http tasks

	public void executeHttpTask(int what, HttpTaskParams params, HttpTaskStringListener<?> listener) {
		mHttpTasks.execute(what, params, listener);
	}

	public void executeHttpTask(int what, HttpTaskParams params, HttpTaskJsonResponse response) {
		// The response object is filled from the JSON body, and the result then arrives at
		// onHttpTaskSuccess or onHttpTaskFailed with the same what.
		mHttpTasks.execute(what, params, response, this);
	}

	public boolean isHttpTaskRunning(int what) {
		return mHttpTasks.isRunning(what);
	}

	public void abortHttpTask(int what) {
		mHttpTasks.abort(what);
	}

	public void abortAllHttpTask() {
		mHttpTasks.abortAll();
	}

	@Override
	public void onHttpTaskPre(int what) {
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
	}

	@Override
	protected void onDestroy() {
		// Aborts before the activity is torn down, so no task is left running in the holder.
		abortAllHttpTask();
		super.onDestroy();
	}

	/** The window's root: the title bar, the content frame below it, and the views that screens lay over them. */
	public static class ExDecorView extends RelativeLayout {

		public ExDecorView(Context context) {
			super(context);
		}

		/** Puts a gap of the status bar's height first, so a translucent status bar does not cover the title bar. */
		public void addViewWithStatusHight() {
			View gap = new View(getContext());
			gap.setId(View.generateViewId());
			// The gap's height is read from ScreenUtil.getStatusHeight at the moment of the call.
			addView(gap, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusHeight()));
			// The title bar (the first view after the gap) moves below it.
			((RelativeLayout.LayoutParams) getChildAt(1).getLayoutParams()).addRule(RelativeLayout.BELOW, gap.getId());
			// Changing a rule on existing params does not trigger a layout, so one is requested
			// here.
			requestLayout();
		}
	}
}
