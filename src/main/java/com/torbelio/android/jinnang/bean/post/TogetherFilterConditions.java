package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;

public class TogetherFilterConditions implements Serializable {
	private static final long serialVersionUID = 1L;
	private String end_time;
	private String hot_place_id;
	private String hot_topic_id;
	private String start_time;
	private String time_lab_name;

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setHot_place_id(String hot_place_id) {
		this.hot_place_id = hot_place_id;
	}

	public void setHot_topic_id(String hot_topic_id) {
		this.hot_topic_id = hot_topic_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTime_lab_name(String time_lab_name) {
		this.time_lab_name = time_lab_name;
	}

	public static class TogetherFilterObserver {
	}
}
