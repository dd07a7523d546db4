/*
 * Holds one rich item's id, type code and name. It writes the item as its rule with the RULE marks
 * and gives the "#name" shown for it. Equality uses only id and type, which lets a parsed item
 * match the one a note lists.
 */
package com.torbelio.richtext;

import android.text.TextUtils;

/**
 * One rich item of a note (topic, place, hotel, link or user), written into the note text as
 * "<!--{type#id#name}-->" and shown as "#name".
 */
public class RichItemBean {

    public static final String RULE_START = "<!--{";
    public static final String RULE_END = "}-->";

    public String mId;
    public String mType;
    public String mContent;

    public static RichItemBean createRichItem(String id, String type, String name) {
        RichItemBean bean = new RichItemBean();
        bean.mId = id;
        bean.mType = type;
        // Arguments come as id, type, name. The name is trimmed and null becomes "", so " Paris "
        // becomes "Paris" and the rule "<!--{0#12#Paris}-->".
        bean.mContent = name == null ? "" : name.trim();
        return bean;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public String getRichRuleFormat() {
        // Writes the parts in type#id#content order, the same order parseItem reads back.
        return RULE_START + mType + "#" + mId + "#" + mContent + RULE_END;
    }

    /** The text that stands for the item on screen. */
    public String getShowText() {
        return "#" + mContent;
    }

    public boolean isTopic() {
        // TextUtils.equals takes null, so an item without a type answers false to every isX check.
        return TextUtils.equals("0", mType);
    }

    public boolean isLocation() {
        return TextUtils.equals("1", mType);
    }

    public boolean isHotel() {
        return TextUtils.equals("2", mType);
    }

    public boolean isLink() {
        return TextUtils.equals("3", mType);
    }

    public boolean isUser() {
        return TextUtils.equals("4", mType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RichItemBean)) {
            return false;
        }
        RichItemBean other = (RichItemBean) o;
        // The name is ignored: two items with the same id and type are equal even when their names
        // differ.
        return TextUtils.equals(mId, other.mId) && TextUtils.equals(mType, other.mType);
    }

    @Override
    public int hashCode() {
        // Mixes only id and type, in step with equals.
        return (mId == null ? 0 : mId.hashCode()) * 31 + (mType == null ? 0 : mType.hashCode());
    }
}
