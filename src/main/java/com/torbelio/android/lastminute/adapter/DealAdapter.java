/*
 * Binds a list of Deal objects to list rows and treats items whose id is "-99" as section-title
 * rows and all others as deal cards. createConvertView inflates a row and stores its child views
 * in a ViewHolder tag, which freshConvertView reads back to fill the row for a position. Each deal
 * card picks a top, middle or bottom background from its neighbours. It loads its picture through
 * an AsyncImageLoader that both constructors create with a bitmap cache directory, and release
 * frees it.
 */
package com.torbelio.android.lastminute.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.response.Deal;
import com.torbelio.android.lastminute.utils.AsyncImageLoader;
import com.torbelio.android.lastminute.utils.CacheUtil;
import com.torbelio.android.lastminute.utils.LogA;

import java.util.List;

public class DealAdapter extends CustomBaseAdapter<Deal> {


	/**
	 * Both constructors call this, so the loader exists before any row is bound; freshConvertView
	 * uses mAsyncImageLoader without a null check.
	 */
	private void initImageLoader() {
		mAsyncImageLoader = new AsyncImageLoader();
		mAsyncImageLoader.setImageSaveDir(CacheUtil.getBmpCacheDir());
	}

	public DealAdapter(Context context) {
		super(context);
		initImageLoader();
	}

	public DealAdapter(Context context, List<Deal> data) {
		super(context, data);
		initImageLoader();
	}

	@Override
	protected View createConvertView(int position) {
		View convertView = (View) getLayoutInflater().inflate(
				R.layout.listview_item_deal, null);
		ViewHolder vh = new ViewHolder();
		vh.tvDealTitle = (TextView) convertView.findViewById(R.id.mTvDealTitle);
		vh.ivPic = (ImageView) convertView.findViewById(R.id.mIvPic);
		vh.tvDate = (TextView) convertView.findViewById(R.id.mTvDate);
		vh.tvPrice = (TextView) convertView.findViewById(R.id.mTvPriceNum);
		vh.tvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
		vh.tvTitle2 = (TextView) convertView.findViewById(R.id.mTvTitle2);
		vh.ivFlag = (ImageView) convertView.findViewById(R.id.mIvFlag);
		vh.rlDealContent = (RelativeLayout) convertView
				.findViewById(R.id.mRlDealContent);
		vh.rlTitle = (RelativeLayout) convertView.findViewById(R.id.mRlDealTitle);
		// freshConvertView casts this tag back to ViewHolder, so any view it receives must have
		// been built here.
		convertView.setTag(vh);
		return convertView;
	}

	/**
	 * Codes for a deal card's place within its section, used to choose its rounded background.
	 */
	private final int ITEM_HEAD = 0;
	private final int ITEM_MIDDLE = 1;
	private final int ITEM_FOOT = 2;

	@Override
	protected View freshConvertView(View convertView, int position) {
		// A row is HEAD when it is first or follows a title row, and FOOT when it is last or
		// precedes one; the FOOT checks run later and win, so a lone deal between two title rows,
		// or in a one-item list, becomes FOOT.
		int itemType = ITEM_MIDDLE;
		if (position > 0) {
			if ("-99".equals(getItem(position - 1).getId())) {
				itemType = ITEM_HEAD;
			}
		}
		if (position == 0) {
			itemType = ITEM_HEAD;
		}

		// The bound check keeps getItem(position + 1) inside the list.
		if (position < (getData().size() - 1)) {
			if ("-99".equals(getItem(position + 1).getId())) {
				itemType = ITEM_FOOT;
			}
		}
		if (position == (getData().size() - 1)) {
			itemType = ITEM_FOOT;
		}
		final Deal deal = getItem(position);
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		// An id of "-99" marks a section title row rather than a deal
		if ("-99".equals(deal.getId())) {
			vh.rlTitle.setVisibility(View.VISIBLE);
			vh.rlDealContent.setVisibility(View.GONE);
			vh.tvDealTitle.setText(deal.getDetail());
		} else {
			// The first-publication flag takes precedence when both flags are set, and the GONE
			// branch clears a flag left over from a recycled row.
			if (deal.isFirstPub()) {
				vh.ivFlag.setImageResource(R.drawable.ic_first_pub);
				vh.ivFlag.setVisibility(View.VISIBLE);
			} else if (deal.isSelfUse()) {
				vh.ivFlag.setImageResource(R.drawable.ic_qyer_own);
				vh.ivFlag.setVisibility(View.VISIBLE);
			} else {
				vh.ivFlag.setVisibility(View.GONE);
			}

			vh.rlTitle.setVisibility(View.GONE);
			vh.rlDealContent.setVisibility(View.VISIBLE);
			vh.tvTitle.setText(deal.getTitle());
			vh.tvTitle2.setText(deal.getDetail());
			vh.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			// A null or empty price shows nothing; otherwise replaceHtmlText styles its <em>
			// parts.
			vh.tvPrice.setText(TextUtils.isEmpty(deal.getPrice()) ? "" :
					replaceHtmlText(deal.getPrice()));
			vh.tvDate.setText(deal.getEndDate());
			// The URL tag lets the asynchronous callback check that this recycled view still shows
			// the same deal before it applies a late drawable.
			vh.ivPic.setTag(deal.getPic());
			Drawable dr = mAsyncImageLoader.asyncImageLoad(deal.getPic(), new AsyncImageLoader.ImageCallback() {

				@Override
				public void onImageLoaded(String imagePath, Drawable drawable) {
					if (imagePath.equals(vh.ivPic.getTag()) && drawable != null) {
						vh.ivPic.setImageDrawable(drawable);
					}
				}
			});
			// A non-null return means the image was available at once; otherwise the placeholder
			// shows until the callback replaces it.
			if (dr != null) {
				vh.ivPic.setImageDrawable(dr);
			} else {
				vh.ivPic.setImageResource(R.drawable.pic_def_196);
			}
			switch (itemType) {
			case ITEM_HEAD:
				vh.rlDealContent.setBackgroundResource(R.drawable.bg_item_top_selector);
				break;
			case ITEM_MIDDLE:
				vh.rlDealContent.setBackgroundResource(R.drawable.bg_item_middle_selector);
				break;
			case ITEM_FOOT:
				vh.rlDealContent.setBackgroundResource(R.drawable.bg_item_bottom_selector);
				break;
			}
		}
		return convertView;
	}

	private AsyncImageLoader mAsyncImageLoader;

	@Override
	public void release() {
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.release();
		}
	}

	/**
	 * Opens three small levels, closes them at each <em> and opens bold big green text, then
	 * reopens small after </em>; for example "from <em>99</em>" renders "from " small and "99"
	 * large and bold.
	 */
	private Spanned replaceHtmlText(String str) {
		String htmlStr = "<small><small><small>" + str;
		htmlStr = htmlStr.replace("<em>", "</small></small></small><font size=\"20px\" color=\"#00b081\">"
				+ "<big><b>");
		htmlStr = htmlStr.replace("</em>", "</b></big></font>"
				+ "<small><small><small>");
		LogA.d("html str --->" + htmlStr);
		return Html.fromHtml(htmlStr);
	}

	/**
	 * Caches a row's child views, so binding does not call findViewById again.
	 */
	private class ViewHolder {
		TextView tvDealTitle;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvTitle2;
		TextView tvDate;
		ImageView ivFlag;
		ImageView ivPic;
		RelativeLayout rlDealContent;
		RelativeLayout rlTitle;
	}

}
