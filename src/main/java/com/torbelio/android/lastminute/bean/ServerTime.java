package com.torbelio.android.lastminute.bean;

public class ServerTime {
	private String time;
	private String timeLong;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}
}
