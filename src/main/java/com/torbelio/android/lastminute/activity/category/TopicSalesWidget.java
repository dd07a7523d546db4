package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.List;

/**
 * The hot topics of a channel page: a titled column of topic pictures; a tap opens the topic as the home banners do.
 */
public class TopicSalesWidget extends BaseWidget {

	private LinearLayout mLlTopics;

	public TopicSalesWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = View.inflate(activity, R.layout.view_channel_topic_sales, null);
		mLlTopics = (LinearLayout) view.findViewById(R.id.llTopics);
		return view;
	}

	public void setData(List<HomeViewPagerBean> topics) {
		mLlTopics.removeAllViews();
		for (final HomeViewPagerBean topic : topics) {
			View row = View.inflate(getActivity(), R.layout.item_channel_topic, null);
			FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) row.findViewById(R.id.sdvTopic), topic.getImgUrl());
			((QaTextView) row.findViewById(R.id.tvTopicTitle)).setText(topic.getTitle());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainEventsDispatchUtil.onBannerClick(getActivity(), topic);
				}
			});
			mLlTopics.addView(row);
		}
	}

	/** The same as setData, under the name the flight and hotel header calls. */
	public void setTopicData(List<HomeViewPagerBean> topics) {
		setData(topics);
	}

	/** The topics as the page adds them. */
	public View getView() {
		return getContentView();
	}
}
