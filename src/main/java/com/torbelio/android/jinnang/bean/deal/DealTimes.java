package com.torbelio.android.jinnang.bean.deal;

public class DealTimes {
	private String description;
	private String times;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
