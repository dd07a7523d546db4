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
}
