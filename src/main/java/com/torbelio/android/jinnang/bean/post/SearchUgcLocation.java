package com.torbelio.android.jinnang.bean.post;

public class SearchUgcLocation {
}
