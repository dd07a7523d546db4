/*
 * Runs a bottom-sheet recorder where the user holds a button to record voice segments, plays them
 * back in order, deletes the last one, and hands the result to a shared ViewModel. onCreateView
 * registers with RxBus, binds the views, then calls initData. initData pulls the MediaModel,
 * builds the VoiceManager with its record and play callbacks, and observes the LiveData so each
 * new model calls resetView. The recorder callbacks keep the VoiceButton timeline, the wave view
 * and the tips in step, and post NextStepEvent codes to setNextStepBtn. The done button stops
 * recording, waits for recFinish to fill the model, posts it back and dismisses.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.util.ToastUtil;
import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.DoubleUtils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.image.NextStepEvent;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.view.VoiceArray;
import com.torbelio.camera.framework.widget.VoiceButton;
import com.torbelio.camera.framework.widget.VoiceWaveView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Also the Runnable for a background polling thread started on each recording start; it shows or
 * hides textTip from VoiceArray's running sum.
 */
public class BiuTogetherVoiceBSFragment extends BottomSheetDialogFragment implements Runnable, View.OnClickListener {
    public static final String TAG = "BiuTogetherVoiceBSFragment";
    private BottomSheetBehavior<View> mBottomSheetBehavior;


    /**
     * Shared between the UI thread and the polling thread; run() keeps looping only while
     * isCollecting is true and this field still points at the running thread.
     */
    private TimerTask timerTask;
    private volatile Thread timer;
    private volatile boolean isCollecting;
    private VoiceManager voiceManager;

    private ImageView deleteButton;
    private ImageView recordButton;
    private TextView recordTipsTextView;
    private ImageView startPlayButton;
    private VoiceButton voiceButton;
    private VoiceWaveView waveView;
    private TextView textTip;

    private TextView durationLimitTip;
    private TextView nextStepBtn;


    /**
     * Position in VoiceManager's recording list: playback starts at 0 and playFinish moves it
     * forward; a record touch sets it to the last entry.
     */
    private int index = 0;
    /**
     * Both limits are in milliseconds and are compared against VoiceManager's summed recording
     * time, e.g. 2500 ms total is under the 3000 ms minimum.
     */
    private long MIN_RECORD_DUARTION = 3000;
    private long MAX_RECORD_DUARTION = 30000;


    private AudioManager am;

    private MediaModel mediaModel;
    private BiuTogetherViewModel biuTogetherViewModel;
    private RxPermissions rxPermissions;


    public static BiuTogetherVoiceBSFragment instantiate(FragmentActivity context) {
        return (BiuTogetherVoiceBSFragment) Fragment.instantiate(context, BiuTogetherVoiceBSFragment.class.getName(), new Bundle());
    }

    @Override
    public void onStart() {
        super.onStart();
        // setCancelable(false) stops a tap outside the sheet or the back key from dismissing it;
        // the sheet then closes only through dismiss() in the done-button callback.
        getDialog().setCancelable(false);
        final View view = getView();
        // The sheet's parent and its CoordinatorLayout behavior are read inside post(), after the
        // view is attached, so the cast to BottomSheetBehavior sees the container the dialog
        // builds.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before any RxBus posts can reach this fragment; onDestroy unregisters it.
        RxBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_biu_together_record_voice, container, false);
        rxPermissions = new RxPermissions(getActivity());
        // initView must run before initData, because initData calls initListener, which sets
        // listeners on these views.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        deleteButton = view.findViewById(R.id.deleteButton);
        recordButton = view.findViewById(R.id.recordButton);
        recordTipsTextView = view.findViewById(R.id.recordTipsTextView);
        startPlayButton = view.findViewById(R.id.startPlayButton);
        voiceButton = view.findViewById(R.id.voiceButton);
        waveView = view.findViewById(R.id.waveView);
        textTip = view.findViewById(R.id.textTip);
        durationLimitTip = view.findViewById(R.id.durationLimitTip);
        nextStepBtn = view.findViewById(R.id.nextStepBtn);
        nextStepBtn.setOnClickListener(this);
        // On the play button, activated means segments are ready to play; deactivated means
        // playback is running, so the next click stops it.
        startPlayButton.setActivated(false);
    }


    void initData() {
        // Scoped to the activity, so the screen that opened this sheet shares the same
        // BiuTogetherViewModel and MediaModel.
        biuTogetherViewModel =
                ViewModelProviders.of(this.getActivity()).get(BiuTogetherViewModel.class);

        mediaModel = biuTogetherViewModel.mediaModelLiveData.getValue();


        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // The listeners are attached only when the manager is first created, so a repeated
        // initData does not attach them again.
        if (voiceManager == null) {
            voiceManager = new VoiceManager(this.getContext());
            initListener();
        }


        // observe() runs its callback with the current value once started and again on each later
        // post, so resetView rebuilds the timeline from whatever the model holds.
        biuTogetherViewModel.mediaModelLiveData.observe(this, mediaModel -> {
            this.mediaModel = mediaModel;
            this.resetView();
        });


    }

    /**
     * viewModel的数据变化的时候 重置view
     * 1、之前有没有录制过
     * 2、所有的Voice
     */
    private void resetView() {
        // Everything is cleared first, so the view shows an empty recorder unless one of the
        // branches below finds recorded audio.
        voiceManager.reset();
        voiceButton.resetView();
        startPlayButton.setVisibility(View.GONE);
        startPlayButton.setActivated(false);
        deleteButton.setVisibility(View.GONE);

        if (mediaModel != null) {

            // Saved segments take priority over a single total voice; each pause mark goes at the
            // running total, e.g. segments of 1200 and 2500 ms give marks at 1.2 s and 3.7 s.
            if (mediaModel.getVoiceSegments() != null
                    && mediaModel.getVoiceSegments().size() > 0) {

                voiceManager.reset();
                voiceManager.setRecordList(mediaModel.getVoiceSegments());

                int totalTime = 0;
                for (Voice voice : mediaModel.getVoiceSegments()) {
                    totalTime += voice.getLength();
                    voiceButton.addPauseMoment(totalTime / 1000f);
                }
                voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);

                startPlayButton.setVisibility(View.VISIBLE);
                startPlayButton.setActivated(true);
                deleteButton.setVisibility(View.VISIBLE);
                return;
            }

            // Without segments, the single total voice is loaded as a one-item list, with one mark
            // and the timeline both at its length.
            if (mediaModel.getTotalVoice() != null) {

                List<Voice> voices = new ArrayList<>();
                voices.add(mediaModel.getTotalVoice());
                voiceManager.reset();
                voiceManager.setRecordList(voices);
                voiceButton.addPauseMoment(mediaModel.getTotalVoice().getLength() / 1000f);
                voiceButton.setRecordAnimValue(mediaModel.getTotalVoice().getLength() / 1000f);

                startPlayButton.setVisibility(View.VISIBLE);
                startPlayButton.setActivated(true);
                deleteButton.setVisibility(View.VISIBLE);

                return;
            }


            // With nothing recorded, the model's segment list is set to the manager's list, which
            // was just reset.
            mediaModel.setVoiceSegments(voiceManager.getRecEntityList());

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        initRecordAndPlayListener();

        startPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting or stopping playback cancels an armed delete, just as a record touch
                // does.
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);
                index = 0;
                if (startPlayButton.isActivated()) {
                    startPlayButton.setActivated(false);
                    voiceButton.startPlayAnim();
                    waveView.startWaveAnim();
                    // Plays only the first segment here; playFinish chains through the rest using
                    // index.
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(index).getFilePath());
                } else {
                    voiceManager.stopPlay();
                }
            }
        });

        deleteButton.setFocusableInTouchMode(true);
        // Delete takes two taps. The first arms it and highlights the last segment's area on the
        // VoiceButton; the second removes that segment.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceManager.stopPlay();
                if (deleteButton.isActivated()) {
                    deleteButton.setActivated(false);
                    voiceButton.setActivatedDeleteArea(false);
                    removeVoice();
                } else {
                    deleteButton.setActivated(true);
                    voiceButton.setActivatedDeleteArea(true);
                }
            }
        });

        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, not only on press.
                index = voiceManager.getRecEntityList().size() - 1;
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);
                // Without the microphone permission the touch starts a permission request and
                // returns false, so this press records nothing; the user must press again after
                // granting.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean isAllowedRecordAudio) {
                                    if (!isAllowedRecordAudio) {
                                        ToastUtil.showToast("授权后可录制声音胶囊");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    return false;
                }

                // Down and up/cancel each call the same toggle, so recording runs only while the
                // button is held. Cancel must toggle too, or an interrupted gesture would leave
                // the recorder running.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceManager.pauseOrStartVoiceRecord();
                        recordButton.setPressed(true);
                        waveView.startWaveAnim();
                        recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip3));
                        break;
                    case MotionEvent.ACTION_UP:
                        recordButton.setPressed(false);
                        voiceManager.pauseOrStartVoiceRecord();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        recordButton.setPressed(false);
                        voiceManager.pauseOrStartVoiceRecord();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    private void initRecordAndPlayListener() {
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recStart(boolean isPause) {
                // Clearing the flag before replacing timer makes an earlier polling thread's loop
                // condition fail. That thread then exits, because timer no longer points at it.
                isCollecting = false;
                if (am != null) {
                    // Transient focus asks other audio to pause or duck only while this segment
                    // records; recPause and recFinish give it back.
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }

                timer = new Thread(BiuTogetherVoiceBSFragment.this);
                isCollecting = true;
                timer.start();
            }

            @Override
            public void recPause(long length, String currentTime) {
                if (timer != null) {
                    isCollecting = false;
                }
                if (am != null) {
                    am.abandonAudioFocus(null);
                }
                // Play and delete appear once more than one second has been recorded in total.
                if (voiceManager.getmRecTimeSum() > 1000) {
                    startPlayButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    startPlayButton.setActivated(true);
                }
                recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip2));
                // A segment shorter than 1000 ms is dropped. The toast is skipped when the total
                // is within 1000 ms of the maximum (29000 ms or more), where a short final piece
                // is expected.
                if (length < 1000) {
                    if (voiceManager.getmRecTimeSum() < MAX_RECORD_DUARTION - 1000) {
                        ToastUtil.showToast("时间太短啦");
                    }
                    if (voiceManager.getRecEntityList().size() > 0 &&
                            voiceManager.getRecEntityList()
                                    .get(voiceManager.getRecEntityList().size() - 1)
                                    .getLength() < 1000) {
                        voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, true);
                    }
                    voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);
                } else {
                    // Only segments that are kept log the analytics events and get a pause mark at
                    // the new running total.
                    UmengAgent.onEvent(getContext(), "postNewAddVoice");
                    QyerAgent.onQyEvent("postNewChangeSize");
                    voiceButton.addPauseMoment(voiceManager.getmRecTimeSum() / 1000f);
                }

                waveView.stopWaveAnim();
                // Event codes: 2 when nothing is recorded, 0 when the total is below
                // MIN_RECORD_DUARTION, otherwise 1. For example, a 2500 ms total posts 0 and shows
                // the duration tip.
                if (voiceManager.getmRecTimeSum() == 0) {// 没录上音
                    RxBus.getDefault().post(new NextStepEvent(2));
                } else if (voiceManager.getmRecTimeSum() < MIN_RECORD_DUARTION) {
                    textTip.setVisibility(View.INVISIBLE);
                    durationLimitTip.setVisibility(View.VISIBLE);
                    RxBus.getDefault().post(new NextStepEvent(0));

                } else {
                    RxBus.getDefault().post(new NextStepEvent(1));
                }

            }

            @Override
            public void recFinish(long length, String currentTime, String filePath) {
                if (timer != null) {
                    isCollecting = false;
                }
                if (am != null) {
                    am.abandonAudioFocus(null);
                }
                // mediaCallBack is set only by getTotalVocice, so the model is filled here only
                // after the done button asked for the final recording.
                if (mediaCallBack != null) {
                    mediaModel.setTotalVoice(new Voice(length, currentTime, filePath));
                    mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
                    mediaCallBack.sourceReady();
                }
            }

            @Override
            public void recVoiceGrade(int grade) {
                // Maps the input grade to the wave height. For example, 10 stays 10, 40 becomes
                // 75, and anything above 60 becomes 90, so mid-range input is lifted and the top
                // is capped.
                if (grade < 20) {
                    waveView.setAmplitude(grade);
                } else if (grade > 60) {
                    waveView.setAmplitude(35 + 55);
                } else {
                    waveView.setAmplitude(35 + grade);
                }
                // Each grade is also added to VoiceArray, whose sum run() checks against 220 every
                // 1.5 s.
                VoiceArray.add(grade);
                LogMgr.e("recVoiceGrade", "grade----" + grade);

            }

            @Override
            public void recDoing(long length, String currentTime) {
                // Once length reaches 30000 ms the toggle pauses recording and the record button
                // is disabled; removeVoice enables it again when the total drops below the
                // maximum.
                if (length >= MAX_RECORD_DUARTION) {
                    voiceManager.pauseOrStartVoiceRecord();
                    recordButton.setEnabled(false);
                    recordTipsTextView.setText("");
                    ToastUtil.showToast("已经最长了哦");
                }
                if (length > MIN_RECORD_DUARTION) {
                    durationLimitTip.setVisibility(View.INVISIBLE);
                }
                voiceButton.setRecordAnimValue(length / 1000f);
            }
        });

        voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
            @Override
            public void playStart() {

            }

            @Override
            public void playDoing(long length, String currentTime) {
                // Playback gives no real level, so the wave height is a random value from 0 up to
                // 90 while a segment plays.
                waveView.setAmplitude((float) (Math.random() * 90));
            }

            @Override
            public void playFinish() {
                // Moves through the list one segment at a time. With three segments, index goes 0
                // to 1 to 2, and after the third finishes the animations stop and play is ready
                // again.
                if (index < voiceManager.getRecEntityList().size() - 1) {
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(++index).getFilePath());
                } else {
                    voiceButton.stopPlayAnim();
                    waveView.stopWaveAnim();
                    startPlayButton.setActivated(true);
                }
            }

            @Override
            public void playStop() {
                voiceButton.stopPlayAnim();
                voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);
                waveView.stopWaveAnim();
                startPlayButton.setActivated(true);
            }

            @Override
            public void playPause() {

            }

            @Override
            public void voiceTotalLength(long seconds, String length) {

            }
        });
    }

    private void removeVoice() {
        // Setting index to the list size keeps a pending playFinish from starting another segment.
        index = voiceManager.getRecEntityList().size();
        voiceManager.stopPlay();
        // Always removes the last segment; the second argument to removeFileAtIndex is true when
        // getDraftId() is 0 and false otherwise.
        if (mediaModel.getDraftId() == 0) {
            voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, true);
        } else {
            voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, false);
        }
        voiceButton.removeMoment();
        if (voiceManager.getmRecTimeSum() < MAX_RECORD_DUARTION) {
            recordButton.setEnabled(true);
            recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip2));

        }

        if (voiceManager.getmRecTimeSum() < MIN_RECORD_DUARTION) {
            durationLimitTip.setVisibility(View.VISIBLE);
            RxBus.getDefault().post(new NextStepEvent(0));
        }

        // Once the last segment is gone the view returns to its first-use state: the total voice
        // is cleared and code 2 is posted, which setNextStepBtn treats as enabled.
        if (voiceManager.getRecEntityList().size() == 0) {
            recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip1));
            startPlayButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            mediaModel.setTotalVoice(null);
            durationLimitTip.setVisibility(View.INVISIBLE);
            RxBus.getDefault().post(new NextStepEvent(2));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (voiceManager != null) {
            // Stops playback when the sheet leaves the foreground. Recording is not stopped here.
            voiceManager.stopPlay();
        }
    }

    private MediaCallBack mediaCallBack;

    /**
     * The callback must be stored before stopVoiceRecord, because the result arrives later through
     * recFinish, which calls sourceReady. With nothing recorded, sourceReady runs at once; with no
     * manager it is never called.
     */
    public void getTotalVocice(MediaCallBack mediaCallBack) {
        this.mediaCallBack = mediaCallBack;
        if (voiceManager != null) {
            if (voiceManager.getmRecTimeSum() > 0) {
                voiceManager.stopVoiceRecord();
            } else {
                mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
                this.mediaCallBack.sourceReady();
            }

        }
    }

    interface MediaCallBack {
        void sourceReady();
    }

    @Override
    public void run() {
        // Checks every 1.5 s. The loop ends when recording pauses or a newer thread replaces
        // timer, and the tip is then hidden.
        while (isCollecting && timer == Thread.currentThread()) {
            try {
                Thread.sleep(1500);
                if (VoiceArray.getSum() < 220) {
                    showLowerTip();
                } else {
                    hideLowerTip();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                hideLowerTip();
            }
        }
        hideLowerTip();
    }

    private void hideLowerTip() {
        // The polling thread can outlive the activity, so each UI update checks getActivity() and
        // runs on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textTip.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void showLowerTip() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, so a tip queued just before recording paused
                    // is not shown afterwards.
                    if (isCollecting) {
                        durationLimitTip.setVisibility(View.INVISIBLE);
                        textTip.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }


    /**
     * Delivered on the main thread because it changes the button. Only code 0 disables it and uses
     * the dimmer colour; 1 and any other code enable it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNextStepBtn(NextStepEvent event) {
        if (event.getEnabled() == 0) {
            nextStepBtn.setText("完成");
            nextStepBtn.setEnabled(false);
            nextStepBtn.setTextColor(Color.parseColor("#26FFFFFF"));
        } else if (event.getEnabled() == 1) {
            nextStepBtn.setText("完成");
            nextStepBtn.setEnabled(true);
            nextStepBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            nextStepBtn.setText("完成");
            nextStepBtn.setEnabled(true);
            nextStepBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag snaps the sheet back to collapsed, so the user cannot drag the
                    // recorder open or closed.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }

            };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextStepBtn) {
            // Ignores rapid repeat taps so the finish sequence is not started twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            getTotalVocice(() -> {
                // Observers are removed before the post, so resetView does not run on this
                // fragment's own model just before it is dismissed.
                biuTogetherViewModel.mediaModelLiveData.removeObservers(this);
                biuTogetherViewModel.mediaModelLiveData.postValue(mediaModel);
                dismiss();
            });
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreateView and releases audio focus and playback.
        // voiceManager is set to null, so the null checks elsewhere skip it afterwards.
        RxBus.getDefault().unregister(this);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        if (voiceManager != null) {
            voiceManager.stopPlay();
            voiceManager = null;
        }
        super.onDestroy();

    }
}
