package com.torbelio.android.jinnang.bean.draft;

/**
 * One row of the draft table: the draft id and the note kept as JSON.
 */
public class DraftDb {

    public long id;
    public String content;
}
