/*
 * Drives a screen where the user picks one video, watches it loop and types a short description of
 * up to 20 characters. Picked media, the topic cover, the description and the next-button state
 * all go through a BiuTogetherViewModel scoped to the host activity, so other screens of that
 * activity see the same values. Views are bound in onActivityCreated and unbound in onDestroyView.
 * The LiveData observer switches the screen between an empty add-video state and a playing state.
 * Player control goes through the shared GSYVideoManager, and isSelectedVideo keeps the pause
 * paths from acting when no video is chosen.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.bumptech.glide.Glide;
import com.ixletro.ui.fragment.BaseUiFragment;
import com.luck.picture.lib.config.PictureMimeType;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.jinnang.activity.onway.emoji.SoftKeyboardStateHelper;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.lib.mediaplayer.manager.GSYVideoManager;
import com.torbelio.lib.mediaplayer.video.SimpleMediaPlayerView;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiuTogetherVideoFragment extends BaseUiFragment implements RemoveEneterTextChangeListener.OnTextChangedListener {

    /**
     * Request code given to the video picker in onClick, so its result can be matched to this
     * screen.
     */
    public static final int REQUEST_CODE = 933;
    Unbinder unbinder;
    @BindView(R.id.mediaPlayerView)
    SimpleMediaPlayerView mediaPlayerView;
    @BindView(R.id.addVideoButton)
    LinearLayout addVideoButton;
    @BindView(R.id.addVideoLayout)
    FrameLayout addVideoLayout;
    @BindView(R.id.togetherTopic)
    ImageView togetherTopic;
    @BindView(R.id.changeVideo)
    TextView changeVideo;
    //播放按钮
    @BindView(R.id.playButton)
    ImageView playButton;
    //暂停按钮
    @BindView(R.id.stopButton)
    View stopButton;
    @BindView(R.id.mDescrptionEditView)
    EditText mDescrptionEditView;
    @BindView(R.id.editTextLine)
    View editTextLine;
    private SoftInputHandler softInputHandler;
    /**
     * Set by the media observer and read by the pause paths, so pausing is only tried once a video
     * has been chosen.
     */
    boolean isSelectedVideo = false;
    /**
     * Opaque white, used as the visible colour for the description cursor.
     */
    int parseColor = Color.parseColor("#FFFFFF");
    private BiuTogetherViewModel biuTogetherViewModel;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registration is paired with the unregister in onDestroyView, and it lets
        // showKeyboard receive events.
        EventBus.getDefault().register(this);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_biu_together_video, null);
        // Fills every @BindView field from the inflated layout and keeps the Unbinder that
        // onDestroyView releases.
        unbinder = ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getActivity() != null) {
            // Set before initLiveData so the player already loops when the first media value
            // arrives.
            mediaPlayerView.setLooping(true);
            mediaPlayerView.setVideoFixSize(false);
            initLiveData();
        }
    }

    private void initLiveData() {
        // Obtained from the activity rather than this fragment, so the values survive this view
        // and are shared with the activity's other fragments.
        biuTogetherViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);
        // A null subject skips the image load, leaving togetherTopic with whatever it showed
        // before.
        biuTogetherViewModel.biuTogetherEntity.observe(getViewLifecycleOwner(), biuTogetherEntity -> {
            if (biuTogetherEntity.getSubject() != null) {
                Glide.with(BiuTogetherVideoFragment.this).load(biuTogetherEntity.getSubject().getCover()).into(togetherTopic);
            }
        });
        biuTogetherViewModel.mediaModelLiveData.observe(getViewLifecycleOwner(), new Observer<MediaModel>() {
            @Override
            public void onChanged(@Nullable MediaModel mediaModel) {
                // Each media change, including a removal, sets the next-button state to 1.
                biuTogetherViewModel.nextButtonState.setValue(1);
                // A model without a video returns to the add-video state. A null model falls into
                // the else branch, where the inner null checks skip player setup.
                if (mediaModel != null && mediaModel.getVideoModel() == null) {
                    isSelectedVideo = false;
                    playButton.setVisibility(View.GONE);
                    addVideoLayout.setVisibility(View.VISIBLE);
                    changeVideo.setVisibility(View.GONE);
                } else {
                    isSelectedVideo = true;
                    playButton.setVisibility(View.VISIBLE);
                    addVideoLayout.setVisibility(View.GONE);
                    changeVideo.setVisibility(View.VISIBLE);
                    if (mediaModel != null && mediaModel.getVideoModel() != null && mediaModel.getVideoModel().getVideo() != null) {
                        mediaPlayerView.setLooping(true);
                        // Loads the compressed file path lazily; playback only starts later
                        // through videoStart or videoResume.
                        mediaPlayerView.setUpLazy(mediaModel.getVideoModel().getVideo().getCompressPath(), true, null, null, "");
                        // Autoplay only when the fragment is visible, after a 500 ms delay on the
                        // player's view, so a hidden page does not start sound.
                        if (isFragmentVisible())
                            mediaPlayerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoStart();
                                }
                            }, 500);
                    }
                }
            }
        });
    }


    @Override
    protected void initContentView() {
        // Gives the player a 1.33 height-to-width box. For example, a 1080 px wide screen gives
        // (int)(1080 × 1.33) = 1436 px.
        mediaPlayerView.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth() * 1.33f);
        softInputHandler = new SoftInputHandler(getActivity());
        // Caps input at 20 characters, the same limit handed to the listener on the next line,
        // which reports changes back through onTextChanged.
        mDescrptionEditView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
        mDescrptionEditView.addTextChangedListener(new RemoveEneterTextChangeListener(mDescrptionEditView, 20, this));
        // Starts with the cursor coloured by getColorWithAlpha with an alpha of 0 on white. It
        // becomes plain white once the keyboard opens.
        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, BiuTogetherTextCursor.getColorWithAlpha(0, parseColor), parseColor, parseColor);
        // The helper watches the activity's decor view, which lives longer than this fragment's
        // views. After unbind sets the fields to null, the callbacks below check for null first.
        new SoftKeyboardStateHelper(getActivity().getWindow().getDecorView()).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyBoardHeight) {
                if (editTextLine != null) {
                    editTextLine.setVisibility(View.VISIBLE);
                }
                if (mDescrptionEditView != null) {
                    mDescrptionEditView.setHint("");
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, parseColor, parseColor, parseColor);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (mDescrptionEditView == null || editTextLine == null) return;
                if (!mDescrptionEditView.getText().toString().isEmpty()) {
                    // With text present, the underline and cursor are hidden (#00FFFFFF is white
                    // with zero alpha). INVISIBLE keeps the line's layout space, so the text does
                    // not shift.
                    editTextLine.setVisibility(View.INVISIBLE);
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, Color.parseColor("#00FFFFFF"), parseColor, parseColor);
                } else {
                    // An empty field gets its hint, underline and white cursor back, showing that
                    // it can still be edited.
                    mDescrptionEditView.setHint(getString(R.string.biu_together_description_tip_video));
                    editTextLine.setVisibility(View.VISIBLE);
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, parseColor, parseColor, parseColor);
                }
            }
        });
        // Restores a description saved in the ViewModel, for example when this view is created
        // again. It relies on initLiveData having already set biuTogetherViewModel.
        if (TextUtil.isNotEmpty(biuTogetherViewModel.videoString.getValue())) {
            mDescrptionEditView.setText(biuTogetherViewModel.videoString.getValue());

        }
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // Any visibility change, shown or hidden, closes the soft keyboard.
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        // Pauses only when leaving view while the shared manager is playing, and shows the play
        // button so the user can resume.
        if (isSelectedVideo && !isVisible && GSYVideoManager.instance().isPlaying()) {
            videoPause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始播放
     */
    private void videoStart() {
        try {
            // Any exception from the player is printed and swallowed; in that case the play button
            // keeps its current visibility.
            mediaPlayerView.startPlayLogic();
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoResume() {
        try {
            // The manager is resumed before the state check, then onStartClick is called only for
            // the states the existing condition allows.
            GSYVideoManager.onResume();
            // only restart playback when the player is not already in state 2 or 3
            if (mediaPlayerView.getCurrentState() != 2 && mediaPlayerView.getCurrentState() != 3) {
                mediaPlayerView.onStartClick();
            }
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoPause() {
        try {
            GSYVideoManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ifs are not exclusive, but each clicked view matches only one id.
     */
    @OnClick({R.id.changeVideo, R.id.addVideoLayout, R.id.playButton, R.id.stopButton})
    public void onClick(View view) {
        if (view.getId() == R.id.changeVideo) {
            // Change and add share the same picker call: one video-only selection that goes on to
            // TrimVideoActivity, started for a result with REQUEST_CODE.
            MediaEditor.getSingleInstance().setPublishClass(BiuTogetherEditActivity.class, null).startPictureSelectorForResult(BiuTogetherVideoFragment.this, 1, 0, PictureMimeType.ofVideo(), 1, BiuTogetherEditActivity.class, TrimVideoActivity.class
                    , REQUEST_CODE);
        }
        if (view.getId() == R.id.addVideoLayout) {
            MediaEditor.getSingleInstance().setPublishClass(BiuTogetherEditActivity.class, null).startPictureSelectorForResult(BiuTogetherVideoFragment.this, 1, 0, PictureMimeType.ofVideo(),1, BiuTogetherEditActivity.class, TrimVideoActivity.class, REQUEST_CODE);
        }
        if (view.getId() == R.id.playButton) {
            videoResume();
        }
        if (view.getId() == R.id.stopButton) {
            // Same guard as the hide path: pausing with no chosen video, or while nothing plays,
            // does nothing.
            if (isSelectedVideo && GSYVideoManager.instance().isPlaying()) {
                videoPause();
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls unbind, which sets every bound view field to null. This is why the keyboard
        // callbacks check for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Releases the video manager shared by the app, not just this player.
        GSYVideoManager.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showKeyboard(ShowSoftKeyboardEvent event) {
        // Acts only on events whose postion is 1, and then puts the caret after the existing text.
        if (event.postion == 1 && mDescrptionEditView != null) {
            EmoticonsKeyboardUtils.openSoftKeyboard(mDescrptionEditView);
            mDescrptionEditView.setSelection(mDescrptionEditView.getText().length());
        }
    }

    @Override
    public void onTextChanged(String text, int textSize) {
        // Each text change is saved to the ViewModel so it survives this view, and sets the
        // next-button state to 1.
        biuTogetherViewModel.videoString.setValue(text);
        biuTogetherViewModel.nextButtonState.setValue(1);
    }
}
