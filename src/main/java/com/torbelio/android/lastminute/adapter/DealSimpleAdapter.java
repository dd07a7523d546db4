/*
 * Lists simple deals as rows showing a title and a price, where the price string may carry em tags
 * that mark the part to emphasize. Each row is inflated once in createConvertView and rebound
 * through the holder in its tag in freshConvertView.
 */
package com.torbelio.android.lastminute.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.CustomizeAdapter;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.SimpleDeal;

import java.util.List;

public class DealSimpleAdapter extends CustomizeAdapter<SimpleDeal> {

	public DealSimpleAdapter(List<SimpleDeal> data) {
		super(data);
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View convertView = getLayoutInflater().inflate(
				R.layout.listview_item_simple_deal, null);
		ViewHolder vh = new ViewHolder();
		vh.tvPrice = (TextView) convertView.findViewById(R.id.mTvPrice);
		vh.tvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
		convertView.setTag(vh);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		SimpleDeal deal = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.tvTitle.setText(deal.getTitle());
		
		// The text size is reset on every bind; the small and big tags produced by replaceHtmlText
		// scale relative to it.
		vh.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// Empty or null prices show empty text instead of going through the markup.
		vh.tvPrice.setText(TextUtils.isEmpty(deal.getPrice()) ? "" : replaceHtmlText(deal.getPrice()));
	}

	public void release() {
	}
	
	/**
	 * Text outside em tags is wrapped in three nested small tags. Each em start closes them and
	 * switches to big bold text, and each em end switches back, so "<em>99</em> up" renders 99
	 * large and " up" shrunk.
	 */
	private Spanned replaceHtmlText(String src) {
		return Html.fromHtml(("<small><small><small>" + src).replace("<em>", "</small></small></small>" +
				"<font size=\"20px\" color=\"#00b081\"" +
				"<big><b>").replace("</em>", "</b></big></font>" +
				"<small><small><small>"));
	}

	private class ViewHolder {
		TextView tvPrice;
		TextView tvTitle;
	}

}
