package com.torbelio.android.jinnang.bean.bbs;

public class ShareImage {
}
