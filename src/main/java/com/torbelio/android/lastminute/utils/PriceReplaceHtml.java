/*
 * Turns server price strings marked with <em> tags into styled text. Each method strips the tags
 * and takes the emphasized range from the index of "<em>" and the index of "</em>" once "<em>" is
 * removed. The getPriceSpaned variants color and size that range, replaceHtmlPriceText shrinks
 * what follows it, and replaceHtmlText leaves styling to Html.fromHtml.
 */
package com.torbelio.android.lastminute.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;

/** 价格替换 */
public class PriceReplaceHtml {
	/**
	 * 去掉em标签，并缩小</em>之后的文字
	 * */
	public static SpannableString replaceHtmlPriceText(String priceText) {
		// Measured after removing "<em>", so it equals the spot where "</em>" becomes a space:
		// "<em>199</em>元起" gives 3, the final text is "199 元起", and characters 3 to 6 are drawn at
		// 0.67 size.
		int num = priceText.replace("<em>", "").indexOf("</em>");
		priceText = priceText.replace("<em>", "").replace("</em>", " ");

		SpannableString msp = new SpannableString(priceText);
		int end = priceText.length();
		// With no "</em>", or one at the very start, the span is empty and nothing shrinks.
		if (num <= 0) {
			num = end;
		}
		msp.setSpan(new RelativeSizeSpan(0.67f), num, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	public static Spanned replaceHtmlText(String text, int type) {
		// Type 0 adds the "元" suffix when it is missing; other types keep the text as is.
		if (type == 0) {
			int x = text.indexOf("元");
			if (x < 0) {
				text += "元";
			}
		}
		text = text.replace("<em>",
				"<font size=\"13px\" color=\"#fa4f3e\"" + "<big><big><big><b>")
				.replace("</em>", "</b></big></big></big></font>");

		return Html.fromHtml(text);

	}

	/**
	 * 详情页面价格 只修改价格
	 */
	public static SpannableString getPriceSpaned(String allPrice) {
		if (TextUtil
				.isNotEmpty(allPrice)) {
			// 数字的起始位置
			int start = -1;
			// 数字的结束位置
			int end = -1;
			if (TextUtil
					.isNotEmpty(allPrice)
					&& (allPrice.contains("<em>"))) {

				start = allPrice.indexOf("<em>");
				// "¥<em>1299</em>起" gives start 1 and end 5, so only "1299" is styled in "¥1299起".
				end = allPrice.replace("<em>", "").indexOf("</em>");
				allPrice = allPrice.replace("<em>", "").replace("</em>", "");
				// When "</em>" is missing, end is -1 and start drops to -1, so the checks below
				// widen the range to the whole string, as with no "<em>" at all.
				if (start > end) {
					start = end;
				}
			}
			if (start == -1) {
				start = 0;
			}
			if (end == -1) {
				end = allPrice.length();
			}
			SpannableString msp = new SpannableString(allPrice);

			msp.setSpan(new ForegroundColorSpan(QyerApplication.getContext()
							.getResources()
							.getColor(R.color.ql_deal_price_red)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 20dp, since the second argument makes the size density-independent.
			msp.setSpan(new AbsoluteSizeSpan(20, true), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			return msp;
		} else {
			// Input rejected by TextUtil.isNotEmpty returns null, so callers must check before
			// using it.
			return null;
		}
	}

	/**
	 * 首页特价的价格样式
	 */
	public static SpannableString getPriceSpanedForHomeSpecial(String allPrice) {
		if (TextUtil
				.isNotEmpty(allPrice)) {
			// 数字的起始位置
			int start = -1;
			// 数字的结束位置
			int end = -1;
			if (TextUtil
					.isNotEmpty(allPrice)
					&& (allPrice.contains("<em>"))) {

				start = allPrice.indexOf("<em>");
				end = allPrice.replace("<em>", "").indexOf("</em>");
				allPrice = allPrice.replace("<em>", "").replace("</em>", "");
				if (start > end) {
					start = end;
				}
			}
			if (start == -1) {
				start = 0;
			}
			if (end == -1) {
				end = allPrice.length();
			}
			SpannableString msp = new SpannableString(allPrice);

			msp.setSpan(new ForegroundColorSpan(QyerApplication.getContext()
							.getResources()
							.getColor(R.color.ql_deal_price_red)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The home variant uses 16dp and bold, with the same range rules.
			msp.setSpan(new AbsoluteSizeSpan(16, true), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return msp;
		} else {
			return null;
		}
	}

	/**
	 * 价格 颜色 白色
	 */
	public static SpannableString getPriceSpanedNormal(String allPrice) {
		// 数字的起始位置
		int start = allPrice.indexOf("<em>");
		// 数字的结束位置
		int end = allPrice.replace("<em>", "").indexOf("</em>");
		// No emptiness check comes first here, so a null price throws at the indexOf calls above;
		// the range rules match getPriceSpaned.
		allPrice = allPrice.replace("<em>", "").replace("</em>", "");
		if (start > end) {
			start = end;
		}
		if (start == -1) {
			start = 0;
		}
		if (end == -1) {
			end = allPrice.length();
		}
		SpannableString msp = new SpannableString(allPrice);

		msp.setSpan(new ForegroundColorSpan(QyerApplication.getContext()
						.getResources()
						.getColor(R.color.white_normal)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(20, true), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return msp;
	}
}
