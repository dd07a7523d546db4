/*
 * Lists the deals of one topic, fetched in a single request built from the ids extra, with an
 * optional picture header and a fixed footer. onCreate builds the content and calls
 * executeFrameRefresh; the frame runs the request from createRequest and replaceWithData puts the
 * whole result into the adapter. Tapping an item opens DealDetailActivity with that deal's id and
 * URL, so the detail page can start loading right away.
 */
package com.torbelio.android.lastminute.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lib.httptask.HttpTask;

public class TopicActivity extends QaHttpFrameXlvActivity<DealList> {

	private int				fromType;

	private String			title;
	private String			content;
	private String			ids;
	private String			picUrl;
	private DealListAdapter	adapter;
	private SimpleDraweeView		headerPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContentView2();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		fromType = getIntent().getIntExtra("from", 0);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		ids = getIntent().getStringExtra("ids");
		picUrl = getIntent().getStringExtra("pic");
	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Falls back to the fixed title when the extra is null or empty.
		addTitleMiddleTextView(StringUtil.isNotEmpty((CharSequence) title) ? title : "专题");
	}

	@Override
	protected void initContentView() {
		adapter = new DealListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position, View view) {
				DealItem dealItem = adapter.getItem(position);
				// Null items are skipped, so no screen opens for them.
				if (dealItem != null) {
					DealDetailActivity.start(TopicActivity.this, dealItem.getId(), dealItem.getUrl());
				}
			}
		});

		// The picture header is added only when a picture URL was passed.
		if (StringUtil.isNotEmpty((CharSequence) picUrl)) {
			addHeader(createHeaderView());
		}
		getListView().setBackgroundColor(0xffffffff);

		addFooter(ViewUtils.inflateLayout(R.layout.view_add_deal_list_bottom, null));
		setListAdapter(adapter);
	}

	private View createHeaderView() {
		View vHeader = ViewUtils.inflateLayout(R.layout.header_deal_list);
		headerPic = (SimpleDraweeView) vHeader.findViewById(R.id.ivSpeicialPic);
		// Height is screen width divided by 2.02, cast to int: a 1080-pixel width gives 534.
		FrescoUtil.resize(headerPic, picUrl, DeviceUtil.getScreenWidth(), (int) (DeviceUtil.getScreenWidth() / 2.02));
		return vHeader;
	}

	@Override
	protected HttpTask createRequest(int minKey, int maxKey) {
		// minKey and maxKey do not affect the request; the list is always fetched whole from the
		// ids.
		return new HttpTask(DealHtpUtil.getTopicDealListParams(ids), DealList.class);
	}

	protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
		return createRequest(1, 1);
	}

	/**
	 * Stores all five values as extras under the keys initData reads back.
	 */
	public static void start(Activity acitity, int fromType, String title, String content, String ids, String picUrl) {
		Intent intent = new Intent(acitity, TopicActivity.class);
		intent.putExtra("from", fromType);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("ids", ids);
		intent.putExtra("pic", picUrl);
		acitity.startActivity(intent);
	}

	@Override
	protected boolean replaceWithData(DealList result) {
		boolean hasMore = false;
		if (result != null) {
			adapter.setData(result.getLastminutes());
			adapter.notifyDataSetChanged();
			hasMore = !CollectionUtil.isEmpty(result.getLastminutes());
		}
		return hasMore;
	}
}
