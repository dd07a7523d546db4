package com.torbelio.android.guide.bean.detail;

import com.torbelio.android.guide.bean.dest.JnInfoJson;

import java.util.List;

/**
 * A guide's detail page: the guide itself (its JSON as a guide list gives it), its intro, its
 * authors and the guides related to it (R: the row bean of the caller's related list).
 */
public class JnDetail<R extends JnInfoJson> extends JnInfoJson {

    private String info = "";
    private List<JnDetailAuthor> authors;
    private List<R> related_guides;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<JnDetailAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<JnDetailAuthor> authors) {
        this.authors = authors;
    }

    public List<R> getRelated_guides() {
        return related_guides;
    }

    public void setRelated_guides(List<R> related_guides) {
        this.related_guides = related_guides;
    }
}
