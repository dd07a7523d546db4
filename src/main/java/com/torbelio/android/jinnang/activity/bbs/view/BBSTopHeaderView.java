/*
 * Shows up to three pinned forum thread titles in a header that stays gone until invalidDate is
 * first called. onCreateView inflates the layout and binds the title and separator views through
 * ButterKnife. invalidDate then fills the titles from the list and stores each item's view URL as
 * that TextView's tag. A tapped title is handed to callbackWidgetViewClickListener, so the
 * receiver can read the URL from the tag.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ForumThreadTopItem;

import java.util.List;

public class BBSTopHeaderView extends ExLayoutWidget {

	@BindView(R.id.tv_title1)
	TextView	tvTitle1;
	@BindView(R.id.tv_title2)
	TextView	tvTitle2;
	@BindView(R.id.tv_title3)
	TextView	tvTitle3;
	@BindView(R.id.v_spilt1)
	View		vSpilt1;
	@BindView(R.id.v_spilt2)
	View		vSpilt2;
	View		contentView;

	public BBSTopHeaderView(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		contentView = View.inflate(activity, R.layout.view_bbs_article_header, null);
		ButterKnife.bind(this, contentView);
		// Gone at creation, so the header takes no space before any data arrives.
		ViewUtil.goneView(contentView);
		return contentView;
	}

	/**
	 * 显示标题
	 *
	 * @param list
	 */
	public void invalidDate(List<ForumThreadTopItem> list) {
		// Every title and separator is reset to gone first, so a list shorter than the last one
		// leaves no old titles showing.
		ViewUtil.showView(contentView);
		ViewUtil.goneView(tvTitle1);
		ViewUtil.goneView(tvTitle2);
		ViewUtil.goneView(tvTitle3);
		ViewUtil.goneView(vSpilt1);
		ViewUtil.goneView(vSpilt2);
		int size;
		// Capped at three because there are only three title slots. The list must be non-null,
		// since size() is called on it.
		if (list.size() > 3) {
			size = 3;
		} else {
			size = list.size();
		}
		// The cases fall through on purpose: size 3 fills slots 3, 2 and 1, and size 2 fills slots
		// 2 and 1. For example, a two-item list shows tvTitle2, vSpilt1 and tvTitle1 and leaves
		// vSpilt2 gone. An empty list shows the container with nothing in it.
		switch (size) {
			case 3:
				tvTitle3.setText(list.get(2).getTitle());
				tvTitle3.setTag(list.get(2).getView_url());
				ViewUtil.showView(tvTitle3);
				ViewUtil.showView(vSpilt2);
			case 2:
				tvTitle2.setText(list.get(1).getTitle());
				tvTitle2.setTag(list.get(1).getView_url());
				ViewUtil.showView(tvTitle2);
				ViewUtil.showView(vSpilt1);
			case 1:
				tvTitle1.setText(list.get(0).getTitle());
				tvTitle1.setTag(list.get(0).getView_url());
				ViewUtil.showView(tvTitle1);
			case 0:
				break;
			default:
				break;
		}
	}

	@OnClick({
			R.id.tv_title1,
			R.id.tv_title2,
			R.id.tv_title3
	})
	public void onClick(View v) {
		// Only the three title views reach the callback; any other ID is ignored.
		switch (v.getId()) {
			case R.id.tv_title1:
			case R.id.tv_title2:
			case R.id.tv_title3:
				callbackWidgetViewClickListener(v);
				break;
			default:
				break;
		}
	}
}
