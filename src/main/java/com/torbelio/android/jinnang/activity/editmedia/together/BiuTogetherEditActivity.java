/*
 * Hosts a stepped editor for a together post. initData reads a MediaModel and a BiuTogetherEntity
 * from the intent, falls back to empty ones, and stores both in a view model tied to this activity
 * so its fragments share them. initLiveData then either restores an existing post, when the model
 * has a post id, or asks the view model for random starting data. initView wires the
 * keyboard-height listener, the pager and the step fragments. Closing goes through a confirm
 * dialog in finish, and deletion events remove images from the shared model, while the static
 * starters build the intents.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.rentalor.util.IOUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.MathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DialogUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.post.UgcVideoInfo;
import com.torbelio.android.jinnang.bean.together.Together;
import com.torbelio.android.jinnang.event.PostNoteDeleteImageEvent;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;
import com.torbelio.library.qycamera.base.util.KeyboardOnGlobalChangeListener;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edit screen for a together post. State lives in BiuTogetherViewModel. The activity listens on
 * EventBus from onCreate until a confirmed finish or destroy.
 */
public class BiuTogetherEditActivity extends BaseUiActivity {
    private static String INTENT_EXTRA_MEDIA = "media_model";
    private static String INTENT_EXTRA_TOGETHER_ENTITY = "entity";
    public static String INTENT_EXTRA_TOGETHER_INITIAL_SUBJECT_ID = "initSubjectId";
    public static String INTENT_EXTRA_IS_ONLINE_EDIT = "is_online";

    /**
     * Taken from ViewModelProviders.of(this), so fragments asking this activity for the same class
     * get this instance.
     */
    private BiuTogetherViewModel biuTogetherViewModel;
    // 确认退出后才真正关闭页面
    public boolean isConfirmFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biu_together_edit);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // A confirmed finish has already unregistered, so this check keeps onDestroy from
        // unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        biuTogetherViewModel = ViewModelProviders.of(this).get(BiuTogetherViewModel.class);

        MediaModel mediaModels = getIntent().getParcelableExtra(INTENT_EXTRA_MEDIA);
        BiuTogetherEntity entity = (BiuTogetherEntity) getIntent().getSerializableExtra(INTENT_EXTRA_TOGETHER_ENTITY);

        // The subject-id starter sends neither extra, so in that case both the model and the
        // entity start empty.
        if (mediaModels == null) {
            mediaModels = new MediaModel();
        }

        // Both values are set before initLiveData and initView, which read the entity's
        // background, the images and the media type from them.
        biuTogetherViewModel.mediaModelLiveData.setValue(mediaModels);

        if (entity == null) {
            entity = new BiuTogetherEntity();
        }
        biuTogetherViewModel.biuTogetherEntity.setValue(entity);

        initLiveData(mediaModels);
        initView();

    }

    private void initView() {
        ViewTreeObserver viewTreeObserver = getContentView().getViewTreeObserver();

        KeyboardOnGlobalChangeListener keyboardOnGlobalChangeListener = new KeyboardOnGlobalChangeListener(this, true, new KeyboardOnGlobalChangeListener.onKeyboardChange() {
            @Override
            public void show(int keyboardHeight) {
                // Observers of heightDifference get the keyboard height while it is open and 0
                // once it closes.
                biuTogetherViewModel.heightDifference.setValue(keyboardHeight);

            }

            @Override
            public void hide() {
                biuTogetherViewModel.heightDifference.setValue(0);
            }
        });
        viewTreeObserver.addOnGlobalLayoutListener(keyboardOnGlobalChangeListener);
        initSteps();
    }

    /**
     * Step 1, the subject, lies over step 2, the text, voice and video pages (a post edited again opens on the page
     * of its kind); step 3, the details and publishing, comes over them from the next-step bar.
     */
    private void initSteps() {
        final int[] titles = {R.string.biu_together_page_text, R.string.biu_together_page_voice, R.string.biu_together_page_video};
        ViewPager pager = findViewById(R.id.vpBiuTogetherPages);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is text, 1 voice and 2 video, matching the order of the titles array.
                return position == 0 ? new BiuTogetherTextFragment() : position == 1 ? new BiuTogetherVoiceFragment() : new BiuTogetherVideoFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The view model's postion follows the selected page, for the fragments that read
                // it.
                biuTogetherViewModel.postion.setValue(position);
            }
        });
        ((TabLayout) findViewById(R.id.tlBiuTogetherPages)).setupWithViewPager(pager);
        MediaModel.MEIDA_TYPE type = biuTogetherViewModel.mediaModelLiveData.getValue().getMeidaType();
        // TOGETHER_VIDEO opens page 2, TOGETHER_VOCIE page 1, and any other value page 0.
        pager.setCurrentItem(type == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO ? 2 : type == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE ? 1 : 0);
        findViewById(R.id.tvBiuTogetherNext).setOnClickListener(v -> showPostStep());
        // After a recreation the fragment manager restores the step already in the container, so a
        // start fragment is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.flBiuTogetherStep) == null) {
            addFragment(R.id.flBiuTogetherStep, new BiuTogetherStartFragment());
        }
    }

    /** Step 2: the subject step is put aside (back shows it again). */
    public void showPages() {
        Fragment start = getSupportFragmentManager().findFragmentById(R.id.flBiuTogetherStep);
        // Nothing is hidden when the container holds no fragment.
        if (start != null) {
            getSupportFragmentManager().beginTransaction().hide(start).addToBackStack(null).commit();
        }
    }

    /** Step 3, once the page shown has its text. */
    private void showPostStep() {
        if (TextUtil.isEmpty(biuTogetherViewModel.getPageText())) {
            ToastUtil.showToast(R.string.biu_together_need_text);
            return;
        }
        // Added over the current step with a back-stack entry, so back removes it again.
        getSupportFragmentManager().beginTransaction().add(R.id.flBiuTogetherStep, new BiuTogetherPostFragment())
                .addToBackStack(null).commit();
    }

    private void initLiveData(MediaModel mediaModels) {
        // 有 postId 时为编辑已有内容
        if (TextUtil.isNotEmpty(mediaModels.getPostId())) {
            biuTogetherViewModel.initSelectBg(biuTogetherViewModel.biuTogetherEntity.getValue().getSelectBg());
            // Checking for a non-empty list first keeps remove(0) from failing on an empty one.
            if (CollectionUtil.isNotEmpty(biuTogetherViewModel.mediaModelLiveData.getValue().getImages())) {
                biuTogetherViewModel.mediaModelLiveData.getValue().getImages().remove(0);
            }

            biuTogetherViewModel.initText();
        } else {
            biuTogetherViewModel.initRandomData();
        }
    }


    @Override
    public void finish() {
        // The first call only opens the dialog. Confirming sets isConfirmFinish and calls finish
        // again, which then takes the else branch; cancelling only dismisses and keeps the screen.
        if (!isConfirmFinish) {
            DialogUtil
                    .getExitPostBiuDialog(this,
                            (v, view) -> {
                                v.dismiss();
                                isConfirmFinish = true;
                                finish();
                            },
                            (v, view) -> v.dismiss()).show();
        } else {
            super.finish();
            // The activity unregisters from EventBus here, or in onDestroy if still registered.
            EventBus.getDefault().unregister(this);
            // Plays a3 on exit, while the starters set a5 as the enter animation.
            overridePendingTransition(0, R.anim.a3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            MediaModel mediaModels = intent.getParcelableExtra("localMedias");
            if (mediaModels != null) {
                // Only the video model is taken from the new intent. The same MediaModel object is
                // posted back, so observers learn of the change made in place.
                biuTogetherViewModel.mediaModelLiveData.getValue().setVideoModel(mediaModels.getVideoModel());
                biuTogetherViewModel.mediaModelLiveData.postValue(biuTogetherViewModel.mediaModelLiveData.getValue());
            }
        }
    }


    /**
     * 删除事件对应位置的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImage(PostNoteDeleteImageEvent deleteEvent) {
        if (deleteEvent == null) {
            return;
        }
        int position = deleteEvent.getPosition();

        // The event position must be a valid index into the current images list.
        LocalMedia localMedia = biuTogetherViewModel.mediaModelLiveData.getValue().getImages().get(position);
        if (localMedia != null) {
            deleteImage(localMedia);
        }
    }

    private boolean deleteImage(LocalMedia localMedia) {
        if (localMedia != null) {
            // Removal is by object, and posting the same model notifies observers. The cropped
            // file is then deleted when a cut path exists; the method returns that result, or
            // false otherwise.
            biuTogetherViewModel.mediaModelLiveData.getValue().getImages().remove(localMedia);

            // 通知
            biuTogetherViewModel.mediaModelLiveData.postValue(biuTogetherViewModel.mediaModelLiveData.getValue());

            if (TextUtil.isNotEmpty(localMedia.getCutPath())) {
                return IOUtil.deleteFile(new File(localMedia.getCutPath()));
            }
        }
        return false;
    }


    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * rectangle. For example, a field at left 100, top 200, 300 by 80 spans x 100 to 400 and y 200
     * to 280. A touch at (50, 250) gives true, (150, 250) gives false, and a touch exactly on an
     * edge counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on touch down, and the event is always passed on to super, so views still
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the activity is finishing or while UgcPostTask reports an upload
        // running.
        if (!isFinishing() && !UgcPostTask.hasUploadTaskRunning()) {
            super.onBackPressed();
        }
    }


    /**
     * The MediaModel is cast to pick the Parcelable putExtra overload, matching getParcelableExtra
     * in initData. The entity is read back there with getSerializableExtra.
     */
    public static void startActivity(Activity activity, MediaModel mediaModel, BiuTogetherEntity entity) {
        Intent intent = new Intent();
        intent.setClass(activity, BiuTogetherEditActivity.class);
        intent.putExtra(INTENT_EXTRA_MEDIA, (Parcelable) mediaModel);
        intent.putExtra(INTENT_EXTRA_TOGETHER_ENTITY, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.a5, 0);
    }

    /**
     * Starts a new post from a subject id only, so initData builds an empty model and entity.
     */
    public static void startActivity(Activity activity, String subjectId) {
        Intent intent = new Intent();
        intent.setClass(activity, BiuTogetherEditActivity.class);
        intent.putExtra(INTENT_EXTRA_TOGETHER_INITIAL_SUBJECT_ID, subjectId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.a5, 0);
    }


    public static void startForOnlineEdit(Activity activity, String postId, String content, Together together, ArrayList<UgcImageInfo> imageinfos, UgcVideoInfo videoinfo, List<TagInfo> destinsations) {
        Intent intent = new Intent();
        intent.setClass(activity, BiuTogetherEditActivity.class);

        MediaModel mediaModel = new MediaModel();
        mediaModel.setPostId(postId);

        // A non-empty video url makes the post a video; otherwise it is text, so this starter
        // never chooses voice.
        if (videoinfo != null && !TextUtil.isEmpty(videoinfo.getUrl())) {
            mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.TOGETHER_VIDEO);
        } else {
            mediaModel.setMeidaType(MediaModel.MEIDA_TYPE.TOGETHER_TEXT);
        }
        mediaModel.setmNote(content);



        BiuTogetherEntity entity = new BiuTogetherEntity();

        BiuTogetherConfig biuTogetherConfig = QaApplication.getCommonPrefs().getBiuTogetherConfig();
        String bg_id = together.getBg_id();

        intent.putExtra(INTENT_EXTRA_TOGETHER_INITIAL_SUBJECT_ID, together.getSj_id());

        if (biuTogetherConfig != null) {
            ArrayList<BiuTogetherConfig.Bg> bgs = biuTogetherConfig.getBg();
            // The background whose id equals bg_id is chosen. With no match or no id, the first
            // configured background is used instead, and with no config the entity has none.
            if (TextUtil.isNotEmpty(bg_id) && CollectionUtil.isNotEmpty(bgs)) {
                for (BiuTogetherConfig.Bg bg : bgs) {
                    if (bg_id.equals(bg.getId())) {
                        entity.setSelectBg(bg);
                        break;
                    }
                }
            }
            if (entity.getSelectBg() == null && CollectionUtil.isNotEmpty(bgs)) {
                entity.setSelectBg(bgs.get(0));
            }
        }


        // Times arrive in seconds. Multiplying by 1000L works in long arithmetic, so 90 becomes
        // 90000 ms and large values cannot overflow int.
        entity.setStartMilliTime(together.getStart_time() * 1000L);
        entity.setFinishMilliTime(together.getEnd_time() * 1000L);



        int size = CollectionUtil.size(destinsations);
        // Tag 0 is skipped, so at least two tags are needed. Three tags, for example, give
        // destinations from indices 1 and 2.
        if (size >= 2) {
            ArrayList<SearchUgcItem> dest = new ArrayList<>();
            for (int i = 1; i < size; i++) {
                TagInfo tagInfo = destinsations.get(i);

                SearchUgcItem searchUgcItem = new SearchUgcItem();
                searchUgcItem.setId(tagInfo.getId());
                searchUgcItem.setType(tagInfo.getType());
                searchUgcItem.setName(tagInfo.getName());
                searchUgcItem.setDesc(tagInfo.getDes());

                dest.add(searchUgcItem);
            }
            entity.setDest(dest);
        }


        if (CollectionUtil.isNotEmpty(imageinfos)) {
            ArrayList<LocalMedia> images = new ArrayList<>();
            for (UgcImageInfo imageInfo : imageinfos) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setServerPath(imageInfo.getOri_url());
                localMedia.setCutPath(imageInfo.getOri_url());
                localMedia.setWidth(imageInfo.getWidth());
                localMedia.setHeight(imageInfo.getHeight());
                localMedia.setServerFileSize(imageInfo.getSize());
                images.add(localMedia);
            }

            mediaModel.setImages(images);
        }

        // Only a video-type post gets a video model. Its url fills the video, the compressed path
        // and the first-frame image, and a duration that fails to parse becomes 0.
        if (videoinfo != null && mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
            VideoModel videoModel = new VideoModel();
            LocalMedia video = new LocalMedia();
            video.setServerPath(videoinfo.getUrl());
            video.setCompressPath(videoinfo.getUrl());
            video.setDuration(MathUtil.parseLong(videoinfo.getDuration(), 0L));
            video.setWidth(videoinfo.getWidth());
            video.setHeight(videoinfo.getHeight());
            video.setServerFileSize(videoinfo.getSize());
            videoModel.setVideo(video);

            LocalMedia exportFrameLocalMedia = new LocalMedia();
            exportFrameLocalMedia.setServerPath(videoinfo.getUrl());
            exportFrameLocalMedia.setPath(videoinfo.getUrl());
            exportFrameLocalMedia.setHeight(videoinfo.getHeight());
            exportFrameLocalMedia.setWidth(videoinfo.getWidth());

            videoModel.setFisrtFrame(exportFrameLocalMedia);

            mediaModel.setVideoModel(videoModel);

        }

        // Marks the intent as an online edit; only this starter sets the flag.
        intent.putExtra(INTENT_EXTRA_IS_ONLINE_EDIT, true);
        intent.putExtra(INTENT_EXTRA_MEDIA, (Parcelable) mediaModel);
        intent.putExtra(INTENT_EXTRA_TOGETHER_ENTITY, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.a5, 0);
    }
}
