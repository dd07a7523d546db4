/*
 * Shows a swipeable gallery of image URLs passed in the launching Intent, with a title bar that
 * slides out of view and back when a photo is tapped. initData reads the extras and builds the
 * adapter, and initView then wires the pager and builds the two animations. initData must run
 * first because the title counter reads the adapter's count. A tap goes from the adapter's photo
 * listener to the activity callback, which picks the up or down animation by hasAnimationView; the
 * shared animation listener flips that flag and the bar's visibility when each animation ends.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rentalor.adapter.CustomizePageAdapter;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.PhotoViewPager;
import com.rentalor.view.scaleimageview.PhotoView;
import com.rentalor.view.scaleimageview.PhotoViewAttacher;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表图片viewpage
 */
public class ListPhotoViewActivity extends BaseActivity {

	/**
	 * Length of each title bar slide, in milliseconds as Animation durations are measured.
	 */
	private static final int ANIM_DURATION = 200;

	public static final String KEY_POSITION = "key_positioin";
	public static final String KEY_URL_LISTS = "key_pic_list";
	public static final String KEY_SHOETITLE = "key_show_title";

	private PhotoViewPager mPhotoPager;

	private TripPhotoViewPageAdapter pageAdapter;

	/**
	 * When false, no indicator view is fetched and tvIndicator stays null, so every use of it is
	 * guarded by this flag.
	 */
	private boolean isShowTitle = true;

	private int mPosition = 0;

	private TextView tvIndicator;

	private TranslateAnimation titlebarUpAnimation;
	private TranslateAnimation titlebarDownAnimation;

	private View mRlTitleBar;

	/**
	 * True while the title bar is shown; it picks which animation a tap starts and changes only in
	 * onAnimationEnd.
	 */
	private boolean hasAnimationView = true;

	/**
	 * Puts no KEY_POSITION extra, so initData falls back to index 0 and the first photo opens.
	 */
	public static void startListPhotoViewActivity(final Activity activity, final ArrayList<String> pic_url, final boolean isShow) {
		Intent intent = new Intent(activity, ListPhotoViewActivity.class);
		intent.putExtra(KEY_URL_LISTS, pic_url);
		intent.putExtra(KEY_SHOETITLE, isShow);
		// SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Always shows the counter and opens at the given index.
	 */
	public static void startListPhotoViewActivity(final Activity activity, final ArrayList<String> pic_url, final int position) {
		Intent intent = new Intent(activity, ListPhotoViewActivity.class);
		intent.putExtra(KEY_URL_LISTS, pic_url);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SHOETITLE, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_photo_view_pager);
	}

	@Override
	protected void initData() {
		// The list travels as a Serializable extra, which is why the start methods take an
		// ArrayList rather than a List.
		ArrayList<String> urlList = (ArrayList<String>) getIntent().getSerializableExtra(KEY_URL_LISTS);
		mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
		isShowTitle = getIntent().getBooleanExtra(KEY_SHOETITLE, true);
		pageAdapter = new TripPhotoViewPageAdapter();
		pageAdapter.setData(urlList);
		pageAdapter.setOnPhotoItemClickListener(new PhotoItemClickListener() {
			@Override
			public void onPhotoItemtClick(int position) {
				if(hasAnimationView){
					mRlTitleBar.startAnimation(titlebarUpAnimation);
				}else{
					mRlTitleBar.startAnimation(titlebarDownAnimation);
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		// Kept in a field because the animation listener changes this view's visibility and
		// animation.
		mRlTitleBar = getTitleBarView();
		getTitleBarView().setBackgroundResource(R.drawable.bg_photo_view_paper_panel_big);
		setTitleBarWithBack(null, null);
		if (isShowTitle) {
			setTitleBarWithBack(getTitleMidPhotoCountStr(), null);
			tvIndicator = getTitleBarMidTextView();
		}
		initContentView();
	}

	/** 列表 */
	private void initContentView() {
		mPhotoPager = (PhotoViewPager) findViewById(R.id.photoPager);
		mPhotoPager.setAdapter(pageAdapter);
		mPhotoPager.setPageMargin(Consts.VIEW_PAGE_SPLIT_WIDTH); //设置page间间距
		// Set after setAdapter so the pager already has pages to move to at this index.
		mPhotoPager.setCurrentItem(mPosition);
		mPhotoPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hasAnimationView){

				}
			}
		});
		mPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Keeps mPosition in step so the counter shows the page now in view.
				mPosition = index;
				if (isShowTitle) {
					tvIndicator.setText(getTitleMidPhotoCountStr());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		initAnimation();
	}

	private void initAnimation(){
		// Slides the bar from its own place to one full bar height above it (toY of -1 relative to
		// itself), moving it off the top.
		titlebarUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		titlebarUpAnimation.setDuration(ANIM_DURATION);
		// Fill-after holds the final offset once the slide ends, so the bar does not jump back
		// before the listener hides it.
		titlebarUpAnimation.setFillAfter(true);
		titlebarUpAnimation.setFillEnabled(true);
		titlebarUpAnimation.setAnimationListener(animationListener);

		// The reverse slide, from one bar height above back to its own place.
		titlebarDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		titlebarDownAnimation.setDuration(ANIM_DURATION);
		titlebarDownAnimation.setFillAfter(true);
		titlebarDownAnimation.setFillEnabled(true);
		titlebarDownAnimation.setAnimationListener(animationListener);
	}

	private String getTitleMidPhotoCountStr() {
		// Example: mPosition 2 with 5 URLs gives "3/5".
		return (mPosition + 1) + "/" + pageAdapter.getCount();
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// The up slide leaves the bar GONE, so it must be made visible as the down slide
			// starts or it would not be seen.
			if (animation == titlebarDownAnimation) {
				mRlTitleBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (animation == titlebarUpAnimation) {
				// Clears the held offset before hiding, so the next down slide starts from the
				// bar's real layout place.
				mRlTitleBar.clearAnimation();
				mRlTitleBar.setVisibility(View.GONE);
				hasAnimationView = false;
			}
			if (animation == titlebarDownAnimation) {
				mRlTitleBar.clearAnimation();
				hasAnimationView = true;
			}
		}
	};

	// 通过广播，刷新相册
	public void refreshAlbumByBroadcast(File filePath) {
		// Asks the media scanner to index the file so it shows up in the device's photo album.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(filePath);
		intent.setData(uri);
		sendBroadcast(intent);
	}

	@Override
	protected void onViewClick(View view) {

	}

	class TripPhotoViewPageAdapter extends CustomizePageAdapter<String> {

		private PhotoItemClickListener mPhotoItemClickListener;

		public TripPhotoViewPageAdapter() {
		}

		public TripPhotoViewPageAdapter(List<String> list) {
			super(list);
		}

		@Override
		protected View createItem(ViewGroup container, final int position) {
			// Each page gets a freshly inflated view for its position.
			View view = ViewUtil.inflateLayout(R.layout.item_photo_view);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView1);
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (mPhotoItemClickListener != null) {
						// position is captured as final, so every page reports its own index to
						// the activity.
						mPhotoItemClickListener.onPhotoItemtClick(position);
					}
				}
			});
			String str = getItem(position);
			// The size argument is the screen area in pixels, e.g. 1080 × 1920 gives 2,073,600.
			photoView.setAsyncCacheScaleImage(str, DeviceUtil.getScreenWidth() * DeviceUtil.getScreenHeight(),
					R.color.transparent);
			return view;
		}

		public void setOnPhotoItemClickListener(PhotoItemClickListener listener) {
			this.mPhotoItemClickListener = listener;
		}
	}

	/**
	 * Links a tap on a page in the adapter back to the activity, which toggles the title bar.
	 */
	public interface PhotoItemClickListener {

		public void onPhotoItemtClick(int position);
	}
}
