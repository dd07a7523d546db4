/*
 * Builds the header view for a city's local page by inflating a fixed layout and filling it from
 * the LocalPlayInfo passed as the first constructor argument. It shows the cover image, the
 * Chinese and English city names, the local time, and the weather temperature and icon. Any
 * failure while binding makes onCreateView return null instead of a half-filled view.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.local.LocalPlayInfo;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;

public class LocalCityHeader extends ExLayoutWidget implements
		QaDimenConstant{

	private LocalPlayInfo mLocalInfo;
	private QaConfirmDialog mWxDialog;
	
	public LocalCityHeader(Activity activity, Object... objects) {
		super(activity, objects);
	}

	@Override
	protected View onCreateView(final Activity activity, Object... objects) {
		View view = ViewUtil.inflateLayout(R.layout.view_local_city_header);
		try {
			// objects[0] must be a LocalPlayInfo whose city and weather are non-null. A missing
			// argument, a wrong type or a null part throws and lands in the catch below.
			mLocalInfo = (LocalPlayInfo) objects[0];
			AsyncImageView aivCover = (AsyncImageView) view.findViewById(R.id.aivCover);
			AsyncImageView aivTempreture = (AsyncImageView) view.findViewById(R.id.aivTem);
			QaTextView tvTime = (QaTextView) view.findViewById(R.id.tvTime);
			QaTextView tvTempreture = (QaTextView) view.findViewById(R.id.tvTempreture);
			TextView tvCityNameCN = (TextView) view.findViewById(R.id.tv_city_name_cn);
			TextView tvCityNameEn = (TextView) view.findViewById(R.id.tv_city_name_en);
			// The size argument is 82800 multiplied by DP_1_PX twice, so it grows with the square
			// of the density factor: with DP_1_PX = 2 it becomes 331200.
			aivCover.setAsyncCacheScaleImage(mLocalInfo.getCover_pic(), 82800 * DP_1_PX * DP_1_PX, R.drawable.layer_bg_cover_def_120);
			tvCityNameCN.setText(mLocalInfo.getCity().getCity_name());
			tvCityNameEn.setText(mLocalInfo.getCity().getCity_name_en());
			tvTime.setText(mLocalInfo.getLocal_time());
			tvTempreture.setText(mLocalInfo.getWeather().getTemp());
			aivTempreture.setAsyncCacheScaleImage(mLocalInfo.getWeather().getImg(), DP_1_PX * 256 * DP_1_PX);
		} catch (Exception e) {
			if (LogMgr.isDebug())
				e.printStackTrace();
			// Discards the partly bound layout so callers get null rather than a view with some
			// fields empty.
			view = null;
		}
		return view;
	}
}
