/*
 * Animates overlapping coloured humps that rise and fall from the bottom edge. A background thread
 * started by startWaveAnim repaints every 4 ms. Each draw reads every Wave's height, which also
 * advances it, so the humps grow and shrink at the repaint rate. setAmplitude gives one idle wave
 * a new peak with a random position, length and colour; the peak comes from the caller or, in auto
 * mode, is random below 90. onDraw, setAmplitude and hasWave are synchronized on the view because
 * the worker thread and the UI thread both use the list.
 */
package com.torbelio.camera.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

public class VoiceWaveView extends View implements Runnable {
    private Paint wavePaint;
    private Path path;
    private PorterDuffXfermode waveXfermode;
    private ArrayList<Wave> waveArrayList = new ArrayList<>();
    private String[] colorArrary = {
            "#F21CB3D6",
            "#F21CE8F8",
            "#F2EBA9A7",
            "#F2F8E71C"
    };
    private Wave wave;
    private Random random = new Random();
    private int waveCount = 10;
    private volatile boolean mIsDrawing;
    private Thread mThread;
    private boolean mResumeDrawing;
    private boolean mResumeAuto;


    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Needs the view's size, so it runs lazily from the first onDraw. Start x is height/2 plus a
     * random offset below width - width/3 - height: for a 600 by 60 view that is 30 to 369. The
     * bound must be positive, so the width must exceed 1.5 times the height. Lengths range from
     * width/24 to about width/16.
     */
    private void initData() {
        for (int i = 0; i < waveCount; i++){
            wave = new Wave();
            wave.setStartX(getHeight() / 2 + random.nextInt(getWidth() - getWidth() / 3 - getHeight()));
            wave.setWaveLength((int) (getWidth() / 24 + Math.random() * getWidth() / 48.0));
            wave.setWaveColor(colorArrary[random.nextInt(4)]);
            waveArrayList.add(wave);
        }
    }

    private void initView() {
        wavePaint = new Paint();
        wavePaint.setColor(Color.RED);
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(10);
        path = new Path();
        waveXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        setLayerType(View.LAYER_TYPE_SOFTWARE, wavePaint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveArrayList.size() == 0){
            initData();
        }
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        wavePaint.setXfermode(null);

        for (int i = 0; i < waveArrayList.size(); i++) {
            wave = waveArrayList.get(i);
            // LIGHTEN keeps the lighter colour where humps overlap inside the layer, so crossing
            // humps brighten instead of covering each other.
            wavePaint.setXfermode(waveXfermode);
            wavePaint.setColor(Color.parseColor(wave.getWaveColor()));
            path.reset();
            // Each hump starts on the bottom edge and spans 6 × waveLength through three relative
            // quadratic segments before returning to the bottom; close fills it.
            path.moveTo(wave.getStartX(), getHeight());
            float waveLength = wave.getWaveLength();
            // Reading the height advances the wave by one step.
            float waveHeight = wave.getCurrenHeight();
            path.rQuadTo(waveLength, 0, waveLength * 2, -waveHeight);
            path.rQuadTo(waveLength, -waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, waveHeight, waveLength * 2, waveHeight);
            path.close();
            canvas.drawPath(path, wavePaint);
        }


        canvas.restoreToCount(sc);
    }

    @Override
    public void run() {
        // The loop keeps running after stopWaveAnim until no wave has height left, so humps finish
        // falling instead of freezing.
        while (mIsDrawing || hasWave()){
            if (mAuto && mIsDrawing) {
                // In auto mode each tick offers a random peak below 90; it takes effect only if
                // some wave is idle.
                setAmplitude((float) ((Math.random() * 90)));
            }
            try {
                Thread.sleep(4);
                // postInvalidate schedules onDraw on the UI thread from this worker thread.
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the first wave with height 0 or less a new peak and a fresh random start, colour and
     * length; if every wave is active the amplitude is dropped. Its height check also advances
     * each wave it passes.
     */
    public synchronized void setAmplitude(float amplitude) {
        for (Wave wave : waveArrayList) {
            if (wave.getCurrenHeight() <= 0) {
                wave.setMaxAmplitude((int) amplitude);
                wave.setStartX(getHeight() / 2 + random.nextInt(getWidth() - getWidth() / 3 - getHeight()));
                wave.setWaveColor(colorArrary[random.nextInt(4)]);
                wave.setWaveLength((int) (getWidth() / 24 + Math.random() * getWidth() / 48.0));
                break;
            }
        }
    }

    public void startWaveAnim() {
        mIsDrawing = true;
        // A thread that is still draining waves keeps running and sees mIsDrawing again, so only
        // one loop is started.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    private boolean mAuto = false;
    public void startWaveAnimAuto() {
        mAuto = true;
        startWaveAnim();
    }

    /**
     * Only clears the flags; the thread ends on its own once no wave has height left.
     */
    public void stopWaveAnim() {
        mIsDrawing = false;
        mAuto = false;
    }


    /**
     * Returns true at the first wave with height above 0. That wave's step is set to 1, so after
     * this it moves one unit per height read, whether rising or falling.
     */
    private synchronized boolean hasWave() {
        boolean isHasWave = false;
        for (Wave wave : waveArrayList) {
            isHasWave = wave.getCurrenHeight() > 0;
            if (isHasWave) {
                wave.setPrgress(1);
                break;
            }
        }
        return isHasWave;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeDrawing) {
            mResumeDrawing = false;
            if (mResumeAuto) {
                startWaveAnimAuto();
            } else {
                startWaveAnim();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saves whether drawing and auto mode were on, so onAttachedToWindow can restart in the
        // same mode.
        mResumeDrawing = mIsDrawing;
        mResumeAuto = mAuto;
        stopWaveAnim();
        super.onDetachedFromWindow();
    }


}
