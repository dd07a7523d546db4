/*
 * Lists the user's consultations from the server with paging, using the list-and-refresh frame of
 * QaHttpFrameXlvActivity. The frame calls getHttpParamsOnFrameExecute for the first load and
 * createRequest for each page. showEmpty and hideEmptyState switch a custom EmptyWidget whose
 * action button leads to the home tab. Tapping an item opens its deal detail page at the consult
 * section.
 */
package com.torbelio.android.lastminute.activity.user.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.user.ConsultationListAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.user.ConsultationInfo;
import com.torbelio.android.lastminute.httptask.ConsultationHttpUtil;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.List;

/**
 * @Description 问答列表
 */
public class ConsultationListActivity extends QaHttpFrameXlvActivity<List<ConsultationInfo>> {

	private EmptyWidget	emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content setup comes from the base class; the first page is requested straight afterwards
		// with executeFrameRefresh.
		initContentView2();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.user_my_consultation);
	}

	@Override
	protected void initContentView() {
		emptyView = new EmptyWidget(this);
		// The empty widget is added to the root layout beside the list and shown only through
		// showEmpty.
		getRootLayout().addView(emptyView.getContentView());
		EmptyBean bean = new EmptyBean();
		bean.setEmptyIcon(R.drawable.ic_user_consultation_empty);
		bean.setDivide(1);
		bean.setTextTip1(getResources().getString(R.string.user_consultation_empty));
		bean.setTextAction(getResources().getString(R.string.go_to_see_see));
		emptyView.invalidate(bean);
		emptyView.setOnWidgetViewClickListener(new ClickableWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetViewClick(View v) {
				// Only the widget's action text, tvAction, reacts to clicks; other views in the
				// widget are ignored.
				if (v.getId() == R.id.tvAction) {
					MainActivity.startWithPendingTab(ConsultationListActivity.this, "home");
				}
			}
		});
		// The adapter is final so the item click listener can read items from it by position.
		final ConsultationListAdapter adapter = new ConsultationListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				ConsultationInfo consultationInfo = adapter.getItem(position);
				// A null item, such as a position with no data, is ignored and nothing is logged.
				if (consultationInfo != null) {
					onUmengEvent("Mine_asklistclick");
					DealDetailActivity.start(ConsultationListActivity.this,
							consultationInfo.getLid(),
							consultationInfo.getDetail_url() + "#consult");
				}
			}
		});
		setListAdapter(adapter);
		// Paging starts at 1 with 10 items per page. getHttpParamsOnFrameExecute builds the first request
		// from these two values.
		setFirstPage(1);
		setPageSize(10);
		setListBackground(R.color.white_normal);
	}

	@Override
	protected void showEmpty() {
		showView(emptyView.getContentView());
	}

	@Override
	protected void hideEmptyState() {
		// The base state is hidden as well as this screen's own empty widget.
		super.hideEmptyState();
		hideView(emptyView.getContentView());
	}

	@Override
	protected HttpTask getHttpParamsOnFrameExecute(Object... params) {
		return createRequest(getFirstPage(), getPageSize());
	}

	@Override
	protected HttpTask createRequest(int page, int countPerPage) {
		// ConsultationInfo.class is the type the response is parsed into, and the page number and
		// page size go straight to the list URL builder.
		return new HttpTask(ConsultationHttpUtil.getConsultationList(page, countPerPage),
				ConsultationInfo.class);
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ConsultationListActivity.class));
	}

}
