/*
 * Edits a post made of a short description, a chosen background, a row of images and a recorded
 * voice clip, keeping all of it in a BiuTogetherViewModel scoped to the host activity so other
 * screens see the same data. onCreateView binds the views and then runs initData, initView and
 * initLiveData in that order: the view model must exist before the list and observers read it, and
 * mAdapter must exist before the media observer fires. Observers push the subject cover, the media
 * model and the selected background into the views. Picked images come back through
 * onActivityResult, and typed text goes back through onTextChanged.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.bumptech.glide.Glide;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.jinnang.activity.onway.emoji.SoftKeyboardStateHelper;
import com.torbelio.android.jinnang.activity.post.PostPhotoBrowserActivity;
import com.torbelio.camera.framework.MediaEditor;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the callback of the RemoveEneterTextChangeListener on the description field, so
 * edits reach onTextChanged.
 */
public class BiuTogetherVoiceFragment extends Fragment implements RemoveEneterTextChangeListener.OnTextChangedListener{

    @BindView(R.id.mBackgroundIv)
    ImageView mBackgroundIv;
    @BindView(R.id.togetherTopic)
    ImageView togetherTopic;
    @BindView(R.id.mGuideInputTv)
    TextView mGuideInputTv;
    @BindView(R.id.mDescrptionEditView)
    EditText mDescrptionEditView;
    @BindView(R.id.changeBgButton)
    ImageView changeBgButton;
    @BindView(R.id.headerContainer)
    FrameLayout headerContainer;
    @BindView(R.id.rvPics)
    RecyclerView rvPics;
    @BindView(R.id.voiceIcon)
    ImageView voiceIcon;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.addVoiceLayout)
    LinearLayout addVoiceLayout;

    /**
     * Hides the keyboard before a bottom sheet opens, running the given action once it is hidden.
     */
    private SoftInputHandler softInputHandler;

    private BiuTogetherViewModel biuTogetherViewModel;
    private BiuTogetherAddImageAdapter mAdapter;

    /**
     * Passed to the picture selector and matched in onActivityResult to pick out its result.
     */
    private static final int REQUEST_CODE = 932;
    /**
     * Both sheets are created once in initData and reused on every click, which is why onClick
     * checks isAdded before showing them.
     */
    private BiuTogetherVoiceBSFragment recordVoiceBSFragment;
    private BiuTogetherBgFragment changeBgFragment;

    /**
     * Hex colour from the chosen background; parseColor holds its parsed int and starts as opaque
     * white until a background is chosen.
     */
    private String textColor = "#FFFFFF";
    /**
     * White with zero alpha, used as the cursor colour to hide the cursor while keeping the other
     * cursor colours.
     */
    private int trasparentColor = Color.parseColor("#00FFFFFF");
    private int parseColor = Color.parseColor("#FFFFFF");


    /**
     * Released in onDestroyView, which nulls every bound view field.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biu_together_voice, container, false);
        // Binding must come first because every init step below touches the bound fields.
        unbinder = ButterKnife.bind(this,view);
        initData();
        initView(view);
        initLiveData();

        return view;
    }

    private void initData() {
        if (getActivity() != null){
            biuTogetherViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);
        }
        recordVoiceBSFragment = new BiuTogetherVoiceBSFragment();
        changeBgFragment = new BiuTogetherBgFragment();
    }

    private void initView(View view) {
        softInputHandler = new SoftInputHandler(getActivity());

        //封面高度与屏幕宽度相同
        headerContainer.getLayoutParams().height = (ScreenUtil.getScreenWidth());
        // Each edit goes through this listener, which calls back onTextChanged on this fragment
        // with the text to store.
        mDescrptionEditView.addTextChangedListener(new RemoveEneterTextChangeListener(mDescrptionEditView,20,this));

        initRecyclerView();

        // Shows the cursor in the current text colour while the keyboard is open, and hides it on
        // close when the field holds text. The null checks matter because this listener can still
        // fire after unbind has cleared the view fields.
        new SoftKeyboardStateHelper(getActivity().getWindow().getDecorView()).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (mDescrptionEditView != null){
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,parseColor, parseColor,BiuTogetherTextCursor.getColorWithAlpha(0.4f,parseColor));
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (mDescrptionEditView != null){
                    if (!mDescrptionEditView.getText().toString().isEmpty()){//如果有内容，请光标隐藏
                        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,trasparentColor, parseColor,BiuTogetherTextCursor.getColorWithAlpha(0.4f,parseColor));
                    }else {
                        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,parseColor, parseColor,BiuTogetherTextCursor.getColorWithAlpha(0.4f,parseColor));
                    }
                }
            }
        });
    }

    private void initLiveData() {
        biuTogetherViewModel.biuTogetherEntity.observe(getViewLifecycleOwner(), biuTogetherEntity -> {
            if (biuTogetherEntity.getSubject() != null) {
                Glide.with(BiuTogetherVoiceFragment.this).load(biuTogetherEntity.getSubject().getCover()).into(togetherTopic);
            }
        });

        // Each new media model refreshes the image row and the voice row together.
        biuTogetherViewModel.mediaModelLiveData.observe(getViewLifecycleOwner(),mediaModel -> {
            mAdapter.setMedia(biuTogetherViewModel.mediaModelLiveData.getValue());
            mAdapter.notifyDataSetChanged();

            // A null model and a model with no voice both show the add-voice prompt.
            if (mediaModel == null || mediaModel.getTotalVoice() == null) {
                voiceIcon.setImageResource(R.drawable.ic_biu_together_add_voice);
                duration.setText("添加语音介绍");
            } else {
                voiceIcon.setImageResource(R.drawable.ic_biu_together_has_voice);
                // The length is in milliseconds and integer division drops the remainder, so 15700
                // ms shows as 15.
                duration.setText(getResources().getString(R.string.biu_together_voice_duration, mediaModel.getTotalVoice().getLength() / 1000L));
            }
        });
        // Loads the background and adopts its text colour. parseColor is kept in a field so the
        // keyboard listener later uses the new colour, and Color.parseColor throws
        // IllegalArgumentException on a malformed colour string.
        biuTogetherViewModel.selectedBg.observe(getViewLifecycleOwner(),biuTogetherEntity -> {
            if (biuTogetherEntity != null){
                Glide.with(BiuTogetherVoiceFragment.this).load(biuTogetherEntity.getCover()).into(mBackgroundIv);
                textColor = biuTogetherEntity.getText_color();
                parseColor = Color.parseColor(textColor);
                //如果编辑框有内容，则隐藏光标
                if (!mDescrptionEditView.getText().toString().isEmpty()){
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,trasparentColor, parseColor,BiuTogetherTextCursor.getColorWithAlpha(0.4f,parseColor));
                }else {
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,parseColor, parseColor,BiuTogetherTextCursor.getColorWithAlpha(0.4f,parseColor));
                }
                mGuideInputTv.setTextColor(parseColor);
            }
        });
        //还原文字描述
        if (TextUtil.isNotEmpty(biuTogetherViewModel.vocieString.getValue())){
            mGuideInputTv.setVisibility(View.GONE);
            mDescrptionEditView.setVisibility(View.VISIBLE);
            mDescrptionEditView.setText(biuTogetherViewModel.vocieString.getValue());
        }else {
            mGuideInputTv.setVisibility(View.VISIBLE);
            mDescrptionEditView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPics.setLayoutManager(mLinearLayoutManager);

        mAdapter = new BiuTogetherAddImageAdapter();
        rvPics.setAdapter(mAdapter);
        //默认填充数据
        mAdapter.setMedia(biuTogetherViewModel.mediaModelLiveData.getValue());

        // Long-press dragging reorders image items in the adapter; see PicItemTouchHelperCallbck.
        final ItemTouchHelper.Callback callback = new PicItemTouchHelperCallbck(mAdapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvPics);

        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Object data) {
                // The view type decides the action: opening the viewer for an image or launching
                // the picker for the add tile.
                switch (adapter.getItemViewType(position)) {
                    case 1: // image item
                        onImageItemClick(data, position);
                        break;
                    case 2: // add-image item
                        onAddImageClick();
                    default:
                        break;
                }
            }
        });
        //初始化光标颜色
        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView,trasparentColor, Color.WHITE,BiuTogetherTextCursor.getColorWithAlpha(0.4f,Color.WHITE));
    }

    private void onImageItemClick(Object data, int position) {
        // The viewer gets the whole media model plus the tapped index, so both must refer to the
        // same list order that dragging may have changed.
        PostPhotoBrowserActivity.startActivity(getActivity(), biuTogetherViewModel.mediaModelLiveData.getValue(), position, true);
    }

    private void onAddImageClick() {
        // Passes the number of images already chosen, with a null list counted as 0. The fragment
        // is passed as the caller so the result arrives in this fragment's onActivityResult under
        // REQUEST_CODE.
        MediaEditor.getSingleInstance().setPublishClass(BiuTogetherEditActivity.class,null)
                .startPictureSelectorForResult((Fragment) BiuTogetherVoiceFragment.this, PictureConfig.TYPE_IMAGE,biuTogetherViewModel.mediaModelLiveData.getValue().getImages()== null ?0:(biuTogetherViewModel.mediaModelLiveData.getValue().getImages().size()),PictureMimeType.ofImage(),1.0f,BiuTogetherEditActivity.class,TrimVideoActivity.class,REQUEST_CODE);
    }


    @OnClick({R.id.mGuideInputTv,R.id.changeBgButton,R.id.addVoiceLayout})
    public void onClick(View view) {
        if (view.getId() == R.id.mGuideInputTv) {
            mGuideInputTv.setVisibility(View.GONE);
            mDescrptionEditView.setVisibility(View.VISIBLE);
            EmoticonsKeyboardUtils.openSoftKeyboard(mDescrptionEditView);
        }
        if (view.getId() == R.id.changeBgButton){
            // Waits for the keyboard to hide before showing the sheet; the isAdded guard stops a
            // second tap from adding the same fragment instance again, which the fragment manager
            // rejects.
            softInputHandler.hideSoftInputPost(mDescrptionEditView, new Runnable() {
                @Override
                public void run() {
                    if (!changeBgFragment.isAdded()) {
                        changeBgFragment.showNow(getChildFragmentManager(),"BiuTogetherBgFragment");
                    }
                }
            });
        }
        if (view.getId() == R.id.addVoiceLayout){
            softInputHandler.hideSoftInputPost(mDescrptionEditView, new Runnable() {
                @Override
                public void run() {
                    if (!recordVoiceBSFragment.isAdded()) {
                        recordVoiceBSFragment.showNow(getChildFragmentManager(), "BiuTogetherVoiceBSFragment");
                    }
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if called twice, and it runs once per view here.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended after the existing images, creating the list first if it is null.
        // For example, 2 existing images plus 3 picked ones gives 5.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List medias = (List) data.getSerializableExtra("previewSelectList");
            if (biuTogetherViewModel.mediaModelLiveData.getValue().getImages() == null) {
                biuTogetherViewModel.mediaModelLiveData.getValue().setImages(new ArrayList<>());
            }
            biuTogetherViewModel.mediaModelLiveData.getValue().getImages().addAll(medias);
            // Reposting the same object still notifies observers, which refreshes the adapter and
            // the voice row.
            biuTogetherViewModel.mediaModelLiveData.postValue(biuTogetherViewModel.mediaModelLiveData.getValue());
        }
    }

    @Override
    public void onTextChanged(String textString, int currentNumber) {
        // postValue lets the view model keep the latest text so initLiveData can restore it when
        // the view is recreated.
        biuTogetherViewModel.vocieString.postValue(textString);
    }
}
