/*
 * Carries one page of user messages together with their MessageStatus counters, a time string and
 * paging numbers. Every member is a plain getter/setter pair with no checks, so nothing ties page
 * to pagecount or to the list size.
 */
package com.torbelio.android.lastminute.bean.message;

import java.util.ArrayList;

public class PromotionMsgs {
	/**
	 * Stays null until setMsgs is called; getMsgs returns this same list object, so changes a
	 * caller makes to it show up here.
	 */
	ArrayList<UserMessage> msgs;
	MessageStatus msgstatus;

	private  String time ;
	/**
	 * Both paging ints default to 0 when never set.
	 */
	private int pagecount;
	private int page;
	
	public MessageStatus getMsgstatus() {
		return msgstatus;
	}

	public void setMsgstatus(MessageStatus msgstatus) {
		this.msgstatus = msgstatus;
	}

	public ArrayList<UserMessage> getMsgs() {
		return msgs;
	}

	public void setMsgs(ArrayList<UserMessage> msgs) {
		this.msgs = msgs;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
}
