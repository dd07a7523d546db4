/*
 * Keeps a footer whose text and optional loading view follow a three-value load state. Scroll
 * callbacks both trigger loads and are passed on to an outer listener, and a recorded list of
 * headers lets a header be put above the existing ones.
 */
package com.rentalor.view.Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view that pages: with loading on, reaching the last row asks the listener for the next page
 * (onAutoLoadMore); a tap on the footer asks again (onManualLoadMore) after a failed or refused load.
 * The owner ends each load with stopLoadMore or stopLoadMoreFailed. Refreshing from the top is done by the
 * screen's swipe layout; stopRefresh ends it here.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	static final int STATE_NORMAL = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_FAILED = 2;

	/**
	 * Mirrors the headers in the order they were added, because addHeaderViewFirst has to remove
	 * and re-add them.
	 */
	private final List<View> mHeaders = new ArrayList<>();
	private final LinearLayout mFooterView;
	private final TextView mFooterText;
	private View mLoadingView;
	private OnScrollListener mOnScrollListener;
	private IXListViewListener mListener;
	private XListViewListener mXListener;
	private boolean mPullLoadEnable;
	private boolean mPullRefreshEnable;
	private boolean mScrollable = true;
	private boolean mFooterAdded;
	private int mLoadState = STATE_NORMAL;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterText = new TextView(context);
		mFooterView.addView(mFooterText);
		// A tap while a load runs is ignored, so one page is not requested twice.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadState != STATE_LOADING) {
					manualLoadMore();
				}
			}
		});
		// The list listens to itself; setOnScrollListener below only stores the outer listener, so
		// both still get every event.
		super.setOnScrollListener(this);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// ListView's one-argument addHeaderView ends here too, so headers from addHeader and
		// addHeaderViewFirst are recorded.
		super.addHeaderView(v, data, isSelectable);
		mHeaders.add(v);
	}

	@Override
	public boolean removeHeaderView(View v) {
		mHeaders.remove(v);
		return super.removeHeaderView(v);
	}

	public void addHeader(View header) {
		addHeaderView(header);
	}

	/** Adds the header above the headers added before it. */
	public void addHeaderViewFirst(View header) {
		// A copy is iterated because removeHeaderView changes mHeaders; the old headers come back
		// with null data and as selectable, whatever they had before.
		List<View> others = new ArrayList<>(mHeaders);
		for (View other : others) {
			removeHeaderView(other);
		}
		addHeaderView(header);
		for (View other : others) {
			addHeaderView(other);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setXListViewListener(XListViewListener listener) {
		mXListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	/** Shows the footer and loads the next page at the bottom, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// mFooterAdded keeps the footer from being added twice; it is added as not selectable, and
		// the state is reset to normal either way.
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		} else if (!enable && mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
		}
		setLoadState(STATE_NORMAL);
	}

	public boolean isPullLoadEnable() {
		return mPullLoadEnable;
	}

	public boolean isFooterHidden() {
		return !mFooterAdded;
	}

	/** The view shown in the footer while a page loads. */
	public void setLoadMoreLoadingView(View loadingView, LinearLayout.LayoutParams params) {
		if (mLoadingView != null) {
			mFooterView.removeView(mLoadingView);
		}
		mLoadingView = loadingView;
		// Index 0 places the loading view before the text; setLoadState then hides or shows it for
		// the current state.
		mFooterView.addView(loadingView, 0, params);
		setLoadState(mLoadState);
	}

	public void addLoadingView(View loadingView, LinearLayout.LayoutParams params) {
		setLoadMoreLoadingView(loadingView, params);
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		setLoadState(STATE_NORMAL);
	}

	public void stopLoadMoreFailed() {
		setLoadState(STATE_FAILED);
	}

	/**
	 * Every state change goes through here, so the footer text and loading view always match
	 * mLoadState.
	 */
	private void setLoadState(int state) {
		mLoadState = state;
		if (mLoadingView != null) {
			mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		}
		mFooterText.setText(state == STATE_LOADING ? "正在加载…" : state == STATE_FAILED ? "加载失败，点击重试" : "点击加载更多");
	}

	private void autoLoadMore() {
		boolean started = false;
		if (mListener != null) {
			// mListener wins when both listeners are set; with neither, nothing starts and the
			// state becomes failed, which stops auto loading until a footer tap or stopLoadMore.
			started = mListener.onAutoLoadMore();
		} else if (mXListener != null) {
			started = mXListener.onAutoLoadMore();
		}
		setLoadState(started ? STATE_LOADING : STATE_FAILED);
	}

	private void manualLoadMore() {
		boolean started = false;
		if (mListener != null) {
			started = mListener.onManualLoadMore();
		} else if (mXListener != null) {
			started = mXListener.onLoadMore();
		}
		setLoadState(started ? STATE_LOADING : STATE_FAILED);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Fires only in the normal state, so a running or failed load is not asked again on each
		// scroll. Example: 1 header, the footer and 10 rows make a total of 12, and a first item
		// of 5 with 7 visible reaches 12 and loads.
		if (mPullLoadEnable && mLoadState == STATE_NORMAL && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			autoLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When not scrollable, the list never takes touches from its children.
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Moves are swallowed while not scrollable, but down and up still reach the list, so taps
		// on rows keep working.
		if (!mScrollable && ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Paging callbacks: each returns whether a load started. */
	public interface IXListViewListener {

		void onRefresh(boolean manual);

		boolean onAutoLoadMore();

		boolean onManualLoadMore();
	}

	public interface XListViewListener {

		boolean onAutoLoadMore();

		boolean onLoadMore();

		void onScroll(boolean bottomToTop);
	}
}
