package com.torbelio.android.jinnang.bean.draft;

public class DraftDb {
}
