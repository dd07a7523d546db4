/*
 * Lets the user slide a rounded selection window across a row of frame images, one slot of
 * rectWidth pixels each, and pick one. Each draw dims the whole view, then in an offscreen layer
 * paints the window and, with SRC_ATOP, the bitmap of the frame under the window's centre, so the
 * image is clipped to the rounded shape, and finally strokes a white border. Dragging moves the
 * window horizontally; when its centre enters a new slot, that frame is loaded with Glide into the
 * preview ImageView and into the view's own bitmap. getFrame later copies the file of the frame
 * chosen by the last draw and reports its path and time.
 */
package com.torbelio.camera.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.library.video_trim.utils.FileUtil;
import com.android.library.video_trim.utils.VideoEditInfo;
import com.android.library.video_trim.utils.VideoUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFrameView extends View {
    private int strokeWidth = 8;
    private float radios = 8;
    private RectF rect;
    private List<VideoEditInfo> lists = new ArrayList<>();

    public interface Callback {
        void source(String path, long time);
    }

    private PorterDuffXfermode xfermode;
    private Paint paint = new Paint();
    private Paint borderPaint;

    private int rectWidth;
    private int rectHeight;

    /**
     * -1 never matches a computed slot, so the first draw always loads a frame.
     */
    private int currentIndex = -1;

    public void addItemVideoInfo(VideoEditInfo info) {
        lists.add(info);
        if (CollectionUtil.isNotEmpty(lists)) {
            invalidate();
        }
    }

    private float downX;
    private float downY;
    private int index;
    /**
     * rectWidth and rectHeight are only set here; with the two-argument constructor they stay 0.
     */
    public SelectFrameView(Context context, @Nullable AttributeSet attrs, int rectWidth, int rectHeight) {
        this(context, attrs);
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
    }

    private static final String TAG = "SelectFrameView";

    public SelectFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(strokeWidth);
        // Starting with left equal to strokeWidth makes the first onDraw size the window from
        // rectWidth and rectHeight.
        rect = new RectF(strokeWidth, strokeWidth, 48, 48);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs whenever the window sits at its left limit, which covers the first draw and every
        // drag clamped to the left; it resets right to rectWidth and bottom to rectHeight minus
        // the stroke.
        if (rect.left == strokeWidth) {
            rect.right = rectWidth;
            rect.bottom = rectHeight - strokeWidth;
        }

        canvas.drawColor(Color.parseColor("#7f000000"));
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        paint.setXfermode(null);
        canvas.drawRoundRect(rect, radios, radios, paint);
        paint.setXfermode(xfermode);
        // Maps the window's centre to a slot of rectWidth pixels: with rectWidth 100, the starting
        // window 8..100 has centre 54 and slot 0, and a window centred at 250 picks slot 2.
        index = (int) (rect.centerX() / rectWidth);
        // Loading only on a slot change stops the Glide callback's invalidate from starting
        // another load. currentIndex is updated even when no load happens, so that slot is not
        // tried again until the window leaves it.
        if (index < lists.size() && index != currentIndex) {
            currentIndex = index;
            if (imageView != null && TextUtil.isNotEmpty(lists.get(index).path)) {
                Glide.with(this).asBitmap().load(lists.get(index).path).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        SelectFrameView.this.resource = resource;
                        invalidate();
                    }
                });
            }
        }
        if (resource != null) {
            // Scales the whole bitmap into the window; SRC_ATOP keeps only the pixels over the
            // rounded rectangle drawn above.
            canvas.drawBitmap(resource, new Rect(0, 0, resource.getWidth(), resource.getHeight()), rect, paint);
        }
        canvas.restoreToCount(sc);
        // The border is drawn after the layer is restored, so the transfer mode does not clip it.
        canvas.drawRoundRect(rect, radios, radios, borderPaint);
    }

    private Bitmap resource;

    private ImageView imageView;

    public void setupWithPreview(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // enabled starts false, so touches are ignored until setEnabled(true) is called.
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning false for a press outside the window's horizontal span declines the
                // gesture, so its later moves are not delivered here.
                if (downX < rect.left || downX > rect.right) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the window on the finger, halving rectWidth in integers. For rectWidth
                // 100 and a width of 500, x 30 gives left -20, which is clamped to 8..100; x 480
                // gives right 530, past 492, so the window becomes 400..492.
                rect.left = event.getX() - rectWidth / 2;
                rect.right = event.getX() + rectWidth / 2;
                if (rect.left < strokeWidth) {
                    rect.left = strokeWidth;
                    rect.right = rectWidth;
                }
                if (rect.right > getWidth() - strokeWidth) {
                    rect.left = getWidth() - rectWidth;
                    rect.right = getWidth() - strokeWidth;
                }
                invalidate();
                break;
        }
        return true;
    }

    private boolean enabled;

    public void getFrame(Callback callback) {
        String path = VideoUtil.getTrimmedVideoDir(getContext(), "qyer/post/video") + "/"
                + System.currentTimeMillis() + ".jpeg";
        try {
            // index is the slot computed by the latest onDraw. If copying it fails, the first
            // frame is used instead; with an empty list that fallback throws as well.
            FileUtil.copyFile(lists.get(index).path, path);
            callback.source(path, lists.get(index).time);
        }catch (Exception e) {
            // fall back to the first frame
            FileUtil.copyFile(lists.get(0).path, path);
            callback.source(path, lists.get(0).time);
        }
    }

    /**
     * Only the field is set; super.setEnabled is not called, so the View's own enabled state is
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
