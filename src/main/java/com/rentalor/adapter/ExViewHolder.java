package com.rentalor.adapter;

import android.view.View;

/**
 * One row of an ExAdapter: names its layout, finds its views once, then binds the item at a position.
 */
public interface ExViewHolder {

	int getConvertViewRid();

	void initConvertView(View convertView);

	void invalidateConvertView(int position);
}
