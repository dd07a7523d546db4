/*
 * Draws a pill-shaped progress bar with a recorded fraction, a playback sweep, pause markers and a
 * countdown of seconds. A white pill forms the border. Inside an offscreen layer a thinner pill is
 * filled with a gradient, or a solid colour while playing. Later lines drawn with SRC_ATOP paint
 * only over that inner pill: the gradient playback sweep, a black mask over the unrecorded part,
 * an optional red highlight of the last segment and white pause ticks. Callers pass seconds to
 * setRecordAnimValue and addPauseMoment, which store them as fractions of maxDuartion.
 */
package com.torbelio.camera.framework.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.android.library.video_trim.utils.UIUtils;
import com.ixletro.utils.LogMgr;

import java.util.LinkedList;

public class VoiceButton extends View {

    private int lineHeight = 0;
    private int strokeWidth = 20;
    private Paint strokePaint;
    private Paint wavePaint;
    private PorterDuffXfermode xfermode;
    private boolean activatedDeleteAreaFlag;
    //单位 秒
    private int maxDuartion = 30;
    /**
     * Pause points as fractions of maxDuartion, in the order added; removeMoment treats the list
     * as a stack and drawDeleteArea reads its last two entries.
     */
    private LinkedList<Float> pausePercentArray = new LinkedList<>();
    /**
     * Fraction 0..1 of maxDuartion already recorded; everything right of it is masked black, and
     * the countdown text is derived from it.
     */
    private float recordAnimValue = 0f;
    /**
     * Playback position as a fraction 0..1, written by playAnimator.
     */
    private float playAnimValue;
    private TextPaint textPaint;
    private float descent;
    private int textSize = 24;
    private State state = State.STOP;
    private ValueAnimator playAnimator;
    private LinearGradient shader;
    private Path path;
    private int waveLength;
    private float amplitude;
    private PorterDuffXfermode waveXfermode;
    public enum State {
        PlAYING,STOP,RECORDING
    }

    /**
     * Every constructor comes to the (Context, AttributeSet, int) one, which creates the paints,
     * path and animator.
     */
    public VoiceButton(Context context) {
        this(context, null);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Replaces the field's initial value, so the border width is 4dp converted to pixels.
        strokeWidth = UIUtils.dp2Px(4, getContext());
        wavePaint = new Paint();
        wavePaint.setColor(Color.WHITE);
        wavePaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setTextSize(UIUtils.dp2Px(16, getContext()));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // Added to the vertical centre when drawing text, which moves the baseline down by the
        // font's descent.
        descent = textPaint.getFontMetrics().descent;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        waveXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        // Animates from 0 to maxDuartion over maxDuartion seconds with a linear interpolator, so
        // the value tracks playback seconds; the listener divides by maxDuartion to get a
        // fraction.
        playAnimator = ValueAnimator.ofFloat(0, maxDuartion);
        playAnimator.setInterpolator(new LinearInterpolator());
        playAnimator.setDuration(maxDuartion * 1000);
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                playAnimValue = (float) animation.getAnimatedValue() / maxDuartion;
                invalidate();
            }
        });
        path = new Path();
        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, wavePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Horizontal gradient across the measured width, rebuilt on every measure so it follows
        // size changes.
        shader = new LinearGradient(0, getMeasuredHeight() / 2, getMeasuredWidth(), getMeasuredHeight() / 2, Color.parseColor("#FF06CCC7"),
                Color.parseColor("#FF15DB91"),
                Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw resets the paint because the previous draw left it with a shader, an xfermode,
        // a black colour and a butt cap.
        lineHeight = getHeight();
        strokePaint.setStrokeWidth(lineHeight);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        // A round-capped line as thick as the view forms the pill: for height 40 and width 300 it
        // runs from 20 to 280, and its caps reach 0 and 300.
        canvas.drawLine(lineHeight / 2, getHeight() / 2, getWidth() - lineHeight / 2, getHeight() / 2, strokePaint);
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        // The inner pill is thinner by strokeWidth and its ends are inset by the half-sum, leaving
        // a white rim of strokeWidth/2. With height 40 and strokeWidth 8, lineHeight is 32, the
        // ends stay at 20 and 280, and 4 pixels of border remain on each side.
        lineHeight = getHeight() - strokeWidth;
        strokePaint.setStrokeWidth(lineHeight);
        strokePaint.setXfermode(null);

        if (state == State.PlAYING) {
            strokePaint.setShader(null);
            strokePaint.setColor(Color.parseColor("#007551"));
        } else {
            strokePaint.setShader(shader);

        }
        canvas.drawLine((strokeWidth + lineHeight) / 2, getHeight() / 2, getWidth() - (lineHeight + strokeWidth) / 2, getHeight() / 2, strokePaint);

        // From here on SRC_ATOP paints only where the layer already holds the inner pill, so the
        // butt-capped lines below take its rounded outline.
        strokePaint.setXfermode(xfermode);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setShader(shader);
        canvas.drawLine(0, getHeight() / 2, getWidth() * playAnimValue, getHeight() / 2, strokePaint);
        strokePaint.setShader(null);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        // Black covers the bar from the recorded fraction to the right end, hiding the unrecorded
        // part of the gradient.
        canvas.drawLine(getWidth() * recordAnimValue, getHeight() / 2, getWidth() - strokeWidth / 2, getHeight() / 2, strokePaint);
        drawDeleteArea(canvas);
        drawPause(canvas);
        // Restoring composites the layer onto the white pill; the text is drawn afterwards so the
        // mask cannot hide it.
        canvas.restoreToCount(sc);
        // Shows whole seconds left, truncated: recordAnimValue 0.42 with maxDuartion 30 gives
        // 12.6, which is cut to 12, so 18'' is drawn centred in the right-hand cap.
        canvas.drawText((maxDuartion - (int) (recordAnimValue * maxDuartion)) + "''", getWidth() - getHeight() / 2, getHeight() / 2 + descent, textPaint);
    }


    private void drawWave(Canvas canvas) {
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        wavePaint.setColor(Color.parseColor("#1CB3D6"));
        wavePaint.setXfermode(null);
        path.reset();
        path.moveTo(getWidth() / 3, getHeight() - strokeWidth / 2);
        waveLength = getWidth() / 18;
        path.rQuadTo(waveLength, 0, waveLength * 2, -amplitude);
        path.rQuadTo(waveLength, -amplitude, waveLength * 2, 0);
        path.rQuadTo(waveLength, amplitude, waveLength * 2, amplitude);
        path.close();

        canvas.drawPath(path, wavePaint);
        wavePaint.setXfermode(waveXfermode);
        path.reset();
        wavePaint.setColor(Color.parseColor("#FF1CE8F8"));
        amplitude = amplitude;
        path.moveTo(getWidth() / 3, getHeight() - strokeWidth / 2);
        waveLength = getWidth() / 24;
        path.rQuadTo(waveLength, 0, waveLength * 2, -amplitude);
        path.rQuadTo(waveLength, -amplitude, waveLength * 2, 0);
        path.rQuadTo(waveLength, amplitude, waveLength * 2, amplitude);
        path.close();
        canvas.drawPath(path, wavePaint);

        amplitude = amplitude * 4 / 2;
        path.reset();
        wavePaint.setColor(Color.parseColor("#EBA9A7"));
        path.moveTo(getWidth() / 2 - getHeight() / 2, getHeight() - strokeWidth / 2);
        waveLength = getWidth() / 14;
        path.rQuadTo(waveLength, 0, waveLength * 2, -amplitude);
        path.rQuadTo(waveLength, -amplitude, waveLength * 2, 0);
        path.rQuadTo(waveLength, amplitude, waveLength * 2, amplitude);
        path.close();
        canvas.drawPath(path, wavePaint);


        path.reset();
        wavePaint.setColor(Color.parseColor("#FFF8E71C"));
        path.moveTo(getHeight() / 2, getHeight() - strokeWidth / 2);
        waveLength = getWidth() / 14;
        path.rQuadTo(waveLength, 0, waveLength * 2, -amplitude);
        path.rQuadTo(waveLength, -amplitude, waveLength * 2, 0);
        path.rQuadTo(waveLength, amplitude, waveLength * 2, amplitude);
        path.close();
        canvas.drawPath(path, wavePaint);


        canvas.restoreToCount(sc);
    }


    /**
     * Ticks are 4 pixels wide and full height, but the inherited SRC_ATOP confines them to the
     * inner pill.
     */
    private void drawPause(Canvas canvas) {
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(4);
        for (Float percent : pausePercentArray) {
            canvas.drawLine(getWidth() * percent, 0, getWidth() * percent, getHeight(), strokePaint);
        }
    }

    /**
     * Marks in red the segment that removeMoment would drop: from 0 to the marker when there is
     * one, or from the second-last marker to the last when there are more. For markers 0.2 and 0.5
     * on a 300 pixel bar it spans 60 to 150, at the bar's full stroke width.
     */
    private void drawDeleteArea(Canvas canvas) {
        if (activatedDeleteAreaFlag) {
            strokePaint.setColor(Color.parseColor("#F2381B"));
            if (pausePercentArray.size() == 1) {
                canvas.drawLine(0, getHeight() / 2, getWidth() * pausePercentArray.getLast(), getHeight() / 2, strokePaint);
            }
            if (pausePercentArray.size() > 1) {
                canvas.drawLine(getWidth() * pausePercentArray.get(pausePercentArray.size() - 2), getHeight() / 2, getWidth() * pausePercentArray.getLast(), getHeight() / 2, strokePaint);
            }
        }
    }

    /**
     * Takes elapsed seconds: 6 with maxDuartion 30 stores 0.2. Zero or negative values are
     * ignored.
     */
    public void addPauseMoment(float curtDuartion) {
        if (curtDuartion > 0) {
            pausePercentArray.add(curtDuartion / maxDuartion);
            invalidate();
        }
    }

    /**
     * Drops the last marker, turns off the delete highlight and rewinds the recorded fraction to
     * the new last marker, or to 0 when none remain.
     */
    public void removeMoment() {
        if (pausePercentArray.size() > 0) {
            pausePercentArray.removeLast();
            activatedDeleteAreaFlag = false;
            if (pausePercentArray.size() > 0) {
                recordAnimValue = pausePercentArray.getLast();
            } else {
                recordAnimValue = 0;
            }
            invalidate();
        }
    }

    public void setActivatedDeleteArea(boolean open) {
        activatedDeleteAreaFlag = open;
        invalidate();
    }

    /**
     * ValueAnimator.start restarts from 0, and PlAYING switches the inner pill to its solid colour
     * on the next draw.
     */
    public void startPlayAnim() {
        if (playAnimator != null) {
            playAnimator.start();
        }
        state = State.PlAYING;
    }

    /**
     * cancel leaves playAnimValue at its last value, so the played sweep stays drawn; no
     * invalidate is issued here.
     */
    public void stopPlayAnim() {
        if (playAnimator != null) {
            playAnimator.cancel();
        }
       state = State.STOP;
    }

    /**
     * value is in seconds and is converted to a fraction of maxDuartion.
     */
    public void setRecordAnimValue(float value) {
        recordAnimValue = value / maxDuartion;
        LogMgr.e("recordAnimValue", "recordAnimValue----" + value);
        invalidate();
    }


    void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    /**
     * Clears the markers and the recorded time but leaves playAnimValue, state and the delete
     * highlight flag unchanged.
     */
    public void resetView() {
        pausePercentArray.clear();
        recordAnimValue = 0;
        invalidate();
    }
}
