/*
 * Shows the chosen images, or a single panorama, beside a voice-recording fragment before the post
 * is published. onCreate reads a MediaModel from the intent or builds one from a selection list,
 * and pushes it to MediaViewModel. It then uses the media type to pick a panorama layout or a
 * pager layout, and adds RecordVoiceBSFragment. The next button waits for the fragment's callback,
 * folds pending topics from the MediaEditor singleton into the note and tags, saves a cover for a
 * new panorama, and opens the publish class with the model. RxBus events change the next button
 * and close this screen; the registration lasts from onCreate to onDestroy.
 */
package com.torbelio.camera.framework.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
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
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.R;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.ixletro.utils.TextUtil;
import com.torbelio.camera.framework.widget.AdapteUtil;
import com.torbelio.richtext.RichItemBean;

import java.util.ArrayList;
import java.util.List;

public class CroppedBitmapPreviewActivity extends BaseMediaEditActivity implements View.OnClickListener {

    private TextView topbarTitle, nextStepBtn;
    private ImageButton leftBack;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    /**
     * Pages shown by the pager. One intent branch fills this list from the model; the other
     * replaces it with the list carried by the intent.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private int position = 0;
    private String directory_path;
    private LayoutInflater inflater;
    /**
     * initData always overwrites this flag before initView reads it, so the initial value is never
     * used.
     */
    private boolean isShowLeftBack = true;
    private MediaViewModel mediaViewModel;
    private RecordVoiceBSFragment recordVoiceBSFragment;

    private RxPermissions rxPermissions;
    private PanoramaView panoramaView;

    /**
     * Request code that onActivityResult matches in order to reload the model from the returned
     * intent.
     */
    public static final int PUBLISH_REQUEST = 199;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdapteUtil.setCustomDensity(this,this.getApplication());
        // Obtained before initData, because initData pushes the model into this view model's
        // LiveData.
        mediaViewModel = ViewModelProviders.of(this).get(MediaViewModel.class);
        RxBus.getDefault().register(this);
        // Runs before setContentView because the model's media type decides which layout is set.
        initData(getIntent());
        if (mediaModel.getMeidaType()== MediaModel.MEIDA_TYPE.PANORAMA){
            setContentView(R.layout.activity_cropped_panorama_preview);
            // initView runs before the content-specific setup, which writes to topbarTitle.
            initView();
            initPanorama();
        }else {
            setContentView(R.layout.activity_cropped_bitmap_preview);
            initView();
            initViewPageAdapterData();
        }
        // Added last because the fragment goes into R.id.right_layout of whichever layout was set.
        initFragment();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData(Intent intent) {
        directory_path = intent.getStringExtra("directory_path");
        mediaModel = intent.getParcelableExtra("localMedias");
        isShowLeftBack = false;
        if (mediaModel!=null){
            images.clear();
            if (mediaModel.getImages()!=null) images.addAll(mediaModel.getImages());
            position = mediaModel.getPostion();
        }else {
            mediaModel = new MediaModel();
            isShowLeftBack = true;
            images = (List<LocalMedia>) intent.getSerializableExtra("previewSelectList");
            position = intent.getIntExtra("position", 0);
            mediaModel.setFisrtSelectedRatio(intent.getFloatExtra("defaultRatio",0));
            mediaModel.setImages(images);
            mediaModel.setPostion(position);
            // Only a panorama at index 0 together with position 0 switches the type. For example,
            // position 2 keeps the default type even when item 0 is a panorama.
            if (position == 0 && mediaModel.getImages().get(0).isPanorama()){
                mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.PANORAMA);
            }
        }
        // Makes the model available to anything observing MediaViewModel in this activity's scope.
        mediaViewModel.mediaModelLiveData.setValue(mediaModel);
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        topbarTitle = findViewById(R.id.topbarTitle);
        leftBack = findViewById(R.id.leftBack);
        nextStepBtn = findViewById(R.id.nextStepButton);
        nextStepBtn.setOnClickListener(this);
        topbarTitle.setOnClickListener(this);
        topbarTitle.setText(getString(R.string.add_voice));
        leftBack.setOnClickListener(this);
        if (isShowLeftBack){
            leftBack.setVisibility(View.VISIBLE);
            // A new selection starts with the next button enabled and showing its state-1 label.
            setNextStepBtn(new NextStepEvent(1));
        }else {
            // For an existing model, the button keeps its layout state until a NextStepEvent
            // arrives.
            leftBack.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPanorama() {
        panoramaView = findViewById(R.id.panoramaView);
        panoramaView.setVisibility(View.VISIBLE);
        // Sets the view's height in pixels to the screen width.
        panoramaView.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        // A non-empty post id marks an already published panorama. Panning is turned off, touches
        // only show a toast and return false so they are not consumed, and the saved cover image
        // is loaded.
        if (mediaModel.getPostId()!=null && !mediaModel.getPostId().isEmpty()){
            panoramaView.setEnablePanoramaMode(false);
            panoramaView.getPanoramaImageView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ToastUtil.show("\uf967\u80fd\u518d\u7f16\u8f91\u5168\u666f\u7167\u2f5a\u5566");
                    return false;
                }
            });
            Glide.with(this).asBitmap().load(mediaModel.getImages().get(0).getPanoramaCoverPath()).into(new ImageViewTarget<Bitmap>(panoramaView.getPanoramaImageView()) {
                @Override
                protected void setResource(Bitmap resource) {
                    if (null != resource) {
                        panoramaView.getPanoramaImageView().setImageBitmap(resource);
                    }
                }
            });
        }else {
            // A new panorama loads its compressed file in frame-selection mode. The saved progress
            // is restored once the bitmap arrives.
            panoramaView.setSelectPanoramaFrameMode(true);
            Glide.with(this).asBitmap().load(mediaModel.getImages().get(0).getCompressPath()).into(new ImageViewTarget<Bitmap>(panoramaView.getPanoramaImageView()) {
                @Override
                protected void setResource(Bitmap resource) {
                    if (null != resource) {
                        GyroscopeObserver gyroscopeObserver = new GyroscopeObserver();
                        panoramaView.getPanoramaImageView().setImageBitmap(resource);
                        panoramaView.getPanoramaImageView().setProgress(mediaModel.getImages().get(0).getPanoramaProgress());

                    }
                }
            });

        }
    }

    private void initViewPageAdapterData() {
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setVisibility(View.VISIBLE);
        adapter = new SimpleFragmentAdapter(this, images);
        viewPager.setAdapter(adapter);
        // Called after the adapter is set so the index refers to loaded pages.
        viewPager.setCurrentItem(position);
        topbarTitle.setText(getString(R.string.add_voice));
        viewPager.setPageMargin(10);
        // BitmapTransformer dims pages away from the centre toward half alpha; true reverses the
        // drawing order of the pages.
        viewPager.setPageTransformer(true, new BitmapTransformer());
        // Keeps two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    private void initFragment() {
        recordVoiceBSFragment = RecordVoiceBSFragment.instantiate(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.right_layout, recordVoiceBSFragment, "RecordVoiceBSFragment");
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // These are two independent ifs, but the ids differ, so a click fires at most one branch.
        int id = v.getId();
        if (id == R.id.leftBack) {
            backEvent();
        }
        if (id == R.id.nextStepButton){
            // Ignores a tap that comes too soon after the previous one, so publishing does not
            // start twice.
            if (!DoubleUtils.isFastDoubleClick()){
                    // Publishing waits until the fragment reports through sourceReady that its
                    // voice data is ready.
                    recordVoiceBSFragment.getTotalVocice(new RecordVoiceBSFragment.MediaCallBack() {
                        @Override
                        public void sourceReady() {
                            if (MediaEditor.getSingleInstance().getTopic() != null){
                                List<SearchUgcItem> topics = MediaEditor.getSingleInstance().getTopic();
                                // Appends each topic to the note as rich text. For example, note
                                // "abc" with topics A and B becomes "abc"+A+B, and an empty note
                                // becomes A+B.
                                for (SearchUgcItem topic : topics) {
                                    RichItemBean richItemBean = RichItemBean.createRichItem(topic.getId(), topic.getType(), topic.getName());
                                    String richStr = richItemBean.getRichRuleFormat();
                                    if (TextUtil.isNotEmpty(mediaModel.getmNote())) {
                                        mediaModel.setmNote(mediaModel.getmNote() + richStr);
                                    }else {
                                        mediaModel.setmNote(richStr);
                                    }
                                }
                                if (mediaModel.getmTag() == null){
                                    mediaModel.setmTag(new ArrayList<>());
                                }
                                mediaModel.getmTag().addAll(topics);
                                // Clearing the singleton's topics stops them from being appended
                                // again on a later pass.
                                MediaEditor.getSingleInstance().setTopic(null);
                            }
                            Bitmap panoramaBitmap = null;
                            try {
                                // Only a new panorama, one without a post id, gets a saved cover.
                                // The current view is captured, written to the cache directory,
                                // and its path, size and progress are recorded on the first image.
                                if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA && (mediaModel.getPostId() == null || mediaModel.getPostId().isEmpty())){
                                    mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.PANORAMA);
                                    panoramaBitmap = FileUtil.getBitmapFromView(panoramaView.getPanoramaImageView());
                                    String panoramaCoverPath = FileUtil.saveBitmap(CropLocalMediaAsycnTask.getImagePath(CroppedBitmapPreviewActivity.this, "qyer/post/pic/cache"), panoramaBitmap);
                                    mediaModel.getImages().get(0).setPanoramaCoverPath(panoramaCoverPath);
                                    mediaModel.getImages().get(0).setPanoramaCoverWidth(panoramaBitmap.getWidth());
                                    mediaModel.getImages().get(0).setPanoramaCoverHeight(panoramaBitmap.getHeight());
                                    mediaModel.getImages().get(0).setPanoramaProgress(panoramaView.getPanoramaImageView().getProgress());

                                }
                            }catch (Exception e){
                                // If the snapshot fails, the error is logged and publishing still
                                // goes ahead without the cover.
                                e.printStackTrace();;
                            }
                            // This activity also subscribes to FinishEditMediaEvent, so this post
                            // finishes it along with any other listening screens.
                            RxBus.getDefault().post(new FinishEditMediaEvent());
                            Intent intent = new Intent();
                            intent.putExtra("localMedias", mediaModel);
                            // The publish screen class comes from the MediaEditor singleton.
                            intent.setClass(CroppedBitmapPreviewActivity.this, MediaEditor.getSingleInstance().getPublishClass());
                            startActivity(intent);
                            finish();
                        }
                    });
            }

        }
    }

    private void backEvent() {
        // When the back button is hidden, back requests are ignored.
        if (leftBack.getVisibility() == View.GONE) {
            return;
        }
        // A save prompt is only possible for new work, meaning no post id, a draft id of 0 and no
        // model in the launching intent. It also needs at least one recorded voice segment and an
        // enabled next button.
        if (TextUtil.isEmpty(mediaModel.getPostId()) && mediaModel.getDraftId() == 0 && getIntent().getParcelableExtra("localMedias") == null){
            if (mediaModel.getVoiceSegments() != null && mediaModel.getVoiceSegments().size() > 0 && nextStepBtn.isEnabled()){
            // The base version only finishes the activity unless a subclass overrides it.
            showSaveDialog();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }


    /**
     * Called directly by initView and, on the main thread, for each NextStepEvent posted on the
     * bus. A value of 0 disables the button with the first label, 1 enables it with a different
     * label, and any other value enables it with the first label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNextStepBtn(NextStepEvent nextStepEvent) {
        if (nextStepEvent.getEnabled()==0){
            nextStepBtn.setText("下一步");
            nextStepBtn.setEnabled(false);
        }else if (nextStepEvent.getEnabled()==1){
            nextStepBtn.setText("完成");
            nextStepBtn.setEnabled(true);
        }else {
            nextStepBtn.setText("下一步");
            nextStepBtn.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this activity after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Any FinishEditMediaEvent closes this screen, including the one it posts itself when
     * publishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFinishEditEvent(FinishEditMediaEvent finishEditMediaEvent) {
       finish();
    }

    /**
     * Routes the system back key through backEvent, so a hidden back button also blocks it.
     */
    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code first. Only RESULT_OK with PUBLISH_REQUEST reloads the model
        // through initData, which updates the fields and the LiveData but does not rebuild the
        // views.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case PUBLISH_REQUEST:
                        initData(data);
                        break;
                        default:
                            break;
                }
                break;
            case RESULT_CANCELED:
                // A cancelled result closes this screen as well.
                finish();
                 break;
            case RESULT_FIRST_USER:
                break;
                default:
                    break;
        }
    }
}
