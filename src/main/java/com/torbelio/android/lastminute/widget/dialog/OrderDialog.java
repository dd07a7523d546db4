package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

import java.util.List;

/**
 * How to order a deal that is not bought in the app: the discount code to quote, and one row per phone number
 * (dialled on a click) or web address (opened on a click).
 */
public class OrderDialog extends CommonDialog {

	public OrderDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_order);
	}

	/**
	 * @param byPhone      whether the entries are phone numbers, else web addresses
	 * @param discountCode the code to quote; hidden when empty
	 * @param entries      the numbers or addresses
	 * @param labels       the text of each row; the entry itself where a label is missing
	 */
	public void bindOrderInfo(final boolean byPhone, String discountCode, List<String> entries, List<String> labels) {
		TextView tvCode = (TextView) findViewById(R.id.tvCode);
		tvCode.setText(discountCode);
		tvCode.setVisibility(discountCode == null || discountCode.length() == 0 ? View.GONE : View.VISIBLE);
		LinearLayout llRows = (LinearLayout) findViewById(R.id.llRows);
		llRows.removeAllViews();
		for (int i = 0; entries != null && i < entries.size(); i++) {
			final String entry = entries.get(i);
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_dialog_row, llRows, false);
			row.setText(labels != null && i < labels.size() ? labels.get(i) : entry);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = byPhone ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entry))
							: new Intent(Intent.ACTION_VIEW, Uri.parse(entry));
					getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					dismiss();
				}
			});
			llRows.addView(row);
		}
	}
}
