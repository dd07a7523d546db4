/*
 * Edits a travel note made of images, a panorama or a video, plus an optional voice clip and rich
 * text carrying place and topic tags, then publishes it or stores it as a local draft. The model
 * arrives from intent extras in one of three forms: new picks from the picture selector, a saved
 * draft, or an existing post identified by postId for online editing. It lands in the shared
 * MediaModel mMedia, which feeds the horizontal media adapter and the rich-text editor. Tags
 * chosen in the search screen or the suggestion strip go into mMedia's tag list and the rich
 * parser's items, and are then inserted as markup. New posts autosave on stop, and the back key
 * offers either save/discard or abandon-changes depending on postId.
 */
package com.torbelio.android.jinnang.activity.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.rentalor.util.IOUtil;
import com.rentalor.util.MD5Util;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.Progress;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.DownloadRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.MathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.selector.FinishEditMediaEvent;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.image.CroppedBitmapPreviewActivity;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.jinnang.activity.post.search.InsertAndSearchUgcContentActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.adapter.post.PicItemTouchHelperCallbck;
import com.torbelio.android.jinnang.adapter.post.PostNoteRvAdapter;
import com.torbelio.android.jinnang.adapter.post.tag.PostNoteTopTagSuggestRvAdapter;
import com.torbelio.android.jinnang.bean.draft.DraftDb;
import com.torbelio.android.jinnang.bean.emoji.Emoji;
import com.torbelio.android.jinnang.bean.post.PostActivityAward;
import com.torbelio.android.jinnang.bean.post.SearchTagSuggest;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.post.UgcVideoInfo;
import com.torbelio.android.jinnang.bean.post.VoiceInfo;
import com.torbelio.android.jinnang.event.PostNoteDeleteImageEvent;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.android.jinnang.manager.emoji.EmojiUtils;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaStorageUtil;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.jinnang.view.PostNoteKeyboard;
import com.torbelio.android.jinnang.window.dialog.BottomDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.window.dialog.QaBottomSheetRvDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.jinnang.window.dialog.adapter.QaBottomSheetDialogRvAdapter;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.richtext.RichEditTextPro;
import com.torbelio.richtext.RichItemBean;
import com.torbelio.richtext.RichParserManager;
import com.torbelio.richtext.SimpleRichParser;
import com.sj.keyboard.interfaces.EmoticonClickListener;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.sj.keyboard.widget.SoftKeyboardSizeWatchLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图文编辑
 */

public class PostNoteActivity extends BaseUiActivity implements View.OnClickListener {

    private static final String TAG = "PostNoteActivity";

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvSaveDraft)
    TextView  mTvSaveToDraft;//保存草稿
    @BindView(R.id.tvPublish)
    TextView  mTvPublish;
    /**
     * Rich editor whose spans are turned into storable markup by mParserManager in getPostNote and
     * measured by getRichStringLength.
     */
    @BindView(R.id.editText)
    RichEditTextPro mEditText;
    /**
     * Emoji keyboard wrapped around the editor; it provides the topic, hotel and poi buttons, the
     * remaining-character label and the keyboard-open state that getTopTags checks.
     */
    @BindView(R.id.keyboard)
    PostNoteKeyboard mKeyboard;

    @BindView(R.id.rvPics)
    RecyclerView mRvPics;


    /**
     * Suggestion strip for places; shown on each keyboard pop and during loading, gone when the
     * keyboard closes or a suggestion request fails or returns no places.
     */
    @BindView(R.id.rvTags)
    RecyclerView mRvPlaceTags;

    private PostNoteTopTagSuggestRvAdapter mTagAdapter;
    /**
     * Holds mixed items for the media row; index 0 is the voice slot, which downloadVoice and the
     * voice delete dialog overwrite in place, followed by images, the add tile or the video.
     */
    PostNoteRvAdapter mAdapter;
    /**
     * Single model for the whole screen; onNewIntent and onActivityResult can replace it wholesale
     * with the copy returned by an editing screen, so code must read the field each time rather
     * than keep a reference.
     */
    MediaModel        mMedia;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Created lazily on the first voice click together with mVoiceManager, so onStop checks
     * mVoiceManager for null before stopping playback.
     */
    QaBottomSheetRvDialog mAudioDialog;
    VoiceManager mVoiceManager;

    private BottomDialog mCloseDialog;

    private BottomDialog mMediaSaveDialog;

    /**
     * Built once by saveDraft and reused on later taps.
     */
    private QaConfirmDialog mDraftDialog;

    /**
     * Kept so onDestroy can unregister it; stays null when location permission is refused.
     */
    private LocationUtil.QyerLocationListener locationListener;
    /**
     * The parser owns the current rich item list, and mParserManager wraps it for span detection
     * and conversion; both must exist before loadMediaData inserts the stored note, which the call
     * order in initContentView ensures.
     */
    private SimpleRichParser mRichParser;
    private RichParserManager mParserManager;

    /**
     * Used for every launch of the search screen (topic, hotel, place, more) and matched in
     * onActivityResult to insert the chosen item.
     */
    private final int INTENT_REQUEST_CODE_INSERT = 1001;

    /**
     * Set on the first keyboard pop so the guide tips are considered at most once per activity
     * instance.
     */
    private           boolean               mHasCheckedTip;

    private           Tooltip.TooltipView   mLocationTipView;

    private           Tooltip.TooltipView   mTopicTipView;

    private           Tooltip.TooltipView   mImgExchangeTipView;

    /**
     * Auto-close time of ten seconds passed to every tooltip's close policy.
     */
    private final int TIME_TOOL_TIPS_DELAY = 10 * 1000;


    //在线我的笔记编辑情况下才会有的字段
    private ArrayList<UgcImageInfo> mPostImgs;
    /**
     * Server-side voice and video info of an online post, passed unchanged with mPostImgs to
     * updatePostNote; null for new posts and drafts.
     */
    private VoiceInfo            mPostVoiceInfo;
    private UgcVideoInfo         mPostVideoInfo;

    private UgcPostTask mPostTask;
    /**
     * Blocks overlapping suggestion requests; cleared on both success and error of the request.
     */
    private boolean     isSuggestTagLoading;
    /**
     * Filled asynchronously by launchTopicAward; while null, the topic award tip cannot show.
     */
    private PostActivityAward mActivityAward;
    /**
     * True while any draft save is in flight; autoSaveDraft skips while set, and each save
     * subscriber clears it in onNext and onError.
     */
    private boolean savingDraft;

    /**
     * Cleared by the "不保存" choice so the onStop that follows finish does not write back the draft
     * that was just deleted.
     */
    private boolean needAutoSave = true;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so PostNoteDeleteImageEvent posts reach deleteImage; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.act_post_note_2);
        // Started early so the award result has time to arrive before the keyboard first opens and
        // needShowLocationTopicGuideView checks it.
        launchTopicAward();
        // A draft id of 0 means the model has never been stored, so an autosave creates the draft
        // right away.
        if (mMedia.getDraftId() == 0) {
            autoSaveDraft();
        }
    }

    /**
     * Two extras can come back from the picker or editing screens: "previewSelectList" appends new
     * images, and "localMedias" replaces the whole model.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            ArrayList<LocalMedia> result = intent.getParcelableArrayListExtra("previewSelectList");
            if (CollectionUtil.isNotEmpty(result)) {
                //图片编辑回来 直接添加到末尾
                mMedia.getImages().addAll(result);
                mAdapter.setMedia(mMedia);
                mAdapter.notifyDataSetChanged();
                //判断是否展示图片交换提示
                needShowExchangeImageGuideView();
            }
            // The returned model replaces mMedia outright, so its note, tags and media win over
            // the current ones.
            MediaModel mediaModel = intent.getParcelableExtra("localMedias");
            if (null != mediaModel) {//图片或视频描述编辑回来，直接设置向RecyclerView的数据来源
                mMedia = mediaModel;
                mAdapter.setMedia(mMedia);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 165://视频封面编辑回来 更新下视频封面图
                    ToastUtil.showToast("选取封面成功");
                    MediaModel mediaModel = data.getParcelableExtra("localMedias");
                    if (null != mediaModel) {
                        // Same replacement as in onNewIntent, so the adapter shows the new cover.
                        mMedia = mediaModel;
                        mAdapter.setMedia(mMedia);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case INTENT_REQUEST_CODE_INSERT://@场地 #话题
                    SearchUgcItem item = (SearchUgcItem) data.getSerializableExtra
                            ("ugcItem");
                    if (null != item) {
                        // When the search was opened by typing '#' and the chosen item has type
                        // "0", the typed '#' is removed first so the markup takes its place; for
                        // example, with text "Hi #" hashTagIndex is 3 and delete(3, 4) removes the
                        // '#'.
                        if (isUserInputHashtag && "0".equals(item.getType())) {
                            mEditText.getText().delete(hashTagIndex, hashTagIndex + 1);
                        }
                        // The tag is registered with the model and the parser before its markup is
                        // inserted, so the parser's item list already holds it when the text
                        // arrives.
                        addTagToModel(item);
                        mEditText.insert(SpannableStringBuilder.valueOf
                                (createTextFromTag(item)));
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs whenever the screen leaves the foreground, including after finish, so playback stops
     * and a new post is autosaved each time.
     */
    @Override protected void onStop() {
        super.onStop();
        if (mVoiceManager != null && mVoiceManager.isPlaying()) {
            mVoiceManager.stopPlay();
        }
        autoSaveDraft();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (locationListener != null) {
            QaApplication.getLocationUtil().removeQyerLocationListener(locationListener);
        }
        // Consumes the first-entry flag after the first session; needShowLocationTopicGuideView
        // only offers the award tip once this flag is cleared.
        if (QaApplication.getFirstGuidePrefs().isFirstEnterPostNote()) {
            QaApplication.getFirstGuidePrefs().updateFirstEnterPostNote();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override protected void initTitleView() {
        // Views are bound here, so no bound field may be used before initTitleView runs.
        ButterKnife.bind(this);
        mIvBack.setOnClickListener(view -> onBackPressed());
        mTvSaveToDraft.setOnClickListener(PostNoteActivity.this);
        mTvPublish.setOnClickListener(PostNoteActivity.this);
    }

    /**
     * Order matters: the adapter and parser must exist before loadMediaData fills them, and the
     * exchange guide reads mMedia, which loadMediaData sets.
     */
    @Override protected void initContentView() {
        initRecyclerView();
        initKeyboardView();
        initRichText();
        loadMediaData();
        needShowExchangeImageGuideView();
        //需要打开定位
        locateOnce();
    }

    @Override public void onBackPressed() {
        hideTipView();
        // Existing posts get the abandon-changes dialog; new posts and drafts get save or don't
        // save. A null mMedia also counts as not new.
        if (!isNewPost()) {
            showCloseDialog();
        } else {
            showSaveDialog();
        }
    }

    private boolean isNewPost() {
        // A post is new, or a draft, exactly when it has no postId; online edits carry one from
        // the intent.
        return mMedia != null && TextUtil.isEmpty(mMedia.getPostId());
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostNoteActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        mRvPics.setLayoutManager(layoutManager);
        mAdapter = new PostNoteRvAdapter();
        mRvPics.setAdapter(mAdapter);
        // Long-press drag reordering of the media row is driven by the adapter through this
        // callback.
        PicItemTouchHelperCallbck callbck = new PicItemTouchHelperCallbck(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callbck);
        mItemTouchHelper.attachToRecyclerView(mRvPics);
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Object data) {
                // The view type picks the action; the position is passed on for images, because
                // onImageItemClick has to offset it by the voice slot.
                switch (adapter.getItemViewType(position)) {
                    case 0://语音
                        onAudioItemClick(data);
                        break;
                    case 1://图片
                        onImageItemClick(data, position);
                        break;
                    case 2://添加图片
                        onAddImageClick();
                        break;
                    case 3://视频
                        onVideoItemClick();
                        break;
                    default:
                        break;
                }
            }
        });
        mRvPlaceTags.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mTagAdapter = new PostNoteTopTagSuggestRvAdapter();
        mRvPlaceTags.setAdapter(mTagAdapter);
        mRvPlaceTags.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px
                (10), DensityUtil.dip2px(10)));
        mTagAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<ISearchUgcAllType>() {
            @Override public void onItemClick(BaseRvAdapter adapter, View view, int position,
                                              @Nullable ISearchUgcAllType data) {
                if (data != null) {
                    // Type 2 items are cast to SearchUgcItem and inserted at once; type 3 is the
                    // trailing entry that showSuggestPlaceResult adds when five or more places
                    // arrive, and it opens the full location search.
                    switch (data.getItemIType()) {
                        case 2:
                            UmengAgent.onEvent(PostNoteActivity.this, "postNewAddPlaceQuick");
                            UmengAgent.onEvent(PostNoteActivity.this, "postNewAddPlaceSuc");
                            QyerAgent.onQyEvent("postNewAddPlaceQuick");
                            QyerAgent.onQyEvent("postNewAddPlaceSuc");
                            SearchUgcItem ugcItem = (SearchUgcItem) data;
                            addTagToModel(ugcItem);
                            mEditText.insert(SpannableStringBuilder.valueOf(createTextFromTag(ugcItem)));
                            break;
                        case 3:
                            // Cleared so a result from this search never deletes a character at a
                            // stale hashTagIndex.
                            isUserInputHashtag = false;
                            InsertAndSearchUgcContentActivity.startActivityByLocationForResult(PostNoteActivity.this,
                                    getNoteNoRichText(new SpannableStringBuilder(mEditText.getText())), getImgsLocations(),
                                    INTENT_REQUEST_CODE_INSERT);
                            break;
                    }
                }
            }
        });
        //默认不展示 需要有一些逻辑
        goneView(mRvPlaceTags);
    }

    private void initKeyboardView() {
        mKeyboard.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            // The keyboard height is needed to place the tips just above it; the strip is shown on
            // every pop, not only the first.
            @Override public void OnSoftPop(int height) {
                if (!mHasCheckedTip) {
                    mHasCheckedTip = true;
                    //需要展示tips
                    needShowLocationTopicGuideView(height);
                }
                //唤起键盘需要展示推荐地点
                showView(mRvPlaceTags);
            }

            @Override public void OnSoftClose() {
                // Tips anchored above the keyboard would float in the wrong place once it closes,
                // so they are hidden with the strip.
                hideTipView();
                //必须隐藏mRvPlaceTag
                goneView(mRvPlaceTags);
            }
        });
        mKeyboard.setEditTextView(mEditText);
        mKeyboard.setAdapter(EmojiUtils.getCommonAdapter(this, emoticonClickListener));
        //设置点击事件
        mKeyboard.getTvTopic().setOnClickListener(this);
        mKeyboard.getTvHotel().setOnClickListener(this);
        mKeyboard.getTvPoi().setOnClickListener(this);
        //设置编辑框监听
        mEditText.addTextChangedListener(new TextWatcher() {

            // Debounce flag shared by every text change while one delayed suggestion fetch is
            // pending.
            private boolean hasRequest;

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int charSequenceCount) {
                // Only a single inserted character can open the topic search; typing '#' at index
                // 5 gives i = 5 and count 1, while pasting "#abc" gives count 4 and does nothing.
                if (charSequenceCount == 1) {//在键盘上点击单 “#”
                    if (charSequence.charAt(i) == '#') {
                        isUserInputHashtag = true;
                        hashTagIndex = i;
                        InsertAndSearchUgcContentActivity.startActivityByTopicForResult(PostNoteActivity.this,
                                getNoteNoRichText(new SpannableStringBuilder(mEditText.getText())),
                                getImgsLocations(), INTENT_REQUEST_CODE_INSERT);
                        return;
                    }
                }
                // Any other change clears the flag, so a later result cannot delete the character
                // at the old hashTagIndex.
                isUserInputHashtag = false;
            }

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                LogMgr.d("RichTextPro", "rich text length = " + editable.length());
                // The first change schedules getTopTags 1800 ms later, and changes inside that
                // window are ignored; the fetch then uses the text as it is when the timer fires.
                if (!hasRequest) {
                    hasRequest = true;
                    rx.Observable.just("LOAD TAG").delay(1800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
                            .mainThread()).subscribe(o -> {
                                hasRequest = false;
                                getTopTags();
                            }
                            , Throwable::printStackTrace);
                }

                //显示提示最字数等信息
                int realLength = getNoteLength();
                // The remaining count can go negative: 1005 characters show "-5" in red, 850 show
                // "150" in grey, and 800 or fewer hide the label.
                String remindText = String.valueOf(1000 - realLength);
                TextView tvBeyondNum = mKeyboard.getTvBeyondNum();
                if (realLength > 1000/*可以输入超过1000个字，但是无法发布*/) {
                    tvBeyondNum.setTextColor(ResourcesUtil.getColor(R.color.red_f53600));
                    tvBeyondNum.setText(remindText);
                    ViewUtil.showView(tvBeyondNum);
                } else if (realLength > 800) {
                    tvBeyondNum.setTextColor(ResourcesUtil.getColor(R.color.black_trans40));
                    tvBeyondNum.setText(remindText);
                    ViewUtil.showView(tvBeyondNum);
                } else {
                    ViewUtil.hideView(tvBeyondNum);
                }
            }
        });
    }

    private void initRichText() {
        mRichParser = new SimpleRichParser();
        mParserManager = new RichParserManager(mRichParser);
        mEditText.setRichParserManager(mParserManager);
    }

    private void loadMediaData() {
        if (getIntent() != null) {
            // The "online" flag selects editing of a published post, whose model comes under
            // "post" and whose id comes as a separate extra.
            boolean online = getIntent().getBooleanExtra("online", false);
            if (online) {//线上编辑 我的笔记编辑直接进笔记编辑
                mMedia = getIntent().getParcelableExtra("post");
                mMedia.setPostId(getIntent().getStringExtra("postId"));
                onlineEditModelInit();
            } else {
                //从草稿or 新发笔记
                mMedia = getIntent().getParcelableExtra("localMedias");
                // Without a stored model this is a brand-new post built from the picker extras.
                if (mMedia == null) {
                    //新发笔记
                    initNormalImageModel();
                }
            }
            if (mMedia != null) {
                if (!(isNewPost())) {
                    // Online edits cannot go to drafts, so the save-draft button is hidden for
                    // them.
                    hideView(mTvSaveToDraft);
                }
                //展示控件 并赋值笔记数据
                mAdapter.setMedia(mMedia);
                mAdapter.notifyDataSetChanged();
                //tags
                if (CollectionUtil.isNotEmpty(mMedia.getmTag())) {
                    for (SearchUgcItem ugcItem : mMedia.getmTag()) {
                        if (mMedia.getmRichItems() == null) {
                            mMedia.setmRichItems(new ArrayList<>());
                        }
                        mMedia.getmRichItems().add(RichItemBean.createRichItem(ugcItem.getId(),
                                ugcItem.getType(), ugcItem.getName()));
                    }
                }
                if (CollectionUtil.isNotEmpty(mMedia.getmRichItems())) {
                    mRichParser.setRichItems(mMedia.getmRichItems());
                }
                // Inserting the note also fires the text watcher, which starts the first delayed
                // suggestion fetch.
                if (TextUtil.isNotEmpty(mMedia.getmNote())) {
                    mEditText.insert(SpannableStringBuilder.valueOf
                            (mMedia.getmNote()));
                }
                //修改编辑框位置
                if (null != MediaEditor.getSingleInstance().getTopic()) {
                    mEditText.setSelection(0);
                    MediaEditor.getSingleInstance().setTopic(null);
                }
                //加载前需要补充的场景
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
            } else {
                // Keeps mMedia non-null for later callers when no model could be built.
                mMedia = new MediaModel();
            }
        }
    }

    private void initNormalImageModel() {
        List<LocalMedia> imageList = (List<LocalMedia>) getIntent().getSerializableExtra
                ("previewSelectList");
        mMedia = new MediaModel();
        mMedia.setImages(imageList);
        mMedia.setFisrtSelectedRatio(getIntent().getFloatExtra("defaultRatio", 0));
        int intExtra = getIntent().getIntExtra("position", 0);
        mMedia.setPostion(intExtra);
        // With position 0 the image list must not be empty, because its first entry is read to
        // detect a panorama.
        if (intExtra == 0 && mMedia.getImages().get(0).isPanorama()) {//第一张是全景 直接给出全景状态
            mMedia.setMeidaType(MediaModel.MEIDA_TYPE.PANORAMA);
        }
        //从话题跳转过来 需要加载对应的话题
        if (null != MediaEditor.getSingleInstance().getTopic()) {
            List<SearchUgcItem> mTopics = MediaEditor.getSingleInstance().getTopic();
            for (SearchUgcItem item : mTopics) {
                RichItemBean bean = RichItemBean.createRichItem(item.getId(),
                        item.getType(), item.getName());
                String richText = bean.getRichRuleFormat();
                if (TextUtil.isNotEmpty(mMedia.getmNote())) {
                    mMedia.setmNote(mMedia.getmNote() + richText);
                } else {
                    mMedia.setmNote("\n\n" + richText);
                }
            }
            if (null == mMedia.getmTag()) {
                mMedia.setmTag(new ArrayList<>());
            }
            // The same topics go into the tag list so that publishing keeps them while their
            // markup remains in the text.
            mMedia.getmTag().addAll(mTopics);
        }
    }

    /**
     * 单次定位 主要用来获取最新的城市
     */
    private void locateOnce() {
        // Location is requested only after the user grants permission; a refusal leaves
        // locationListener null.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                .permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    locationListener = new LocationUtil.QyerLocationListener() {
                        @Override public void onLocationSuccess(AMapLocation aMapLocation) {

                        }

                        @Override public void onLocationFailed(int code) {

                        }
                    };
                    QaApplication.getLocationUtil().getOnceLocation(locationListener);
                }
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        });
    }

    private void onAddImageClick() {
        // Opens the picker with the current image count and the first selection ratio, naming this
        // activity as the publish class.
        MediaEditor.getSingleInstance().setPublishClass(PostNoteActivity.class, null).startPictureSelector
                (PostNoteActivity.this, 1, mMedia.getImages().size(), mMedia.getFisrtSelectedRatio(),
                        PostNoteActivity.class, TrimVideoActivity.class, PostNoteActivity.class);
    }

    private void onImageItemClick(Object item, int position) {
        if (item instanceof LocalMedia && mMedia != null) {
            // Panoramas open the external edit screen for new posts only; a post with a postId
            // gets a toast instead.
            if (((LocalMedia) item).isPanorama()) {//点击是全景 跳转全景编辑
                if (TextUtil.isNotEmpty(mMedia.getPostId())) {
                    showToast(R.string.panorama_canot_edit);
                } else {
                    gotoEditActivity();
                }
                return;
            }
            // position - 1 skips the voice slot at adapter index 0, so adapter position 2 opens
            // image index 1.
            PostPhotoBrowserActivity.startActivity(PostNoteActivity.this, mMedia, position - 1);
        }
    }

    //语音 点击 弹出底部框 可以获取播放/删除
    private void onAudioItemClick(Object item) {
        if (item instanceof Voice) {
            //本地文件存在
            if (TextUtil.isNotEmpty(((Voice) item).getFilePath())) {
                showAudioDialog();
            } else {
                gotoEditActivity();
            }
        }
    }

    /**
     * 视频点击跳转编辑
     * 这里分线上编辑和线下编辑
     */
    private void onVideoItemClick() {
        // The current text is written into the model before it goes to the preview screen, since
        // that screen returns the model under request code 165 and it replaces mMedia.
        mMedia.setmNote(getPostNote());
        if (isNewPost()) {//为新发布笔记
            PostNoteVideoPreviewActivity.startActivityForResult(165, PostNoteActivity.this, mMedia);
        } else {
            showToast("不能再编辑视频啦");
        }
    }

    private void onlineEditModelInit() {
        if (getIntent() != null) {
            // Server-side media info is kept in fields for updatePostNote and converted here into
            // local media entries.
            mPostImgs = getIntent().getParcelableArrayListExtra("imgs");
            mPostVoiceInfo = getIntent().getParcelableExtra("voice");
            mPostVideoInfo = getIntent().getParcelableExtra("video");
            if (mMedia.getMeidaType() == MediaModel.MEIDA_TYPE.VIDEO) {
                //在线编辑视频模型
                VideoModel videoModel = new VideoModel();
                LocalMedia video = new LocalMedia();
                LocalMedia cover = new LocalMedia();
                videoModel.setVideo(video);
                videoModel.setFisrtFrame(cover);
                if (mPostVideoInfo != null) {
                    video.setPath(mPostVideoInfo.getUrl());
                    video.setHeight(mPostVideoInfo.getHeight());
                    video.setWidth(mPostVideoInfo.getWidth());
                    // A duration that does not parse becomes -1.
                    video.setDuration(MathUtil.parseLong(mPostVideoInfo.getDuration(), -1));
                    cover.setPath(mPostVideoInfo.getCover());
                }
                mMedia.setVideoModel(videoModel);
            } else {//在线编辑图片
                //语音文件
                if (mPostVoiceInfo != null) {
                    // Voice duration arrives as seconds in a string and becomes milliseconds:
                    // "12.5" gives 12500, and an unparsable value gives 0.
                    long voiceLength = (long) (MathUtil.parseFloat(mPostVoiceInfo.getDuration(), 0) * 1000);
                    Voice voice = new Voice();
                    // The URL stands in as the file path until downloadVoice replaces the voice
                    // with the downloaded copy.
                    voice.setFilePath(mPostVoiceInfo.getUrl());
                    voice.setLength(voiceLength);
                    mMedia.setTotalVoice(voice);
                    downloadVoice(mPostVoiceInfo.getUrl(), voiceLength);
                }
                //图片文件
                if (mMedia.getMeidaType() == MediaModel.MEIDA_TYPE.IMAGES) {
                    if (CollectionUtil.isNotEmpty(mPostImgs)) {
                        mMedia.setImages(new ArrayList<>());
                        for (UgcImageInfo img : mPostImgs) {
                            LocalMedia localMedia = new LocalMedia();
                            // The cut path is set to the URL because downloadImgs finds each entry
                            // by cutPath equal to its URL and swaps in the local file.
                            localMedia.setServerPath(img.getUrl());
                            localMedia.setCutPath(img.getUrl());
                            mMedia.getImages().add(localMedia);
                        }
                        downloadImgs(mPostImgs);
                    }
                }
                //在线编辑全景状态
                if (mMedia.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA) {
                    // The panorama branch requires both "panorama_img" and "cover_img" extras,
                    // which startActivityForPanoramaOnlineForEdit always puts.
                    UgcImageInfo panoramaImg = getIntent().getParcelableExtra("panorama_img");
                    LocalMedia mediaPanoramaImg = new LocalMedia();
                    mediaPanoramaImg.setPanorama(true);
                    mediaPanoramaImg.setServerPath(panoramaImg.getUrl());
                    mediaPanoramaImg.setCompressPath(panoramaImg.getUrl());
                    mediaPanoramaImg.setPanoramaProgress(MathUtil.parseFloat(panoramaImg.getFullviewpos(), 0));
                    mediaPanoramaImg.setWidth(panoramaImg.getWidth());
                    mediaPanoramaImg.setHeight(panoramaImg.getHeight());
                    mediaPanoramaImg.setServerFileSize(panoramaImg.getSize());
                    mMedia.setImages(new ArrayList<>());
                    mMedia.getImages().add(mediaPanoramaImg);

                    UgcImageInfo panoramaCoverImg = getIntent().getParcelableExtra("cover_img");
                    mediaPanoramaImg.setPanoramaCoverPath(panoramaCoverImg.getUrl());
                    mediaPanoramaImg.setPanoramaCoverHeight(panoramaCoverImg.getHeight());
                    mediaPanoramaImg.setPanoramaCoverWidth(panoramaCoverImg.getWidth());
                    mediaPanoramaImg.setServerPanoramaFileSize(panoramaCoverImg.getSize());
                }
            }
        }
    }


    /**
     * 下载语音文件到本地
     */

    private void downloadVoice(String url, final long voiceLength) {
        // The file name comes from the MD5 of the URL, so the same URL always maps to the same
        // file in the post audio directory.
        DownloadRequest downloadRequest = new DownloadRequest(Request.Method.GET, url, false, new File(QaStorageUtil
                .getPostAudioDir(BaseApplication.getContext())), "post_audio_" + MD5Util.md5(url));
        JoyHttp.getLauncher().launchRefreshOnly(downloadRequest).subscribe(new Action1<Progress<File>>() {
            @Override public void call(Progress<File> fileProgress) {
                // Only the completed progress event is handled, and only while the activity is
                // alive, since the download can outlast it.
                if (!PostNoteActivity.this.isFinishing() && mMedia != null && fileProgress.isCompleted()) {
                    Voice voice = new Voice();
                    voice.setFilePath(fileProgress.getEntity().getAbsolutePath());
                    voice.setLength(voiceLength);
                    mMedia.setTotalVoice(voice);
                    //语音位于第一项
                    mAdapter.getData().set(0, mMedia.getTotalVoice());
                    mAdapter.notifyItemChanged(0);
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (LogMgr.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        });
    }


    /**
     * 下载网络图片到本地
     */

    private void downloadImgs(final ArrayList<UgcImageInfo> imgs) {
        // URLs are downloaded one after another on the IO scheduler through Glide's download-only
        // request, blocking on get for each file.
        Observable.from(imgs).subscribeOn(Schedulers.io()).map(new Func1<UgcImageInfo, String>() {
            @Override public String call(UgcImageInfo ugcImageInfo) {
                return ugcImageInfo.getUrl();
            }
        }).map(new Func1<String, String>() {
            @Override public String call(String s) {
                FutureTarget<File> target = Glide.with(QaApplication.getContext()).downloadOnly().load
                        (s).submit();
                try {
                    File o = target.get();
                    // The cached file is renamed to "post_pic_" plus the MD5 of the URL.
                    File newPath = new File(o.getParent(), "post_pic_" + MD5Util.md5(s));
                    o.renameTo(newPath);
                    String path = newPath.getAbsolutePath();
                    //下载成功后 需要替换
                    runOnUiThread(() -> {
                        if (!(PostNoteActivity.this.isFinishing()) && mMedia != null && CollectionUtil
                                .isNotEmpty(mMedia.getImages())) {
                            for (LocalMedia localMedia : mMedia.getImages()) {
                                // Entries are matched by cutPath equal to the URL, as set in
                                // onlineEditModelInit; adapter entries get both cut path and path
                                // switched to the local file.
                                if (localMedia.getCutPath().equals(s)) {
                                    localMedia.setPath(s);
                                }
                            }
                            for (Object data : mAdapter.getData()) {
                                if (data instanceof LocalMedia) {
                                    if (((LocalMedia) data).getCutPath().equals(s)) {
                                        ((LocalMedia) data).setCutPath(path);
                                        ((LocalMedia) data).setPath(path);
                                    }
                                }

                            }
                        }
                    });
                    return path;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed download yields null instead of an error, so the rest of the list still
                // downloads and toList still emits.
                return null;
            }
        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override public void call(List<String> strings) {
                // One full refresh after all downloads finish, as long as the collected list is
                // non-empty.
                if (!(PostNoteActivity.this.isFinishing()) && CollectionUtil.isNotEmpty(strings)) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (LogMgr.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private boolean deleteImage(LocalMedia image) {
        if (image != null) {
            // The image is removed from both the model and the adapter list, which are separate
            // lists.
            mMedia.getImages().remove(image);
            mAdapter.getData().remove(image);
            // An AddImageObject is appended to the adapter only when exactly 9 images remain after
            // the removal.
            if (CollectionUtil.size(mMedia.getImages()) == 9) {
                mAdapter.getData().add(new PostNoteRvAdapter.AddImageObject());
            }
            mAdapter.notifyDataSetChanged();
            // Returns whether the cut file was deleted; false when the image is null or has no cut
            // path.
            if (TextUtil.isNotEmpty(image.getCutPath())) {
                return IOUtil.deleteFile(new File(image.getCutPath()));
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteImage(PostNoteDeleteImageEvent event) {
        if (event != null) {
            // The event position indexes mMedia's image list, not the adapter, so it carries no
            // voice-slot offset.
            LocalMedia image = mMedia.getImages().get(event.getPosition());
            if (image != null) {
                deleteImage(image);
            }
        }
    }

    private void showAudioDialog() {
        // Later calls only rebuild the entries: play or stop according to the player state, edit
        // only for new posts and drafts, then delete.
        if (mAudioDialog != null) {
            if (mVoiceManager != null) {
                List<String> items = new ArrayList<>();
                //设置当前主选项的文字
                items.add(mVoiceManager.isPlaying() ? "停止" : "播放");
                //新发时才有 编辑
                if (isNewPost())
                    items.add("编辑");
                items.add("删除");
                mAudioDialog.setData(items);
            }

        } else {
            mAudioDialog = new QaBottomSheetRvDialog(this);
            mVoiceManager = new VoiceManager(PostNoteActivity.this);
            mVoiceManager.setVoicePlayListener(mAdapter);
            List<String> items = new ArrayList<>();
            items.add("播放");
            //新发(包含草稿)时才有 编辑
            if (isNewPost())
                items.add("编辑");
            items.add("删除");
            mAudioDialog.setData(items);
            mAudioDialog.hideTitle();
            final RecyclerView.Adapter adapter = mAudioDialog.getAdapter();
            if (adapter instanceof QaBottomSheetDialogRvAdapter) {
                ((QaBottomSheetDialogRvAdapter) adapter).setOnItemClickListener(new com.ixletro.ui.adapter.OnItemClickListener<String>() {
                    @Override public void onItemClick(int position, View view, String data) {
                        if ("播放".equals(data)) {
                            mVoiceManager.startPlay(mMedia.getTotalVoice().getFilePath());
                            mAudioDialog.dismiss();
                            ((QaBottomSheetDialogRvAdapter) adapter).getData().set(0, "停止");
                            adapter.notifyItemChanged(0);
                        } else if ("停止".equals(data)) {
                            mVoiceManager.stopPlay();
                            mAudioDialog.dismiss();
                            ((QaBottomSheetDialogRvAdapter) adapter).getData().set(0, "播放");
                            adapter.notifyItemChanged(0);
                        } else if ("编辑".equals(data)) {
                            gotoEditActivity();
                            mAudioDialog.dismiss();
                        } else if ("删除".equals(data)) {
                            mAudioDialog.dismiss();
                            // After confirmation playback stops, the voice slot becomes an empty
                            // Voice, files on disk are deleted, and both the total voice and its
                            // segments are cleared from the model.
                            QaDialogUtil.getCommonCustomDialog(PostNoteActivity.this, "要丢弃这个声音胶囊了吗？", "丢弃", "取消",
                                    (dialog, dialogView) -> {
                                        mVoiceManager.stopPlay();
                                        mAdapter.getData().set(0, new Voice(-1, null, null));
                                        mAdapter.notifyItemChanged(0);
                                        deleteVoiceFile();
                                        mMedia.setTotalVoice(null);
                                        mMedia.setVoiceSegments(null);
                                        dialog.dismiss();
                                    }).show();
                        }
                    }
                });
            }
        }
        // The emoji keyboard is reset before the sheet shows.
        mKeyboard.reset();
        mAudioDialog.show();
    }

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            // The delete key removes text through delClick; any other click inserts the Emoji's
            // echar at the selection start, ignoring non-Emoji objects and empty content.
            if (isDelBtn) {
                delClick(mEditText);
            } else {
                if (o == null) {
                    return;
                }
                String content = null;
                if (o instanceof Emoji) {
                    content = ((Emoji) o).getEchar();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                Log.d("EMOJI", "before -- " + editable.toString().toCharArray());
                editable.insert(index, content);
                Log.d("EMOJI", "after -- " + editable.toString().toCharArray());
            }
        }
    };

    /**
     * Index of the '#' typed by the user, written in onTextChanged and used in onActivityResult to
     * delete that character.
     */
    int hashTagIndex;
    boolean isUserInputHashtag = false;

    private void autoSaveDraft() {
        // Saves only while autosave is enabled, no save is in flight and the post is new or a
        // draft; the returned id is written back into the model.
        if (needAutoSave) {
            if (!savingDraft && isNewPost()) {
                mMedia.setmNote(getPostNote());
                this.savingDraft = true;
                DraftDaoManager.getInstance(this).asyncSvaeOneDraft(mMedia, new Subscriber<Long>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        savingDraft = false;
                    }

                    @Override public void onNext(Long aLong) {
                        savingDraft = false;
                        mMedia.setDraftId(aLong);
                    }
                });
            }
        }
    }


    final void gotoEditActivity() {
        // Opens the external picture edit flow with the current model, naming this activity as the
        // publish class.
        MediaEditor.getSingleInstance().setPublishClass(PostNoteActivity.class, null).externalPictureEdit
                (PostNoteActivity.this, mMedia, CroppedBitmapPreviewActivity.class);
    }

    final void deleteVoiceFile() {
        // Deletes the file of the merged voice and the file of every recorded segment that has a
        // path.
        if (mMedia.getTotalVoice() != null && TextUtil.isNotEmpty(mMedia.getTotalVoice().getFilePath())) {
            IOUtil.deleteFile(new File(mMedia.getTotalVoice().getFilePath()));
        }
        if (CollectionUtil.isNotEmpty(mMedia.getVoiceSegments())) {
            for (Voice voice : mMedia.getVoiceSegments()) {
                if (TextUtil.isNotEmpty(voice.getFilePath())) {
                    IOUtil.deleteFile(new File(voice.getFilePath()));
                }
            }
        }
    }

    private void launchTopicAward() {
        // Skipped offline, which leaves mActivityAward null and the topic tip unavailable.
        if (DeviceUtil.isNetworkDisable(this))
            return;
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_POST_ACTIVITY_AWARD, PostActivityAward.class, BaseHtpUtil.getBaseParams
                (), BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<PostActivityAward>() {
                    @Override public void call(PostActivityAward result) {
                        mActivityAward = result;
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (LogMgr.isDebug()) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 是否需要显示 交换图片位置的指引
     */
    private void needShowExchangeImageGuideView() {
        // Needs at least two images of type IMAGES and a guide not yet recorded as shown; the tip
        // is anchored at a fixed 128dp by 90dp point and marked shown at once.
        if (mMedia.getMeidaType() == MediaModel.MEIDA_TYPE.IMAGES
                && CollectionUtil.size(mMedia.getImages()) >= 2
                && !QaApplication.getFirstGuidePrefs().hasShownPostNoteExchangeImage()) {
            Point anchorPoint = new Point(DensityUtil.dip2px(128), DensityUtil.dip2px(90));
            mImgExchangeTipView = Tooltip.make(this,
                    new Tooltip.Builder()
                            .anchor(anchorPoint, Tooltip.Gravity.TOP)
                            .text("长按拖拽调整位置哦")
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_OUTSIDE_CONSUME, TIME_TOOL_TIPS_DELAY)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipOverlayDefaultStyle_post)
                            .maxWidth(ScreenUtil.getScreenWidth() * 2 / 3)
                            .floatingAnimation(null)
                            .build()
            );
            mImgExchangeTipView.show();
            QaApplication.getFirstGuidePrefs().updatePostNoteExchangeImageStatus();
        }
    }

    private void initTopicAwardGuideView(PostActivityAward award, int softPopHeight) {
        if (award == null) {
            return;
        }
        int rawX = DensityUtil.dip2px(30);
        // The tip sits 20dp above the keyboard top: with a content height of 1800 px, a keyboard
        // of 700 px and 20dp equal to 60 px, the anchor y is 1040.
        int rawY = getContentView().getHeight() - softPopHeight - DensityUtil.dip2px(20);
        Point anchorPoint = new Point(rawX, rawY);
        mTopicTipView = Tooltip.make(this,
                new Tooltip.Builder()
                        .anchor(anchorPoint, Tooltip.Gravity.TOP)
                        .text(award.getTitle())
                        .withCustomView(R.layout.view_post_topic_award)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, TIME_TOOL_TIPS_DELAY)
                        .withStyleId(R.style.ToolTipOverlayDefaultStyle_post)
                        .maxWidth(ScreenUtil.getScreenWidth() * 2 / 3)
                        .floatingAnimation(null)
                        .build()
        );
    }

    private void initAddLocationGuideView(int softPopHeight) {
        if (!QaApplication.getFirstGuidePrefs().hasShownPostNoteAddLocation()) {
            // Same vertical placement as the topic tip but at x 110dp.
            int rawX = DensityUtil.dip2px(110);
            int rawY = getContentView().getHeight() - softPopHeight - DensityUtil.dip2px(20);
            Point anchorPoint = new Point(rawX, rawY);
            mLocationTipView = Tooltip.make(this,
                    new Tooltip.Builder()
                            .anchor(anchorPoint, Tooltip.Gravity.TOP)
                            .text("添加地点获得更多曝光")
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, TIME_TOOL_TIPS_DELAY)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipOverlayDefaultStyle_post)
                            .maxWidth(ScreenUtil.getScreenWidth() * 2 / 3)
                            .floatingAnimation(null)
                            .build()
            );
        }
    }

    private void hideTipView() {
        // Only the location and topic tips are hidden; the image exchange tip closes through its
        // own close policy.
        if (mLocationTipView != null) {
            mLocationTipView.hide();
        }
        if (mTopicTipView != null) {
            mTopicTipView.hide();
        }
    }

    private void needShowLocationTopicGuideView(int softPopHeight) {
        // The location tip always takes priority; the award tip follows only on later entries,
        // with a titled award whose key differs from the last shown key, and that key is saved so
        // each award tip shows once.
        if (!QaApplication.getFirstGuidePrefs().hasShownPostNoteAddLocation()) {
            initAddLocationGuideView(softPopHeight);
            mLocationTipView.show();
            QaApplication.getFirstGuidePrefs().updatePostNoteAddLocationStatus();
        } else if (!QaApplication.getFirstGuidePrefs().isFirstEnterPostNote()
                && mActivityAward != null
                && TextUtil.isNotEmpty(mActivityAward.getTitle())
                && !mActivityAward.getKey().equals(QaApplication.getFirstGuidePrefs()
                .getLastActivityAwardKey())) {
            initTopicAwardGuideView(mActivityAward, softPopHeight);
            mTopicTipView.show();
            QaApplication.getFirstGuidePrefs().saveLastActivityAwardKey(mActivityAward.getKey());
        }
    }

    private void addTagToModel(SearchUgcItem ugcItem) {
        if (mMedia.getmTag() == null) {
            mMedia.setmTag(new ArrayList<>());
        }
        if (mMedia.getmRichItems() == null) {
            mMedia.setmRichItems(new ArrayList<>());
        }
        if (CollectionUtil.isNotEmpty(mMedia.getmTag())) {
            //遍历当前笔记是否已经存在tag  这里的上一条已经判空
            for (SearchUgcItem tag : mMedia.getmTag()) {//type id 两个都相同
                // Duplicates need both type and id to match, so a place with id "12" and type "1"
                // and a topic with id "12" and type "0" are both kept.
                if (tag.getType().equals(ugcItem.getType()) && tag.getId().equals
                        (ugcItem.getId())) {
                    return;
                }
            }
        }
        mMedia.getmTag().add(ugcItem);
        mMedia.getmRichItems().add(RichItemBean.createRichItem(ugcItem.getId(),
                ugcItem.getType(), ugcItem.getName()));
        // The updated list is pushed into the parser each time so it recognises the new item.
        mRichParser.setRichItems(mMedia.getmRichItems());
    }

    @NonNull
    private String createTextFromTag(@NonNull SearchUgcItem searchItem) {
        // Builds markup of the form "<!--{type#id#name}-->" with a trimmed name; type "1", id "42"
        // and name " Paris " give "<!--{1#42#Paris}-->", and postNote looks tags up by this exact
        // string.
        return "<!--{" + searchItem.getType() + "#" + searchItem.getId() + "#" +
                searchItem.getName().trim() + "}-->";
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvHotel:
                UmengAgent.onEvent(PostNoteActivity.this, "postNewAddHotel");
                QyerAgent.onQyEvent("postNewAddHotel");
                // Each search launch clears the hashtag flag so its result never deletes a
                // character.
                isUserInputHashtag = false;
                InsertAndSearchUgcContentActivity
                        .startActivityByHotelForResult(this, getNoteNoRichText(new SpannableStringBuilder(mEditText
                                .getText())), getImgsLocations(), INTENT_REQUEST_CODE_INSERT);
                break;
            case R.id.tvPoi:
                UmengAgent.onEvent(PostNoteActivity.this, "postNewAddPlace");
                QyerAgent.onQyEvent("postNewAddPlace");
                isUserInputHashtag = false;
                InsertAndSearchUgcContentActivity
                        .startActivityByLocationForResult(this, getNoteNoRichText
                                (new SpannableStringBuilder(mEditText.getText())), getImgsLocations(),
                                INTENT_REQUEST_CODE_INSERT);
                break;
            case R.id.tvPublish://发布按钮
                // The keyboard is closed before publishing, because postNote finishes the
                // activity.
                if (checkPostContent()) {
                    EmoticonsKeyboardUtils.closeSoftKeyboard(mEditText);
                    postNote();
                }
                break;
            case R.id.tvSaveDraft://保存草稿 只有新发需要保存草稿
                UmengAgent.onEvent(this, "postNewSaveBtn");
                QyerAgent.onQyEvent("postNewSaveBtn");
                saveDraft();
                break;
            case R.id.tvTopic:
                UmengAgent.onEvent(PostNoteActivity.this, "postNewAddTopic");
                QyerAgent.onQyEvent("postNewAddTopic");
                isUserInputHashtag = false;
                InsertAndSearchUgcContentActivity
                        .startActivityByTopicForResult(this, getNoteNoRichText(new SpannableStringBuilder
                                (mEditText.getText())), getImgsLocations(), INTENT_REQUEST_CODE_INSERT);
                break;
            default:
                break;
        }
    }

    /**
     * 发布至上传模块
     */
    private void postNote() {
        // Only one upload may run at a time; a second publish tap does nothing while one is
        // running.
        if (UgcPostTask.hasUploadTaskRunning()) {
            return;
        }
        mPostTask = new UgcPostTask();
        String content = getPostNote();
        String c1 = content.replaceFirst("^\\s+", "");
        String c2 = c1.replaceAll("\n{2,}", "\n\n");
        String c3 = c2.replaceAll("\n[ \u3000]+", "\n");
        String c4 = c3.replaceAll("[ \u3000]+\n", "\n");
        String noteContent = c4.replaceFirst("\\s+$", "");
        // Tags whose markup no longer appears in the final text are dropped, so removing a tag in
        // the editor also removes it from the post.
        if (CollectionUtil.isNotEmpty(mMedia.getmTag())) {
            Iterator<SearchUgcItem> tagIterator = mMedia.getmTag().iterator();
            while (tagIterator.hasNext()) {
                SearchUgcItem next = tagIterator.next();
                if (!noteContent.contains(createTextFromTag(next)))
                    tagIterator.remove();
            }
        }
        // Checked after normalisation, because checkPostContent measures the editor with rich
        // items counted as two characters each.
        if (TextUtil.isEmpty(noteContent)) {
            showToast("发布正文不能为空");
            return;
        }
        mMedia.setmNote(noteContent);
        //线上编辑走 updatePostNote
        if (isNewPost()) {
            mPostTask.uploadMedia(mMedia);
        } else {
            mPostTask.updatePostNote(mMedia, mPostImgs, mPostVoiceInfo, mPostVideoInfo);
        }
        // FinishEditMediaEvent is posted before finish here, as on every exit path that closes the
        // editor.
        RxBus.getDefault().post(new FinishEditMediaEvent());
        finish();
    }

    private String getPostNote() {
        SpannableStringBuilder editable = new SpannableStringBuilder(mEditText.getText());
        // Spans in a copy of the editor text are converted to the markup string that drafts and
        // posts store.
        return mParserManager.parseSpannable2Str(editable);
    }

    private List<SearchUgcItem> getPostNoteTags() {
        return mMedia.getmTag();
    }

    private boolean checkPostContent() {
        if (null == mMedia) {
            showToast("没有图片或视频, 发布出错。");
            return false;
        }
        //下面判断文字数量
        int noteLength = getNoteLength();
        // Bounds are inclusive: 10 to 1000 counted characters may be published.
        if (noteLength < 10) {
            showToast("最少要10个字哟");
            return false;
        } else if (noteLength > 1000) {//可以输入超过1000个字，但是无法发布
            showToast("最多只能发布1000字哟");
            return false;
        }
        return true;
    }

    final int getNoteLength() {
        Editable editable = mEditText.getText();
        int realLength = 0;
        // An empty editor counts as 0.
        if (TextUtil.isNotEmpty(editable)) {
            realLength = getRichStringLength(new SpannableStringBuilder(editable));
        }
        return realLength;
    }

    /**
     * 计算富文本的字数，每个富文本项按2个字计算
     *
     * @param richString 已经转化为SpannableStringBuilder的富文本
     * @return 去掉首尾空白后的字数
     */
    private int getRichStringLength(SpannableStringBuilder richString) {
        // Without rich spans the count is the trimmed plain length; otherwise each rich item
        // counts as 2 and the text around them is joined and trimmed, so "  Hi " + item + " there
        // " gives "Hi  there" (9) + 2 = 11.
        if (!mParserManager.containsRichSpannable(richString)) {
            return richString.toString().replaceFirst
                    ("^\\s+", "").replaceFirst("\\s+$", "").length();
        }

        int real = 0;
        SpannableStringBuilder first = mParserManager.getFirstRichItem4Spannable
                (richString);
        StringBuilder sb = new StringBuilder();
        while (!TextUtils.isEmpty(first)) {
            real++;
            //富文本项在当前字串中的起始位置
            int end = richString.toString().indexOf(first.toString());
            //保留富文本项之前的字串
            String pre = richString.subSequence(0, end).toString();
            sb.append(pre);
            //继续处理富文本项之后的字串
            richString = (SpannableStringBuilder) richString.subSequence
                    (end + first.length(), richString.length());
            first = mParserManager.getFirstRichItem4Spannable(richString);
        }
        String post = sb.append(richString).toString();
        post = post.replaceFirst("^\\s+", "").replaceFirst("\\s+$", "");
        int realLength = post.length();
        return realLength + (2 * real);
    }

    final String getNoteNoRichText(SpannableStringBuilder editable) {
        // Each rich item is replaced by the third '#'-separated part of its text, or by nothing
        // when there are not exactly three parts; the result is sent as search and suggestion
        // context.
        if (!mParserManager.containsRichSpannable(editable)) {
            return editable.toString();
        }
        SpannableStringBuilder rich = mParserManager.getFirstRichItem4Spannable(editable);
        StringBuilder sb = new StringBuilder();
        while (!TextUtils.isEmpty(rich)) {
            int end = editable.toString().indexOf(rich.toString());
            String prefix = editable.subSequence(0, end).toString();
            sb.append(prefix);
            String[] split = rich.toString().split("#");
            if (split.length == 3) {
                sb.append(split[2]);
            }
            editable = (SpannableStringBuilder) editable.subSequence(end + rich.length(),
                    editable.length());
            rich = mParserManager.getFirstRichItem4Spannable(editable);
        }
        return sb.append(editable).toString();
    }

    final String getImgsLocations() {
        // Video posts and posts without images send an empty string; otherwise only images that
        // have both latitude and longitude go into the JSON array.
        if (mMedia.getMeidaType() == MediaModel.MEIDA_TYPE.VIDEO) {
            return "";
        }
        List<Location> locations = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mMedia.getImages())) {
            for (LocalMedia localMedia : mMedia.getImages()) {
                String lat = localMedia.getLatitude();
                String lng = localMedia.getLongitude();
                if (TextUtil.isNotEmpty(lat) && TextUtil.isNotEmpty(lng)) {
                    locations.add(new Location(lat, lng));
                }
            }
        } else {
            return "";
        }
        return JSON.toJSONString(locations);
    }

    private void saveDraft() {
        // A logged-out user is sent to login and the dialog is not shown.
        if (QaApplication.getUserManager().isLoginOut()) {
            LoginActivity.startActivity(this);
        } else {
            if (mDraftDialog == null) {
                mDraftDialog = QaDialogUtil.getConfirmDialog(PostNoteActivity.this, R.string
                        .need_save_to_draft, new QaBaseDialog.OnViewClickListener() {
                    @Override public void onViewClick(QaBaseDialog dialog, View view) {
                        dialog.dismiss();
                        LoadingUtil.show(PostNoteActivity.this);
                        mMedia.setmNote(getPostNote());
                        // The in-flight flag stops a concurrent autosave; on failure the screen
                        // stays open with a retry toast, and on success the editor closes.
                        savingDraft = true;
                        DraftDaoManager.getInstance(PostNoteActivity.this).asyncSvaeOneDraft
                                (mMedia, new Subscriber<Long>() {
                                    @Override public void onCompleted() {
                                    }

                                    @Override public void onError(Throwable e) {
                                        savingDraft = false;
                                        LoadingUtil.hide();
                                        if (LogMgr.isDebug()) {
                                            e.printStackTrace();
                                        }
                                        ToastUtil.showToast("保存草稿失败，请重试");
                                    }

                                    @Override public void onNext(Long aLong) {
                                        savingDraft = false;
                                        mMedia.setDraftId(aLong);
                                        LoadingUtil.hide();
                                        ToastUtil.showToast("保存草稿成功");
                                        RxBus.getDefault().post(new FinishEditMediaEvent());
                                        finish();
                                    }
                                });
                    }
                });
                mDraftDialog.setConfirmText("保存");
                mDraftDialog.setCancelText("取消");
            }
            mDraftDialog.show();
        }

    }

    protected void showSaveDialog() {
        if (mMediaSaveDialog == null) {
            BottomDialog.BottomDialogBuilder bottomDialogBuilder = new BottomDialog.BottomDialogBuilder();
            List<BottomDialog.Item> items = new ArrayList<>();
            items.add(new BottomDialog.Item("保存", R.color.black_trans90, 14, false));
            items.add(new BottomDialog.Item("不保存", R.color.red_f53600, 14, false));
            mMediaSaveDialog = bottomDialogBuilder.build(PostNoteActivity.this, items, new OnItemClickListener<BottomDialog.Item>() {
                @Override
                public void onItemClick(int position, View view, BottomDialog.Item data) {
                    // Dispatch goes by item text; the default branch is reached through the
                    // "continue writing" cancel entry and only dismisses.
                    switch (data.text) {
                        case "保存":
                            mMediaSaveDialog.dismiss();
                            LoadingUtil.show(PostNoteActivity.this);
                            UmengAgent.onEvent(PostNoteActivity.this, "postNewExitConfirm", "yes");
                            QyerAgent.onQyEvent("postNewExitConfirm", "UserSaveBiuDraft|yes");
                            // Unlike saveDraft there is no login check here; the note is captured
                            // before the asynchronous save.
                            mMedia.setmNote(getPostNote());
                            savingDraft = true;

                            DraftDaoManager.getInstance(PostNoteActivity.this).asyncSvaeOneDraft(mMedia, new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    savingDraft = false;
                                    LoadingUtil.hide();
                                    if (LogMgr.isDebug()) {
                                        e.printStackTrace();
                                    }
                                    ToastUtil.showToast("保存草稿失败，请重试");
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    savingDraft = false;
                                    LoadingUtil.hide();
                                    ToastUtil.showToast("草稿保存成功");
                                    mMedia.setDraftId(aLong);
                                    RxBus.getDefault().post(new FinishEditMediaEvent());
                                    finish();
                                }
                            });
                            break;
                        case "不保存":
                            UmengAgent.onEvent(PostNoteActivity.this, "postNewExitConfirm", "no");
                            QyerAgent.onQyEvent("postNewExitConfirm", "UserSaveBiuDraft|no");
                            // Autosave is disabled before finish so the onStop that follows cannot
                            // recreate the draft.
                            needAutoSave = false;
                            Schedulers.io().createWorker().schedule(new Action0() {
                                @Override public void call() {
                                    // A model never stored (draft id 0) has its files deleted by
                                    // model; a stored one is deleted by id, then the id is reset
                                    // to 0. This runs on a background worker and finish does not
                                    // wait for it.
                                    if (mMedia.getDraftId() == 0) {
                                        DraftDaoManager.getInstance(PostNoteActivity.this).deleteAllFiles(mMedia);
                                    } else {
                                        DraftDaoManager.getInstance(PostNoteActivity.this).deleteById(mMedia.getDraftId());
                                    }
                                    mMedia.setDraftId(0L);
                                }
                            });
                            RxBus.getDefault().post(new FinishEditMediaEvent());
                            mMediaSaveDialog.dismiss();
                            finish();
                            break;
                        default: {
                            UmengAgent.onEvent(PostNoteActivity.this, "postNewExitConfirm");
                            QyerAgent.onQyEvent("postNewExitConfirm");
                            mMediaSaveDialog.dismiss();
                            break;
                        }
                    }

                }
            });

            mMediaSaveDialog.updateTipText(getString(R.string.ask_save_to_draft));
            mMediaSaveDialog.setCancelText(R.string.continue_write);
            mMediaSaveDialog.setTipShow(true);
        }
        mKeyboard.reset();
        mMediaSaveDialog.show();
    }

    private void showCloseDialog() {
        if (mCloseDialog == null) {
            BottomDialog.BottomDialogBuilder bottomDialogBuilder = new BottomDialog.BottomDialogBuilder();
            List<BottomDialog.Item> items = new ArrayList<>();
            // The only entry discards the changes of an online edit and closes the editor.
            items.add(new BottomDialog.Item("放弃修改", R.color.black_trans90, 14, false));
            mCloseDialog = bottomDialogBuilder.build(PostNoteActivity.this, items, new OnItemClickListener<BottomDialog.Item>() {
                @Override
                public void onItemClick(int position, View view, BottomDialog.Item data) {
                    switch (data.text) {
                        case "放弃修改":
                            RxBus.getDefault().post(new FinishEditMediaEvent());
                            mCloseDialog.dismiss();
                            finish();
                            break;
                    }
                }
            });
            mCloseDialog.updateTipText("即将退出编辑，是否放弃修改？");
        }
        mKeyboard.reset();
        mCloseDialog.show();
    }

    public void delClick(RichEditTextPro editText) {
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // The editor's own key handler gets the delete first; only when it returns false does the
        // default key-down deletion run.
        if (!editText.onKey(editText, KeyEvent.KEYCODE_DEL, keyEventDown)) {
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        }
    }

    final void getTopTags() {
        // Suggestions are fetched only with network, with the keyboard up and with no request
        // pending.
        if (DeviceUtil.isNetworkDisable(getApplicationContext())
                || !mKeyboard.isSoftKeyboardPop())
            return;
        if (isSuggestTagLoading)
            return;
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_GET_UGC_TOP_TAGSUGGEST,
                SearchTagSuggest.class, SearchHttpUtil.getSearchUgcTagSuggestParams(getNoteNoRichText(new SpannableStringBuilder
                        (mEditText.getText())), 10, 1, "", getImgsLocations()));
        request.setTag(HttpApi.URL_GET_UGC_TOP_TAGSUGGEST);
        LogMgr.e("PostNoteSuggestTag", "show loading");
        // The loading entry is shown before the request starts, and the flag is raised so
        // overlapping calls return early.
        showSuggestPlaceLoading();
        isSuggestTagLoading = true;
        JoyHttp.getLauncher().launchRefreshOnly(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SearchTagSuggest>() {
            @Override public void call(SearchTagSuggest searchTagSuggest) {
                LogMgr.e("PostNoteSuggestTag", "show result");
                isSuggestTagLoading = false;
                // The flag is cleared even when the activity is finishing, while the result is
                // shown only when it is still alive.
                if (!(PostNoteActivity.this.isFinishing())) {
                    showSuggestPlaceResult(searchTagSuggest);
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                // A failure clears the strip and hides it, the same as an empty result.
                isSuggestTagLoading = false;
                mTagAdapter.clear();
                mTagAdapter.notifyDataSetChanged();
                goneView(mRvPlaceTags);
                if (LogMgr.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void showSuggestPlaceLoading() {
        showView(mRvPlaceTags);
        // An existing list is reused and modified in place; a type 4 loading entry goes in at
        // index 1, so [5, A, B, 3] becomes [5, 4, A, B, 3], and an empty list starts as [5].
        List<ISearchUgcAllType> data = mTagAdapter.getData();
        if (CollectionUtil.isEmpty(data)) {
            data = new ArrayList<>();
            //第一个为 尝试新增
            data.add(0, new ISearchUgcAllType() {
                @Override public int getItemIType() {
                    return 5;
                }
            });
        }
        //第二个为 loading
        data.add(1, new ISearchUgcAllType() {
            @Override public int getItemIType() {
                return 4;
            }
        });

        mTagAdapter.setData(data);
        mTagAdapter.notifyDataSetChanged();
    }

    private void showSuggestPlaceResult(SearchTagSuggest searchTagSuggest) {
        // A null result or no places clears and hides the strip.
        if (null == searchTagSuggest || CollectionUtil.isEmpty(searchTagSuggest.getPlace())) {
            mTagAdapter.clear();
            mTagAdapter.notifyDataSetChanged();
            goneView(mRvPlaceTags);
            return;
        }
        showView(mRvPlaceTags);
        // A fresh list replaces the loading list: the type 5 entry first, then the places, then a
        // type 3 entry when five or more arrive, so five places give seven entries.
        List<ISearchUgcAllType> dataList = new ArrayList<>();
        //第一个为 尝试新增
        dataList.add(0, new ISearchUgcAllType() {
            @Override public int getItemIType() {
                return 5;
            }
        });
        dataList.addAll(searchTagSuggest.getPlace());
        //结果较多时 最后一个为 更多
        if (CollectionUtil.size(searchTagSuggest.getPlace()) >= 5) {
            dataList.add(new ISearchUgcAllType() {
                @Override public int getItemIType() {
                    return 3;
                }
            });
        }
        mTagAdapter.setData(dataList);
        mTagAdapter.notifyDataSetChanged();
    }

    /*Json toJson */
    public static class Location {
        /**
         * Coordinates stay as the strings read from LocalMedia; fastjson serialises them through
         * the getters under the keys lat and lon.
         */
        String lat, lon;

        public Location() {
        }

        public Location(String lat, String lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }
    }

    public static void startActivityFromDraft(Activity context, MediaModel media) {
        Intent intent = new Intent();
        intent.putExtra("draft", true);
        // The draft model goes under "localMedias", the key loadMediaData reads on its non-online
        // path.
        intent.putExtra("localMedias", (Parcelable) media);
        intent.setClass(context, PostNoteActivity.class);
        context.startActivity(intent);
    }

    public static void startPostCapaForTopic(Activity context, List<SearchUgcItem> topics) {
        // Refused with a toast while an upload runs.
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }
        if (QaApplication.getUserManager().isLoginOut()) {
            // A logged-out user is sent to login with an action whose tagid query lists the topic
            // ids joined by commas, so ids 5 and 8 give tagid=5,8; without topics the bare action
            // is used.
            String topicIds = "";
            String action = "qyer://post/new";
            if (CollectionUtil.isNotEmpty(topics)) {
                for (int i = 0; i < topics.size(); i++) {
                    if (i > 0) {
                        topicIds = topicIds + "," + topics.get(i).getId();
                    } else {
                        topicIds = topicIds + topics.get(i).getId();
                    }
                }
                action = "qyer://post/new?tagid=" + topicIds;
            }
            LoginActivity.startLoginActivityForResultWithAction(context, action);
            return;
        }
        // A logged-in user with a stored draft goes straight to it, and the topics passed in are
        // not applied on that path; otherwise the picker opens with the topics held by MediaEditor
        // for initNormalImageModel.
        DraftDb lastDraft = DraftDaoManager.getInstance(context).getFirstDraft(QaApplication
                .getUserManager().getUserId());
        if (lastDraft != null) {
            MediaModel draftModel = DraftDaoManager.getInstance(context)
                    .getNoteContentFromDraftDb(lastDraft);
            UmengAgent.onEvent(context, "postNewEditContent", "draft");
            QyerAgent.onQyEvent("postNewEditContent", "draft");
            startActivityFromDraft(context, draftModel);
        } else {//没有草稿即为全新笔记
            UmengAgent.onEvent(context, "postNewEditContent", "new");
            QyerAgent.onQyEvent("postNewEditContent", "new");
            MediaEditor.getSingleInstance()
                    .setPublishClass(PostNoteActivity.class, topics)
                    .startPictureSelector((context), 0, 0, 0, CroppedBitmapPreviewActivity.class
                            , TrimVideoActivity.class, PostNoteActivity.class);
        }
    }

    /**
     * 从话题/场地页跳转 需要携带topic资料
     */
    public static void startPostCapaForTopic(Activity context, String topicId, String topicMame,
                                             String topicType, String postType) {
        SearchUgcItem item = null;
        // No item is built without a topic id; type and ptype default to "0" when empty.
        if (TextUtil.isNotEmpty(topicId)) {
            item = new SearchUgcItem();
            item.setId(topicId);
            item.setName(topicMame);
            item.setType(TextUtils.isEmpty(topicType) ? "0" : topicType);
            item.setPtype(TextUtils.isEmpty(postType) ? "0" : postType);
        }
        List<SearchUgcItem> topics = null;
        if (item != null) {
            topics = new ArrayList<>();
            topics.add(item);
        }
        startPostCapaForTopic(context, topics);
    }

    public static void startPostCapaForPlace(Activity context, String placeId,
                                             String poiName, String countryId,
                                             String cityId, String poiId) {
        SearchUgcItem item = null;
        if (TextUtil.isNotEmpty(placeId)) {
            item = new SearchUgcItem();
            item.setId(placeId);
            item.setName(poiName);
            // Places always get type "1"; ptype follows the most specific non-empty id: poi gives
            // "4", else city "3", else country "2", else it stays unset. An empty poiId with
            // cityId "7" gives "3".
            item.setType("1");
            item.setCountry_id(countryId);
            item.setCity_id(cityId);
            item.setPoi_id(poiId);
            if (TextUtil.isNotEmpty(poiId)) {
                item.setPtype("4");
            } else if (TextUtil.isNotEmpty(cityId)) {
                item.setPtype("3");
            } else if (TextUtil.isNotEmpty(countryId)) {
                item.setPtype("2");
            }
        }
        List<SearchUgcItem> placeTags = null;
        if (item != null) {
            placeTags = new ArrayList<>();
            placeTags.add(item);
        }
        startPostCapaForTopic(context, placeTags);
    }

    public static void startPostCapa(Activity context) {
        // Starts a post with no preset topic or place.
        startPostCapaForTopic(context, null, null, null, null);
    }

    //在线图文编辑
    public static void startActivityOnlineForEdit(Activity context, String postId,
                                                  String content, List<TagInfo> tags,
                                                  ArrayList<UgcImageInfo> images,
                                                  float defaultRatio,
                                                  VoiceInfo voiceInfo) {
        // Online image edits carry the raw server images and voice as extras, which
        // onlineEditModelInit converts; the model holds note, tags converted from TagInfo and the
        // first-selection ratio.
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }
        UmengAgent.onEvent(context, "postNewEditContent", "edit");
        QyerAgent.onQyEvent("postNewEditContent", "edit");
        Intent intent = new Intent();
        intent.putExtra("online", true);
        intent.putExtra("postId", postId);
        intent.putParcelableArrayListExtra("imgs", images);
        intent.putExtra("voice", voiceInfo);
        MediaModel model = new MediaModel();
        model.setMeidaType(MediaModel.MEIDA_TYPE.IMAGES);
        model.setmNote(content);
        if (CollectionUtil.isNotEmpty(tags)) {
            List<SearchUgcItem> searchUgcItems = new ArrayList<>();
            for (TagInfo tagInfo : tags) {
                searchUgcItems.add(tagInfo.createSearchUgcItem());
            }
            model.setmTag(searchUgcItems);
        }
        model.setFisrtSelectedRatio(defaultRatio);
        intent.putExtra("post", (Parcelable) model);
        intent.setClass(context, PostNoteActivity.class);
        context.startActivity(intent);
    }

    //在线全景编辑
    public static void startActivityForPanoramaOnlineForEdit(Activity context, String postId,
                                                             String content, List<TagInfo> tags,
                                                             UgcImageInfo panoramaImg,
                                                             UgcImageInfo panoramaCoverImg,
                                                             VoiceInfo voiceInfo) {
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("online", true);
        intent.putExtra("postId", postId);
        // The panorama branch of onlineEditModelInit reads both extras without null checks, so
        // both must be passed; no ratio is set on this path.
        intent.putExtra("panorama_img",panoramaImg);
        intent.putExtra("cover_img",panoramaCoverImg);
        intent.putExtra("voice", voiceInfo);
        //下面是存放基本信息
        MediaModel model = new MediaModel();
        model.setMeidaType(MediaModel.MEIDA_TYPE.PANORAMA);
        model.setmNote(content);
        if (CollectionUtil.isNotEmpty(tags)) {
            List<SearchUgcItem> searchUgcItems = new ArrayList<>();
            for (TagInfo tagInfo : tags) {
                searchUgcItems.add(tagInfo.createSearchUgcItem());
            }
            model.setmTag(searchUgcItems);
        }
        intent.putExtra("post", (Parcelable) model);
        intent.setClass(context, PostNoteActivity.class);
        context.startActivity(intent);
    }

    //视频在线编辑
    public static void startActivityOnlineVideoForEdit(Activity context, String postId,
                                                       String content, List<TagInfo> tags,
                                                       UgcVideoInfo videoInfo) {
        if (UgcPostTask.hasUploadTaskRunning()) {
            ToastUtil.showToast(R.string.toast_single_post_task);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("online", true);
        intent.putExtra("postId", postId);
        // No voice extra is passed, and the video branch of onlineEditModelInit does not read one.
        intent.putExtra("video", videoInfo);
        MediaModel model = new MediaModel();
        model.setMeidaType(MediaModel.MEIDA_TYPE.VIDEO);
        model.setmNote(content);
        if (CollectionUtil.isNotEmpty(tags)) {
            List<SearchUgcItem> searchUgcItems = new ArrayList<>();
            for (TagInfo tagInfo : tags) {
                searchUgcItems.add(tagInfo.createSearchUgcItem());
            }
            model.setmTag(searchUgcItems);
        }
        intent.putExtra("post", (Parcelable) model);
        intent.setClass(context, PostNoteActivity.class);
        context.startActivity(intent);
    }
}
