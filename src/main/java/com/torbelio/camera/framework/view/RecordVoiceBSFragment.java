/*
 * Shows a bottom sheet for recording a voice track as a series of hold-to-record segments, then
 * playing the segments back in order or deleting the last one. Once storage permission is granted,
 * initData takes the activity-scoped MediaViewModel and builds the VoiceManager and its listeners
 * once. It then observes the shared MediaModel, so every model change runs resetView to rebuild
 * the buttons from that model's saved segments. VoiceManager callbacks drive the UI and post a
 * NextStepEvent (0, 1 or 2) after each pause or deletion. While recording, the fragment itself
 * runs as a polling thread that reads VoiceArray to show a low-volume tip. getTotalVocice
 * finalizes the recording and reports through MediaCallBack.sourceReady.
 */
package com.torbelio.camera.framework.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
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
import androidx.lifecycle.ViewModelProviders;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.example.audio.Voice;
import com.example.audio.VoiceManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ToastUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.torbelio.camera.framework.R;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.widget.VoiceButton;
import com.torbelio.camera.framework.widget.VoiceWaveView;
import com.torbelio.library.qycamera.base.base.QyerAgent;
import com.torbelio.library.qycamera.base.base.UmengAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Implements Runnable so that each recording start can run this fragment's run() on a new thread
 * to poll the input volume.
 */
public class RecordVoiceBSFragment extends BottomSheetDialogFragment implements Runnable {
    public static final String TAG = "RecordVoiceBSFragment";

    private ImageView deleteButton;
    private ImageView recordButton;
    private TextView recordTipsTextView;
    private ImageView startPlayButton;
    private VoiceButton voiceButton;
    private VoiceWaveView waveView;
    private VoiceManager voiceManager;
    private MediaViewModel mediaViewModel;
    private MediaModel mediaModel;
    private MediaCallBack mediaCallBack;
    private RxPermissions rxPermissions;
    /**
     * Segment being played; play starts at 0 and playFinish advances it, a record touch sets it to
     * the last segment and removeVoice sets it past the end.
     */
    private int index = 0; //当前播放的index
    private Controller guide;
    private Controller guide2;
    private TextView textTip;
    private TextView durationLimitTip;
    /**
     * Volatile because the polling thread reads it in run() while the recording callbacks write
     * it.
     */
    private volatile boolean isCollecting;

    /**
     * Both limits are in milliseconds and are compared with recTime and getmRecTimeSum, so 3000
     * means three seconds.
     */
    private long MIN_RECORD_DUARTION =3000;//最短可录制时长
    private long MAX_RECORD_DUARTION =30000;//最长可录制时长

    /**
     * Creates the fragment through Fragment.instantiate with an empty Bundle.
     */
    public static RecordVoiceBSFragment instantiate(FragmentActivity activity) {
        return (RecordVoiceBSFragment) Fragment.instantiate(activity, RecordVoiceBSFragment.class.getName(), new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_record_voice, container, false);
        initView(view);

        rxPermissions = new RxPermissions(getActivity());
        // Only a granted storage request reaches initData; otherwise no VoiceManager is built and
        // none of the button listeners are attached.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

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
        // For startPlayButton, activated means idle and ready to play; the click handler checks
        // this flag to choose between play and stop.
        startPlayButton.setActivated(false);
    }

    void initData() {
        // The ViewModel is scoped to the activity, so this sheet shares the MediaModel with the
        // activity.
        mediaViewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);
        mediaModel = mediaViewModel.mediaModelLiveData.getValue();

        // The null check builds the manager and attaches the listeners at most once, even if
        // initData runs again.
        if (voiceManager == null) {
            voiceManager = new VoiceManager(getContext());
            initListener();
        }

        // Observing with the fragment as owner ties the observer to this fragment's lifecycle;
        // each new MediaModel replaces the field and rebuilds the view.
        mediaViewModel.mediaModelLiveData.observe(this, new androidx.lifecycle.Observer<MediaModel>() {
            @Override
            public void onChanged(@Nullable MediaModel mediaModel) {
                RecordVoiceBSFragment.this.mediaModel = mediaModel;
                resetView();
            }
        });
    }

    /**
     * 重置录音和播放按钮
     */

    private void resetView() {
        // The recorder and the progress button are cleared first, so the restore below starts from
        // an empty state.
        voiceManager.reset();
        voiceButton.resetView();
        startPlayButton.setVisibility(View.GONE);
        startPlayButton.setActivated(false);
        deleteButton.setVisibility(View.GONE);

        // A null model leaves the sheet in its empty, ready-to-record state.
        if (mediaModel == null) return;

        //恢复media中已有的录音
        if (mediaModel.getVoiceSegments() != null && mediaModel.getVoiceSegments().size() > 0) {
            voiceManager.reset();
            voiceManager.setRecordList(mediaModel.getVoiceSegments());
            // Pause marks are cumulative: segments of 2000 ms and 1500 ms put marks at 2.0 s and
            // 3.5 s, and the bar is then filled to the recorder's total.
            int i = 0;
            for (Voice voice : mediaModel.getVoiceSegments()) {
                i += voice.getLength();
                voiceButton.addPauseMoment(i / 1000f);
            }
            voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);

            startPlayButton.setVisibility(View.VISIBLE);
            startPlayButton.setActivated(true);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (mediaModel.getTotalVoice() != null) {
            List<Voice> voiceList = new ArrayList<>();
            voiceList.add(mediaModel.getTotalVoice());
            voiceManager.reset();
            voiceManager.setRecordList(voiceList);
            voiceButton.addPauseMoment(mediaModel.getTotalVoice().getLength() / 1000f);
            voiceButton.setRecordAnimValue(mediaModel.getTotalVoice().getLength() / 1000f);

            startPlayButton.setVisibility(View.VISIBLE);
            startPlayButton.setActivated(true);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // With nothing saved, the model takes the recorder's entity list as its segments.
            mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        initRecordAndPlayListener();

        //播放按钮的点击事件
        startPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing cancels a pending delete, so the next delete tap only arms it again.
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);
                index = 0;
                // Playback always starts at the first segment, and playFinish chains the rest; a
                // click while playing stops it, and playStop re-activates the button.
                if (startPlayButton.isActivated()) {
                    startPlayButton.setActivated(false);
                    voiceButton.startPlayAnim();
                    waveView.startWaveAnim();
                    // get(index) needs at least one segment; resetView and recPause make this
                    // button visible only when segments exist.
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(index).getFilePath());
                } else {
                    voiceManager.stopPlay();
                }
            }
        });

        //删除按钮的点击事件
        deleteButton.setFocusableInTouchMode(true);
        // Deleting takes two taps: the first arms the button, highlights the delete area and shows
        // the delete guide, and the second removes the last segment.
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


        //录音按钮的touch事件
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch points index at the last segment and disarms a pending delete.
                index = voiceManager.getRecEntityList().size() - 1;
                deleteButton.setActivated(false);
                voiceButton.setActivatedDeleteArea(false);

                // Without microphone permission, the touch asks for it and returns false so the
                // gesture is not consumed; the user has to press again after granting.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (!aBoolean) {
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

                // Press and release both call the same toggle, so each hold records one segment;
                // CANCEL pauses too, so a stolen gesture does not leave recording running.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        voiceManager.pauseOrStartVoiceRecord();
                        recordButton.setPressed(true);
                        waveView.startWaveAnim();
                        recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip3));

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        recordButton.setPressed(false);
                        voiceManager.pauseOrStartVoiceRecord();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        recordButton.setPressed(false);
                        voiceManager.pauseOrStartVoiceRecord();
                        break;
                    }
                }
                return true;
            }
        });

        // The guides are built last because they highlight recordButton and deleteButton, which
        // must already be found.
        initGuide();
    }

    /**
     * Holds the most recent polling thread; run() exits once it is no longer this thread.
     */
    private volatile Thread timer;
    private TimerTask timerTask;


    private void initRecordAndPlayListener() {

        //录音的一些监听
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recDoing(long recTime, String path) {
                // At the 30000 ms cap, recording is paused and the record button is disabled until
                // removeVoice frees time again.
                if (recTime >= MAX_RECORD_DUARTION) {
                    voiceManager.pauseOrStartVoiceRecord();
                    recordButton.setEnabled(false);
                    recordTipsTextView.setText("");
                    ToastUtil.showToast("已经最长了哦");
                }

                // The minimum-length tip is hidden as soon as the running time passes 3000 ms.
                if (recTime>MIN_RECORD_DUARTION){
                    durationLimitTip.setVisibility(View.GONE);
                }

                voiceButton.setRecordAnimValue(recTime / 1000f);
            }

            @Override
            public void recVoiceGrade(int grade) {
                // Grades are mapped to wave amplitude: under 20 pass through, over 60 are capped
                // at 90, and the rest gain 35, so 40 becomes 75.
                if (grade < 20) {
                    waveView.setAmplitude(grade);
                } else if (grade > 60) {
                    waveView.setAmplitude(90f);
                } else {
                    waveView.setAmplitude(grade + 35f);
                }
                // Each grade also goes into the shared ten-slot buffer that run() sums.
                VoiceArray.add(grade);
                LogMgr.e("recVoiceGrade", "grade----" + grade);
            }

            @Override
            public void recStart(boolean isRestart) {
                // Each recording start spawns a new polling thread. run() keeps looping while
                // isCollecting is true and it is still the latest polling thread.
                isCollecting = true;
                timer = new Thread(RecordVoiceBSFragment.this);
                timer.start();
            }

            @Override
            public void recPause(long recTime, String path) {

                // Clearing the flag ends the polling loop at its next check, which can be up to
                // 1.5 s later.
                if (timer != null) {
                    isCollecting = false;
                }
                // Play and delete appear only once more than 1000 ms has been recorded in total.
                if (voiceManager.getmRecTimeSum() > 1000) {
                    startPlayButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    startPlayButton.setActivated(true);
                }
                recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip2));
                // A segment under one second is treated as too short; the toast is skipped once
                // the total reaches 29000 ms, close to the cap.
                if (recTime < 1000) {
                    if (voiceManager.getmRecTimeSum() < 29000) {
                        ToastUtil.showToast("时间太短啦");
                    }

                    //不足1秒的最后一段录音被丢弃
                    if (voiceManager.getRecEntityList().size() > 0 && voiceManager.getRecEntityList().get(voiceManager.getRecEntityList().size() - 1).getLength() < 1000) {
                        voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, true);
                    }

                    voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);
                } else {
                    UmengAgent.onEvent(getContext(), "postNewAddVoice");
                    QyerAgent.onQyEvent("postNewChangeSize");
                    // A kept segment adds a pause mark at the new total.
                    voiceButton.addPauseMoment(voiceManager.getmRecTimeSum() / 1000f);
                }
                waveView.stopWaveAnim();
                // Codes posted: 2 when nothing is recorded, 0 below the minimum, 1 otherwise; for
                // example a 2500 ms total posts 0 and shows the duration tip.
                if (voiceManager.getmRecTimeSum() == 0) {
                    RxBus.getDefault().post(new NextStepEvent(2));
                } else if (voiceManager.getmRecTimeSum() < MIN_RECORD_DUARTION) {    //总时长不足最短可录制时长
                    textTip.setVisibility(View.GONE);
                    durationLimitTip.setVisibility(View.VISIBLE);
                    RxBus.getDefault().post(new NextStepEvent(0));
                } else {
                    RxBus.getDefault().post(new NextStepEvent(1));
                }
            }

            @Override
            public void recFinish(long recTime, String path, String entityName) {
                if (timer != null) {
                    isCollecting = false;
                }
                // The model is filled only after getTotalVocice has set a callback, so only a
                // finish requested through it reaches sourceReady.
                if (mediaCallBack != null) {
                    mediaModel.setTotalVoice(new Voice(recTime, path, entityName));
                    mediaModel.setVoiceSegments(voiceManager.getRecEntityList());
                    mediaCallBack.sourceReady();
                }
            }
        });

        //播放声音的监听
        voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
            @Override
            public void playStart() {

            }

            @Override
            public void playDoing(long playTime, String path) {
                // Playback supplies no level, so the wave is fed random amplitudes from 0 up to
                // 90.
                waveView.setAmplitude((float) (Math.random() * 90));
            }

            @Override
            public void playPause() {
            }

            @Override
            public void playStop() {
                voiceButton.stopPlayAnim();
                // After a manual stop, the progress bar goes back to the full recorded length.
                voiceButton.setRecordAnimValue(voiceManager.getmRecTimeSum() / 1000f);
                waveView.stopWaveAnim();
                startPlayButton.setActivated(true);
            }


            @Override
            public void playFinish() {
                // Segments play in sequence; with three segments index goes 0, 1, 2, and then the
                // animations stop and play is re-enabled.
                if (index < voiceManager.getRecEntityList().size() - 1) {
                    voiceManager.startPlay(voiceManager.getRecEntityList().get(++index).getFilePath());
                } else {
                    voiceButton.stopPlayAnim();
                    waveView.stopWaveAnim();
                    startPlayButton.setActivated(true);
                }
            }

            @Override
            public void voiceTotalLength(long playTime, String path) {

            }
        });
    }

    private void initGuide() {
        HighlightOptions options = new HighlightOptions();
        // Tapping a highlighted area removes that guide.
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guide != null) {
                    guide.remove();
                }
            }
        };
        HighlightOptions options2 = new HighlightOptions();
        options2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guide2 != null) {
                    guide2.remove();
                }
            }
        };

        // Two guides are built: the record guide is shown right away, and the delete guide is
        // shown on the first delete tap.
        guide = NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(recordButton, options)
                        .setLayoutRes(R.layout.view_guide_simple_record))
                .build();

        guide2 = NewbieGuide.with(this)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(deleteButton, options2)
                        .setLayoutRes(R.layout.view_guide_simple_delete))
                .build();

        guide.show();
    }

    /**
     * 删除最后一段录音
     */
    private void removeVoice() {
        // Setting index past the end stops playFinish from chaining into a segment that is about
        // to be removed.
        index = voiceManager.getRecEntityList().size();
        voiceManager.stopPlay();
        if (mediaModel.getDraftId() == 0) {
            voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, true);
        } else {
            voiceManager.removeFileAtIndex(voiceManager.getRecEntityList().size() - 1, false);
        }
        voiceButton.removeMoment();

        //当删除了一段录音后可以录制
        if (voiceManager.getmRecTimeSum() < MAX_RECORD_DUARTION) {
            recordButton.setEnabled(true);
            recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip2));
        }

        // Dropping below 3000 ms shows the duration tip and posts 0 for the next step.
        if (voiceManager.getmRecTimeSum() < MIN_RECORD_DUARTION) {
            durationLimitTip.setVisibility(View.VISIBLE);
            RxBus.getDefault().post(new NextStepEvent(0));
        }


        // Once every segment is gone, the sheet returns to its first tip, clears the model's total
        // voice and posts 2 after the 0 above.
        if (voiceManager.getRecEntityList().size() == 0) {
            recordTipsTextView.setText(getString(R.string.hold_to_record_voice_tip1));
            startPlayButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            mediaModel.setTotalVoice(null);
            durationLimitTip.setVisibility(View.GONE);
            RxBus.getDefault().post(new NextStepEvent(2));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, so audio does not continue behind another
        // screen.
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
    }


    /**
     * If any time was recorded, stopping the recorder leads to recFinish, which fills the model
     * and calls sourceReady; otherwise the callback fires at once. When the manager was never
     * built, no callback is made.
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

    @Override
    public void run() {
        // Every 1.5 s, the last ten grades are summed; a sum under 220 shows the low-volume tip,
        // so ten grades of 20 (sum 200) show it.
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
        // The tip is hidden whenever polling ends.
        hideLowerTip();
    }

    private void hideLowerTip() {
        // These helpers run on the polling thread, so view changes are posted to the UI thread,
        // and skipped once the fragment has no activity.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textTip.setVisibility(View.GONE);
                }
            });
    }

    private void showLowerTip() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again on the UI thread because recording may have paused
                    // before this runnable runs.
                    if (isCollecting) {
                        durationLimitTip.setVisibility(View.GONE);
                        textTip.setVisibility(View.VISIBLE);
                    }

                }
            });
    }

    @Override
    public void onDestroy() {
        if (voiceManager != null) {
            voiceManager.stopPlay();
            // The manager is released after playback stops, so later calls guarded by a null check
            // skip it.
            voiceManager = null;
        }
        super.onDestroy();
    }


    /**
     * Implemented by the caller of getTotalVocice; sourceReady means the model now holds the
     * recorded voice.
     */
    interface MediaCallBack {
        void sourceReady();
    }
}
