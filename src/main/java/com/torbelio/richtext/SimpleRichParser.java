package com.torbelio.richtext;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the rich items written into a note's text ("<!--{type#id#name}-->") and shows each as its
 * "#name", in colour and tappable; a tap goes to the listener with the item.
 */
public class SimpleRichParser {

    public interface OnRichItemClickListener {
        void onRichItemClick(SimpleRichParser parser, RichItemBean richItemBean);
    }

    private static final int RICH_COLOR = Color.parseColor("#1976d2");

    private final OnRichItemClickListener mListener;
    private List<RichItemBean>            mRichItems = new ArrayList<>();

    public SimpleRichParser() {
        this(null);
    }

    public SimpleRichParser(OnRichItemClickListener listener) {
        mListener = listener;
    }

    /** The items the text being shown carries (a note's tags), as its bean lists them. */
    public void setRichItems(List<RichItemBean> richItems) {
        mRichItems = richItems == null ? new ArrayList<RichItemBean>() : richItems;
    }

    /** The item written at the start of text ("type#id#name" between the rule marks), or null. */
    static RichItemBean parseItem(String rule) {
        String[] parts = rule.split("#", 3);
        if (parts.length < 3) {
            return null;
        }
        return RichItemBean.createRichItem(parts[1], parts[0], parts[2]);
    }

    /** Replaces every rich item written in ssb by its shown text with a tap span. */
    SpannableStringBuilder parse(SpannableStringBuilder ssb) {
        int start = ssb.toString().indexOf(RichItemBean.RULE_START);
        while (start >= 0) {
            int end = ssb.toString().indexOf(RichItemBean.RULE_END, start);
            if (end < 0) {
                break;
            }
            final RichItemBean item = parseItem(ssb.subSequence(start + RichItemBean.RULE_START.length(), end).toString());
            if (item == null) {
                start = ssb.toString().indexOf(RichItemBean.RULE_START, end);
                continue;
            }
            String shown = item.getShowText();
            ssb.replace(start, end + RichItemBean.RULE_END.length(), shown);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        // The text's own item, as the shown note lists it, when it lists it.
                        int index = mRichItems.indexOf(item);
                        mListener.onRichItemClick(SimpleRichParser.this, index >= 0 ? mRichItems.get(index) : item);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(RICH_COLOR);
                    ds.setUnderlineText(false);
                }
            }, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = ssb.toString().indexOf(RichItemBean.RULE_START, start + shown.length());
        }
        return ssb;
    }
}
