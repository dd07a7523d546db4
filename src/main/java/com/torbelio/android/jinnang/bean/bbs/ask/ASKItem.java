package com.torbelio.android.jinnang.bean.bbs.ask;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.io.Serializable;

/**
 * Holds one question both as a search result row and as a Serializable value. It reports ITEM_TYPE
 * through getItemIType so the search list can pick its row type. add_time, ask_num, author and
 * user_id have setters but no getters, so their values cannot be read back through this class. The
 * strings add_timeStr and authorStr have both a getter and a setter.
 */
public class ASKItem implements Serializable, ISearchAllType {
	/** The row type of a question among the search results. */
	public static final int ITEM_TYPE = 17;
	/**
	 * Fixed serialization id; a serialized question is read back only by a class with this id.
	 */
	private static final long serialVersionUID = 1L;
	private String add_time;
	private String add_timeStr;
	/**
	 * answer_num is an int that starts at 0, while most other fields are Strings that start null.
	 */
	private int answer_num;
	private String appview_url;
	private int ask_num;
	private String author;
	private String authorStr;
	private String avatar;
	private String content;
	private String id;
	private String title;
	private String type;
	private String user_id;

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_timeStr() {
		return add_timeStr;
	}

	public void setAdd_timeStr(String add_timeStr) {
		this.add_timeStr = add_timeStr;
	}

	public int getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(int answer_num) {
		this.answer_num = answer_num;
	}

	public String getAppview_url() {
		return appview_url;
	}

	public void setAppview_url(String appview_url) {
		this.appview_url = appview_url;
	}

	public void setAsk_num(int ask_num) {
		this.ask_num = ask_num;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorStr() {
		return authorStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * The same constant for every instance; the String field type plays no part in it.
	 */
	@Override
	public int getItemIType() {
		return ITEM_TYPE;
	}
}
