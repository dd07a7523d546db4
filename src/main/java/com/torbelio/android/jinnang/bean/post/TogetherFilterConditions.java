/*
 * Holds the filter applied to a together list: a hot place id, a hot topic id, a time label, and a
 * start and end time. It tells registered observers about changes. Setters and clearConditions
 * only change fields, and observers hear of it only when notifyConditionsChanged runs afterwards.
 * Callers must therefore set or clear first, then notify.
 */
package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TogetherFilterConditions implements Serializable {
	private static final long serialVersionUID = 1L;
	private String end_time;
	private String hot_place_id;
	private String hot_topic_id;
	/**
	 * Marked transient, so a deserialized instance has a null list. Both registerObserver and
	 * notifyConditionsChanged handle that case.
	 */
	private transient List<TogetherFilterObserver> observers = new ArrayList<>();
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

	public String getEnd_time() {
		return end_time;
	}

	public String getHot_place_id() {
		return hot_place_id;
	}

	public String getHot_topic_id() {
		return hot_topic_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void clearConditions() {
		hot_place_id = null;
		hot_topic_id = null;
		time_lab_name = null;
		start_time = null;
		end_time = null;
	}

	public void notifyConditionsChanged() {
		if (observers == null) {
			return;
		}
		for (TogetherFilterObserver observer : observers) {
			observer.onFilterConditionsChanged(this);
		}
	}

	public void registerObserver(TogetherFilterConditions.TogetherFilterObserver observer) {
		if (observers == null) {
			observers = new ArrayList<>();
		}
		// There is no duplicate check, so registering the same observer twice makes it hear each
		// change twice.
		observers.add(observer);
	}

	public static interface TogetherFilterObserver {
		void onFilterConditionsChanged(TogetherFilterConditions conditions);
	}
}
