/*
 * Full-screen pager over a list of image URLs or local paths, with an optional "current/total"
 * title and an optional delete button. Tapping a photo slides the title bar up out of view or back
 * in, and barVisible changes only when each animation ends. With delete enabled, each deletion
 * moves the current image from picUrls into deletedUrls and rebuilds the adapter. Leaving the
 * screen then returns both lists, and deleting the last image returns at once. currentIndex is
 * shared by the page listener, the delete handler and the title text.
 */
package com.torbelio.android.lastminute.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.BaseListAdapter;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.UriUtils;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.PhotoViewPager;
import com.rentalor.view.photoview.ImageDownloadListener;
import com.rentalor.view.photoview.PhotoView;
import com.rentalor.view.photoview.PhotoViewCallbacks;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;

/**
 * 多页面的图片详情页
 * 
 */
public class QyerListPhotoViewActivity extends QyerActivity {

	private int						currentIndex;
	private int						totalCount;
	private ArrayList<String>		picUrls, deletedUrls;
	private PhotoViewPager			photoPager;
	private TextView				titleView;
	private RelativeLayout			bottomBar;
	private PhotoPagerAdapter		adapter;
	private TranslateAnimation		hideAnimation, showAnimation;

	/**
	 * 显示顶部的分页提示<br>
	 * Default:true
	 */
	private boolean					showTitle	= true;
	/**
	 * 显示删除按钮<br>
	 * Default:false
	 */
	private boolean					showDelete	= false;
	/**
	 * Tracks whether the bar is shown; the tap listener reads it to choose the hide or show
	 * animation.
	 */
	private boolean					barVisible	= true;
	private PhotoTapListener		tapListener	= new PhotoTapListener() {

													@Override
													public void onPhotoTap(int position) {
														if (barVisible) {
															bottomBar.startAnimation(hideAnimation);
														} else {
															bottomBar.startAnimation(showAnimation);
														}
													}
												};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_photo_view_pager);
	}

	@Override
	protected void initData() {
		picUrls = getIntent().getStringArrayListExtra("key_pic_list");
		showTitle = getIntent().getBooleanExtra("key_show_title", true);
		showDelete = getIntent().getBooleanExtra("key_show_delete", false);
		// key_positioin must match the key written in buildIntent.
		currentIndex = getIntent().getIntExtra("key_positioin", 0);
		// The size is cached in totalCount and refreshed after every deletion.
		totalCount = picUrls.size();
	}

	@Override
	protected void initTitleView() {
		setStatusBarColor(0xFF000000);
		// bottomBar is the title view itself, so the tap animations move the whole title bar with
		// its back, title and delete controls.
		bottomBar = getTitleView();
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		if (showTitle) {
			titleView = addTitleMiddleTextView(buildTitleText());
		}
		if (showDelete) {
			addTitleRightImageView(R.drawable.ic_delete, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// deletedUrls is created only on the first deletion, so it stays null in the
					// result when nothing was deleted.
					if (deletedUrls == null) {
						deletedUrls = new ArrayList<String>();
					}
					String url = picUrls.get(currentIndex);
					deletedUrls.add(url);
					picUrls.remove(currentIndex);
					totalCount = picUrls.size();
					// The adapter is rebuilt rather than notified, and the pager returns to
					// currentIndex, which now points at the image that followed the removed one.
					setupAdapter();
					updateTitle();
					if (totalCount == 0) {
						returnResult();
					}
				}
				
			});
		}
	}

	/**
	 * With delete enabled, both the back view and the system back key return the edited lists as a
	 * result; otherwise the screen just closes.
	 */
	private void exit() {
		if (showDelete) {
			returnResult();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void updateTitle() {
		if (showTitle) {
			titleView.setText(buildTitleText());
		}
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("images", picUrls);
		intent.putStringArrayListExtra("delUrls", deletedUrls);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void setupAdapter() {
		adapter = new PhotoPagerAdapter();
		adapter.setData(picUrls);
		adapter.setTapListener(tapListener);
		photoPager.setAdapter(adapter);
		photoPager.setCurrentItem(currentIndex);
	}

	@Override
	protected void initContentView() {
		photoPager = (PhotoViewPager) findViewById(R.id.photoPager);
		photoPager.setPageMargin(DensityUtils.dp2px(4.0f));
		setupAdapter();
		photoPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!barVisible) {
					
				}
			}
		});
		photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				updateTitle();
			}
		});
		createAnimations();
	}

	/**
	 * Builds a one-based page label; for example, index 2 of 5 gives "3/5". With a single image it
	 * also forces currentIndex to 0, and an empty list shows "0/0".
	 */
	private String buildTitleText() {
		String title = "";
		if (totalCount == 0) {
			title = "0/0";
		} else if (totalCount == 1) {
			title = "1/1";
			currentIndex = 0;
		} else {
			title = currentIndex + 1 + "/" + totalCount;
		}
		return title;
	}

	private void createAnimations() {
		// Slides the bar by its own height. Hide moves it from 0 to -1, fully above its place, and
		// show moves it back from -1 to 0, each over 200 ms while holding the end position.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setDuration(200);
		hideAnimation.setFillAfter(true);
		hideAnimation.setFillEnabled(true);
		hideAnimation.setAnimationListener(animationListener);

		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(200);
		showAnimation.setFillAfter(true);
		showAnimation.setFillEnabled(true);
		showAnimation.setAnimationListener(animationListener);
	}

	/**
	 * Show makes the bar visible before it slides in, and hide marks it GONE only after it has
	 * slid out. clearAnimation drops the held end state, so the view's own visibility and position
	 * take over.
	 */
	private Animation.AnimationListener	animationListener	= new Animation.AnimationListener() {

														@Override
														public void onAnimationStart(Animation animation) {
															if (animation == showAnimation) {
																bottomBar.setVisibility(View.VISIBLE);
															}
														}

														@Override
														public void onAnimationRepeat(Animation animation) {
														}

														@Override
														public void onAnimationEnd(Animation animation) {
															if (animation == hideAnimation) {
																bottomBar.clearAnimation();
																bottomBar.setVisibility(View.GONE);
																barVisible = false;
															}
															if (animation == showAnimation) {
																bottomBar.clearAnimation();
																barVisible = true;
															}
														}
													};

	/**
	 * Builds each page from scratch and loads local paths as file URIs and all others as network
	 * URIs. The background view is removed once download progress reports 100, and photo taps are
	 * forwarded with the page position.
	 */
	class PhotoPagerAdapter extends BaseListAdapter<String> {

		private PhotoTapListener	tapListener;

		@Override
		protected View createView(ViewGroup parent, final int position) {
			final View convertView = ViewUtils.inflate(R.layout.item_public_photo_item_detail);
			PhotoView photoView = (PhotoView) convertView.findViewById(R.id.photoView1);
			final ImageView backGround = (ImageView) convertView.findViewById(R.id.ivBackGround);
			String url = getItem(position);
			photoView.setImageDownloadListener(new ImageDownloadListener() {
				@Override
				public void onUpdate(int progress) {
					if (progress == 100) {
						ViewUtils.goneView(backGround);
					}
				}
			});
			if (UriUtils.isLocalPath(url)) {
				photoView.setImageUri(FrescoUtil.getUriFromFile(url));
			} else {
				photoView.setImageUri(FrescoUtil.getUriFromyNetImg(url));
			}
			photoView.setOnPhotoTapListener(new PhotoViewCallbacks.OnPhotoTapListener() {
				@Override
				public void onTap(View view, float x, float y) {
					if (tapListener != null) {
						tapListener.onPhotoTap(position);
					}
				}
			});
			return convertView;
		}

		public void setTapListener(PhotoTapListener tapListener) {
			this.tapListener = tapListener;
		}
	}

	public interface PhotoTapListener {

		void onPhotoTap(int position);
	}

	/**
	 * Read-only viewing from the first image; no result is returned.
	 */
	public static void startPhotoView(Activity context, ArrayList<String> picUrls, boolean showTitle) {
		context.startActivity(buildIntent(context, picUrls, 0, showTitle, false));
	}

	/**
	 * Opens at the given position with title and delete enabled; the result carries "images" and
	 * "delUrls".
	 */
	public static void startPhotoViewForResult(Activity context, ArrayList<String> picUrls, int position, int requestCode) {
		context.startActivityForResult(buildIntent(context, picUrls, position, true, true), requestCode);
	}

	private static Intent buildIntent(Activity context ,ArrayList<String> picUrls,int position,boolean showTitle,boolean showDelete) {
		Intent intent = new Intent(context, QyerListPhotoViewActivity.class);
		intent.putExtra("key_pic_list", picUrls);
		intent.putExtra("key_positioin", position);
		intent.putExtra("key_show_title", showTitle);
		intent.putExtra("key_show_delete", showDelete);
		// SINGLE_TOP reuses this activity when it is already at the top of the task instead of
		// stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
