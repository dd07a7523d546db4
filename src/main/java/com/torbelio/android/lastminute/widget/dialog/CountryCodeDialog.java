/*
 * Wraps the country code layout. The title and list views are looked up once in the constructor,
 * and the setters configure them; the caller supplies the adapter, the click handling and, if
 * needed, a fixed list height.
 */
package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * A titled list of country calling codes to pick from.
 */
public class CountryCodeDialog extends CommonDialog {

	private final TextView tvTitle;
	private final ListView lvList;

	public CountryCodeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_country_code);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvList = (ListView) findViewById(R.id.lvList);
	}

	/** An empty title hides the title line. */
	public void setTitleText(String text) {
		tvTitle.setText(text);
		// Null and "" both hide the line; any other text shows it.
		tvTitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setListHeight(int height) {
		// The existing layout params are changed in place, so requestLayout() is needed for the
		// new height to take effect.
		lvList.getLayoutParams().height = height;
		lvList.requestLayout();
	}

	public void setAdapter(ListAdapter adapter) {
		lvList.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		lvList.setOnItemClickListener(listener);
	}
}
