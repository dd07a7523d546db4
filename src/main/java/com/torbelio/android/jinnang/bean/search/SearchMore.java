/*
 * Describes a "more" row in the search list: its text, a type string and whether a bottom line is
 * drawn under it.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

public class SearchMore implements ISearchAllType {
    private String type;
    private String content;

    private boolean showBottomLine = false;

    /**
     * Arguments go content first, then type; this form leaves showBottomLine false.
     */
    public SearchMore(String content, String type) {
        super();
        this.content = content;
        this.type = type;
    }

    public SearchMore(String content, String type, boolean showBottomLine) {
        super();
        this.content = content;
        this.type = type;
        this.showBottomLine = showBottomLine;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    @Override
    public int getItemIType() {
        // Type 9 marks this row for the search adapter.
        return 9;
    }

}
