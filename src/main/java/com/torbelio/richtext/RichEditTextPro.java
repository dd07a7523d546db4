/*
 * Lets the user edit a note while keeping each rich item as one unit. insert() turns rule text
 * into spanned "type#id#name" runs through RichParserManager and setRichSpan, and onKey deletes
 * such a run in one step. RichSpan covers the stored text but measures and draws only "#name", so
 * what is shown differs from what getText() holds.
 */
package com.torbelio.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The note editor: rich items inserted as "<!--{type#id#name}-->" are kept in the text as
 * "type#id#name" under a {@link RichSpan} that shows "#name"; DEL right after an item removes it whole.
 */
public class RichEditTextPro extends EditText implements View.OnKeyListener {

    private RichParserManager mRichParserManager;

    public RichEditTextPro(Context context) {
        this(context, null);
    }

    public RichEditTextPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own key listener; another setOnKeyListener call would replace it and
        // stop whole-item deletion.
        setOnKeyListener(this);
    }

    public void setRichParserManager(RichParserManager richParserManager) {
        mRichParserManager = richParserManager;
    }

    /** Inserts text at the cursor, its rich items as spans. */
    public void insert(CharSequence text) {
        SpannableStringBuilder ssb = RichParserManager.parseRuleToSpans(text);
        // getSelectionStart() can be -1 when there is no selection; clamping to 0 inserts at the
        // start instead of failing.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // The selection can run backwards (start 8, end 3), so min and max turn it into the range
        // 3..8 before replacing.
        getText().replace(Math.min(start, end), Math.max(start, end), ssb);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of DEL counts, so the key-up does not delete a second time.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int cursor = getSelectionStart();
        // With a range selected, the default delete removes the range.
        if (cursor != getSelectionEnd()) {
            return false;
        }
        Editable text = getText();
        for (RichSpan span : text.getSpans(cursor, cursor, RichSpan.class)) {
            // Only a span ending at the cursor counts, so a cursor placed just before an item
            // leaves it alone. Example: "0#12#Paris" at 5..15 with the cursor at 15 deletes 5..15.
            if (text.getSpanEnd(span) == cursor) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, cursor);
                // Returning true consumes the key, so the default DEL does not also remove the
                // character before the item.
                return true;
            }
        }
        return false;
    }

    /** Marks one rich item's "type#id#name" text and shows it as "#name". */
    public static class RichSpan extends ReplacementSpan {

        private static final int RICH_COLOR = Color.parseColor("#1976d2");

        final RichItemBean mItem;

        public RichSpan(RichItemBean item) {
            mItem = item;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // Rounding up keeps the reserved width from falling short of the drawn text.
            return (int) Math.ceil(paint.measureText(mItem.getShowText()));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // The paint is shared with the surrounding text, so its colour is restored after
            // drawing.
            int color = paint.getColor();
            paint.setColor(RICH_COLOR);
            canvas.drawText(mItem.getShowText(), x, y, paint);
            paint.setColor(color);
        }
    }

    static void setRichSpan(SpannableStringBuilder ssb, RichItemBean item, int start) {
        // The span length must match the text parseRuleToSpans wrote. Type "0", id "12", content
        // "Paris" gives "0#12#Paris", so the span is start..start+10. EXCLUSIVE_EXCLUSIVE keeps
        // text typed at either edge outside the item.
        ssb.setSpan(new RichSpan(item), start, start + (item.getType() + "#" + item.getId() + "#"
                + item.getContent()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
