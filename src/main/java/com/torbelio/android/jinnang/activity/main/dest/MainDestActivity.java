package com.torbelio.android.jinnang.activity.main.dest;

/**
 * The destination picker of the destination page: the request code under which it answers with
 * the chosen Dest (extra "data01").
 */
public class MainDestActivity {

    public static final int REQ_CODE = 4001;
}
