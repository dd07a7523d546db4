/*
 * Shows a pager of zoomable images whose URLs arrive as an intent extra, starting at a chosen
 * index, with an optional "current/total" counter in the title bar. initData reads the extras and
 * builds the adapter. initTitleView then needs isShowTitle and count from it. initContentView
 * attaches the adapter, jumps to the start page and builds the two title-bar animations. A tap on
 * any photo goes from the adapter's listener to the activity, which slides the title bar up or
 * down depending on hasAnimationView; the shared animation listener flips that flag and the bar's
 * visibility when each slide ends.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.PhotoViewPager;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.rentalor.view.photoview.PhotoView;
import com.rentalor.view.photoview.PhotoViewAttacher;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.BitmapUtils;
import com.torbelio.android.lastminute.utils.QlStorageUtil;
import com.torbelio.android.lib.activity.QyerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 行程多图展示的Activit
 * 
 * 
 */
public class QaListPhotoViewActivity extends QyerActivity {

	/**
	 * Intent extra keys; startListPhotoViewActivity writes them and initData reads them back, so
	 * both sides must use these constants.
	 */
	public static final String KEY_URL_LISTS = "key_pic_list";
	public static final String KEY_POSITION = "key_positioin";
	public static final String KEY_SHOETITLE = "key_show_title";

	private PhotoViewPager mPhotoPager;
	private TextView tvIndicator;
	private LinearLayout mRlTitleBar;
	private ArrayList<String> urlList;
	private TripPhotoViewPageAdapter pageAdapter;

	/**
	 * When false, tvIndicator is never created, so every use of it is guarded by this flag.
	 */
	private boolean isShowTitle = true;
	/**
	 * Zero-based index of the page on screen; it starts from the intent extra and is updated by
	 * onPageSelected.
	 */
	private int mPosition = 0;
	private static final int ANIM_DURATION = 200;// 标题栏上下移动的动画时间
	private TranslateAnimation titlebarDownAnimation;
	private TranslateAnimation titlebarUpAnimation;
	/**
	 * True while the title bar is showing. A tap plays the up animation when true and the down
	 * animation when false, and the flag only changes once an animation ends, in
	 * animationListener.
	 */
	private boolean hasAnimationView = true;
	/**
	 * Number of images, cached from the URL list for the counter text.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_photo_view_pager);
	}

	@Override
	protected void initData() {
		// The URL list extra must be present: if it is missing this is null and urlList.size()
		// below throws a NullPointerException.
		urlList = (ArrayList<String>) getIntent().getSerializableExtra(KEY_URL_LISTS);
		// Defaults to the first image when no position was passed, as happens with the boolean
		// overload of startListPhotoViewActivity.
		mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
		isShowTitle = getIntent().getBooleanExtra(KEY_SHOETITLE, true);
		pageAdapter = new TripPhotoViewPageAdapter();
		pageAdapter.setData(urlList);
		pageAdapter.setOnPhotoItemClickListener(new PhotoItemClickListener() {
			@Override
			public void onPhotoItemtClick(int position) {
				if (hasAnimationView) {
					mRlTitleBar.startAnimation(titlebarUpAnimation);
				} else {
					mRlTitleBar.startAnimation(titlebarDownAnimation);
				}
			}
		});
		this.count = urlList.size();
	}

	@Override
	protected void initTitleView() {
		setStatusBarColor(Color.BLACK);
		addTitleLeftBackView();
		// Kept so the animations can move and hide the whole title bar.
		mRlTitleBar = getTitleView();

		if (isShowTitle) {
			// The counter starts at the initial page, e.g. position 2 of 5 images shows "3/5".
			tvIndicator = addTitleMiddleTextView(getTitleMidPhotoCountStr());
		}
	}

	@Override
	protected void initContentView() {
		mPhotoPager = (PhotoViewPager) findViewById(R.id.photoPager);
		mPhotoPager.setAdapter(pageAdapter);
		mPhotoPager.setPageMargin(DensityUtil.dip2px(4));
		// Must follow setAdapter; with no adapter the pager has no pages and the call would be
		// ignored.
		mPhotoPager.setCurrentItem(mPosition);
		mPhotoPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasAnimationView) {

				}
			}
		});

		mPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Tracks the shown page so the counter stays in step with swipes.
				mPosition = arg0;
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
		// Builds the animations that the photo tap listener set in initData starts.
		initAnimation();

	}

	private void addTitleRightBtn() {
		addTitleRightImageView(R.drawable.ic_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mImageUrl = urlList.get(mPosition);
				final File loadedImageFile = new File(QlStorageUtil.getQyerPicturesDir(), "QYER_" + System.currentTimeMillis() + ".jpg");
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						ImageUtil.saveAsImageFile(mImageUrl, loadedImageFile, new ImageUtil.ImageProgressCallback() {
							@Override
							public void onProgressUpdate(int progress) {
								if (progress == 100) {
									showToast(R.string.toast_save_pic_ok);
									refreshAlbumByBroadcast(loadedImageFile);
								}
							}
						});
						return null;
					}
				}.execute();
			}
		});
	}

	/**
	 * Builds the 1-based counter, e.g. mPosition 0 with count 4 gives "1/4".
	 */
	private String getTitleMidPhotoCountStr() {
		return (mPosition + 1) + "/" + count;
	}

	private void initAnimation() {
		// Slides the bar from its place to one full height of itself above it (Y goes from 0 to
		// -1.0 relative to self). Fill-after holds it there until onAnimationEnd hides it.
		titlebarUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

		titlebarUpAnimation.setDuration(ANIM_DURATION);
		titlebarUpAnimation.setFillAfter(true);
		titlebarUpAnimation.setFillEnabled(true);
		titlebarUpAnimation.setAnimationListener(animationListener);

		// Reverse slide, from one height above back to the resting place.
		titlebarDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		titlebarDownAnimation.setDuration(ANIM_DURATION);
		titlebarDownAnimation.setFillAfter(true);
		titlebarDownAnimation.setFillEnabled(true);
		titlebarDownAnimation.setAnimationListener(animationListener);
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// The bar was set GONE after sliding up, so it must be made visible before sliding
			// back down or nothing would be seen.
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
				// Clearing the animation drops the filled-after offset before the view is hidden.
				mRlTitleBar.clearAnimation();
				mRlTitleBar.setVisibility(View.GONE);
				hasAnimationView = false;
			}
			if (animation == titlebarDownAnimation) {
				// Clears the fill-after transform; the bar is already at zero offset, so it stays
				// where it is.
				mRlTitleBar.clearAnimation();
				hasAnimationView = true;
			}
		}
	};

	/**
	 * 发送广播，通知android相册更新当前图片 参数为相片的保存路径
	 */
	public void refreshAlbumByBroadcast(File filePath) {
		// Asks the media scanner to index the given file so it appears in the device gallery.
		Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri localUri = Uri.fromFile(filePath);
		localIntent.setData(localUri);
		sendBroadcast(localIntent);
	}

	/**
	 * Builds one page per URL; the tap listener is handed in from the activity through
	 * setOnPhotoItemClickListener.
	 */
	class TripPhotoViewPageAdapter extends ExPagerAdapter<String> {

		private PhotoItemClickListener mPhotoItemClickListener;

		@Override
		protected View getItem(ViewGroup container, final int position) {
			View view = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView1);
			final ImageView backGroundIcon = (ImageView) view.findViewById(R.id.ivBackGround);
			// Pixel budget for the scaled image load, equal to the full screen area, e.g. 1080 x
			// 1920 gives 2073600.
			final int scalePixels = DeviceUtil.getScreenWidth() * DeviceUtil.getScreenHeight();
			final String url = getItem(position);
			photoView.setAsyncImageListener(new AsyncImageView.AsyncImageListener() {
				@Override
				public Bitmap onImageLocalBitmap(String imageUri, Bitmap originBitmap) {
					return BitmapUtils.getImage(originBitmap, DeviceUtil.getScreenHeight(), url);
				}

				@Override
				public void onImageLocalCompleted(String imageUri, boolean isOK) {
					// Hides the placeholder background once loading finishes, whether or not it
					// succeeded.
					ViewUtil.goneView(backGroundIcon);
				}
			});
			photoView.setFadeIn(false);
			photoView.setAsyncCacheScaleImage(url, scalePixels, android.R.color.transparent);
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// The null check lets pages be built before any listener is set.
					if (mPhotoItemClickListener != null) {
						mPhotoItemClickListener.onPhotoItemtClick(position);
					}
				}
			});
			return view;
		}

		/**
		 * 对adapter中的点击事件进行回调的接口。具体怎么做由使用者决定。
		 */
		public void setOnPhotoItemClickListener(PhotoItemClickListener photoItemClickListener) {
			this.mPhotoItemClickListener = photoItemClickListener;
		}
	}

	public interface PhotoItemClickListener {
		void onPhotoItemtClick(int position);
	}

	/**
	 * Opens at the first image, since no position extra is written.
	 */
	public static void startListPhotoViewActivity(Activity activity, ArrayList<String> pic_url, boolean isShow) {
		Intent intent = new Intent(activity, QaListPhotoViewActivity.class);
		intent.putExtra(KEY_URL_LISTS, pic_url);
		intent.putExtra(KEY_SHOETITLE, isShow);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * This overload always shows the counter.
	 */
	public static void startListPhotoViewActivity(Activity activity, ArrayList<String> pic_url, int position) {
		Intent intent = new Intent(activity, QaListPhotoViewActivity.class);
		intent.putExtra(KEY_URL_LISTS, pic_url);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SHOETITLE, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
