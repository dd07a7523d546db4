package com.torbelio.android.jinnang.bean.post;

public class SearchUgcMore {
}
