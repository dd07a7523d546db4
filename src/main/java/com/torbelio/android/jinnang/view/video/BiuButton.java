/*
 * A round animated button view: it draws a background bitmap, then coloured wave shapes clipped to
 * a centred circle, then a text bitmap near the bottom. startWaveAnimAuto starts a worker thread
 * that wakes every 50 ms, feeds a random amplitude to setAmplitude and calls postInvalidate, so
 * onDraw repaints on the UI thread. setAmplitude and the wave loop in onDraw both lock on the
 * view, because they share waveArrayList and its Wave objects. stopWaveAnim clears the flags that
 * end the loop, and it runs when the view is detached or set to GONE.
 */
package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.R;
import com.torbelio.camera.framework.widget.Wave;

import java.util.ArrayList;
import java.util.Random;

public class BiuButton extends View implements Runnable {

    /**
     * Volatile because the UI thread writes it in stopWaveAnim and the worker thread reads it in
     * run's loop condition.
     */
    private volatile boolean mIsDrawing;
    private ArrayList<Wave> waveArrayList = new ArrayList<>();
    private Paint wavePaint;

    //圆Path
    private Path path;
    //新的波纹的颜色
    private String[] colorArrary = new String[]{"#1CB3D6", "#1CE8F8", "#EBA9A7", "#F8E71C"};
    private Random random = new Random();
    //波纹的数量
    private int waveCount = 4;
    //波纹的前进速度
    private int waveSpeed = 1;
    private Paint normalPaint;
    private PorterDuffXfermode waveXfermode;
    private Wave wave;


    private Bitmap bg;
    private Bitmap text;
    private PaintFlagsDrawFilter filter;
    private Rect textRect;
    private Rect bgRect;
    private Thread thread;

    public BiuButton(Context context) {
        super(context);
        initView();
        initData();
    }

    /**
     * Each constructor creates the paints, bitmaps and waves that onMeasure and onDraw use.
     */
    public BiuButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public BiuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    private void initData() {
        for (int i = 0; i < waveCount; i++) {
            wave = new Wave();
            wave.setMaxAmplitude(0);
            wave.setPrgress(waveSpeed);
            wave.setStartX(0);
            wave.setWaveColor(colorArrary[random.nextInt(4)]);
            waveArrayList.add(wave);
        }
    }

    private void initView() {
        wavePaint = new Paint();
        path = new Path();
        wavePaint.setColor(Color.RED);
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(10L);
        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(Color.RED);
        normalPaint.setAntiAlias(true);
        // LIGHTEN keeps the lighter value per channel where waves overlap, so crossing waves
        // brighten rather than cover each other.
        waveXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        bg = BitmapFactory.decodeResource(getResources(), R.drawable.biu_btn_bg);
        text = BitmapFactory.decodeResource(getResources(), R.drawable.biu_btn_tx);
        filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Draws the view through a software layer, so the circular clip and the xfermode are
        // rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, wavePaint);
    }

    /**
     * horizontalMargin shrinks the circle's diameter in onDraw; vertivalMargin sets how far the
     * text sits above the bottom edge.
     */
    int vertivalMargin = DensityUtil.dip2px(20);
    int horizontalMargin = DensityUtil.dip2px(20);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The text bitmap is drawn at 4/5 of its pixel size.
        int textHegiht = text.getHeight() * 4 / 5;
        int textWidth = text.getWidth() * 4 / 5;
        // The rects are only built once a width is known; onDraw draws into bgRect and textRect.
        if (width > 0) {
            bgRect = new Rect(0, 0, width, height);
            // The text is centred horizontally and its bottom sits vertivalMargin/2 plus 2 dp
            // above the bottom edge; for a 200 px wide view and a 100×50 bitmap, textWidth is 80,
            // so left is 60 and right is 140.
            textRect = new Rect((width - textWidth) / 2, height - vertivalMargin / 2 - textHegiht - DensityUtil.dip2px(2),
                    width - (width - textWidth) / 2, height - vertivalMargin / 2 - DensityUtil.dip2px(2));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(filter);
        path.reset();
        // The radius is (width − horizontalMargin)/2, so the circle leaves half the margin on each
        // side; it is clipped before path is reused for the waves.
        path.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - horizontalMargin) / 2, Path.Direction.CCW);
        canvas.drawBitmap(bg, null, bgRect, normalPaint);
        // The offscreen layer makes the waves blend only with each other; the layer is then
        // composited over the background bitmap drawn just before.
        int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), normalPaint, Canvas.ALL_SAVE_FLAG);
        canvas.clipPath(path);
        // Locks the same monitor as setAmplitude, so a wave cannot be reset while it is being
        // drawn.
        synchronized (this) {
        for (int i = 0; i < waveArrayList.size(); i++) {
            wave = waveArrayList.get(i);
            wavePaint.setXfermode(waveXfermode);
            wavePaint.setColor(Color.parseColor(wave.getWaveColor()));
            path.reset();
            // Each shape starts on the bottom edge and spans 6 × waveLength: rising by waveHeight,
            // arching across at that height, then dropping back down before close() runs it along
            // the bottom.
            path.moveTo(wave.getStartX(), getHeight());
            float waveLength = wave.getWaveLength();
            float waveHeight = wave.getCurrenHeight();
            path.rQuadTo(waveLength, 0, 2 * waveLength, -waveHeight);
            path.rQuadTo(waveLength, -waveHeight, 2 * waveLength, 0);
            path.rQuadTo(waveLength, waveHeight, 2 * waveLength, waveHeight);
            path.close();
            canvas.drawPath(path, wavePaint);

        }
        }
        canvas.restoreToCount(saveLayer);
        wavePaint.setXfermode(null);
        canvas.drawBitmap(text, null, textRect, normalPaint);
    }

    @Override
    public void run() {
        // A second call to startWaveAnimAuto replaces thread, so the older loop exits at this
        // check even while mIsDrawing stays true.
        while (mIsDrawing && thread == Thread.currentThread()) {
            try {
                if (mAuto) {
                    // The value is floored at height/4, so with height 200 the raw 0–60 range
                    // becomes 50–59.
                    double hb = Math.random() * getHeight() * 0.3F;//获取随机数
                    int valueProgress = (int) hb;
                    if (!(valueProgress > getHeight() / 4)) {
                        valueProgress = getHeight() / 4;
                    }
                    setAmplitude(valueProgress);
                }
                this.postInvalidate();
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Restarts at most one wave: the first whose current height is not above 0; if every wave is
     * still active, the amplitude is ignored.
     */
    public synchronized void setAmplitude(float amplitude) {
        for (int i = 0; i < waveCount; i++) {
            Wave wave = waveArrayList.get(i);
            if (!(wave.getCurrenHeight() > 0)) {
                wave.setMaxAmplitude((int) amplitude);
                wave.setPrgress(waveSpeed);
                if (getWidth() > 0) {
                    // startX falls in [−3w/4, w/4); with width 500, waveLength is 100, the shape
                    // spans 600 px and starts between −375 and 124.
                    wave.setStartX(random.nextInt(getWidth()) - getWidth() * 3 / 4);
                }
                wave.setWaveColor(colorArrary[random.nextInt(4)]);
                wave.setWaveLength(getWidth() / 5);
                break;
            }
        }
    }

    /**
     * Only waves restarted later by setAmplitude take the new speed; the waves from initData keep
     * the old one.
     */
    public void setWaveSpeed(int waveSpeed) {
        this.waveSpeed = waveSpeed;
    }


    /**
     * 当View被移除时，销毁线程
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaveAnim();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the thread; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            stopWaveAnim();
        }
    }

    public boolean isVisiable() {
        return getVisibility() == View.VISIBLE;
    }

    private boolean mAuto = false;

    public void startWaveAnimAuto() {
        stopWaveAnim();
        LogMgr.e("节日", "start");
        mAuto = true;
        // thread is assigned before start() so the new loop passes its thread == currentThread
        // check.
        thread = new Thread(BiuButton.this);
        mIsDrawing = true;
        thread.start();
    }

    public void stopWaveAnim() {
        // Only clears flags; the worker ends on its next check, within about 50 ms.
        mIsDrawing = false;
        mAuto = false;
        LogMgr.e("节日", "stop");
    }
}
