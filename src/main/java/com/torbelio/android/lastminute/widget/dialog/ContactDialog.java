/*
 * Reuses the order dialog layout with its code line hidden, then fills llRows with one inflated
 * row per contact. A tap on a row opens the dialler with that contact's number and closes the
 * dialog.
 */
package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.supplier.SupplierContact;

import java.util.List;

/**
 * A supplier's contacts: one row per contact (name, number, hours); a click dials the number.
 */
public class ContactDialog extends CommonDialog {

	public ContactDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_order);
		// The discount code line of this layout has no use here.
		findViewById(R.id.tvCode).setVisibility(View.GONE);
	}

	public void setContacts(List<SupplierContact> contacts) {
		LinearLayout llRows = (LinearLayout) findViewById(R.id.llRows);
		// Rows from an earlier call are removed first, so each call replaces the list; a null list
		// leaves it empty.
		llRows.removeAllViews();
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			final SupplierContact contact = contacts.get(i);
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_dialog_row, llRows, false);
			row.setText(contact.getName() + "  " + contact.getTel() + "  " + contact.getTime());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// NEW_TASK lets the intent start even when the dialog's context is not an
					// activity. ACTION_DIAL only fills in the number, and the user still places
					// the call.
					getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTel()))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					dismiss();
				}
			});
			llRows.addView(row);
		}
	}
}
