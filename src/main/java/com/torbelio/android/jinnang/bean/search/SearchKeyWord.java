/*
 * Pairs a type string with an InfoBean that describes what the keyword points to.
 */
package com.torbelio.android.jinnang.bean.search;

import java.io.Serializable;

public class SearchKeyWord implements Serializable {
	/**
	 * Fixed at 1, so streams written before compatible field changes still read back.
	 */
	private static final long serialVersionUID = 1L;
	private SearchKeyWord.InfoBean info;
	private String type;

	public SearchKeyWord.InfoBean getInfo() {
		return info;
	}

	public void setInfo(SearchKeyWord.InfoBean info) {
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Inherits every SearchKeyDetailInfo field and adds the forum; as a subclass of a Serializable
	 * type, it is serializable too.
	 */
	public static class InfoBean extends SearchKeyDetailInfo {
		/** The forum the keyword names, when it names one. */
		private SearchForum forum;

		public SearchForum getForum() {
			return forum;
		}

		public void setForum(SearchForum forum) {
			this.forum = forum;
		}
	}
}
