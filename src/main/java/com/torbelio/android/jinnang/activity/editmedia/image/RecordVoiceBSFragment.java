/*
 * Records voice clips by press-and-hold in a bottom sheet, plays all clips back in order and
 * deletes the latest one. It reads the shared MediaModel from an activity-scoped MediaViewModel,
 * rebuilds the recorder and the segment marks whenever that model changes, and writes the segment
 * list and the total voice back into it. VoiceManager callbacks drive the UI: each pause drops
 * clips under one second, checks the 3 s and 30 s limits and posts a NextStepEvent code on RxBus.
 * While a clip records, a background thread running this fragment's run() polls VoiceArray every
 * 1.5 s to show or hide textTip. Callers collect the result through getTotalVocice, which ends
 * with MediaCallBack.sourceReady.
 */
package com.torbelio.android.jinnang.activity.editmedia.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.util.ToastUtil;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.view.MediaViewModel;
import com.torbelio.camera.framework.view.VoiceArray;
import com.torbelio.camera.framework.widget.VoiceButton;
import com.torbelio.camera.framework.widget.VoiceWaveView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 录制声音
 */
public class RecordVoiceBSFragment extends BottomSheetDialogFragment implements Runnable {
    public static final String TAG = "RecordVoiceBSFragment";
    /**
     * Set only by getTotalVocice; recFinish writes the finished voice into the model and notifies
     * only when this is non-null.
     */
    private MediaCallBack imageMediaCallBack;
    private VoiceButton voiceButton;
    private VoiceWaveView waveView;
    /**
     * Taken from the activity's view model and replaced on every observed change; it may be null,
     * in which case resetView stops after clearing the UI.
     */
    private MediaModel mediaModel;
    /**
     * Position in getRecEntityList of the clip being played, advanced by playFinish; the touch
     * listener sets it to the last index and removeVoice sets it to the size.
     */
    private int index = 0;
    /**
     * Created once in initData and set to null in onDestroy, so the null checks in onPause and
     * getTotalVocice skip it after destruction.
     */
    private VoiceManager voiceManager;

    /**
     * The fragment is created with an empty argument Bundle.
     */
    public static RecordVoiceBSFragment instantiate(FragmentActivity mContext) {
        return (RecordVoiceBSFragment) Fragment.instantiate(mContext, RecordVoiceBSFragment.class.getName(), new Bundle());
    }

    /**
     * Limits in milliseconds: below 3000 ms durationLimitTip is shown and NextStepEvent(0) is
     * posted; at 30000 ms recording is paused and the record button is disabled.
     */
    private static final long MIN_RECORD_DUARTION = 3 * 1000L;
    private static final long MAX_RECORD_DUARTION = 30 * 1000L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_record_voice, container, false);
        // Created before initData, because the record button's touch listener requests
        // RECORD_AUDIO through it.
        rxPermissions = new RxPermissions(getActivity());
        // 初始化View
        initView(view);
        // 初始化数据
        initData();
        return view;
    }

    private TextView durationLimitTip;
    private ImageView startPlayButton;
    private ImageView deleteButton;
    private ImageView recordButton;
    private TextView recordTipsTextView;

    private void initView(View view) {
        deleteButton = view.findViewById(R.id.deleteButton);
        recordButton = view.findViewById(R.id.recordButton);
        recordTipsTextView = view.findViewById(R.id.recordTipsTextView);
        startPlayButton = view.findViewById(R.id.startPlayButton);
        voiceButton = view.findViewById(R.id.voiceButton);
        waveView = view.findViewById(R.id.waveView);
        textTip = view.findViewById(R.id.textTip);
        durationLimitTip = view.findViewById(R.id.durationLimitTip);
        // Not activated means there is nothing to play yet; resetView and recPause activate it
        // once clips exist.
        startPlayButton.setActivated(false);
    }


    private AudioManager am;

    void initData() {
        // Used to take transient audio focus when a clip starts and to give it up on pause or
        // finish.
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        MediaViewModel mediaViewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);
        mediaModel = mediaViewModel.mediaModelLiveData.getValue();
        // Listeners and guides are set up only when the manager is first created.
        if (voiceManager == null) {
            voiceManager = new VoiceManager(getContext());
            initListener();
        }
        // LiveData delivers the current value once this owner is started, so resetView also runs
        // for the initial model, not only for later changes.
        mediaViewModel.mediaModelLiveData.observe(this, new Observer<MediaModel>() {
            @Override
            public void onChanged(@Nullable MediaModel vmodel) {
                mediaModel = vmodel;
                resetView();
            }
        });
    }


    /**
     * Stops and clears the recorder and the progress button, hides play and delete, then restores
     * state from the model. Segments take priority over the single total voice; with neither, the
     * recorder's empty list is handed to the model. Example: clips of 1200 ms and 2500 ms give
     * pause marks at 1.2 s and 3.7 s and a progress value of getmRecTimeSum() / 1000.
     */
    private void resetView() {
        voiceManager.reset();
        voiceButton.resetView();
        startPlayButton.setVisibility(View.GONE);
        startPlayButton.setActivated(false);
        deleteButton.setVisibility(View.GONE);
        if (mediaModel == null) {
            return;
        }
        if (mediaModel.getVoiceSegments() != null && mediaModel.getVoiceSegments().size() > 0) {
            voiceManager.reset();
            voiceManager.setRecordList(mediaModel.getVoiceSegments());
            int duration = 0;
            for (Voice entity : mediaModel.getVoiceSegments()) {
                duration += entity.getLength();
                // Marks are cumulative, so each is placed where its clip ends on the shared
                // timeline.
                voiceButton.addPauseMoment(duration / 1000F);
            }
            voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000F);
            startPlayButton.setVisibility(View.VISIBLE);
            startPlayButton.setActivated(true);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (mediaModel.getTotalVoice() != null) {
            ArrayList<Voice> entities = new ArrayList<>();
            entities.add(mediaModel.getTotalVoice());
            voiceManager.reset();
            voiceManager.setRecordList(entities);
            voiceButton.addPauseMoment(mediaModel.getTotalVoice().getLength() / 1000F);
            voiceButton.setRecordAnimValue(mediaModel.getTotalVoice().getLength() / 1000F);
            startPlayButton.setVisibility(View.VISIBLE);
            startPlayButton.setActivated(true);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        initRecordAndPlayListener();

        // Any tap first disarms the delete area and restarts from clip 0. An activated button
        // starts playback and deactivates itself, so the next tap stops it; playStop and
        // playFinish activate it again.
        startPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);
                index = 0;
                if (startPlayButton.isActivated()) {
                    startPlayButton.setActivated(false);
                    voiceButton.startPlayAnim();
                    waveView.startWaveAnim();
                    // Only the first clip is started here; playFinish chains the rest.
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(index).getFilePath());
                } else {
                    voiceManager.stopPlay();
                }
            }
        });
        // Deleting takes two taps: the first arms the button, highlights the delete area on
        // voiceButton and shows guide2; the second removes the last clip. Either tap stops
        // playback first.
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
                    guide2.show();
                }
            }
        });

        // Without RECORD_AUDIO granted, a permission request is made and false is returned, so the
        // gesture is not consumed and nothing is recorded. With permission, ACTION_DOWN and
        // ACTION_UP or ACTION_CANCEL each call the same toggle, first starting a clip and then
        // pausing it.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Points playback at the newest clip; an empty list gives -1.
                index = voiceManager.getRecEntityList().size() - 1;
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new io.reactivex.Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (!aBoolean) {
                                // Shown only when the user refuses; a grant does nothing more, so
                                // the user presses again to record.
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

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordButton.setPressed(false);
                    // This second toggle pauses the clip, which leads to recPause.
                    voiceManager.pauseOrStartVoiceRecord();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceManager.pauseOrStartVoiceRecord();
                    recordButton.setPressed(true);
                    waveView.startWaveAnim();
                    recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip3));
                }
                // Consuming ACTION_DOWN keeps the later ACTION_UP coming to this listener.
                return true;
            }
        });
        // Guides are built after the listeners because they highlight recordButton and
        // deleteButton.
        initGuide();
    }


    private void initRecordAndPlayListener() {
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {

            @Override
            public void recStart(boolean record) {
                if (null != am) {
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                // A polling loop still running from an earlier segment ends at its next check,
                // since timer then names the new thread; the flag is set again so the new thread
                // keeps polling while this segment records.
                isCollecting = false;
                timer = new Thread(RecordVoiceBSFragment.this);
                isCollecting = true;
                timer.start();
            }

            // Maps the level to the wave height: below 20 it is used as is, above 60 it is capped
            // at 90, otherwise 35 is added; for example 40 gives 75 and 61 gives 90. Each raw
            // level also goes into VoiceArray, whose sum the polling thread checks.
            @Override
            public void recVoiceGrade(int grade) {
                if (grade < 20) {
                    waveView.setAmplitude(grade);
                } else if (grade > 60) {
                    waveView.setAmplitude(90);
                } else {
                    waveView.setAmplitude((float) (35 + grade));
                }

                VoiceArray.add(grade);
                LogMgr.e("recVoiceGrade", "grade----" + grade);
            }

            @Override
            public void recDoing(long totalTime, String currentDuration) {
                // Reaching 30000 ms pauses recording through the same toggle and disables the
                // record button until removeVoice brings the total back under the limit.
                if (totalTime >= MAX_RECORD_DUARTION) {
                    voiceManager.pauseOrStartVoiceRecord();//停止录制
                    recordButton.setEnabled(false);//禁止点击录制
                    recordTipsTextView.setText("");
                    ToastUtil.showToast("已经最长了哦");
                }
                if (totalTime > MIN_RECORD_DUARTION) {
                    durationLimitTip.setVisibility(View.GONE);
                }
                // The progress bar follows the running total in seconds, for example 4500 ms
                // becomes 4.5.
                voiceButton.setRecordAnimValue(totalTime / 1000F);
            }

            // Ends polling and audio focus; when a callback is waiting, the total voice and the
            // clip list go into the model before sourceReady is called.
            @Override
            public void recFinish(long totalTimeLong, String filePath, String fileName) {
                if (timer != null) {
                    isCollecting = false;
                }
                if (null != am) {
                    am.abandonAudioFocus(null);
                }
                if (imageMediaCallBack != null) {
                    mediaModel.setTotalVoice(new Voice(totalTimeLong, filePath, fileName));
                    mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
                    imageMediaCallBack.sourceReady();
                }
            }

            // duration is the length of the clip just paused; getmRecTimeSum() is the total over
            // all kept clips.
            @Override
            public void recPause(long duration, String currentFilePath) {
                if (timer != null) {
                    isCollecting = false;
                }
                if (null != am) {
                    am.abandonAudioFocus(null);
                }
                // Play and delete appear once the total passes one second.
                if (voiceManager.getmRecTimeSum() > 1 * 1000) {
                    startPlayButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    startPlayButton.setActivated(true);
                }
                recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip2));
                // A clip under 1000 ms is dropped. The toast is skipped when the total is already
                // within one second of the maximum, that is from 29000 ms up. The bar is then
                // rewound to the remaining total.
                if (duration < 1 * 1000) {//给点时间准备
                    if (voiceManager.getmRecTimeSum() < MAX_RECORD_DUARTION - 1000) {
                        ToastUtil.showToast("时间太短啦");
                    }
                    if (voiceManager.getRecEntityList().size() > 0 && voiceManager.getRecEntityList().get(voiceManager.getRecEntityList().size() - 1).getLength() < 1 * 1000) {
                        voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, true);
                    }
                    voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000F);
                } else {
                    UmengAgent.onEvent(getContext(), "postNewAddVoice");
                    QyerAgent.onQyEvent("postNewChangeSize");
                    // A clip of at least one second is kept and gets a mark at the new total.
                    voiceButton.addPauseMoment(voiceManager.getmRecTimeSum() / 1000F);
                }
                waveView.stopWaveAnim();

                // NextStepEvent codes: 2 when nothing is recorded, 0 when under 3 s, 1 otherwise.
                // Example: a total of 2500 ms hides textTip, shows durationLimitTip and posts 0.
                if (voiceManager.getmRecTimeSum() == 0) {
                    RxBus.getDefault().post(new NextStepEvent(2));
                } else if (voiceManager.getmRecTimeSum() < MIN_RECORD_DUARTION) {
                    textTip.setVisibility(View.GONE);
                    durationLimitTip.setVisibility(View.VISIBLE);
                    RxBus.getDefault().post(new NextStepEvent(0));
                } else {
                    RxBus.getDefault().post(new NextStepEvent(1));
                }
            }
        });

        voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {

            // Returns the bar to the full recorded length and makes the play button ready to start
            // again.
            @Override
            public void playStop() {
                voiceButton.stopPlayAnim();
                voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000F);
                waveView.stopWaveAnim();
                startPlayButton.setActivated(true);
            }

            @Override
            public void playStart() {
            }

            @Override
            public void playPause() {
            }

            // Plays clips one after another: with three clips, index goes 0, 1, 2, and the finish
            // of clip 2 stops the animations. removeVoice sets index to the size, so a finish
            // arriving after a delete does not chain.
            @Override
            public void playFinish() {
                if (index < voiceManager.getRecEntityList().size() - 1) {
                    index++;
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(index).getFilePath());
                } else {
                    voiceButton.stopPlayAnim();
                    waveView.stopWaveAnim();
                    startPlayButton.setActivated(true);
                }
            }

            @Override
            public void playDoing(long duration, String currentFilePath) {
                // During playback the wave height is random between 0 and 90 rather than taken
                // from the audio.
                waveView.setAmplitude((float) (Math.random() * 90));
            }

            @Override
            public void voiceTotalLength(long totalTime, String totalDuration) {

            }
        });
    }

    /**
     * guide highlights the record button and is shown at setup; guide2 highlights the delete
     * button and is shown when delete is armed.
     */
    private Controller guide;
    private Controller guide2;

    private void initGuide() {
        HighlightOptions highlightOptions = new HighlightOptions();
        // A click on the highlighted area removes the guide.
        highlightOptions.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guide != null) {
                    guide.remove();
                }
            }
        };
        HighlightOptions highlightOptions2 = new HighlightOptions();
        highlightOptions2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guide2 != null) {
                    guide2.remove();
                }
            }
        };
        guide = NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(recordButton, highlightOptions)
                        .setLayoutRes(R.layout.view_guide_simple_record)
                )
                .build();
        guide2 = NewbieGuide.with(this)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(deleteButton, highlightOptions2)
                        .setLayoutRes(R.layout.view_guide_simple_delete)
                )
                .build();
        guide.show();
    }

    /**
     * Removes the newest clip and its mark; the second argument of removeFileAtIndex is true only
     * when the model's draft id is 0. Below 30 s recording is enabled again, below 3 s event 0 is
     * posted, and with no clips left the UI goes back to its first tip, the total voice is cleared
     * and event 2 is posted after that 0.
     */
    private void removeVoice() {
        index = voiceManager.getRecEntityList().size();
        voiceManager.stopPlay();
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

        if (voiceManager.getRecEntityList().size() == 0) {
            recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip1));
            startPlayButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            mediaModel.setTotalVoice(null);
            durationLimitTip.setVisibility(View.GONE);
            RxBus.getDefault().post(new NextStepEvent(2));
        }
    }

    /**
     * Playback does not continue while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
    }

    /**
     * With any recorded time, recording is stopped and sourceReady arrives later through
     * recFinish; with none, the empty clip list goes into the model and sourceReady is called at
     * once. If the manager is already null, the callback is stored but never called.
     */
    public void getTotalVocice(MediaCallBack mediaCallBack) {
        this.imageMediaCallBack = mediaCallBack;
        if (voiceManager != null) {
            if (voiceManager.getmRecTimeSum() > 0) {
                voiceManager.stopVoiceRecord();
            } else {
                mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
                imageMediaCallBack.sourceReady();
            }
        }
    }

    /**
     * Both are volatile because the main thread writes them and the polling thread reads them.
     */
    private volatile Thread timer;
    private volatile boolean isCollecting;
    private RxPermissions rxPermissions;
    /**
     * Toggled by the polling thread through runOnUiThread, and hidden in recPause when the total
     * is under 3 s.
     */
    private TextView textTip;

    @Override
    public void run() {
        // Every 1500 ms the sum kept in VoiceArray is checked; below 220 textTip is shown,
        // otherwise hidden, until isCollecting turns false or a newer polling thread replaces this one.
        while (isCollecting && timer == Thread.currentThread()) {
            try {
                Thread.sleep(1500); // 1500ms
                if (VoiceArray.getSum() < 220) {
                    showLowerTip();
                } else {
                    hideLowerTip();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt hides the tip; the loop goes on while the same conditions hold.
                hideLowerTip();
            }
        }
        // Whatever ends the loop, the tip is hidden once more.
        hideLowerTip();
    }

    /**
     * Posts to the main thread; nothing happens once the fragment has no activity.
     */
    private void hideLowerTip() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //待主线程执行的任务放在这里
                    textTip.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * isCollecting is checked again on the main thread because a pause may have cleared it after
     * the post; showing textTip also hides durationLimitTip so only one tip shows.
     */
    private void showLowerTip() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //待主线程执行的任务放在这里
                    if (isCollecting) {
                        durationLimitTip.setVisibility(View.GONE);
                        textTip.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Setting the field to null makes later onPause and getTotalVocice calls skip the manager.
        if (voiceManager != null) {
            voiceManager.stopPlay();
            voiceManager = null;
        }
        super.onDestroy();
    }

    /**
     * sourceReady is called once the model holds the current clips, either from getTotalVocice
     * directly or from recFinish.
     */
    interface MediaCallBack {
        void sourceReady();
    }
}
