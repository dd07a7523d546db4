package com.torbelio.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Turns a note's stored text into what is shown: its rich items become their tappable "#name".
 */
public class RichParserManager {

    private final SimpleRichParser mParser;

    public RichParserManager(SimpleRichParser parser) {
        mParser = parser;
    }

    public SpannableStringBuilder parseStr2Spannable(Context context, String text) {
        return mParser.parse(new SpannableStringBuilder(text == null ? "" : text));
    }

    /** The editor's text as it is stored and sent: each rich item written as its rule. */
    public String parseSpannable2Str(SpannableStringBuilder ssb) {
        SpannableStringBuilder out = new SpannableStringBuilder(ssb);
        for (RichEditTextPro.RichSpan span : out.getSpans(0, out.length(), RichEditTextPro.RichSpan.class)) {
            int start = out.getSpanStart(span);
            int end = out.getSpanEnd(span);
            out.removeSpan(span);
            out.replace(start, end, span.mItem.getRichRuleFormat());
        }
        return out.toString();
    }

    public boolean containsRichSpannable(SpannableStringBuilder ssb) {
        return ssb.getSpans(0, ssb.length(), RichEditTextPro.RichSpan.class).length > 0;
    }

    /** The text ("type#id#name") of the first rich item in ssb, or null. */
    public SpannableStringBuilder getFirstRichItem4Spannable(SpannableStringBuilder ssb) {
        RichEditTextPro.RichSpan first = null;
        for (RichEditTextPro.RichSpan span : ssb.getSpans(0, ssb.length(), RichEditTextPro.RichSpan.class)) {
            if (first == null || ssb.getSpanStart(span) < ssb.getSpanStart(first)) {
                first = span;
            }
        }
        return first == null ? null
                : (SpannableStringBuilder) ssb.subSequence(ssb.getSpanStart(first), ssb.getSpanEnd(first));
    }

    /** Text with rich items written as rules, the items turned into "type#id#name" under a span. */
    static SpannableStringBuilder parseRuleToSpans(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = ssb.toString().indexOf(RichItemBean.RULE_START);
        while (start >= 0) {
            int end = ssb.toString().indexOf(RichItemBean.RULE_END, start);
            if (end < 0) {
                break;
            }
            RichItemBean item = SimpleRichParser.parseItem(
                    ssb.subSequence(start + RichItemBean.RULE_START.length(), end).toString());
            if (item == null) {
                start = ssb.toString().indexOf(RichItemBean.RULE_START, end);
                continue;
            }
            String kept = item.getType() + "#" + item.getId() + "#" + item.getContent();
            ssb.replace(start, end + RichItemBean.RULE_END.length(), kept);
            RichEditTextPro.setRichSpan(ssb, item, start);
            start = ssb.toString().indexOf(RichItemBean.RULE_START, start + kept.length());
        }
        return ssb;
    }
}
