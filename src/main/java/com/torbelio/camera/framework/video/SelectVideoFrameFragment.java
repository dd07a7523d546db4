/*
 * Lets the user pick one still frame from the video named in the host activity's intent and hands
 * it back to the caller. onCreateView reads the MediaModel and the sizes, then reads the video
 * length on a new thread. Once that arrives on the main thread, initEditVideo builds a
 * SelectFrameView over the preview image and starts a worker that extracts MAX_COUNT_RANGE
 * thumbnails. The worker reports through MainHandler, which feeds each frame to both the selector
 * and the thumbnail strip. The done button stores the chosen frame's path and time in the
 * MediaModel and finishes with RESULT_OK, and onDestroy releases the extractor, stops the worker
 * and disposes subscriptions.
 */
package com.torbelio.camera.framework.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.video_trim.utils.ExtractFrameWorkThread;
import com.android.library.video_trim.utils.ExtractVideoInfoUtil;
import com.android.library.video_trim.utils.UIUtils;
import com.android.library.video_trim.utils.VideoEditInfo;
import com.android.library.video_trim.utils.VideoUtil;
import com.android.library.video_trim.widget.VideoThumbSpacingItemDecoration;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.torbelio.camera.framework.R;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.widget.SelectFrameView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class SelectVideoFrameFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = SelectVideoFrameFragment.class.getSimpleName();
    private static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片
    /**
     * Static, but set on each init to 10dp in pixels; it is the side margin and also the spacing
     * passed to the strip's item decoration.
     */
    private static int MARGIN;
    private long duration;
    /**
     * Screen width less MARGIN on both sides; divided by MAX_COUNT_RANGE it gives each thumbnail's
     * width, e.g. a 1080 px screen with a 30 px margin gives 1020, so 102 px per frame.
     */
    private int mMaxWidth;
    private int mScaledTouchSlop;
    /**
     * Holds every subscription passed to subscribe(), so onDestroy can cancel a length read still
     * in flight.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private String mVideoPath;
    private String OutPutFileDirPath;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private VideoFrameAdapter videoEditAdapter;
    private ExtractFrameWorkThread mExtractFrameWorkThread;

    RecyclerView mRecyclerView;
    ImageView mSurfaceView;
    TextView mTvShootTip;
    FrameLayout mRlVideo;
    LinearLayout mLlTrimContainer;
    /**
     * Created with the fragment and handed to the extraction worker, which posts each frame result
     * to it on the main thread.
     */
    private final MainHandler mUIHandler = new MainHandler(this);
    private int extractH;
    LinearLayout seekBarLayout;
    private TextView nextStep;
    private SelectFrameView selectFrameView;
    private MediaModel mediaModel;
    private ImageButton leftBack;
    private TextView topbarTitle;

    /**
     * Passes an empty Bundle because the fragment takes all its input from the host activity's
     * intent, not from arguments.
     */
    public static SelectVideoFrameFragment instantiate(FragmentActivity context) {
        Fragment fragment = Fragment.instantiate(context,
                SelectVideoFrameFragment.class.getName(), new Bundle());
        return (SelectVideoFrameFragment) fragment;
    }

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_video_frame, container, false);
		// init must run before initView, because initView sizes the list and the adapter items
		// from MARGIN and mMaxWidth, which init sets.
		init();
        initView(root);
		return root;
    }

    protected void init() {
        // Requires the host intent to carry a MediaModel under "localMedias" with a video path;
        // without it the next line has nothing to read.
        mediaModel = getActivity().getIntent().getParcelableExtra("localMedias");
        mVideoPath = mediaModel.getVideoModel().getVideo().getPath();
        MARGIN = UIUtils.dp2Px(10, getActivity());
        extractH = UIUtils.dp2Px(50, getActivity());
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(mVideoPath);
        mMaxWidth = UIUtils.getScreenWidth(getActivity()) - MARGIN * 2;
        mScaledTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        // The length is read on a new thread and delivered on the main thread, where initEditVideo
        // may add views; onSubscribe registers the Disposable so onDestroy can cancel it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                e.onNext(mExtractVideoInfoUtil.getVideoLength());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // Parsed to a long, this length becomes the end of the extraction range in
                        // initEditVideo.
                        duration = Long.valueOf((mExtractVideoInfoUtil.getVideoLength()));
                        initEditVideo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, so no selector is built, no thumbnails
                        // are extracted and the done button does nothing.
                        ToastUtil.showToast("文件读取出错");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void initView(View root) {
        mSurfaceView = root.findViewById(R.id.glsurfaceview);
        mTvShootTip = root.findViewById(R.id.video_shoot_tip);
        mRecyclerView = root.findViewById(R.id.video_thumb_listview);
        seekBarLayout = root.findViewById(R.id.id_seekBarLayout);
        mRlVideo = root.findViewById(R.id.layout_surface_view);
        mLlTrimContainer = root.findViewById(R.id.ll_trim_container);
        nextStep = root.findViewById(R.id.nextStepButton);
        leftBack = root.findViewById(R.id.leftBack);
        topbarTitle = root.findViewById(R.id.topbarTitle);
        topbarTitle.setText(getString(R.string.select_frame));
        // The strip is one MARGIN narrower than the screen, while each adapter item is mMaxWidth /
        // MAX_COUNT_RANGE wide, so ten items fill the width less both margins.
        mRecyclerView.getLayoutParams().width = UIUtils.getScreenWidth(getActivity()) - MARGIN;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoEditAdapter = new VideoFrameAdapter(getActivity(), mMaxWidth / MAX_COUNT_RANGE);
        mRecyclerView.setAdapter(videoEditAdapter);
        nextStep.setOnClickListener(this);
        nextStep.setText("完成");
        leftBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextStepButton) {
            // selectFrameView stays null until the video length has loaded, so a tap before then
            // is ignored.
            if (selectFrameView != null) {
                selectFrameView.getFrame(new SelectFrameView.Callback() {
                    @Override
                    public void source(String path, long time) {
                        LogMgr.e(TAG, mMaxWidth / extractH + "---" + path + "-----" + time);
                        LogMgr.e(TAG, ScreenUtils.getScreenWidth(getContext()) + "---" + selectFrameView.getWidth());
                        // The frame is stored as the first-frame LocalMedia with its time, and the
                        // model goes back under the same "localMedias" key it arrived with, so the
                        // caller reads it the same way.
                        mediaModel.getVideoModel().setFisrtFrame(new LocalMedia(path, 0L, 1, ".JPEG"));
                        mediaModel.getVideoModel().setFrameTime(time);
                        Intent intent = new Intent();
                        intent.putExtra("localMedias", (Parcelable) mediaModel);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            }
        }

        if (id == R.id.leftBack) {
            getActivity().finish();
            // The exit animation is overridden right after finish so it applies to this close.
            getActivity().overridePendingTransition(0, R.anim.a3);
        }
    }

    private void initEditVideo() {
        // Frames are taken over the range from 1 to duration, MAX_COUNT_RANGE of them, each
        // extractW by 50dp.
        long start = 1;
        long end = duration;
        int width = mMaxWidth;
        // The selector's frame cell width equals the thumbnail width, so its positions line up
        // with the strip below.
        selectFrameView = new SelectFrameView(getContext(), null, width / MAX_COUNT_RANGE, UIUtils.dp2Px(50, getContext()));
        selectFrameView.setupWithPreview(mSurfaceView);
        seekBarLayout.addView(selectFrameView);
        OutPutFileDirPath = VideoUtil.getSaveEditThumbnailDir(getActivity());
        int fixHeight = UIUtils.dp2Px(50, getContext());
        int extractW = width / MAX_COUNT_RANGE;
        mRecyclerView.addItemDecoration(new VideoThumbSpacingItemDecoration(MARGIN, MAX_COUNT_RANGE));
        // The worker delivers results only through mUIHandler; it keeps running until stopExtract
        // is called in onDestroy.
        mExtractFrameWorkThread =
                new ExtractFrameWorkThread(extractW, fixHeight,
                        mUIHandler, mVideoPath, OutPutFileDirPath, start, end, MAX_COUNT_RANGE);
        mExtractFrameWorkThread.start();
    }

    public void subscribe(Disposable disposable) {
        this.mDisposables.add(disposable);
    }

    public void unsubscribe() {
        // The guard makes a second call a no-op once the composite is disposed.
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
            mDisposables.clear();
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a destroyed
     * fragment alive; messages that arrive after it is collected are dropped.
     */
    private static class MainHandler extends Handler {
        // 弱引用 ，在垃圾回收时，防止内存泄露
        private final WeakReference<SelectVideoFrameFragment> mActivity;

        //SelectVideoFrameFragment 操作UI
        MainHandler(SelectVideoFrameFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectVideoFrameFragment fragment = mActivity.get();
            if (fragment != null) {
                // what 0 carries one extracted frame, appended in arrival order to both the
                // selector and the strip adapter so the two stay in step.
                if (msg.what == 0) {
                    if (fragment.videoEditAdapter != null) {
                        VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                        fragment.selectFrameView.addItemVideoInfo(videoEditInfo);
                        fragment.videoEditAdapter.addItemVideoInfo(videoEditInfo);
                    }
                }
                // what 1 makes the selector usable.
                if (msg.what == 1) {
                    fragment.selectFrameView.setEnabled(true);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // The extractor is released and the worker stopped before super.onDestroy, so no more
        // frames are posted to a fragment being torn down.
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }
        unsubscribe();
        super.onDestroy();
    }
}
