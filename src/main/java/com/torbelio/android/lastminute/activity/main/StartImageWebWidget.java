/*
 * Shows a full-screen start image with the llJump control and a seconds countdown. onCreateView
 * builds the views with the countdown hidden. invalidateContent then loads the image, shows the
 * countdown and starts a four-second DisTimer that ticks each second and, when it finishes, asks
 * MainActivity to hide the start view. Clicks on the image and on llJump both go to the widget's
 * click callback, and finishTime stops the timer early and hides the image.
 */
package com.torbelio.android.lastminute.activity.main;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.StartImage;
import com.torbelio.android.lastminute.utils.DealTimeUtil;

/**
 * 启动图Widget
 */
public class StartImageWebWidget extends ExLayoutWidget {
	private LinearLayout llJump;
	private AsyncImageView mIvContent;
	public StartImage startImage;
	public Activity activity;
	private TextView tvTime;
	private DisTimer mDisTimer;
	private View contentView;

	public StartImageWebWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		this.activity = activity;
		contentView = activity.getLayoutInflater().inflate(R.layout.view_start_image, null);
		llJump = (LinearLayout) contentView.findViewById(R.id.llJump);
		mIvContent = (AsyncImageView) contentView.findViewById(R.id.ivStart);
		tvTime = (TextView) contentView.findViewById(R.id.tvTime);
		tvTime.setVisibility(View.GONE);
		llJump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});

		return contentView;
	}

	/**
	 * True when no StartImage has been set or its web URL is empty.
	 */
	public boolean getImageUrlIsEmpty() {
		return startImage == null ? true : TextUtil.isEmpty(startImage.getWeb_url());
	}

	/*
	 * 现在不判断startImage数据有效性
	 */
	public void invalidateContent(StartImage stInfo) {
		startImage = stInfo;
		// The size argument is the screen's pixel count, width times height, for example 1080 ×
		// 1920 = 2,073,600.
		mIvContent.setAsyncCacheScaleImage(stInfo.getUrl(), DeviceUtil.getScreenWidth() * DeviceUtil.getScreenHeight());
		mIvContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});

		tvTime.setVisibility(View.VISIBLE);
		// 4000 ms in total with a tick every 1000 ms.
		mDisTimer = new DisTimer(4000, 1000);
		mDisTimer.start();
	}

	public void finishTime() {
		if (mDisTimer != null) {
			// A cancelled CountDownTimer does not call onFinish, so ending early never reaches
			// hideStartView.
			mDisTimer.cancel();
			mDisTimer = null;
		}
		hideStartImage();
	}

	private class DisTimer extends CountDownTimer {

		public DisTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			((MainActivity) getActivity()).hideStartView();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (tvTime != null) {
				// The remaining time is converted by DealTimeUtil.getSecond and shown with an "S"
				// suffix.
				String html = "" + DealTimeUtil.getSecond(millisUntilFinished);
				tvTime.setText(html + "S");
			}
		}
	}

	/** 隐藏启动图 */
	public void hideStartImage() {
		ViewUtil.hideImageView(mIvContent);
	}

}
