/*
 * Bundles the parameters of one search list request into one Serializable object. These are the
 * keyword, its source type, a previous id and name, a filter keyword and a list of destinations.
 */
package com.torbelio.android.jinnang.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchListParamsHelper implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A raw list with untyped elements; serializing this object needs every element to be
	 * serializable, or writing fails with NotSerializableException.
	 */
	private List allDestinations;
	private String keyword;
	private String keywordFromType;
	private String pre_id;
	private String pre_name;
	private String filter_keyword;

	public List getAllDestinations() {
		return allDestinations;
	}

	public void setAllDestinations(List allDestinations) {
		this.allDestinations = allDestinations;
	}

	public String getFilter_keyword() {
		return filter_keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeywordFromType() {
		return keywordFromType;
	}

	public void setKeywordFromType(String keywordFromType) {
		this.keywordFromType = keywordFromType;
	}

	public String getPre_id() {
		return pre_id;
	}

	public void setPre_id(String pre_id) {
		this.pre_id = pre_id;
	}

	public String getPre_name() {
		return pre_name;
	}

	public void setPre_name(String pre_name) {
		this.pre_name = pre_name;
	}
}
