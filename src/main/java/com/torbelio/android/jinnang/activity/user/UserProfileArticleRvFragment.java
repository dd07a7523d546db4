/*
 * Lists a user's travel articles in a paged list for the user id passed in the arguments by
 * newInstance. The base list fragment asks getRequest for each page, and onActivityCreated starts
 * the first load. Tapping an item records the same event name with two analytics agents and opens
 * the article from its view url.
 */
package com.torbelio.android.jinnang.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.UserProfileBaseRvFragment;
import com.torbelio.android.jinnang.adapter.user.UserProfileArticleRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * <pre>
 *     desc   : 用户游记Fragment
 * </pre>
 */

public class UserProfileArticleRvFragment extends UserProfileBaseRvFragment<List<BbsPhotoArticleItem>> implements UmengEvent {

	/**
	 * Read from the "userId" argument in initData; getArguments is non-null when the fragment is
	 * made through newInstance.
	 */
	private String mUserId;
	private UserProfileArticleRvAdapter mAdapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first fetch after the base class setup in super.onActivityCreated.
		launchRefreshOnly();
	}


	@Override
	protected void initData() {
		mUserId = getArguments().getString("userId");
	}

	@Override
	protected void initContentView() {
		mAdapter = new UserProfileArticleRvAdapter(getActivity());
		mAdapter.setOnItemClickListener(new OnItemClickListener<BbsPhotoArticleItem>() {
			@Override
			public void onItemClick(int position, View v, BbsPhotoArticleItem item) {
				UmengAgent.onEvent(getActivity(),"ProfileBbs");
				QyerAgent.onQyEvent("ProfileBbs");
				// The event is recorded even for a null item; only the navigation is skipped.
				if (item != null) {
					ArticleDetailActivity.startActivityByTopic(getActivity(), item.getView_url(), false);
				}
			}
		});
		setAdapter(mAdapter);

		// Adds 5 dp of space above the list and 10 dp below it.
		addHeaderView(ViewUtil.inflateSpaceViewBydp(5));
		addFooterView(ViewUtil.inflateSpaceViewBydp(10));
	}

	@Override
	protected QyerRequest<List<BbsPhotoArticleItem>> getRequest(int page, int pageSize) {
		// The page and pageSize from the base class go into the parameters together with the
		// viewed user's id and the current user's token.
		return QyerReqFactory.newGet(HttpApi.URL_USER_TRIPBBS, BbsPhotoArticleItem.class, BbsHttpUtil
				.getUserActiclesParams(mUserId, QaApplication.getUserManager().getUserToken(), false, page, pageSize), BbsHttpUtil
				.getBaseHeader());
	}

	public static Fragment newInstance(Context context, String userId) {
		Bundle args = new Bundle();
		args.putString("userId", userId);
		// The key must match the one initData reads.
		return instantiate(context, UserProfileArticleRvFragment.class.getName(), args);
	}
}
