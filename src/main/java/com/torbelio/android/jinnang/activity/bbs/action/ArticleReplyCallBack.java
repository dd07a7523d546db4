package com.torbelio.android.jinnang.activity.bbs.action;

/** How a reply's sending goes: SUCCESS (with the reply's link, when there is one), ERROR or PROGRESS. */
public interface ArticleReplyCallBack {

    int SUCCESS = 1;

    int ERROR = 2;

    int PROGRESS = 3;

    void callBack(int status, Object result);
}
