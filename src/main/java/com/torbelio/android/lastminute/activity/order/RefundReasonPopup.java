package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.lastminute.R;

/**
 * The refund reasons over the page: a tap on a reason writes it into the reason view and closes the list; a tap
 * beside the list closes it.
 */
public class RefundReasonPopup extends ExLayoutWidget {

	public RefundReasonPopup(Activity activity, TextView reasonView) {
		super(activity, reasonView);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		final TextView reasonView = (TextView) args[0];
		final FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.setVisibility(View.GONE);
			}
		});
		final String[] reasons = activity.getResources().getStringArray(R.array.order_refund_reasons);
		ListView list = new ListView(activity);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, reasons));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reasonView.setText(reasons[position]);
				root.setVisibility(View.GONE);
			}
		});
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}
}
