/*
 * Supplies a together-list screen with its requests, turns the responses into list rows, and keeps
 * the filter bar widget in step. The first page for a non-empty together id uses a combined fetch
 * that also returns the post's detail, which getListInvalidateContent places at the top of the
 * list; every other page uses the plain list request. One TogetherFilterConditions object is
 * shared by the filter widget, the request builders and any observers registered here. On page 1
 * of a plain list result, a header announcing the recommendation count is shown for 1.5 seconds.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.SpannableUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TogetherDetailFetchBean;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.bean.post.TogetherFilters;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcTogetherResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TogetherPageCommander {

	private String mTogetherId;
	private BaseUgcDetailListActivity mActivity;
	private View mHeaderView;
	private TextView mTvNotice;
	private FrescoImageView mIvEmoji;
	private UgcTogetherFilterWidget mTogetherFilterWidget;
	private TogetherFilterConditions mFilterConditions;
	/**
	 * Page index the host treats as its first page; only this page can take the combined fetch.
	 */
	private final int START_PAGE_INDEX;

	public TogetherPageCommander(BaseUgcDetailListActivity activity, String postId, TogetherFilterConditions
			conditions,int initPageIndex) {
		mActivity = activity;
		START_PAGE_INDEX=initPageIndex;
		mTogetherFilterWidget = new UgcTogetherFilterWidget(mActivity);
		mTogetherId = postId;
		mFilterConditions = conditions;
		// Without conditions from the caller, fresh ones are created, and when a together id is
		// present their hot place id is cleared.
		if (mFilterConditions == null) {
			mFilterConditions = new TogetherFilterConditions();
			if (TextUtil.isNotEmpty(mTogetherId)){
				mFilterConditions.setHot_place_id(null);
			}
		}
		// The widget holds this same object, so its edits reach the requests built below and the
		// observers registered through this class.
		mTogetherFilterWidget.setFilterConditions(mFilterConditions);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTogetherFilterWidget.onActivityResult(requestCode,resultCode,data);
	}

	public void registerConditionChangedObserver(TogetherFilterConditions.TogetherFilterObserver observer) {
		mFilterConditions.registerObserver(observer);
	}

	public View getFilterBarContentView() {
		return mTogetherFilterWidget.getContentView();
	}

	public boolean onBackPressed() {
		return mTogetherFilterWidget.onBackPress();
	}

	/**
	 * 请求数据
	 */
	public ObjectRequest<Object> getRequest(int pageIndex, int pageSize) {
		// The combined fetch asks for two results aliased togetherDetail and togetherResult and is
		// parsed as TogetherDetailFetchBean; the other branch is parsed as UgcTogetherResult, and
		// getListInvalidateContent tells the two apart by type.
		if (TextUtil.isNotEmpty(mTogetherId) && pageIndex == START_PAGE_INDEX) {
			return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, TogetherDetailFetchBean.class, UgcHttpUtil
					.fetchTogetherDetailList("qyer/fugc/post/detail:togetherDetail,qyer/fugc/post/gettogetherlist:togetherResult",
							mTogetherId, mFilterConditions, pageIndex, pageSize));
		} else {
			return QyerReqFactory.newGet(HttpApi.GET_TOGETHER_LIST, UgcTogetherResult.class, UgcHttpUtil
					.getTogetherList(mTogetherId, mFilterConditions, pageIndex, pageSize));
		}


	}

	/**
	 * Converts either response type into list rows; any other object yields null.
	 */
	public List<UgcDetail> getListInvalidateContent(Object obj) {
		List<UgcDetail> sourceList = null;
		UgcDetail togetherDetail = null;
		if (obj instanceof TogetherDetailFetchBean) {
			TogetherDetailFetchBean bean = (TogetherDetailFetchBean) obj;
			togetherDetail = bean.getTogetherDetail();
			UgcTogetherResult result = bean.getTogetherResult();
			if (result!=null){
				sourceList = result.getBiulist();
				// The filter widget is told to treat page 1 as a refresh.
				setFilterWidgetDataSource(result.getFilters(), mActivity.getTempPageIndex() == 1,result.isResearch
						());
			}

			// Makes sure a list exists even when the result part is missing, so the detail can
			// still be inserted.
			if (CollectionUtil.isEmpty(sourceList)) {
				sourceList = new ArrayList<>();
			}
			if (togetherDetail != null) {
				UmengAgent.onEvent(mActivity, "content");
				QyerAgent.onQyEvent("content", new QyerAgent.QyEvent("postid",
						togetherDetail.getId()), new QyerAgent.QyEvent("pos", 0), new QyerAgent
						.QyEvent("reco_id",togetherDetail.getReco_id()));

				// The detail becomes row 0, matching the pos value of 0 reported in the event
				// above.
				sourceList.add(0, togetherDetail);
			}
		} else if (obj instanceof UgcTogetherResult) {
			UgcTogetherResult result = (UgcTogetherResult) obj;
			sourceList = result.getBiulist();
			// The notice appears only for page 1 of a result that is not marked as research.
			if (!result.isResearch() && mActivity.getTempPageIndex() == 1) {
				showNoticeHeader(result.getFilterrescount());
			}

			setFilterWidgetDataSource(result.getFilters(), mActivity.getTempPageIndex() == 1,result.isResearch());
		}
		return sourceList;
	}

	private void setFilterWidgetDataSource(TogetherFilters filters, boolean isRefresh,boolean isResearch) {
		mTogetherFilterWidget.setTogetherFilters(filters, isRefresh,isResearch);
	}

	/**
	 * 过滤结果数不少于10时，短暂显示推荐数量的通知头部
	 */
	private void showNoticeHeader(int count) {
		// Fewer than 10 results show nothing, and counts above 999 are capped, so 45 shows as 45
		// and 1200 as 999+.
		if (count < 10) {
			return;
		}
		String resCountStr = count > 999 ? 999 + "+" : String.valueOf(count);
		// The header view is inflated once and reused on later calls.
		if (mHeaderView == null) {
			mHeaderView = ViewUtil.inflateLayout(mActivity, R.layout.view_together_filter_result_header);
			mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
					.LayoutParams.WRAP_CONTENT));
			mTvNotice = (TextView) mHeaderView.findViewById(R.id.tvResultNotice);
			mIvEmoji = (FrescoImageView) mHeaderView.findViewById(R.id.ivEmoji);
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append("已为你推荐");
		spannableStringBuilder.append(SpannableUtil.getSpannableTextByDp(resCountStr, 16, Color.parseColor("#FFFF168F"),
				true));
		spannableStringBuilder.append("个Biu伴");
		mTvNotice.setText(spannableStringBuilder);
		mIvEmoji.setImageURI(R.drawable.ic_together_search_emoji);
		// Existing headers are removed first, so the notice ends up as the only header.
		if (mActivity.getAdapter().getHeaderLayoutCount() > 0) {
			mActivity.getAdapter().removeAllHeaderView();
		}
		mActivity.getAdapter().addHeaderView(mHeaderView, 0);
		// After 1500 ms, on the main thread, every header is removed again; a failure is only
		// logged, and only in debug builds.
		Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new
				Action1<Long>() {
			@Override
			public void call(Long aLong) {
				if (mActivity.getAdapter().getHeaderLayoutCount() > 0) {
					mActivity.getAdapter().removeAllHeaderView();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (LogMgr.isDebug()) {
					LogMgr.e(throwable.getMessage());
				}
			}
		});
	}

	/**
	 * 清除同行Id
	 */
	public void clearTogetherId(){
		// getRequest checks this id before it chooses the combined fetch for the first page.
		mTogetherId="";
	}
}
