/*
 * Lists deals as rows showing title, price and end date. Each row is inflated once and rebound
 * through a holder stored in the view tag. Prices are rendered from markup in which em tags mark
 * the emphasized part.
 */
package com.torbelio.android.lastminute.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.Deal;

import java.util.List;

/**
 * 我的收藏
 *
 */
public class FavorDealAdapter extends CustomizeAdapter<Deal> {

	public FavorDealAdapter(List<Deal> data) {
		super(data);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View convertView = getLayoutInflater().inflate(
				R.layout.listview_item_favor_deal, null);
		ViewHolder vh = new ViewHolder();
		vh.tvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
		// Price and end date are read from the generically named textView2 and textView3 ids in
		// the row layout.
		vh.tvPrice = (TextView) convertView.findViewById(R.id.textView2);
		vh.tvDate = (TextView) convertView.findViewById(R.id.textView3);
		convertView.setTag(vh);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		Deal deal = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.tvTitle.setText(deal.getTitle());
		// A null price is shown as empty text, since Java string concatenation in
		// replaceHtmlText would turn it into the text "null".
		vh.tvPrice.setText(deal.getPrice() == null ? "" : replaceHtmlText(deal.getPrice()));
		vh.tvDate.setText(deal.getEndDate());
	}

	public void release() {

	}

	/**
	 * Uses one small level rather than three. For example, "from <em>99</em>" becomes "from" in
	 * small text followed by 99 in big, bold, colored text, and then a reopened small tag for any
	 * trailing text.
	 */
	private Spanned replaceHtmlText(String src) {
		return Html.fromHtml(("<small>" + src).replace("<em>", "</small>" +
				"<font size=\"20px\" color=\"#00b081\">" +
				"<big><b>").replace("</em>", "</b></big></font><small>"));
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDate;
	}

}
