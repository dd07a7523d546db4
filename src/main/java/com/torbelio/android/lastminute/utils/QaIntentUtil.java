/*
 * Sends the deal-favorite broadcast and reads an ID from incoming intents, whether the intent
 * arrives as a VIEW link or carries the ID as an extra.
 */
package com.torbelio.android.lastminute.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.intent.QaIntent;

public class QaIntentUtil implements QaIntent {

	public static void sendDealFavoriteUpdateBroadcast(Context context, String dealId, boolean state) {
		// Receivers must register this exact action and read the "dealId" and "dealFavoriteState"
		// extras.
		Intent favoriteIntent = new Intent("android.qa.intent.action.deal.favorite.update");
		favoriteIntent.putExtra("dealId", dealId);
		favoriteIntent.putExtra("dealFavoriteState", state);
		context.sendBroadcast(favoriteIntent);
	}

	/**
	 * 获取处理Intent Uri之后的String类型ID。
	 * 
	 * @param intent			    	intent
	 * @param defExtraIdKey				非VIEW action时,使用extra对应的key查找
	 * @return
	 */
	public static String getIdFromAppSearchIntent(Intent intent, String defExtraIdKey) {
		String idStr = null;
		try {
			// For VIEW intents the ID is the URI's last path segment, and the extra key is
			// ignored; for example, a data URI ending in /deal/123 yields "123".
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					idStr = uri.getLastPathSegment();
				}
			} else {
				idStr = intent.getStringExtra(defExtraIdKey);
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		// The raw value, which may be null, is passed through TextUtil.filterNull before it is
		// returned.
		return TextUtil.filterNull(idStr);
	}
}
