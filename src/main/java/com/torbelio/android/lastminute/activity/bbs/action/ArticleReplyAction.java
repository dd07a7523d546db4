/*
 * Contract for sending a reply: validate, post, cancel, and register the callback that receives
 * the outcome.
 */
package com.torbelio.android.lastminute.activity.bbs.action;

public interface ArticleReplyAction {

	boolean check(String content,boolean isHavePhoto);

	void executeArticlePosst(String content, String uid, String tid, String pid,String fileId,Object... objs);

	void abort();

	void setCallBack(ArticleReplyCallBack callBack);

}
