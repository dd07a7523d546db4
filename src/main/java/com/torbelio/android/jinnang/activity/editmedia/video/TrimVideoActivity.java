/*
 * Lets the user choose a time window of a local video, preview it, then cut, compress and pass it
 * to a publish screen. A horizontal strip of frame thumbnails, filled one by one by a background
 * extraction thread through MainHandler, scrolls under a RangeSeekBar; the strip's scroll offset
 * (scrollPos) plus the bar's selected values give leftProgress and rightProgress in milliseconds
 * of the source video. The player is created only once the TextureView surface exists; while
 * playing, a 100 ms poll stops playback at rightProgress and a ValueAnimator slides a position
 * marker. The next button runs VideoUtil.cutVideo, then compressVideo on a new thread, then builds
 * a MediaModel and starts MediaEditor's publish class. onDestroy releases the player, extractor,
 * thread, handlers, RxBus registration and Rx subscriptions.
 */
package com.torbelio.android.jinnang.activity.editmedia.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.video_trim.utils.ExtractFrameWorkThread;
import com.android.library.video_trim.utils.ExtractVideoInfoUtil;
import com.android.library.video_trim.utils.FileUtil;
import com.android.library.video_trim.utils.UIUtils;
import com.android.library.video_trim.utils.VideoEditInfo;
import com.android.library.video_trim.utils.VideoUtil;
import com.android.library.video_trim.widget.RangeSeekBar;
import com.android.library.video_trim.widget.VideoThumbSpacingItemDecoration;
import com.rentalor.util.ToastUtil;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.selector.FinishEditMediaEvent;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherEditActivity;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.ixletro.utils.TextUtil;
import com.torbelio.lib.mediaplayer.listener.OnMediaEventListener;
import com.torbelio.lib.mediaplayer.media.IjkExo2MediaPlayer;
import com.torbelio.lib.mediaplayer.media.QyerMediaPlayer;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.richtext.RichItemBean;

import io.microshow.rxffmpeg.QyerCompress;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑视频
 */
public class TrimVideoActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG 			= TrimVideoActivity.class.getSimpleName();
	/**
	 * Also the divisor for each thumbnail's width (mMaxWidth / 10) and the factor in thumbNum when
	 * the video is longer than MAX_CUT_DURATION.
	 */
	private static final int MAX_COUNT_RANGE 	= 10;  //SeekBar的区域内一共有多少张图片
	private static final long MIN_CUT_DURATION 	= 3000L;// 最小剪辑时间3s
	/**
	 * Static and assigned in init() to 56 dp in pixels; it is the horizontal inset on each side of
	 * the thumbnail strip, and a strip scrolled fully to the start reports scrollX == -MARGIN.
	 */
	private static int MARGIN;

	/**
	 * Longest window the user may select, in ms, read from the MediaEditor singleton when the
	 * activity object is constructed; a longer video makes the strip scrollable.
	 */
	private long MAX_CUT_DURATION = MediaEditor.getSingleInstance().getParam().getMAX_CUT_DURATION();

	TextureView         mSurfaceView;
	TextView            mTvShootTip;
	RecyclerView        mRecyclerView;
	ImageView           mIvPosition;
	LinearLayout        seekBarLayout;
	FrameLayout         mRlVideo;
	private ImageView   playButton;
	LinearLayout        mLlTrimContainer;
	private TextView    nextStep;
	private ImageButton leftBack;
	private TextView    topbarTitle;
	View                mViewTrimIndicator;


	private CompositeDisposable mDisposables = new CompositeDisposable();


	private String                   mVideoPath;
	private String                   OutPutFileDirPath;
	private long                     duration;
	private int                      mMaxWidth;
	/**
	 * leftProgress and rightProgress are absolute positions in the source video in ms; they are
	 * the seek bar values shifted by scrollPos.
	 */
	private long                     leftProgress;
	private long                     rightProgress;
	/**
	 * Time in ms at the left edge of the visible strip, derived from the scroll distance in
	 * onScrolled.
	 */
	private long                     scrollPos = 0;
	private RangeSeekBar             seekBar;
	/**
	 * Scroll distance at the last scroll that moved at least mScaledTouchSlop pixels; smaller
	 * moves are measured against it, not against the previous event.
	 */
	private int                      lastScrollX;
	private int                      mScaledTouchSlop;
	private int                      mOriginalWidth;
	private int                      mOriginalHeight;
	private int                      outWidth;
	private int                      outHeight;
	/**
	 * Set by onScrolled; onScrollStateChanged pauses playback on a non-idle state only when the
	 * last scroll passed the touch slop.
	 */
	private boolean                  isOverScaledTouchSlop;
	private boolean                  isSeeking;//标识手指在做滑动动作
	private ValueAnimator            animator;  //滑动条动画
	private float                    averageMsPx;//每px对应的毫秒数
	/**
	 * Pixels per ms inside the visible window, computed once in initEditVideo and used by anim()
	 * to place the marker.
	 */
	private float                    averagePxMs;
	private IjkExo2MediaPlayer       mMediaPlayer;
	private ExtractVideoInfoUtil     mExtractVideoInfoUtil;
	private ExtractFrameWorkThread   mExtractFrameWorkThread;
	private TrimVideoAdapter videoEditAdapter;
	/**
	 * Turns horizontal scrolling of the thumbnail strip into a new scrollPos and shifts the
	 * selected window by it, seeking the preview to the new left edge.
	 */
	private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			LogMgr.d(TAG, "-------newState:>>>>>" + newState);
			// State 0 is RecyclerView.SCROLL_STATE_IDLE; any other state counts as seeking.
			if (newState == 0) {
				isSeeking = false;
			} else {
				isSeeking = true;
				if (isOverScaledTouchSlop) {
					videoPause();
				}
			}
		}

		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			isSeeking = false;
			int scrollX = getScrollXDistance();

			// Moves smaller than the system touch slop are ignored, so jitter does not pause
			// playback or seek.
			if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
				isOverScaledTouchSlop = false;
				return;
			}
			isOverScaledTouchSlop = true;
			LogMgr.d(TAG, "-------scrollX:>>>>>" + scrollX);
			// scrollX equal to -MARGIN means the strip is at its very start, so no time offset
			// applies.
			if (scrollX == -MARGIN) {
				scrollPos = 0;
			} else {
				videoPause();

				isSeeking = true;
				//计算当前滑动的px对应所处视频的时刻
				scrollPos = (long) (averageMsPx * (MARGIN + scrollX));
				LogMgr.d(TAG, "-------scrollPos:>>>>>" + scrollPos);
				leftProgress = seekBar.getSelectedMinValue() + scrollPos;
				rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
				LogMgr.d(TAG, "-------leftProgress:>>>>>" + leftProgress);
				// Seeks to the new left edge so the preview frame follows the strip.
				mMediaPlayer.seekTo((int) leftProgress);

			}

			lastScrollX = scrollX;
		}
	};

	private final MainHandler mUIHandler = new MainHandler(this);

	/**
	 * minValue and maxValue are relative to the visible window; adding scrollPos makes them
	 * absolute before any seek.
	 */
	private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {

			LogMgr.d(TAG, "-----minValue----->>>>>>" + minValue);
			LogMgr.d(TAG, "-----maxValue----->>>>>>" + maxValue);
			leftProgress = (minValue + scrollPos);
			rightProgress = (maxValue + scrollPos);
			LogMgr.d(TAG, "-----leftProgress----->>>>>>" + leftProgress);
			LogMgr.d(TAG, "-----rightProgress----->>>>>>" + rightProgress);

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					LogMgr.d(TAG, "-----ACTION_DOWN---->>>>>>");
					isSeeking = false;
					videoPause();
					break;
				case MotionEvent.ACTION_MOVE:
					LogMgr.d(TAG, "-----ACTION_MOVE---->>>>>>");
					isSeeking = true;
					// During a drag the preview seeks to whichever thumb is moving, so the user
					// sees the frame at that edge.
					mMediaPlayer.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
					break;
				case MotionEvent.ACTION_UP:
					LogMgr.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
					isSeeking = false;
					// On release the preview returns to the window's start, and the tip shows the
					// length in whole seconds, e.g. 3500 to 15800 ms gives 12300 / 1000 = 12.
					mMediaPlayer.seekTo((int) leftProgress);
					mTvShootTip.setText(getString(R.string.selected_time, "" + ((rightProgress - leftProgress) / 1000)));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Wraps the path in a LocalMedia with its length from ExtractVideoInfoUtil; Long.parseLong
	 * throws NumberFormatException unless that length is a decimal string.
	 */
	public static void startActivity(Context context, String path) {
		Intent intent = new Intent(context, TrimVideoActivity.class);
		intent.putExtra("media", (Parcelable) new LocalMedia(path, Long.parseLong(new ExtractVideoInfoUtil(path).getVideoLength()), PictureMimeType.ofVideo(), "video/mp4"));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengAgent.onEvent(this, "postNewEditVideo");
		QyerAgent.onQyEvent("postNewEditVideo");

		RxBus.getDefault().register(this);
		setContentView(R.layout.qy_activity_trim_video);
		QyerCompress.setDebug(true);
		init();
		initView();
	}

	/**
	 * Reads the "media" LocalMedia extra and derives sizes; any exception, such as a missing
	 * extra, is only printed and the remaining fields keep their defaults.
	 */
	protected void init() {
		try {
			LocalMedia localMedia = getIntent().getParcelableExtra("media");
			mVideoPath = localMedia.getPath();
			duration = localMedia.getDuration();
			MARGIN = UIUtils.dp2Px(56, this);
			mExtractVideoInfoUtil = new ExtractVideoInfoUtil(mVideoPath);
			// Width available to the window, e.g. a 1080 px screen at density 3 has MARGIN 168, so
			// mMaxWidth = 1080 - 336 = 744.
			mMaxWidth = UIUtils.getScreenWidth(this) - MARGIN * 2;
			mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initView() {
		mSurfaceView = findViewById(R.id.glsurfaceview);
		mTvShootTip = findViewById(R.id.video_shoot_tip);
		mRecyclerView = findViewById(R.id.video_thumb_listview);
		mIvPosition = findViewById(R.id.positionIcon);
		seekBarLayout = findViewById(R.id.id_seekBarLayout);
		mRlVideo = findViewById(R.id.layout_surface_view);
		playButton = findViewById(R.id.playButton);
		playButton.setBackgroundResource(R.drawable.ic_ugc_video_play);
		mLlTrimContainer = findViewById(R.id.ll_trim_container);
		nextStep = findViewById(R.id.nextStepButton);
		leftBack = findViewById(R.id.leftBack);
		topbarTitle = findViewById(R.id.topbarTitle);
		topbarTitle.setText(getString(R.string.add_vedio));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// Each adapter item is one tenth of mMaxWidth, so exactly ten thumbnails span the window.
		videoEditAdapter = new TrimVideoAdapter(this, mMaxWidth / MAX_COUNT_RANGE);
		mRecyclerView.setAdapter(videoEditAdapter);
		mRecyclerView.addOnScrollListener(mOnScrollListener);
		nextStep.setOnClickListener(this);
		mRlVideo.setOnClickListener(this);
		leftBack.setOnClickListener(this);
		// mMediaPlayer stays null until this callback creates it from the ready surface texture.
		mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
				initMediaPlayer(surfaceTexture);
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

			}
		});

		// Runs after the adapter is set, because the extraction thread it starts posts thumbnails
		// that MainHandler adds to videoEditAdapter.
		initEditVideo();
	}

	@Override
	public void onClick(View view) {
		// The three ids are tested independently; a view matches at most one of them.
		int viewId = view.getId();

		if (viewId == R.id.nextStepButton) {

			trimmerVideo();

		}
		if(viewId==R.id.leftBack){
			finish();
			overridePendingTransition(0, R.anim.a3);
		}
		// Tapping the video area toggles between play and pause.
		if (viewId == R.id.layout_surface_view) {
			if (mMediaPlayer.isPlaying()) {
				videoPause();
			} else {
				videoStart();
			}
		}

	}

	/**
	 * Sizes the strip, builds the seek bar, starts thumbnail extraction and sets the initial
	 * window. Example: duration 45000 ms, MAX_CUT_DURATION 15000 ms and mMaxWidth 744 give
	 * thumbNum = 45000 / 15000 * 10 = 30, rangeWidth = 74 * 30 = 2220 px and averageMsPx = 45000 /
	 * 2220 ≈ 20.3 ms per px. A video no longer than the limit gets 10 thumbnails over exactly
	 * mMaxWidth.
	 */
	private void initEditVideo() {
		boolean isOverDuration = false;
		int rangeWidth;
		int thumbNum;
		if (duration <= MAX_CUT_DURATION) {
			thumbNum = MAX_COUNT_RANGE; // 裁剪区间展示总数量 10个
			rangeWidth = mMaxWidth;  // 区域总宽度
		} else {
			isOverDuration = true;
			thumbNum = (int) (duration * 1.0f / (MAX_CUT_DURATION * 1.0f) * MAX_COUNT_RANGE);  //展示区域内有多少张缩略图
			rangeWidth = mMaxWidth / MAX_COUNT_RANGE * thumbNum;                 //展示区域内的有效缩略图总宽度 px
		}
		mRecyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(MARGIN,thumbNum));

		// 初始化裁剪区域
		if (isOverDuration) {
			// The bar never spans more than MAX_CUT_DURATION, so the selection cannot exceed the
			// limit; later parts are reached by scrolling the strip.
			seekBar = new RangeSeekBar(this, 0L, MAX_CUT_DURATION);
			seekBar.setSelectedMinValue(0L);
			seekBar.setSelectedMaxValue(MAX_CUT_DURATION);
		} else {
			seekBar = new RangeSeekBar(this, 0L, duration);
			seekBar.setSelectedMinValue(0L);
			seekBar.setSelectedMaxValue(duration);
		}

		//最小剪辑时间3s
		seekBar.setMin_cut_time(MIN_CUT_DURATION);
		// Dragging must notify continuously so the listener receives ACTION_MOVE and can seek
		// live.
		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
		seekBarLayout.addView(seekBar);
		LogMgr.d(TAG, "-------thumbnailsCount--->>>>" + thumbNum);
		LogMgr.d(TAG, "-------duration--->>>>" + duration);
		// Milliseconds per strip pixel over the whole video, used by onScrolled to turn scroll
		// distance into scrollPos.
		averageMsPx = duration * 1.0f / rangeWidth * 1.0f;
		LogMgr.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
		LogMgr.d(TAG, "-------localMedia.getDuration()--->>>>" + duration);
		LogMgr.d(TAG, "-------averageMsPx--->>>>" + averageMsPx);

		//提取缩略图
		OutPutFileDirPath = VideoUtil.getSaveEditThumbnailDir(this);
		// Frames are extracted at the adapter's item width so each one fills its slot; the height
		// is 62 dp.
		int extractW = mMaxWidth / MAX_COUNT_RANGE;
		int extractH = UIUtils.dp2Px(62, this);

		// Extracts thumbNum frames spread over 0..duration into OutPutFileDirPath and sends each
		// to mUIHandler as a message with what 0.
		mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler, mVideoPath, OutPutFileDirPath, 0L, duration, thumbNum);
		mExtractFrameWorkThread.start();


		//初始化开始结束时间
		leftProgress = 0;
		if (isOverDuration) {
			rightProgress = MAX_CUT_DURATION;
		} else {
			rightProgress = duration;
		}
		mTvShootTip.setText(getString(R.string.selected_time, "" + rightProgress / 1000));
		//计算出来每毫秒对应多少px
		averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
		LogMgr.d(TAG, "------averagePxMs----:>>>>>" + averagePxMs);

	}


	/**
	 * Creates the player on the given surface, adds the event listener, then calls seekTo and
	 * start right after prepareAsync; any exception is only printed.
	 */
	private void initMediaPlayer(SurfaceTexture surfaceTexture) {
		mMediaPlayer = new IjkExo2MediaPlayer(this);
		try {
			mMediaPlayer.setDataSource(TrimVideoActivity.this, Uri.parse(mVideoPath));
			mMediaPlayer.setSurface(new Surface(surfaceTexture));
			mMediaPlayer.setOnMediaEventListener(new OnMediaEventListener() {
				@Override
				public void onVideoSizeChanged(QyerMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {

				}

				@Override
				public void onPrepared(QyerMediaPlayer mediaPlayer) {
					// Fits the TextureView into mRlVideo while keeping the video's aspect ratio.
					// Example: a 1920x1080 video (1.78) in a 1080x1200 container (0.9) is wider,
					// so the view becomes 1080 px wide and 607 px high.
					final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

					int videoWidth = mediaPlayer.getVideoWidth();
					int videoHeight = mediaPlayer.getVideoHeight();
					float videoProportion = (float) videoWidth / (float) videoHeight;

					// Get the size of the video container
					int screenWidth = mRlVideo.getWidth();
					int screenHeight = mRlVideo.getHeight();
					float screenProportion = (float) screenWidth / (float) screenHeight;

					// Fit the TextureView into the container keeping the video ratio
					if (videoProportion > screenProportion) {
						lp.width = screenWidth;
						lp.height = (int) ((float) screenWidth / videoProportion);
					} else {
						lp.width = (int) (videoProportion * (float) screenHeight);
						lp.height = screenHeight;
					}
					mSurfaceView.setLayoutParams(lp);
					// formatWithAndHeight later reads these; if this callback never runs they stay
					// 0 and the compression size falls back to 720x1280.
					mOriginalWidth = videoWidth;
					mOriginalHeight = videoHeight;
					LogMgr.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
				}

				@Override
				public boolean onError(QyerMediaPlayer mediaPlayer, int what, int extra) {
					return false;
				}

				@Override
				public boolean onInfo(QyerMediaPlayer mediaPlayer, int what, int extra) {
					return false;
				}

				@Override
				public void onCompletion(QyerMediaPlayer mediaPlayer) {
					// A completion during a user seek is not treated as the end of playback.
					if (!isSeeking) {
						videoPause();
					}
				}
			});
			mMediaPlayer.prepareAsync();
			mMediaPlayer.seekTo((int) leftProgress);
			videoStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Cuts the selection to whole seconds, leftProgress / 1000 to rightProgress / 1000, with
	 * truncation, so 3500..15800 ms becomes 3..15 s; the cut file's path goes to compressVideo and
	 * a failure hides the loading dialog and shows a toast.
	 */
	private void trimmerVideo() {
		LoadingUtil.showWithPercent(TrimVideoActivity.this);
		videoPause();
		LogMgr.e(TAG, "trimVideo...startSecond:" + leftProgress + ", endSecond:" + rightProgress);
		String trimmedVideoPath = VideoUtil.getTrimmedVideoPath(TrimVideoActivity.this, "qyer/post/video/trimmedVideo", "trimmedVideo_");
		VideoUtil.cutVideo(mVideoPath, trimmedVideoPath, leftProgress / 1000, rightProgress / 1000).subscribe(new Observer<String>() {
			@Override
			public void onSubscribe(Disposable disposable) {
				// Stored so that unsubscribe() in onDestroy disposes the cut if the screen closes
				// first.
				subscribe(disposable);
			}

			@Override
			public void onNext(String path) {
				LogMgr.e(TAG, "cutVideo---onSuccess---" + path);
				compressVideo(path);
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				LogMgr.e(TAG, "cutVideo---onError:" + e.toString());
				LoadingUtil.hide();
				ToastUtil.showToast("视频裁剪失败");
			}

			@Override
			public void onComplete() {

			}
		});

	}

	/**
	 * 获取列表的滑动距离
	 */
	private int getScrollXDistance() {
		// Computes the strip's horizontal scroll as position * itemWidth - left, treating every
		// item as the same width as the first visible one. Example: position 3, width 74 and left
		// -20 give 242; position 0 with left equal to MARGIN gives -MARGIN, which onScrolled
		// treats as the start.
		LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		View firstVisibleChildView = layoutManager.findViewByPosition(position);
		int itemWidth = firstVisibleChildView.getWidth();
		return (position) * itemWidth - firstVisibleChildView.getLeft();
	}

	/**
	 * 播放滑动条动画
	 */
	private void anim() {


		// Moves the marker linearly from the current playback position to rightProgress, taking
		// the same time as the playback still left to run.
		LogMgr.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + mMediaPlayer.getCurrentPosition());

		if (mIvPosition.getVisibility() == View.GONE) {
			mIvPosition.setVisibility(View.VISIBLE);
		}
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
		// Example: MARGIN 168, averagePxMs 0.0496, position 5000 ms, scrollPos 0 and rightProgress
		// 15000 give start 168 + 248 = 416 and end 168 + 744 = 912.
		int start = (int) (MARGIN + (mMediaPlayer.getCurrentPosition() - scrollPos) * averagePxMs);
		int end = (int) (MARGIN + (rightProgress - scrollPos) * averagePxMs);

		// scrollPos cancels out, so the duration is rightProgress minus the current position,
		// 10000 ms in the example above.
		animator = ValueAnimator.ofInt(start, end).setDuration((rightProgress - scrollPos) - (mMediaPlayer.getCurrentPosition() - scrollPos));
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				params.leftMargin = (int) valueAnimator.getAnimatedValue();
				mIvPosition.setLayoutParams(params);
			}
		});
		animator.start();
	}

	/**
	 * 压缩视频
	 *
	 * @param srcPath 裁剪后的视频路径
	 */
	private void compressVideo(final String srcPath) {
		// QyerCompress.exit() runs before each new compression, as it also does in onDestroy.
		QyerCompress.exit();

		final String destDirPath = VideoUtil.getTrimmedVideoPath(TrimVideoActivity.this, "qyer/post/video", "compress_");

		// Compresses on a new thread and handles the result on the main thread; the output file
		// must exist after QyerCompress.compress returns, or the stream fails with
		// FileNotFoundException.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) {
				try {
					// Computes outWidth and outHeight from the size recorded in onPrepared.
					formatWithAndHeight();
					LogMgr.e(TAG, "mOriginalWidth:" + mOriginalWidth + "mOriginalHeight" + mOriginalHeight);
					QyerCompress.compress(srcPath,
							String.valueOf(outWidth),
							String.valueOf(outHeight),
							destDirPath, new RxFFmpegInvoke.IFFmpegListener() {
								@Override
								public void onFinish() {

								}

								@Override
								public void onProgress(int progress, long progressTime) {
									// Progress is forwarded to the loading dialog on the UI
									// thread; a value of 0 is skipped.
									if (progress > 0) {
										runOnUiThread(() -> {
											LoadingUtil.updatePercent(progress);
											LogMgr.e("TRIM", progress + "");
										});
									}
								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onError(String message) {

								}
							});
					File file = new File(destDirPath);
					if (file.exists()) {
						emitter.onNext(destDirPath);
					} else {
						emitter.onError(new FileNotFoundException());
					}
				} catch (Exception e) {
					emitter.onError(e);
				}
				// After onError the emitter is already terminated, so this onComplete has no
				// effect in that case.
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						subscribe(disposable);
					}

					@Override
					public void onNext(String compressedPath) {
						LogMgr.e(TAG, "compressVideo---onSuccess");
						Bitmap firstBitmap;
						LocalMedia firstFrame=null;
						String fristCoverUrl="";
						try {
							mExtractVideoInfoUtil = new ExtractVideoInfoUtil(compressedPath);
							firstBitmap = mExtractVideoInfoUtil.extractFrame();
							String path = VideoUtil.getTrimmedVideoDir(TrimVideoActivity.this, "qyer/post/video");
							fristCoverUrl = FileUtil.saveBitmap(path, firstBitmap);
							firstFrame = new LocalMedia(fristCoverUrl, 0, PictureMimeType.ofImage(),
									".JPEG", firstBitmap.getWidth(), firstBitmap.getHeight());
							// The bitmap is recycled only after its width and height have been
							// copied into firstFrame.
							if (firstBitmap != null && !firstBitmap.isRecycled()) {
								firstBitmap.recycle();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						LoadingUtil.hide();
						Intent intent = new Intent();
						MediaModel mediaModel = new MediaModel();
						VideoModel videoModel = new VideoModel();
						// Pending topics from MediaEditor are appended to the note as rich-text
						// rule strings and added to the tag list, then cleared so they are used
						// for one post only.
						if (MediaEditor.getSingleInstance().getTopic() != null) {
							List<SearchUgcItem> topicModelList = MediaEditor.getSingleInstance().getTopic();
							for (SearchUgcItem topicModel : topicModelList) {
								RichItemBean bean = RichItemBean.createRichItem(topicModel.getId(), topicModel.getType(), topicModel.getName());
								String note = bean.getRichRuleFormat();
								if (TextUtil.isNotEmpty(mediaModel.getmNote())) {
									mediaModel.setmNote(mediaModel.getmNote() + note);
								} else {
									mediaModel.setmNote(note);
								}
							}
							if (mediaModel.getmTag() == null) {
								mediaModel.setmTag(new ArrayList<>());
							}
							mediaModel.getmTag().addAll(topicModelList);
							MediaEditor.getSingleInstance().setTopic(null);
						}

						mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.VIDEO);
						// The video entry holds the cut file, the compressed file, the cover, the
						// window length in ms and the compressed size.
						videoModel.setVideo(new LocalMedia(srcPath,
								compressedPath,
								fristCoverUrl,
								rightProgress - leftProgress,
								true,
								2,
								outWidth,
								outHeight,
								"video/mp4"));
						videoModel.setFisrtFrame(firstFrame);
						mediaModel.setVideoModel(videoModel);
						intent.putExtra("localMedias",
								(Parcelable) mediaModel);
						intent.setClass(TrimVideoActivity.this, MediaEditor.getSingleInstance().getPublishClass());
						startActivity(intent);
						// Closes the other listening edit screens through RxBus; this activity
						// also receives the event but finishes right after in any case.
						if (MediaEditor.getSingleInstance().getPublishClass() == BiuTogetherEditActivity.class) {
							RxBus.getDefault().post(new FinishEditMediaEvent());
						}
						finish();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						LogMgr.e(TAG, "compressVideo---onError:" + e.toString());
						LoadingUtil.hide();
						ToastUtil.showToast("视频压缩失败");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Limits the longer side to 1280 and the shorter to 720 while keeping the ratio. Example:
	 * 3000x2000 first becomes 1280x853; 853 exceeds 720, so the factor 720 / 853 ≈ 0.844 gives
	 * 1080x720. A square above 1280 becomes 1280x1280.
	 */
	private void formatWithAndHeight() {
		outWidth = mOriginalWidth;
		outHeight = mOriginalHeight;

		if (mOriginalWidth > mOriginalHeight) {
			if (mOriginalWidth > 1280) {
				outWidth = 1280;
				outHeight = (int) (mOriginalHeight * (1280f / mOriginalWidth));
			}
			if (outHeight > 720) {
				float prise = 720f / outHeight;
				outWidth = (int) (outWidth * prise);
				outHeight = 720;
			}

		} else if (mOriginalWidth < mOriginalHeight) {
			if (mOriginalHeight > 1280) {
				outHeight = 1280;
				outWidth = (int) (mOriginalWidth * (1280f / mOriginalHeight));
			}

			if (outWidth > 720) {
				float prise = 720f / outWidth;
				outHeight = (int) (outHeight * prise);
				outWidth = 720;
			}
		} else {
			if (mOriginalHeight > 1280) {
				outWidth = 1280;
				outHeight = 1280;
			}
		}

		// A zero size, e.g. when onPrepared never reported one, falls back to 720x1280.
		if (outHeight == 0 || outWidth == 0) {
			outWidth = 720;
			outHeight = 1280;
		}

		// Odd sizes are reduced by one to make them even, e.g. 1079 becomes 1078.
		if (outWidth % 2 != 0) {
			outWidth--;
		}

		if (outHeight % 2 != 0) {
			outHeight--;
		}
	}

	/**
	 * Created with the activity on the main thread, so run and its progress checks execute there.
	 */
	private Handler handler = new Handler();
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// Re-posts itself every 100 ms until videoPause() or videoStart() removes it. It posts
			// first, so that a videoPause() from videoProgressUpdate() removes it too.
			handler.postDelayed(run, 100);
			videoProgressUpdate();

		}
	};

	/**
	 * Hides the play icon, starts the player, restarts the marker animation from the current
	 * position and restarts the 100 ms poll; removing run first keeps only one poll loop alive.
	 * Exceptions such as a player not yet created are only printed.
	 */
	private void videoStart() {

		try {
			LogMgr.d(TAG, "----videoStart----->>>>>>>");
			playButton.setVisibility(View.GONE);
			mMediaPlayer.start();
			mIvPosition.clearAnimation();
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			anim();
			handler.removeCallbacks(run);
			handler.post(run);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends playback at the right edge of the window or within 100 ms of the video's end. Example:
	 * rightProgress 15000 and position 15020 seek back to leftProgress and pause.
	 */
	private void videoProgressUpdate() {
		long currentPosition = mMediaPlayer.getCurrentPosition();
		LogMgr.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentPosition + "----right" + rightProgress);
		if (currentPosition >= rightProgress || currentPosition + 100 > duration) {
			mMediaPlayer.seekTo((int) leftProgress);
			videoPause();
			LogMgr.d(TAG, "----pause-cp---->>>>>>>" + currentPosition + "----right" + rightProgress);
		}

	}

	/**
	 * Shows the play icon, pauses the player and stops the poll when the player exists, then hides
	 * the marker and stops its animation; exceptions are only printed.
	 */
	private void videoPause() {

		try {
			isSeeking = false;
			playButton.setVisibility(View.VISIBLE);
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
				handler.removeCallbacks(run);
			}

			LogMgr.d(TAG, "----videoPause----->>>>>>>");
			if (mIvPosition.getVisibility() == View.VISIBLE) {
				mIvPosition.setVisibility(View.GONE);
			}
			mIvPosition.clearAnimation();
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback and the poll when the screen leaves the foreground.
		videoPause();
	}

	/**
	 * Holds the activity weakly so queued thumbnail messages do not keep a closed activity in
	 * memory; messages with what 0 carry a VideoEditInfo for one extracted frame.
	 */
	private static class MainHandler extends Handler {

		private final WeakReference<TrimVideoActivity> mActivity;

		MainHandler(TrimVideoActivity activity) {
			mActivity = new WeakReference<TrimVideoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TrimVideoActivity activity = mActivity.get();
			// The activity may already have been collected when a late thumbnail arrives.
			if (activity == null) {
				return;
			}

			// 缩略图提取完成一张
			if (msg.what == 0) {
				if (activity.videoEditAdapter != null) {
					VideoEditInfo info = (VideoEditInfo) msg.obj;
					activity.videoEditAdapter.addItemVideoInfo(info);
				}
			}
		}
	}

	/**
	 * Finishes when another screen posts FinishEditMediaEvent; ThreadMode.MAIN delivers it on the
	 * main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setFinishEditEvent(FinishEditMediaEvent event) {
		finish();
	}

	/**
	 * Collects Rx subscriptions so unsubscribe() can dispose them together.
	 */
	public void subscribe(Disposable disposable) {//管理 Rx 订阅
		mDisposables.add(disposable);
	}

	/**
	 * Once disposed, the composite also disposes any disposable later added to it.
	 */
	public void unsubscribe() {//切断所有的订阅
		if (mDisposables != null && !mDisposables.isDisposed()) {
			mDisposables.dispose();//切断所有的订阅
			mDisposables.clear();  //清空订阅列表
		}
	}

	@Override
	protected void onDestroy() {
		QyerCompress.exit();
		LoadingUtil.hide();
		if (animator != null) {
			animator.cancel();
		}

		if (mMediaPlayer != null) {
			mMediaPlayer.setOnMediaEventListener(null);
			mMediaPlayer.release();
		}

		if (mExtractVideoInfoUtil != null) {
			mExtractVideoInfoUtil.release();
		}

		if (mExtractFrameWorkThread != null) {
			mExtractFrameWorkThread.stopExtract();
		}
		mRecyclerView.removeOnScrollListener(mOnScrollListener);
		mUIHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		if (!TextUtils.isEmpty(OutPutFileDirPath)) {
			VideoUtil.deleteFile(new File(OutPutFileDirPath));
		}
		if (RxBus.getDefault().isRegistered(TrimVideoActivity.this)) {
			RxBus.getDefault().unregister(TrimVideoActivity.this);
		}
		unsubscribe();
		super.onDestroy();
	}


}
