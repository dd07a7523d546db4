/*
 * Builds the header of a city detail screen: an auto-scrolling banner that mixes ad slides with
 * city photos, the city's two names, a photo count, and two footprint toggles. All views are
 * looked up when onCreateView runs, so every invalidate method, animation and click handler relies
 * on it having run first. invalidate(CityDetail, ExtraEntity) fills the names and banner, and
 * invalidate(CountryOrCityPhotos) sets the count. The two state setters seed the toggle strings,
 * which the click handlers need before they act. Selecting an ad slide fades the cover and header
 * text out, selecting a photo fades them back in, and each toggle flips its icon at once and then
 * sends a request that may roll it back.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.main.BannerImgPagerAdapter;
import com.torbelio.android.jinnang.bean.dest.CityDetail;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.httptask.ExtraEntity;
import com.torbelio.android.lib.util.UmengAgent;

import rx.functions.Action1;

/**
 * Acts as its own click listener for the two toggle rows, telling them apart by view id in
 * onClick.
 */
public class CityDetailHeaderWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {

	/**
	 * Passed to both the adapter and the banner pager helper so slides and pager are sized from
	 * the same value.
	 */
	private final float	BANNER_ASPECT_RATIO	= 1.36f;

	/**
	 * Set once in the constructor and sent with the photo list screen and every footprint request.
	 */
	private String		mCityId;
	private String		mCityName;

	private View		mPicCover;
	private LinearLayout mLlName;
	private LinearLayout mLlPlanto;
	private LinearLayout mLlBeen;
	private AutoScrollViewPager	mPhotoViewPager;
	private TextView	mTvEnName;
	private TextView	mTvCnName;
	private TextView    mTvPicNumber;
	private RelativeLayout mRlPhotoDiv;
	private BannerImgPagerAdapter	mViewPagerAdapter;
	private ObjectAnimator			mHideAnimator;
	private ObjectAnimator			mShowAnimator;
	private ImageView   mIvPlanto;
	private ImageView   mIvBeen;
	/**
	 * "1" marks the toggle as on and "0" as off; the click handlers do nothing while it is null or
	 * empty, and any other non-empty value is treated like "1", so a click sends a remove request.
	 */
	private String      mPlanto;
	private String      mBeento;
	private boolean     isClickCollect = false;

	public CityDetailHeaderWidget(Activity activity, String cityId) {
		super(activity);
		mCityId = cityId;
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.view_dest_city_detail_header, null);
		initContentView(contentView);
		return contentView;
	}

	private void initContentView(View contentView) {
		initPhotoViewPager(contentView);
		initHeaderInfo(contentView);
	}

	private void initPhotoViewPager(View contentView) {

		mViewPagerAdapter = new BannerImgPagerAdapter(BANNER_ASPECT_RATIO);
		mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				// Ad slides return an entry here and open their link; photo slides return null and
				// open the city's full photo list, but only once photo data has been set.
				ExtraEntity.AdsEntity.ItemsEntity itemsEntity = mViewPagerAdapter.getAdItem(position);
				if (itemsEntity != null) {//运营图
					//跳转活动
					ActivityUrlUtil.startActivityByHttpUrl(getActivity(), itemsEntity.getLink());
				} else if (mViewPagerAdapter.getData() != null) {
					UmengAgent.onEvent(getActivity(), "city_maintab_pic");
					CountryOrCityPhotoAllActivity.startActivity(getActivity(), mCityId, null, mCityName,
							HttpApi.URL_GET_CITY_PHOTOS);
				}
			}
		});

		mPhotoViewPager = QaViewUtil.getBannerAutoScrollViewPager(contentView.findViewById(R.id.viewPagerPics),
				BANNER_ASPECT_RATIO);
		mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The pager position is mapped through getAbsPosition before asking the adapter
				// whether the slide is an ad.
				if (mViewPagerAdapter.isAdItem(mViewPagerAdapter.getAbsPosition(position))) {
					startHideAnim();
				} else {
					startShowAnim();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initHeaderInfo(View contentView) {
		mPicCover = contentView.findViewById(R.id.picCover);
		mLlName = (LinearLayout)contentView.findViewById(R.id.llName);
		mLlPlanto = (LinearLayout)contentView.findViewById(R.id.llPlanto);
		mLlBeen = (LinearLayout)contentView.findViewById(R.id.llBeen);
		mTvEnName = (TextView) contentView.findViewById(R.id.tvEnName);
		mTvCnName = (TextView) contentView.findViewById(R.id.tvCnName);
		mTvPicNumber = (TextView) contentView.findViewById(R.id.pic_number);
		mIvPlanto = (ImageView)contentView.findViewById(R.id.ivPlanto);
		mIvBeen = (ImageView)contentView.findViewById(R.id.ivBeen);
		mRlPhotoDiv = (RelativeLayout) contentView.findViewById(R.id.rlPhotoDiv);

		mLlPlanto.setOnClickListener(this);
		mLlBeen.setOnClickListener(this);
	}

	/**
	 * Call after the view exists; a null cityDetail throws. Ad data is set before photo data, then
	 * the adapter is attached again, so each call rebuilds the banner; the photo area is shown
	 * only after this.
	 */
	public void invalidate(CityDetail cityDetail, ExtraEntity extra) {
		mCityName = cityDetail.getCnname();
		mTvEnName.setText(cityDetail.getEnname());
		mTvCnName.setText(mCityName);
		//广告位
		mViewPagerAdapter.setAdData(extra, "city_pic");
		//置入图片数据
		mViewPagerAdapter.setData(cityDetail.getCity_pic());
		//设置适配器
		mPhotoViewPager.setAdapter(mViewPagerAdapter);
		ViewUtil.showView(mRlPhotoDiv);
	}

	public void invalidate(CountryOrCityPhotos model) {
	    // The localized format string gets the total photo count from the photo list response.
	    mTvPicNumber.setText(String.format(getActivity().getString(R.string.dest_country_city_detail_pic_number), model.getTotal()));
	}

	public void startAutoScroll() {
		mPhotoViewPager.startAutoScroll();
	}

	public void stopAutoScroll() {
		mPhotoViewPager.stopAutoScroll();
	}

	private void startHideAnim() {
		// While a fade-out is running, further ad slides are ignored; otherwise a fresh animator
		// is built on each call.
		if (mHideAnimator == null || !mHideAnimator.isRunning()) {
			mHideAnimator = ObjectAnimator.ofFloat(mPicCover, "alpha", 1, 0);
			mHideAnimator.setDuration(600);
			mHideAnimator.setInterpolator(new DecelerateInterpolator());
			mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Copies the cover's animated alpha to the name, both toggles and the count,
					// so at a cover alpha of 0.5 all four are at 0.5 too.
					float alpha = (Float)valueAnimator.getAnimatedValue();
					mLlName.setAlpha(alpha);
					mLlPlanto.setAlpha(alpha);
					mLlBeen.setAlpha(alpha);
					mTvPicNumber.setAlpha(alpha);
				}
			});
			mHideAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Once fully faded, the views are hidden so the toggles stop taking taps;
					// their alpha stays at 0 until the fade-in raises it.
					ViewUtil.hideView(mPicCover);
					ViewUtil.hideView(mLlName);
					ViewUtil.hideView(mLlPlanto);
					ViewUtil.hideView(mLlBeen);
					ViewUtil.hideView(mTvPicNumber);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
			// Starts only while the cover is visible on screen, so a second ad slide in a row
			// builds an animator but never runs it.
			if (mPicCover.isShown()) mHideAnimator.start();
		}
	}

	private void startShowAnim() {
		// A fade-out still running is ended first, so its end listener hides the views before the
		// fade-in check below.
		if (mHideAnimator != null && mHideAnimator.isRunning()) mHideAnimator.cancel();
		// While a fade-in is running, further photo slides are ignored.
		if (mShowAnimator == null || !mShowAnimator.isRunning()) {
			mShowAnimator = ObjectAnimator.ofFloat(mPicCover, "alpha", 0, 1);
			mShowAnimator.setDuration(600);
			mShowAnimator.setInterpolator(new DecelerateInterpolator());
			mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float alpha = (Float)valueAnimator.getAnimatedValue();
					mLlName.setAlpha(alpha);
					mLlPlanto.setAlpha(alpha);
					mLlBeen.setAlpha(alpha);
					mTvPicNumber.setAlpha(alpha);
				}
			});
			mShowAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					// The fade-out left these views hidden at alpha 0, so they are shown here and
					// fade up from 0 without a flash.
					ViewUtil.showView(mPicCover);
					ViewUtil.showView(mLlName);
					ViewUtil.showView(mLlPlanto);
					ViewUtil.showView(mLlBeen);
					ViewUtil.showView(mTvPicNumber);
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
			// Runs only when the cover is not on screen, so moving from one photo slide to another
			// does nothing.
			if (!mPicCover.isShown()) mShowAnimator.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llPlanto:
				isClickCollect = false;
				clickPlantoView();
				break;
			case R.id.llBeen:
				clickBeentoView();
				break;
		}
	}

	/**
	 * A user who is not logged in is sent to the login screen and nothing else happens; with no
	 * network only a toast is shown.
	 */
	private void clickBeentoView() {
		if (isLoginState()) {
			if (TextUtil.isNotEmpty(mBeento)) {
				if (DeviceUtil.isNetworkEnable()) {
					executeBeento();
				} else {
					ToastUtil.showToast(R.string.toast_common_no_network);
				}
			}
		}
	}

	private void clickPlantoView() {
		if (isLoginState()) {
			if (TextUtil.isNotEmpty(mPlanto)) {
				if (DeviceUtil.isNetworkEnable()) {
					executePlanto();
				} else {
					ToastUtil.showToast(R.string.toast_common_no_network);
				}
			}
		}
	}

	public void invalidatePlantoState(String planto) {
		mPlanto = planto;
		// Only the exact string "1" selects the icon; "0", null or any other value clears it.
		mIvPlanto.setSelected("1".equals(planto));
	}
	public void invalidateBeentoState(String beento) {
		mBeento = beento;
		mIvBeen.setSelected("1".equals(beento));
	}

	private void executePlanto() {
		// Example: from "0" the state becomes "1", the icon is selected before any reply, and the
		// create URL is used; from "1" it becomes "0" and the remove URL is used. The parameters
		// are the user token, "city", the city id and "planto".
		final boolean isCreatWant = "0".equals(mPlanto);
		mPlanto = isCreatWant ? "1" : "0";
		invalidatePlantoState(mPlanto);
		QyerRequest request = QyerReqFactory.newGet(isCreatWant ? DestHtpUtil.URL_POST_CREATE_FOOT_PRINT
			: DestHtpUtil.URL_POST_REMOVE_FOOT_PRINT, Object.class,
			DestHtpUtil.changeFootPrintParams(QaApplication.getUserManager().getUserToken(), "city", mCityId, "planto"), DestHtpUtil.getBaseHeader());
		// On success a create logs an event and shows a toast, a remove only logs, and both
		// broadcast the new state with the city id.
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<Object>() {
			@Override
			public void call(Object bbsReportReason) {

				if (isCreatWant) {
					UmengAgent.onEvent(getActivity(), "CityLike");
					ToastUtil.showToast(R.string.toast_collect_already);
				} else {
					UmengAgent.onEvent(getActivity(), "CityDislike");
				}
				QaIntentUtil.sendCityPlantoUpdateBroadcast(getActivity(), mCityId, isCreatWant);
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable throwable) {
				super.call(throwable);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
				// A server-defined error keeps the flipped value, and any other error restores the
				// previous one; for example, a create from "0" that fails on the network goes back
				// to "0".
				if (error.isServerDefinedError()) {
					mPlanto = isCreatWant ? "1" : "0";
				} else {
					mPlanto = isCreatWant ? "0" : "1";
				}
				// A cancelled request still sets mPlanto above but shows no toast and leaves the
				// icon as it was.
				if (error.isCancelCaused() == false) {
					ToastUtil.showToast(isCreatWant ? R.string.toast_want_create_failed
							: R.string.toast_want_cancel_failed);
					invalidatePlantoState(mPlanto);
				}
			}
		});
	}

	private void executeBeento() {
		// Works like executePlanto with the "beento" type, except that success only logs and
		// toasts on a create and sends no broadcast.
		final boolean isCreatBeen = "0".equals(mBeento);
		mBeento = isCreatBeen ? "1" : "0";
		invalidateBeentoState(mBeento);
		QyerRequest request = QyerReqFactory.newGet(isCreatBeen ? DestHtpUtil.URL_POST_CREATE_FOOT_PRINT
                        : DestHtpUtil.URL_POST_REMOVE_FOOT_PRINT,
                Object.class,
                DestHtpUtil.changeFootPrintParams(QaApplication.getUserManager().getUserToken(), "city", mCityId, "beento"),
                DestHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bbsReportReason) {
                        if (isCreatBeen) {
                            UmengAgent.onEvent(getActivity(), "BeenTo(City)");
                            ToastUtil.showToast(R.string.toast_been_already);
                        }
                    }
                }, new QyerErrorAction() {

			@Override
			public void call(Throwable throwable) {
				super.call(throwable);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
				// Same rollback rule as for planto: a server-defined error keeps the flipped
				// value, and other errors restore the old one.
				if (error.isServerDefinedError()) {
					mBeento = isCreatBeen ? "1" : "0";
				} else {
					mBeento = isCreatBeen ? "0" : "1";
				}
				// On cancellation mBeento is still updated, but the icon and toast are skipped.
				if (error.isCancelCaused() == false) {
					ToastUtil.showToast(isCreatBeen ? R.string.toast_been_create_failed
							: R.string.toast_been_cancel_failed);
					invalidateBeentoState(mBeento);
				}
			}
		});
	}

	/** 是否已经登录 */
	private boolean isLoginState() {
		// When not logged in, it also opens the login screen, so callers only need to stop on
		// false.
		if (QaApplication.getUserManager().isLogin()) {
			return true;
		} else {
			LoginActivity.startActivity(getActivity());
			return false;
		}
	}

}
