/*
 * Holds the choices a together list can filter by: time spans, hot topics, hot places and one
 * param_place. hot_place is typed as ArrayList rather than List, and every list is stored and
 * returned without copying.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.ArrayList;
import java.util.List;

public class TogetherFilters {
	private List<TogetherDateSlice> dateslice;
	private ArrayList<TogetherHotPlace> hot_place;
	private List<TogetherHotTopic> hot_topic;
	/**
	 * A single TogetherHotPlace, kept apart from the hot_place list and null until set.
	 */
	private TogetherHotPlace param_place;

	public List<TogetherDateSlice> getDateslice() {
		return dateslice;
	}

	public void setDateslice(List<TogetherDateSlice> dateslice) {
		this.dateslice = dateslice;
	}

	public ArrayList<TogetherHotPlace> getHot_place() {
		return hot_place;
	}

	public void setHot_place(ArrayList<TogetherHotPlace> hot_place) {
		this.hot_place = hot_place;
	}

	public List<TogetherHotTopic> getHot_topic() {
		return hot_topic;
	}

	public void setHot_topic(List<TogetherHotTopic> hot_topic) {
		this.hot_topic = hot_topic;
	}

	public TogetherHotPlace getParam_place() {
		return param_place;
	}

	public void setParam_place(TogetherHotPlace param_place) {
		this.param_place = param_place;
	}
}
