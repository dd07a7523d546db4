/*
 * Lists strings in a dialog, one text row each, with a check image beside every entry equal to the
 * selected text and a divider under all rows but the last. The selection is set at construction
 * and replaced through setSelectedItem, which rebinds the list so the mark moves.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.view.View;
import android.widget.ImageView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

import java.util.List;

public class SelectTypeDialogAdapter extends ExAdapter<String> {

	private String mselectedItem;

	public SelectTypeDialogAdapter(List<String> list, String selectedItem) {
		super(list);
		mselectedItem = selectedItem;
	}

	/** Marks the entry equal to the text (none for an empty one). */
	public void setSelectedItem(String selectedItem) {
		mselectedItem = selectedItem;
		notifyDataSetChanged();
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new MyHolder();
	}

	private class MyHolder extends ExViewHolderBase {
		private QaTextView mType;
		private ImageView mSelectedImage;
		private View mBottomLine;

		@Override
		public int getConvertViewRid() {
			return R.layout.dialog_select_type;
		}

		@Override
		public void invalidateConvertView() {
			// Hidden first because rows are recycled; it is shown again only for a match.
			ViewUtil.goneView(mSelectedImage);
			String type = getData().get(mPosition);
			mType.setText(type);
			// An empty selection matches nothing, and duplicate entries equal to it are all
			// marked.
			if (!TextUtil.isEmpty(mselectedItem) && getData().get(mPosition).equals(mselectedItem)) {
				ViewUtil.showView(mSelectedImage);
			}
			// Only the last position hides its divider; in a list of 3, that is position 2.
			if (mPosition == getCount() - 1) {
				ViewUtil.goneView(mBottomLine);
			} else {
				ViewUtil.showView(mBottomLine);
			}
		}

		@Override
		public void initConvertView(View convertView) {
			mType = (QaTextView) convertView.findViewById(R.id.tvDialog);
			mSelectedImage = (ImageView) convertView.findViewById(R.id.vEmptyBottom);
			mBottomLine = convertView.findViewById(R.id.vBottomLine);
		}

	}

}
