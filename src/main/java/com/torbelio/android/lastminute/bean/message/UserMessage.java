/*
 * Holds one user message as strings that all start as "". Most getters pass their field through
 * StringUtil.nullToEmpty, but getTitle and getTaskid return the field as stored. No setter
 * converts its argument, so a null set through setTitle or setTaskid comes back as null. isRead
 * derives the read flag from msgstat.
 */
package com.torbelio.android.lastminute.bean.message;

import com.rentalor.util.StringUtil;

/**
 * 用户消息
 * 
 */
public class UserMessage {

	// 消息ID
	private String msgid = "";
	// 任务ID
	private String taskid = "";
	// 消息标题
	private String title = "";
	/**
	 * Has no description; it is only stored by setT and read back through getT, which passes it
	 * through StringUtil.nullToEmpty.
	 */
	private String t = "";
	// 消息内容
	private String content = "";
	// 封面图片URL
	private String cover = "";
	// 消息类型
	private String msgttype = "";
	// 消息指向链接地址
	private String url = "";
	// 消息状态，1=已读
	private String msgstat = "";
	private String timedesc ="";
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getT() {
		return StringUtil.nullToEmpty(t);
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getContent() {
		return StringUtil.nullToEmpty(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return StringUtil.nullToEmpty(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsgstat() {
		return StringUtil.nullToEmpty(msgstat);
	}

	public void setMsgstat(String msgstat) {
		this.msgstat = msgstat;
	}

	public String getCover() {
		return StringUtil.nullToEmpty(cover);
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMsgid() {
		return StringUtil.nullToEmpty(msgid);
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	/**
	 * 是否已读
	 */
	public boolean isRead() {
		// Reads the raw field rather than getMsgstat. "1".equalsIgnoreCase(null) is false, so
		// null, "" or "0" all count as unread and only "1" counts as read.
		return "1".equalsIgnoreCase(msgstat);
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getMsgttype() {
		return StringUtil.nullToEmpty(msgttype);
	}

	public void setMsgttype(String msgttype) {
		this.msgttype = msgttype;
	}

	public String getTimedesc() {
		return StringUtil.nullToEmpty(timedesc);
	}

	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
	}
	
	
}
