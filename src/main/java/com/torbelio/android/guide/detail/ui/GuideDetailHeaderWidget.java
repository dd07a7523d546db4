/*
 * Builds the guide detail header: a cover at 3:2 of the screen width, size, update time and
 * download count texts, an action view with a progress bar and a wait label, the intro, and an
 * author list. invalidate fills everything from server detail, or resets it to blanks when passed
 * null. invalidateJnActionView refreshes the same texts from local download info. Both hand the
 * action-view state to a Handler as a message delayed 100 ms, and any pending one is replaced
 * first, so only the latest info is applied. The handler skips the message if the activity is
 * finishing, and onDestroy removes pending messages.
 */
package com.torbelio.android.guide.detail.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TimeUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.detail.JnDetail;
import com.torbelio.android.guide.bean.detail.JnDetailAuthor;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.guide.offline.JnInfo;
import com.torbelio.android.guide.util.AnimUtil;
import com.torbelio.android.guide.view.GuideJnActionView;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.view.LinearListView;

import java.util.List;

public class GuideDetailHeaderWidget extends ExLayoutWidget {

	private FrescoImage mAivCover;
	private TextView mTvSize;
	private TextView mTvUpdateTime;
	private TextView mTvDownloadCount;

	private TextView mTvJnIntro;
	private LinearListView mLlvAuthor;

	private GuideJnActionView mGjavJnAction;

	private LinearLayout mLlJnListLabelDiv;// 攻略列表分类 div层

	/**
	 * The cover height in pixels, kept as the divisor in getContentViewTopAlphaByCover.
	 */
	private double mCoverHeight;

	public GuideDetailHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = activity.getLayoutInflater().inflate(R.layout.qy_guide_jn_detail_header, null);

		mAivCover = (FrescoImage) view.findViewById(R.id.aivCover);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAivCover.getLayoutParams();
		lp.width = DeviceUtil.getScreenWidth(BaseApplication.getContext());
		// Example: a 1080px wide screen gives a 720px tall cover.
		lp.height = (int) (DeviceUtil.getScreenWidth(BaseApplication.getContext()) / 1.5);// 3:2比例
		mCoverHeight = lp.height;

		mTvSize = (TextView) view.findViewById(R.id.tvSize);
		// The format strings get an empty argument as a placeholder until data arrives.
		mTvSize.setText(mTvSize.getContext().getString(R.string.qy_guide_fmt_size, ""));
		mTvUpdateTime = (TextView) view.findViewById(R.id.tvUpdateTime);
		mTvUpdateTime.setText(activity.getString(R.string.qy_guide_fmt_update, ""));
		mTvDownloadCount = (TextView) view.findViewById(R.id.tvDownloadCount);
		mTvDownloadCount.setText(activity.getString(R.string.qy_guide_fmt_download_count, ""));
		final TextView tvWaitDownload = (TextView) view.findViewById(R.id.tvWaitDownload);
		tvWaitDownload.setVisibility(View.INVISIBLE);
		final ProgressBar pbLoading = (ProgressBar) view.findViewById(R.id.pbJnProgress);
		pbLoading.setVisibility(View.INVISIBLE);

		mGjavJnAction = (GuideJnActionView) view.findViewById(R.id.gjavJnAction);
		// Hidden until the first delayed message shows it with an animation.
		ViewUtil.hideView(mGjavJnAction);
		mGjavJnAction.setDownloadIconResId(R.drawable.qy_guide_ic_jn_download_big);
		mGjavJnAction.setCancelIconResId(R.drawable.qy_guide_ic_jn_cancel_big);
		mGjavJnAction.setReadIconResId(R.drawable.qy_guide_ic_jn_read_big);
		mGjavJnAction.setOnJnActionListener(new GuideJnActionView.OnJnActionListener() {
			@Override
			public void onJnDownloadCompleted() {
			}

			@Override
			public void onJnProgressUpdate(int progress, boolean isWait) {
				// A negative progress means there is no progress, so the bar is hidden and reset
				// to 0. Otherwise the value is set and the bar shows unless waiting. The wait
				// label is visible exactly when isWait is true.
				if(progress >= 0) {
					pbLoading.setProgress(progress);
					if(isWait) {
						ViewUtil.hideView(pbLoading);
					} else {
						ViewUtil.showView(pbLoading);
					}
				} else {
					ViewUtil.hideView(pbLoading);
					pbLoading.setProgress(0);
				}
				
				if(isWait) {
					ViewUtil.showView(tvWaitDownload);
				} else {
					ViewUtil.hideView(tvWaitDownload);
				}

			}
		});
		mTvJnIntro = (TextView) view.findViewById(R.id.tvJnIntro);
		mLlvAuthor = (LinearListView) view.findViewById(R.id.llvAuthor);
		mLlJnListLabelDiv = (LinearLayout) view.findViewById(R.id.llJnListLabelDiv);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeMessages(MSG_WHAT_DELAY_ANIM);
		}
	}

	public void goneJnListLable() {
		ViewUtil.goneView(mLlJnListLabelDiv);
	}

	public void showJnListLable() {
		ViewUtil.showView(mLlJnListLabelDiv);
	}

	public void invalidate(JnDetail jnDetail) {
		Resources resources = mAivCover.getResources();
		if (jnDetail == null) {
			mTvSize.setText(mTvSize.getContext().getString(R.string.qy_guide_fmt_size, ""));
			mTvUpdateTime.setText(resources.getString(R.string.qy_guide_fmt_update_suffix, ""));
			mTvDownloadCount.setText(resources.getString(R.string.qy_guide_fmt_download_count, ""));
			// Cancels any pending delayed state so an earlier detail cannot overwrite the cleared
			// view. The action view is then shown right away without an animation.
			mHandler.removeMessages(MSG_WHAT_DELAY_ANIM);
			mGjavJnAction.clearJnState();
			ViewUtil.showView(mGjavJnAction);
			mTvJnIntro.setText("");
			mLlvAuthor.setAdapter(new AuthorAdapter(null));
		} else {
			mAivCover.setImageURI(jnDetail.getCover670420());
			// A length of zero or below shows the empty placeholder.
			if (jnDetail.getDownloadFileLength() <= 0) {
				mTvSize.setText(mTvSize.getContext().getString(R.string.qy_guide_fmt_size, ""));
			} else {
				// Converts bytes to megabytes with two decimals, for example 5242880 becomes
				// "5.00". The format uses the default locale, so the decimal separator may be a
				// comma.
				mTvSize.setText(resources.getString(R.string.qy_guide_fmt_size, String.format("%.2f", jnDetail.getDownloadFileLength() / 1024.0 / 1024.0)));
			}
			mTvUpdateTime.setText(resources.getString(R.string.qy_guide_fmt_update_suffix, TimeUtil.getSimpleTypeText(jnDetail.getUpdateTime())));
			mTvDownloadCount.setText(resources.getString(R.string.qy_guide_fmt_download_count, jnDetail.getDownloadFileCount()));

			delayStartGuideJnActionAnim(jnDetail);

			mTvJnIntro.setText(jnDetail.getInfo());
			AuthorAdapter authorAdapter = new AuthorAdapter(jnDetail.getAuthors());
			authorAdapter.setOnItemClickListener(new OnItemClickListener<JnDetailAuthor>() {
				@Override
				public void onItemClick(int position, View view, JnDetailAuthor obj) {
				}
			});
			mLlvAuthor.setAdapter(authorAdapter);
		}

	}

	public void invalidateJnActionView(JnDownloadInfo jnDownloadInfo) {
		// A null value leaves the current texts and action state unchanged.
		if(jnDownloadInfo == null) {
			return;
		}
		Resources resources = mTvSize.getResources();
		mTvSize.setText(resources.getString(R.string.qy_guide_fmt_size, String.format("%.2f", jnDownloadInfo.getDownloadFileLength() / 1024.0 / 1024.0)));
		mTvUpdateTime.setText(resources.getString(R.string.qy_guide_fmt_update_suffix, TimeUtil.getSimpleTypeText(jnDownloadInfo.getLocalUpdateTime())));
		mTvDownloadCount.setText(resources.getString(R.string.qy_guide_fmt_download_count, jnDownloadInfo.getDownloadFileCount()));

		delayStartGuideJnActionAnim(jnDownloadInfo);
	}

	private static final int MSG_WHAT_DELAY_ANIM = 1;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the widget.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity().isFinishing()) {
				return;
			}
			switch (msg.what) {
				case MSG_WHAT_DELAY_ANIM :
					mGjavJnAction.invalidateJnState((JnInfo) msg.obj);
					ViewUtil.showView(mGjavJnAction);
					// Starts the show animation only when none is attached, so repeated updates do
					// not restart it.
					if (mGjavJnAction.getAnimation() == null) {
						mGjavJnAction.startAnimation(AnimUtil.getFloatViewScaleShowAnim());
					}
					break;

				default :
					break;
			}
		};
	};

	private void delayStartGuideJnActionAnim(JnInfo jnInfo) {
		// Removing first means calls made in quick succession collapse into one delayed update
		// carrying the newest info.
		mHandler.removeMessages(MSG_WHAT_DELAY_ANIM);
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_WHAT_DELAY_ANIM;
		msg.obj = jnInfo;
		mHandler.sendMessageDelayed(msg, 100);
	}

	/**
	 * 获取 title 透明度
	 */
	public int getContentViewTopAlphaByCover() {
		int top = getContentView().getTop();
		// The value is not clamped. Example: top -240 with a 720px cover gives 85, a positive top
		// gives a negative value, and scrolling past the cover exceeds 255.
		return (int) (-top / mCoverHeight * 255);
	}

	/**
	 * @return 子游记动作控件
	 */
	public GuideJnActionView getGuideJnActionView(){
		return mGjavJnAction;
	}

	/**
	 * A null list gives an empty author list, which the reset path in invalidate relies on.
	 */
	private static class AuthorAdapter extends ExLvAdapter<AuthorAdapter.ViewHolder, JnDetailAuthor> {
		AuthorAdapter(List<JnDetailAuthor> list) {
			setData(list);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflateLayout(parent, R.layout.qy_guide_item_guide_jn_detail_author));
		}

		/*package*/class ViewHolder extends ExLvViewHolder<JnDetailAuthor> {
			private FrescoImage mAivAvatar;
			private TextView mTvName;
			private TextView mTvAuthorIntro;
			private int size;

			public ViewHolder(View itemView) {
				super(itemView);
				initConvertView(itemView);
			}

			public void initConvertView(View itemView) {
				// The avatar image is requested at 40dp square in pixels.
				size = DensityUtil.dip2px(BaseApplication.getContext(), 40);
				mAivAvatar = (FrescoImage) itemView.findViewById(R.id.aivAvatar);
				mAivAvatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The avatar and the name both report the row position to the adapter's
						// item listener. The intro text is not clickable.
						callbackOnItemClickListener(getPosition(), v);
					}
				});
				mTvName = (TextView) itemView.findViewById(R.id.tvName);
				mTvName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callbackOnItemClickListener(getPosition(), v);
					}
				});
				mTvAuthorIntro = (TextView) itemView.findViewById(R.id.tvIntro);
			}

			@Override
			public void invalidateItemView(int position, JnDetailAuthor item) {
				mAivAvatar.resize(item.getAvatar(), size, size);
				mTvName.setText(item.getUsername());
				mTvAuthorIntro.setText(item.getIntro());
			}

		}

	}
}
