/*
 * Carries a time twice, as a display string and as a long value; setting one never updates the
 * other.
 */
package com.torbelio.android.lastminute.bean;

public class ServerTime {
	private String time;
	private long timeLong;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}
}
