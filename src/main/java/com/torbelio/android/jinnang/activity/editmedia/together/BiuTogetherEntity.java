/*
 * Holds a together post's choices while the editor's steps fill them in. BiuTogetherPostFragment
 * reads and writes it through the shared view model, then passes it to the upload task. Being
 * Serializable, each field type must be serializable too for the whole object to serialize.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a together post is about: its subject, destinations, travel dates, contact and the
 * background picked for it.
 */
public class BiuTogetherEntity implements Serializable {

    /**
     * Only its name is shown on the publish step; it may be null.
     */
    private BiuTogetherConfig.Subject subject;
    private BiuTogetherConfig.Bg selectBg;
    /**
     * Null or empty means no destination has been picked; publishing refuses both.
     */
    private ArrayList<SearchUgcItem> dest;
    /**
     * Milliseconds; 0 means no dates picked, which is what publish checks for.
     */
    private long startMilliTime;
    /**
     * Set together with the start; it is the last millisecond of the last picked day, not its
     * midnight.
     */
    private long finishMilliTime;
    /**
     * Set from the contact field, trimmed, only when publishing.
     */
    private String contactInfo;

    public BiuTogetherConfig.Subject getSubject() {
        return subject;
    }

    public void setSubject(BiuTogetherConfig.Subject subject) {
        this.subject = subject;
    }

    public BiuTogetherConfig.Bg getSelectBg() {
        return selectBg;
    }

    public void setSelectBg(BiuTogetherConfig.Bg selectBg) {
        this.selectBg = selectBg;
    }

    public ArrayList<SearchUgcItem> getDest() {
        return dest;
    }

    public void setDest(ArrayList<SearchUgcItem> dest) {
        this.dest = dest;
    }

    public long getStartMilliTime() {
        return startMilliTime;
    }

    public void setStartMilliTime(long startMilliTime) {
        this.startMilliTime = startMilliTime;
    }

    public long getFinishMilliTime() {
        return finishMilliTime;
    }

    public void setFinishMilliTime(long finishMilliTime) {
        this.finishMilliTime = finishMilliTime;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
