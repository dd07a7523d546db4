/*
 * Builds the search guide panel: recent search keywords read from shared storage, hot keywords, at
 * most seven hot tags and an optional ad banner. The constructor posts a delayed task that fires
 * three independent requests. Each success handler hands its result to a matching invalidate
 * method, which either fills and shows its section or hides it. Keyword chips get click handlers
 * that go to the SearchHotHistoryListener set through setmListener, or, for hot keywords, to a URL
 * route or a hotel booking screen chosen by the item's type. The clear button hides the history
 * section and wipes the stored history list.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.view.LinearListView;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ScreenUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.adapter.search.SearchHotTagLvAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.search.HotKeyWordItem;
import com.torbelio.android.jinnang.bean.search.HotTagSet;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import java.util.List;

import rx.functions.Action1;

/**
 * 攻略
 *
 */
public class GuideHistoryAndHotWidget extends ExLayoutWidget implements View.OnClickListener, UmengEvent
{
	/**
	 * Shown only while the history list passed to invalidateHistoryItem has entries; hidden again
	 * when it is empty or cleared.
	 */
	private LinearLayout				llHistoryLayout;
	private LinearLayout				llHotLayout;
	private LinearLayout				llTagLayout;
	private AutoChangeLineViewGroup		historyDiv;
	private AutoChangeLineViewGroup		hotDiv;
	private QaTextView					tvClearHistory;
	private TextView					tvHotTagLabel;
	private LinearListView				llvHotTag;
	/**
	 * Created in onCreateView, filled by invalidateHotTagItem, and read by position in the hot tag
	 * item click handler.
	 */
	private SearchHotTagLvAdapter		mAdapter;
	private FrameLayout					flAdDiv;
	private View						ivAdMark;
	private FrescoImageView				fivAd;

	/**
	 * Receives taps on history chips and on hot keywords of type normal; while null, those taps do
	 * nothing.
	 */
	private SearchHotHistoryListener	mListener;

	public void setmListener(SearchHotHistoryListener mListener) {
		this.mListener = mListener;
	}

	public GuideHistoryAndHotWidget(Activity mActivity) {
		this(mActivity, 0);
	}

	/**
	 * The delay is in milliseconds, and the Handler posts to the looper of the thread that builds
	 * the widget.
	 */
	public GuideHistoryAndHotWidget(Activity mActivity, long delay) {
		super(mActivity);
		// 延时加载热门搜索、热门标签和广告
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				executeHotSearchRefresh();

				executeHotTagSearchRefresh();

				executeSearchAd();
			}
		}, delay);
	}

	@Override
	protected View onCreateView(Activity mActivity, Object... args) {
		// Inflated without a parent, so the caller decides where the returned view is attached.
		View view = mActivity.getLayoutInflater().inflate(R.layout.view_search_guide, null);

		flAdDiv = (FrameLayout) view.findViewById(R.id.flAdFiv);
		ivAdMark = view.findViewById(R.id.ivAdMark);
		fivAd = (FrescoImageView) view.findViewById(R.id.fivAd);

		llHistoryLayout = (LinearLayout) view.findViewById(R.id.llHistoryLayout);
		historyDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.historyDiv);
		tvClearHistory = (QaTextView) view.findViewById(R.id.tvClearHistory);
		tvClearHistory.setOnClickListener(this);

		llHotLayout = (LinearLayout) view.findViewById(R.id.llHotLayout);
		hotDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.hotDiv);
		/**
		 * 热门标签区域
		 */
		llTagLayout = (LinearLayout) view.findViewById(R.id.llHotTagLayout);
		tvHotTagLabel = (TextView) view.findViewById(R.id.tvHotTagLabel);
		llvHotTag = (LinearListView) view.findViewById(R.id.llvHotTag);
		// Fills the history chips straight from storage; this only touches history views, so it
		// may run before the tag adapter exists.
		invalidateHistoryItem(QaShareUtil.getGlobalSearchHistoryData(getActivity()));
		mAdapter = new SearchHotTagLvAdapter();
		// A tap looks up the tag by its row index and does nothing if the adapter returns null;
		// otherwise it logs the tag id and name and opens that tag's detail screen.
		llvHotTag.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				HotTagSet.HotTagItem hotTagItem = mAdapter.getItem(index);
				if (hotTagItem != null) {
					QyerAgent.onQyEvent("search_hottag", new QyerAgent.QyEvent("tagid", hotTagItem.getId()), new QyerAgent.QyEvent("name", hotTagItem.getTag_name()));
					TagDetailActivity.startActivity(getActivity(), hotTagItem.getId());
				}
			}
		});
		return view;
	}

	/**
	 * Rebuilds the chips from scratch each time; for example ["a", "", "b"] gives two chips,
	 * because blank keywords are skipped, while an empty or null list hides the section.
	 */
	public void invalidateHistoryItem(List<String> data) {
		if (CollectionUtil.isNotEmpty(data)) {
			ViewUtil.showView(llHistoryLayout);

			historyDiv.removeAllViews();
			for (final String keyword : data) {
				if (TextUtil.isNotEmpty(keyword)) {
					historyDiv.addView(createSubItemView(keyword), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			ViewUtil.goneView(llHistoryLayout);
			if (historyDiv != null) {
				historyDiv.removeAllViews();
			}
		}
	}

	/**
	 * Same rebuild pattern as history: null items and items with empty content are skipped, and an
	 * empty list hides the hot section.
	 */
	public void invalidateHotItem(List<HotKeyWordItem> data) {
		if (CollectionUtil.isNotEmpty(data)) {
			ViewUtil.showView(llHotLayout);

			hotDiv.removeAllViews();
			for (final HotKeyWordItem notelist : data) {
				if (notelist != null && TextUtil.isNotEmpty(notelist.getContent())) {
					hotDiv.addView(createSubItemView(notelist), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			ViewUtil.goneView(llHotLayout);
			hotDiv.removeAllViews();
		}
	}

	/**
	 * A null set or empty list hides the tag section; otherwise the title becomes the label and
	 * the list feeds the adapter.
	 */
	public void invalidateHotTagItem(HotTagSet set) {
		if (set != null && CollectionUtil.isNotEmpty(set.getList())) {
			// A list of 10 tags keeps the first 7; setList stores a subList view, so the set
			// object passed in is itself changed.
			if (CollectionUtil.size(set.getList()) > 7) {
				set.setList(set.getList().subList(0, 7));
			}
			ViewUtil.showView(llTagLayout);
			tvHotTagLabel.setText(set.getTitle());
			mAdapter.setData(set.getList());
			llvHotTag.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			ViewUtil.goneView(llTagLayout);
		}
	}

	private View createSubItemView(final String data) {
		View view = getItemView(data);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The keyword goes through the view tag and is read back before it reaches the
					// listener.
					v.setTag(data);
					mListener.onClickHotHistoryItem((String) v.getTag());
				}
			}
		});
		return view;
	}

	/**
	 * Tap behaviour depends on the item's type string: normal, link or hotel. Any other type or an
	 * empty type makes the tap do nothing.
	 */
	private View createSubItemView(final HotKeyWordItem hotKeyWordItem) {
		View view = getHotItemView(hotKeyWordItem);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("normal")) {
					if (mListener != null) {//普通文本
						v.setTag(hotKeyWordItem.getKeyword());
						mListener.onClickHotHistoryItem((String) v.getTag());
					}
				} else if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("link")
						&& TextUtil.isNotEmpty(hotKeyWordItem.getUrl())) {//link
					// The router matches the URL and calls back with the resolved type pool and
					// options; the callback's return value reports whether an activity was
					// started.
					QaApplication.getUrlRouter().doMatch(hotKeyWordItem.getUrl(), new MatchListener() {
						@Override
						public boolean callBack(TypePool pool, UrlOption option, String url) {
							return ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), pool, option, url);
						}
					});
				} else if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("hotel")) {//hotel
					if (TextUtil.isNotEmpty(hotKeyWordItem.getUrl())) {
						BookingHotelActivity.startActivity(getActivity(), hotKeyWordItem.getUrl(), hotKeyWordItem.getHotel_city_id());
					} else {//空
						// A hotel item with no URL opens the booking search by keyword, with a
						// fixed source string.
						BookingHotelActivity.startActivityByKeywords(getActivity(), hotKeyWordItem.getKeyword(), "qyerandroid-search-hotelhotword");
					}
				}
			}
		});
		// The keyword is kept as the view tag even before any tap.
		view.setTag(hotKeyWordItem.getKeyword());
		return view;
	}

	private View getItemView(String title) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
		TextView tvSubItem = (TextView) view.findViewById(R.id.tvSubItem);
		// Chips get 16dp horizontal and 5dp vertical padding on the gray rounded background.
		tvSubItem.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(5), DensityUtil.dip2px(16), DensityUtil.dip2px(5));
		tvSubItem.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
		tvSubItem.setSingleLine(true);
		tvSubItem.setEllipsize(TextUtils.TruncateAt.END);
		tvSubItem.setText(title);
		// At most half of the screen width minus 32dp; on a 1080px screen at density 3 this is
		// (1080 - 96) / 2 = 492px, and longer text is cut with an ellipsis.
		tvSubItem.setMaxWidth((ScreenUtil.getScreenWidth() - DensityUtil.dip2px(32)) / 2);
		return view;
	}

	private View getHotItemView(HotKeyWordItem hotKeyWordItem) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_hotkeyword_grid_subitem, null);
		LinearLayout llKeyword = (LinearLayout) view.findViewById(R.id.llKeyword);
		FrescoImageView fivIcon = (FrescoImageView) view.findViewById(R.id.fivIcon);
		TextView tvSubItem = (TextView) view.findViewById(R.id.tvSubItem);

		// Normal items get the gray background; link and hotel items share the link background;
		// other types keep the layout's default.
		if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("normal")) {
			//普通的热门搜索
			llKeyword.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
		} else if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("link")) {
			//特殊的链接icon
			llKeyword.setBackgroundResource(R.drawable.shape_bg_round_corner_link);
		} else if (hotKeyWordItem != null && TextUtil.isNotEmpty(hotKeyWordItem.getType()) && hotKeyWordItem.getType().equals("hotel")) {
			//优惠特卖
			llKeyword.setBackgroundResource(R.drawable.shape_bg_round_corner_link);
		}
		//图标

		if (TextUtil.isNotEmpty(hotKeyWordItem.getIcon())) {
			ViewUtil.showView(fivIcon);
			fivIcon.setImageURI(hotKeyWordItem.getIcon());
		}
		//隐藏icon
		ViewUtil.goneView(fivIcon);

		tvSubItem.setSingleLine(true);
		tvSubItem.setEllipsize(TextUtils.TruncateAt.END);
		tvSubItem.setText(hotKeyWordItem.getContent());
		return view;
	}

	@Override
	public void onClick(View v) {
		// Hides and empties the history section first, then clears the stored history, so the
		// screen matches storage at once.
		if (v.getId() == R.id.tvClearHistory) {
			ViewUtil.goneView(llHistoryLayout);
			historyDiv.removeAllViews();
			QaShareUtil.clearGlobalSearchHistoryData(getActivity());
		}
	}

	public void executeHotSearchRefresh() {
		// The hot keyword request goes to the config endpoint with the common hot keyword
		// parameters and is parsed as HotKeyWordItem, delivered as a list.
		ObjectRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_CONFIG, HotKeyWordItem.class, SearchHttpUtil.getCommonHotKeyWordParams());
		request.setCacheKey("URL_GET_SEARCH_HOT_KEYWORD");
		// Launched through the cache-and-refresh path under a fixed cache key; the handler clears
		// the row before adding chips, so each delivery rebuilds it. Errors are ignored and the
		// row stays as it was.
		JoyHttp.getLauncher().launchCacheAndRefresh(request).subscribe(new Action1<List<HotKeyWordItem>>() {
			@Override
			public void call(List<HotKeyWordItem> data) {
				invalidateHotItem(data);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	public void executeHotTagSearchRefresh() {
		QyerRequest<HotTagSet> request = QyerReqFactory.newGet(HttpApi.URL_GET_UGC_POST_HOT_TAGSET, HotTagSet.class, SearchHttpUtil.getBaseParams());
		// Refresh-only with no cache key; an error leaves the tag section unchanged.
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotTagSet>() {
			@Override
			public void call(HotTagSet data) {
				invalidateHotTagItem(data);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	public void executeSearchAd() {
		QyerRequest<QyerBaseAd> request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_AD, QyerBaseAd.class, SearchHttpUtil.getBaseParams());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<QyerBaseAd>() {
			@Override
			public void call(QyerBaseAd data) {
				invalidateSearchAd(data);
			}
		}, new QyerErrorAction() {
			// A failed ad request is treated like an empty one, so the banner is hidden.
			@Override
			public void call(Throwable throwable) {
				invalidateSearchAd(null);
			}
		});
	}

	/**
	 * The banner shows only when the ad has a non-empty cover; the ad mark follows isAds, and a
	 * tap passes the whole ad object to the URL helper.
	 */
	private void invalidateSearchAd(QyerBaseAd data) {
		if (data != null && TextUtil.isNotEmpty(data.getCover())) {
			ViewUtil.showView(flAdDiv);
			fivAd.setImageURI(data.getCover());
			if (data.isAds()) {
				ViewUtil.showView(ivAdMark);
			} else {
				ViewUtil.goneView(ivAdMark);
			}
			flAdDiv.setOnClickListener(v -> ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), data));
		} else {
			ViewUtil.goneView(flAdDiv);
		}
	}
}
