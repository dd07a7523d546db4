/*
 * Shows text followed by a row of ImageSpan icons. setIconText stores the text, the span map and
 * the key order, sets State and calls super.setText. That call reaches onTextChanged and then
 * refitText. refitText either polls until the view has a width or calls addTextIcon. addTextIcon
 * appends one "key" placeholder per entry in KeyArray and covers each with its span. setNoIconText
 * cancels any pending work and shows plain text.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在文字末尾追加icon的TextView
 */
public class AutoTwoLineTextview extends QaTextView {

    /** 是否需要添加icon */
    boolean State       = false;
    /** 回调runnable */
    Handler mHandler    = new Handler();
    String  text;
    int     number;
    String  key;
    /**
     * Span for each key name; looked up in KeyArray order.
     */
    HashMap<String, ImageSpan> content;
    /**
     * Order and number of icons to append.
     */
    ArrayList<String>          KeyArray;
    Drawable                   drawable;
    private Paint              textPaint;

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public AutoTwoLineTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加icon，宽度为0时延迟重试
     * 
     * @param text
     *            The text to add icons to
     * @param width
     *            The current view width
     */
    private void refitText(CharSequence text, int width) {
        if (!State) {
            return;
        }
        // Before layout the width is 0. The runnable then polls every 100 ms while the view is
        // attached, until a width exists.
        if (width == 0) { // 宽高为0 post postdelay 回测宽高 再回调
            mHandler.postDelayed(run, 100);
        } else {
            addTextIcon(text.toString());
        }

    }

    /**
     * 等待宽度不为0后添加icon
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            int width = AutoTwoLineTextview.this.getWidth();
            if (width != 0) { // 回调正常
                addTextIcon(text.toString());
            } else if (getWindowToken() != null) {
                mHandler.postDelayed(run, 100);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (State) {
            // Removing first keeps only one pending runnable after reattaching.
            mHandler.removeCallbacks(run);
            mHandler.postDelayed(run, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling so the runnable does not run for a detached view.
        mHandler.removeCallbacks(run);
        super.onDetachedFromWindow();
    }

    /**
     * 在文字末尾追加icon
     * 
     * @param text
     */
    private void addTextIcon(String text) {
        number = KeyArray.size();
        // Cleared before setText so the onTextChanged caused by the spanned text does not start
        // another refit.
        State = false;
        int width = getWidth(); // 得到控件宽度
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append(text);
        textPaint = this.getPaint();
        textPaint.setTextSize(this.getTextSize());
        for (int i = 0; i < number; i++) {
            sbuffer.append(key);
        }
        SpannableString sb = new SpannableString(sbuffer.toString());
        for (int i = 0; i < number; i++) {
            // Example: text "ab" and two keys of length 3 give length 8. i = 0 spans 2 to 5 and i
            // = 1 spans 5 to 8.
            int start = (sbuffer.toString().length() - (number - i) * key.length());
            int end = (sbuffer.toString().length() - (number - i - 1) * key.length());
            sb.setSpan(content.get(KeyArray.get(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.setText(sb);

    }

    /**
     * 普通文本
     */
    public void setNoIconText(String text) {
        State = false;
        mHandler.removeCallbacks(run);
        super.setText(text);
    }

    /**
     * 加入带icon字符串
     * 
     * @param text
     * @param content
     * @param KeyArray
     */
    public void setIconText(String text, HashMap<String, ImageSpan> content, ArrayList<String> KeyArray) {
        this.text = text;
        this.content = content;
        this.KeyArray = KeyArray;
        State = true;
        number = KeyArray.size();
        // Placeholder string that the icons cover; its length sets each span's range.
        key = "key";
        // Triggers onTextChanged with State already true, which starts the refit.
        super.setText(text);
    }

    /**
     * text改变回调
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        if (State) {
            refitText(text.toString(), getWidth());
        }

    }

    public void setKeyArray(ArrayList<String> keyArray) {
        // Replaces the key order used by the next addTextIcon call.
        KeyArray = keyArray;

    }

}
