/*
 * Shows article search results for the current key as a paged list, optionally limited to the
 * forum id passed as "FID" and sorted by order_type. A sort bar appears twice: one copy is the
 * list header and a second copy is laid over the frame. The scroll listener moves the overlay to
 * the header's top, so the bar stays pinned at the top once the header scrolls away. Tapping a
 * sort option on either copy changes order_type and reloads from the first page.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.adapter.bbs.BbsPhotoArticleAdapter;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.search.SearchArticle;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.List;

public class ArticleListFragment extends QaHttpFrameXlvFragment<SearchArticle> implements SearchFragment, ExBaseWidget.OnWidgetViewClickListener {
	private String key;
	private int pageLimit=20;
	private BbsPhotoArticleAdapter mAdapter;
	/**
	 * Set in onActivityCreated. Until then, setSearchKey only stores the key, so a key given
	 * earlier is used by the first load made there.
	 */
	private boolean isInit;
	private ArticleTypeWidget mArticleTypeWidget;
	private ArticleTypeWidget mArticleTypeWidget_top;

	/**
	 * Stays empty when no arguments were supplied; newInstance always stores a "FID" argument.
	 */
	private String ForumId="";


	private String order_type = "";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		isInit=true;
		launchRefreshOnly();
	}
	@Override
	public void setSearchKey(String KeyWord,boolean isFlash) {
		this.key=KeyWord;

		if (isFlash && isInit) {
			launchRefreshOnly();
		}
	}


	@Override
	protected void initData() {
		mAdapter=new BbsPhotoArticleAdapter(getActivity());
		if(getArguments()!=null){
			ForumId=getArguments().getString("FID", "");
		}

		// Every new fragment starts with the default ordering, which matches the TvDefault option.
		order_type="default";

		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				BbsPhotoArticleItem s=mAdapter.getItem(position);
				if(s!=null){
					ArticleDetailActivity.startActivityByTopic(getActivity(), s.getView_url(), false);
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		setPageLimit(pageLimit);
		getListView().setBackgroundResource(android.R.color.white);
		getListView().setAdapter(mAdapter);

		mArticleTypeWidget = new ArticleTypeWidget(getActivity());
		getListView().addHeaderView(mArticleTypeWidget.getContentView());

		// Pull-to-refresh is off, so reloads come from a new key or a sort change.
		setSwipeRefreshEnable(false);


		mArticleTypeWidget_top = new ArticleTypeWidget(getActivity());
		getFrameView().addView(mArticleTypeWidget_top.getContentView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// setLineHide is called only on the overlay copy.
		mArticleTypeWidget_top.setLineHide();

		mArticleTypeWidget.setOnWidgetViewClickListener(this);
		mArticleTypeWidget_top.setOnWidgetViewClickListener(this);

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				final View head = mArticleTypeWidget.getContentView();
				final int headTop = head.getTop();

				// The header's top is used while the header is still a child of the list and lies
				// below the list's top edge; otherwise the overlay pins at 0. For example, a
				// header top of 120 puts the overlay at y 120, while a top of -30, or a header no
				// longer attached, gives y 0.
				if (view.indexOfChild(head) < 0 || headTop <= 0) {
					scrollTo(mArticleTypeWidget_top.getContentView(), 0, false);
				} else {
					scrollTo(mArticleTypeWidget_top.getContentView(), headTop, false);
				}
			}
		});
	}


	private void scrollTo(final View v, int y, boolean minus) {
		// With minus true, the header height is subtracted first. Negative results clamp to 0, and
		// the zero-duration animation makes the move instant.
		y = y - (minus ? mArticleTypeWidget.getContentView().getHeight() : 0);
		if (y < 0) {
			y = 0;
		}
		v.animate().y(y).setDuration(0).setStartDelay(0).start();
	}


	@Override
	protected Request<SearchArticle> getRequest() {
		// The first load and later pages build the same request, differing only in start index.
		return getXListViewRequest(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected Request<SearchArticle> getXListViewRequest(int nextPageStartIndex, int pageLimit) {
		return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchArticle.class, SearchHttpUtil.getSearchArticleContentParams(key, ForumId, pageLimit, nextPageStartIndex, order_type, ""), SearchHttpUtil.getBaseHeader());
	}

	@Override
	protected List<?> getListOnInvalidateContent(SearchArticle result) {
		// Only the entry list of the response feeds the adapter.
		return result.getEntry();
	}



	public static ArticleListFragment newInstance(String fid) {
		Bundle args = new Bundle();
		args.putString("FID", TextUtil.filterNull(fid));

		ArticleListFragment fragment = new ArticleListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onWidgetViewClick(View v) {
		switch (v.getId()) {
		// Both widget copies share this handler, so their three ids map to the order_type values
		// default, new and digest; any other id is ignored.
		case R.id.TvDefault:
			order_type="default";
			launchRefreshOnly();
			break;
		case R.id.TvNew:
			order_type="new";
			launchRefreshOnly();
			break;
		case R.id.TvPopular:
			order_type="digest";
			launchRefreshOnly();
			break;
		default:
			break;
		}
	}

}
