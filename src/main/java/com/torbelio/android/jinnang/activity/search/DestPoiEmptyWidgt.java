/*
 * Inflates an empty-result panel with a tip image, a tip text and an action image, and forwards
 * taps on the action image to the widget click listener. The image resource and the tip text come
 * from the constructor and are applied only when setEmptyImage runs. setAddIsShow controls whether
 * the action is visible.
 */
package com.torbelio.android.jinnang.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

/** 搜索结果为空时的提示widget */

public class DestPoiEmptyWidgt extends ExLayoutWidget implements QaDimenConstant {
	private LinearLayout llSearchEmpty;
	private ImageView ivEmptyTip;
	private TextView tvTip;
	private ImageView ivAction;
	private int emptyId;
	private String tip;

	public DestPoiEmptyWidgt(Activity context, int emptyId, String tip) {
		super(context);
		this.emptyId = emptyId;
		this.tip = tip;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(Activity ctx, Object... params) {
		View view = ctx.getLayoutInflater().inflate(R.layout.view_add_poi_bottom, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		llSearchEmpty = (LinearLayout) view.findViewById(R.id.llSearchEmpty);
		// Makes the panel nearly full-screen. For example, on a 1920 px screen where 130 dp
		// converts to 390 px, the minimum height is 1530 px.
		llSearchEmpty.setMinimumHeight(DeviceUtil.getScreenHeight() - DensityUtil.dip2px(130.0F));
		ivEmptyTip = (ImageView) view.findViewById(R.id.ivEmptyTip);
		tvTip = (TextView) view.findViewById(R.id.tvTip);
		ivAction = (ImageView) view.findViewById(R.id.ivAddPoi);
		ivAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
	}

	public void setEmptyImage(boolean isEmpty) {
		// With false the current image stays, but the tip is still refreshed.
		if (isEmpty) {
			ivEmptyTip.setImageResource(emptyId);
		}
		// A null or empty tip hides the text view instead of showing a blank line.
		if (!TextUtil.isEmpty(tip)) {
			tvTip.setText(tip);
			tvTip.setVisibility(View.VISIBLE);
		} else {
			tvTip.setVisibility(View.GONE);
		}
	}

	public void setAddIsShow(boolean isShowAdd) {
		if (isShowAdd) {
			ivAction.setVisibility(View.VISIBLE);
		} else {
			ivAction.setVisibility(View.GONE);
		}
	}

}
