package com.torbelio.android.jinnang.activity.bbs.action;

/**
 * Sends a reply of the reply screen for its kind of thread, reporting through the callback.
 */
public interface ArticleReplyAction {

    /** Whether the reply may be sent now; shows why not. */
    boolean check(String content, boolean isHavePhoto);

    /** The arguments are the thread, whom and what is replied, in the order of the kind of thread. */
    void executeArticlePosst(String arg0, String arg1, String arg2, String arg3, String arg4, Object... extras);

    void abort();

    void setCallBack(ArticleReplyCallBack callBack);
}
