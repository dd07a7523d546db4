/*
 * Builds an empty-state view from R.layout.view_empty and fills it from an EmptyBean. onCreateView
 * inflates the layout and caches its icon, two tip texts, divider and action text. invalidate then
 * sets those cached views, so it only works after onCreateView has run. Clicks on the action text
 * are passed to callbackWidgetViewClickListener.
 */
package com.torbelio.android.lastminute.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.bean.EmptyBean;

public class EmptyWidget extends ExLayoutWidget {

	private ImageView emptyIc;
	private TextView emptyTv1;
	private View emptyDivide;
	private TextView emptyTv2;
	private TextView emptyAction;
	private DealDetailActivity.OverCallback mCallback;

	public EmptyWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View convertView = activity.getLayoutInflater().inflate(R.layout.view_empty, null);
		initViews(convertView);
		return convertView;
	}

	public void invalidate(EmptyBean emptyBean) {
		invalidateViews(emptyBean);
	}

	private void initViews(View convertView) {
		emptyIc = (ImageView) convertView.findViewById(R.id.ivEmpty);
		emptyTv1 = (TextView) convertView.findViewById(R.id.tvEmpty);
		emptyDivide = convertView.findViewById(R.id.vDivide);
		emptyTv2 = (TextView) convertView.findViewById(R.id.tvEmpty2);
		emptyAction = (TextView) convertView.findViewById(R.id.tvAction);
		emptyAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
	}

	private void invalidateViews(EmptyBean emptyBean) {
		// A null bean leaves every view as it was.
		if (emptyBean != null) {
			// An icon id of 0 hides the icon with INVISIBLE, so it still takes up space; the texts
			// use GONE instead and drop out of the layout.
			if (emptyBean.getEmptyIcon() == 0) {
				emptyIc.setVisibility(View.INVISIBLE);
			} else {
				emptyIc.setImageResource(emptyBean.getEmptyIcon());
				emptyIc.setVisibility(View.VISIBLE);
			}

			// Each tip text is shown only when it is non-empty.
			if (!TextUtil.isEmpty(emptyBean.getTextTip1())) {
				emptyTv1.setText(emptyBean.getTextTip1());
				emptyTv1.setVisibility(View.VISIBLE);
			} else {
				emptyTv1.setVisibility(View.GONE);
			}

			if (!TextUtil.isEmpty(emptyBean.getTextTip2())) {
				emptyTv2.setText(emptyBean.getTextTip2());
				emptyTv2.setVisibility(View.VISIBLE);
			} else {
				emptyTv2.setVisibility(View.GONE);
			}

			// Any non-zero divide value shows the divider.
			if (emptyBean.getDivide() == 0) {
				emptyDivide.setVisibility(View.GONE);
			} else {
				emptyDivide.setVisibility(View.VISIBLE);
			}

			// An empty action text is removed, and a GONE view receives no clicks.
			if (!TextUtil.isEmpty(emptyBean.getTextAction())) {
				emptyAction.setText(emptyBean.getTextAction());
				emptyAction.setVisibility(View.VISIBLE);
			} else {
				emptyAction.setVisibility(View.GONE);
			}
		}
	}
}
