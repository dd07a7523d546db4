/*
 * Previews the images chosen for a post so the user can add voice, and then hands the edited
 * MediaModel on to publishing or saves it as a draft. initData fills the inherited mediaModel from
 * the launching intent and pushes it into the shared MediaViewModel. The media type then picks the
 * layout: a swipeable image pager, or a single panorama view. A RecordVoiceBSFragment is attached
 * in both cases. The next-step button and the back path each wait for the fragment's sourceReady
 * callback before leaving, and RxBus events toggle the button and close the screen.
 */
package com.torbelio.android.jinnang.activity.editmedia.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.util.CollectionUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.selector.FinishEditMediaEvent;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.FileUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.widget.cropview.CropLocalMediaAsycnTask;
import com.luck.picture.lib.widget.panorama.GyroscopeObserver;
import com.luck.picture.lib.widget.panorama.PanoramaView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.base.BaseMediaEditActivity;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.window.dialog.BottomDialog;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.camera.framework.view.BitmapTransformer;
import com.torbelio.camera.framework.view.MediaViewModel;
import com.torbelio.camera.framework.view.PreviewViewPager;
import com.torbelio.camera.framework.view.SimpleFragmentAdapter;
import com.torbelio.camera.framework.widget.AdapteUtil;
import com.torbelio.richtext.RichItemBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CroppedBitmapPreviewActivity extends BaseMediaEditActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks before reloading state from the returned intent.
     */
    public static final int PUBLISH_REQUEST = 199;
    private LayoutInflater inflater;

    private TextView topbarTitle;
    private TextView nextStepBtn;
    private ImageButton leftBack;
    private PreviewViewPager viewPager;
    private PanoramaView panoramaView;
    /**
     * Replaced wholesale when the list comes from the "previewSelectList" extra, but cleared and
     * refilled when a MediaModel arrives.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    /**
     * Index of the page first shown, taken from the model or the "position" extra, where it
     * defaults to 0.
     */
    private int position = 0;
    /**
     * True only for a fresh selection; a MediaModel passed in under "localMedias" hides the back
     * button and turns the button into its finished state.
     */
    private boolean isShowLeftBack = true;

    private String directory_path;

    private MediaViewModel mediaViewModel;

    private  RxPermissions rxPermissions;

    private RecordVoiceBSFragment recordVoiceBSFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengAgent.onEvent(this, "postNewEditSound");
        QyerAgent.onQyEvent("postNewEditSound");
        AdapteUtil.setCustomDensity(this, getApplication());
        mediaViewModel = ViewModelProviders.of(this).get(MediaViewModel.class);
        // Registered before any layout exists, so a NextStepEvent posted early could reach
        // setNextStepBtn while nextStepBtn is still unassigned.
        RxBus.getDefault().register(this);
        // Must run before setContentView, because the media type it sets decides which layout is
        // inflated below.
        initData(getIntent());

        if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA) {
            setContentView(R.layout.activity_cropped_panorama_preview);
            initView();
            initPanorama();
        } else {
            setContentView(R.layout.activity_cropped_bitmap_preview);
            initView();
            // Both branches call initView first, because initPanorama and initViewPageAdapterData
            // rely on the top bar views it finds.
            initViewPageAdapterData();
        }
        // Runs last, after either layout has supplied the R.id.right_layout container.
        initFragment();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData(Intent intent) {
        // May be null; the value is only stored here.
        directory_path = intent.getStringExtra("directory_path");
        mediaModel = intent.getParcelableExtra("localMedias");
        // A parcelled MediaModel means the caller already built the model, for example a returning
        // publish screen or onActivityResult, so its images and position are adopted as-is.
        if (mediaModel != null) {
            images.clear();
            if (mediaModel.getImages() != null) {
                images.addAll(mediaModel.getImages());
            }
            isShowLeftBack = false;
            position = mediaModel.getPostion();
        } else {
            // Fresh selection path: a new model is built from the separate extras.
            mediaModel = new MediaModel();
            isShowLeftBack = true;
            images = (List<LocalMedia>) intent.getSerializableExtra("previewSelectList");
            position = intent.getIntExtra("position", 0);
            // A missing "defaultRatio" extra yields 0.
            mediaModel.setFisrtSelectedRatio(intent.getFloatExtra("defaultRatio", 0));
            mediaModel.setImages(images);
            mediaModel.setPostion(position);
            // Panorama mode needs both a start position of 0 and a first image flagged as
            // panorama. With position 2, a panorama first image still opens in the pager.
            if (this.position == 0 && CollectionUtil.isNotEmpty(mediaModel.getImages()) && mediaModel.getImages().get(0).isPanorama()) {
                mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.PANORAMA);
            }
        }
        // Publishes the model to observers of the shared MediaViewModel, such as the voice
        // fragment, which presumably reads it from the same activity-scoped ViewModel.
        mediaViewModel.mediaModelLiveData.setValue(mediaModel);
        // Appends topic tags after the model is settled, so they attach to whichever model
        // instance was chosen above.
        initTagList();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        topbarTitle = (TextView) findViewById(R.id.topbarTitle);
        leftBack = (ImageButton) findViewById(R.id.leftBack);
        nextStepBtn = (TextView) findViewById(R.id.nextStepButton);
        nextStepBtn.setOnClickListener(this);
        topbarTitle.setOnClickListener(this);
        topbarTitle.setText(getString(R.string.add_voice));
        leftBack.setOnClickListener(this);
        if (isShowLeftBack) {
            leftBack.setVisibility(View.VISIBLE);
        } else {
            leftBack.setVisibility(View.GONE);
            // Shows the finished state at once, because a passed-in model is assumed ready to
            // submit.
            setNextStepBtn(new NextStepEvent(1));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPanorama() {

        panoramaView = (PanoramaView) findViewById(R.id.panoramaView);
        panoramaView.setVisibility(View.VISIBLE);
        // Setting the height to the screen width makes the panorama viewport square.
        panoramaView.getLayoutParams().height = ScreenUtils.getScreenWidth(this);

        // A model without a post id is a new panorama, so the frame can still be chosen; with a
        // post id the view is read-only and loads the saved cover.
        if (mediaModel.getPostId() == null || mediaModel.getPostId().isEmpty()) {

            panoramaView.setSelectPanoramaFrameMode(true);

            Glide.with(this)
                    .asBitmap()
                    .load(mediaModel.getImages().get(0).getCompressPath())
                    .into(new ImageViewTarget<Bitmap>(panoramaView.getPanoramaImageView()) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                GyroscopeObserver gyroscopeObserver = new GyroscopeObserver();
                                panoramaView.getPanoramaImageView().setImageBitmap(resource);
                                // Restores the frame progress saved last time, so reopening the
                                // editor shows the frame chosen before.
                                panoramaView.getPanoramaImageView().setProgress(mediaModel.getImages().get(0).getPanoramaProgress());
                            }
                        }
                    });
        } else {
            // an already published panorama can only be shown, not edited
            panoramaView.setEnablePanoramaMode(false);
            // Returns false, so the toast appears on each touch event without consuming it.
            panoramaView.getPanoramaImageView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ToastUtil.show("\uf967\u80fd\u518d\u7f16\u8f91\u5168\u666f\u7167\u2f5a\u5566");
                    return false;
                }
            });
            // Published panoramas load the stored cover image rather than the compressed source.
            Glide.with(this)
                    .asBitmap()
                    .load(mediaModel.getImages().get(0).getPanoramaCoverPath())
                    .into(new ImageViewTarget<Bitmap>(panoramaView.getPanoramaImageView()) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                panoramaView.getPanoramaImageView().setImageBitmap(resource);
                            }
                        }
                    });

        }
    }

    private void initViewPageAdapterData() {
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        viewPager.setVisibility(View.VISIBLE);
        adapter = new SimpleFragmentAdapter(this, images);
        viewPager.setAdapter(adapter);
        // Opens on the page index from initData; with images [a,b,c] and position 1, b is shown
        // first.
        viewPager.setCurrentItem(position);
        topbarTitle.setText(getString(R.string.add_voice));

        viewPager.setPageMargin(10);
        viewPager.setPageTransformer(true, new BitmapTransformer());
        // Keeps two pages on each side alive so neighbouring previews are not rebuilt on every
        // swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initFragment() {
        recordVoiceBSFragment = RecordVoiceBSFragment.instantiate(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found again through the fragment manager.
        transaction.add(R.id.right_layout, recordVoiceBSFragment, "RecordVoiceBSFragment");
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftBack) {
            backEvent();
        }
        // Both ids are checked in sequence rather than with else, but a view has only one id, so
        // at most one branch runs.
        if (id == R.id.nextStepButton) {
            // Ignores a second tap within the debounce window so publishing cannot start twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            if (CollectionUtil.isEmpty(mediaModel.getImages())) {
                com.rentalor.util.ToastUtil.showToast("请至少选择一张图片");
                return;
            }

            // Waits for the voice fragment to gather its recordings before capturing the cover or
            // leaving, since the model must hold the final voice data.
            recordVoiceBSFragment.getTotalVocice(new RecordVoiceBSFragment.MediaCallBack() {
                @Override
                public void sourceReady() {
                    // Any failure while capturing the cover is printed and skipped, so publishing
                    // still goes ahead with the previous cover values.
                    try {
                        // save the currently selected panorama frame as the cover
                        if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA && (mediaModel.getPostId() == null || mediaModel.getPostId().isEmpty())) {
                            Bitmap bitmap = FileUtil.getBitmapFromView(panoramaView.getPanoramaImageView());
                            String compressPath = FileUtil.saveBitmap(CropLocalMediaAsycnTask.getImagePath(CroppedBitmapPreviewActivity.this, "qyer/post/pic/cache"), bitmap);
                            mediaModel.getImages().get(0).setPanoramaCoverPath(compressPath);
                            mediaModel.getImages().get(0).setPanoramaCoverWidth(bitmap.getWidth());
                            mediaModel.getImages().get(0).setPanoramaCoverHeight(bitmap.getHeight());
                            // Stores the slider progress with the cover so initPanorama can
                            // restore the same frame later.
                            mediaModel.getImages().get(0).setPanoramaProgress(panoramaView.getPanoramaImageView().getProgress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This activity also subscribes to FinishEditMediaEvent, so the post closes it
                    // along with any other subscribed editing screens.
                    RxBus.getDefault().post(new FinishEditMediaEvent());
                    // With no publish class set in MediaEditor, the screen just closes without
                    // forwarding the model.
                    if (MediaEditor.getSingleInstance().getPublishClass() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("localMedias", (Parcelable) mediaModel);
                        intent.setClass(CroppedBitmapPreviewActivity.this, MediaEditor.getSingleInstance().getPublishClass());
                        startActivity(intent);
                    }

                    // Called whether or not a publish screen was started.
                    finish();

                }
            });

        }
    }


    /**
     * Each topic from MediaEditor becomes a rich-text token appended to the note, and the same
     * items are added to the tag list.
     */
    private void initTagList() {
        if (MediaEditor.getSingleInstance().getTopic() != null) {
            List<SearchUgcItem> topic = MediaEditor.getSingleInstance().getTopic();
            for (SearchUgcItem ugcItem : topic) {
                RichItemBean richItemBean = RichItemBean.createRichItem(ugcItem.getId(), ugcItem.getType(), ugcItem.getName());
                String richRuleFormat = richItemBean.getRichRuleFormat();
                // With an empty note and topics [A, B], the note becomes tokenA then
                // tokenA+tokenB.
                if (TextUtil.isNotEmpty(mediaModel.getmNote())) {
                    mediaModel.setmNote(mediaModel.getmNote() + richRuleFormat);
                } else {
                    mediaModel.setmNote(richRuleFormat);
                }
            }
            // Creates the tag list lazily so addAll does not fail on a model with no tags yet.
            if (mediaModel.getmTag() == null) {
                mediaModel.setmTag(new ArrayList<>());
            }
            mediaModel.getmTag().addAll(topic);

        }
    }

    /**
     * Shared by the back button and the system back key, so both follow the same draft rules.
     */
    private void backEvent() {
        // When the back button is hidden (a passed-in model), system back is ignored too.
        if (leftBack.getVisibility() == View.GONE) {
            return;
        }
        // only a new, unsaved post with recorded voice asks to be kept as a draft
        if (!TextUtil.isEmpty(mediaModel.getPostId())
                || mediaModel.getDraftId() != 0
                || getIntent().getParcelableExtra("localMedias") != null) {
            finish();
            return;
        }

        // Example: a new post with 3 images, 2 voice segments and an enabled button shows the save
        // dialog; with 0 segments it just finishes.
        if (CollectionUtil.isNotEmpty(mediaModel.getImages())
                && mediaModel.getVoiceSegments() != null
                && mediaModel.getVoiceSegments().size() > 0
                && nextStepBtn.isEnabled()) {

            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Builds the dialog once and reuses the inherited mMediaSaveDialog on later back presses.
     */
    protected void showSaveDialog() {
        if (mMediaSaveDialog == null) {
            BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder();
            List<BottomDialog.Item> items = new ArrayList<>();
            items.add(new BottomDialog.Item("保存", R.color.black_trans90, 14, false));
            items.add(new BottomDialog.Item("不保存", R.color.red_f53600, 14, false));
            mMediaSaveDialog = builder.build(this, items, new OnItemClickListener<BottomDialog.Item>() {
                @Override
                public void onItemClick(int position, View itemView, BottomDialog.Item entity) {
                    // Dispatches on the label text, so the case strings must match the item labels
                    // added above exactly.
                    switch (entity.text) {
                        case "保存":
                            mMediaSaveDialog.dismiss();
                            // The loading overlay stays up until the draft save reports a result
                            // or an error.
                            LoadingUtil.show(CroppedBitmapPreviewActivity.this);

                            // Collects the recorded voice first so the saved draft includes it.
                            recordVoiceBSFragment.getTotalVocice(new RecordVoiceBSFragment.MediaCallBack()
                            {
                                @Override
                                public void sourceReady() {
                                    DraftDaoManager.getInstance(CroppedBitmapPreviewActivity.this)
                                            .asyncSvaeOneDraft(mediaModel, new Subscriber<Long>()
                                    {
                                        @Override
                                        public void onCompleted() {
                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            LoadingUtil.hide();
                                            if (LogMgr.isDebug()) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onNext(Long draftId) {
                                            LoadingUtil.hide();
                                            // Keeps the new draft id on the model, which backEvent
                                            // checks so a later back press skips the dialog.
                                            mediaModel.setDraftId(draftId);
                                            com.rentalor.util.ToastUtil.showToast("草稿保存成功");
                                            // Closes this screen and any other editing screens
                                            // listening for the event.
                                            RxBus.getDefault().post(new FinishEditMediaEvent());
                                            finish();
                                        }
                                    });
                                }
                            });

                            break;
                        case "不保存":
                            // Files are deleted only for a model that never became a draft, so a
                            // saved draft keeps its files.
                            if (mediaModel.getDraftId() == 0) {
                                // Runs the deletion on an IO worker so the screen can finish
                                // without waiting for file removal.
                                Schedulers.io().createWorker().schedule(new Action0() {
                                    @Override
                                    public void call() {
                                        DraftDaoManager.getInstance(CroppedBitmapPreviewActivity.this)
                                                .deleteAllFiles(mediaModel);
                                    }
                                });
                            }
                            mMediaSaveDialog.dismiss();
                            finish();
                            break;
                        default:
                            mMediaSaveDialog.dismiss();
                            break;
                    }
                }
            });
            // Tip text is set only when the dialog is first built.
            mMediaSaveDialog.updateTipText("即将退出发布，是否保存草稿？");
            mMediaSaveDialog.setTipShow(true);
        }
        mMediaSaveDialog.show();
    }

    /**
     * Driven by NextStepEvent posts delivered on the main thread, and also called directly from
     * initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNextStepBtn(NextStepEvent event) {
        // State 0 disables the button, state 1 enables it with the finished label, and any other
        // value such as 2 enables it with the same label as state 0.
        if (event.getEnabled() == 0) {
            nextStepBtn.setText("下一步");
            nextStepBtn.setEnabled(false);
        } else if (event.getEnabled() == 1) {
            nextStepBtn.setText("完成");
            nextStepBtn.setEnabled(true);
        } else {
            nextStepBtn.setText("下一步");
            nextStepBtn.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Closes the screen whenever any subscriber posts FinishEditMediaEvent, including this
     * activity's own posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFinishEditEvent(FinishEditMediaEvent event) {
        finish();
    }
    @Override
    public void onBackPressed() {
        backEvent();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for PUBLISH_REQUEST reloads the model from the returned intent without
        // rebuilding the layout, and it also reruns initTagList.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PUBLISH_REQUEST:
                    initData(data);
                    break;

            }
        } else if (resultCode == RESULT_CANCELED) {

            // A cancelled result from any request closes this screen too.
            finish();
        }
    }

}
