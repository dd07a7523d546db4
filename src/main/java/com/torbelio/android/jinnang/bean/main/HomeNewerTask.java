package com.torbelio.android.jinnang.bean.main;

public class HomeNewerTask {
	private String bubbleinfo;
	private HomeNewerTask.MessioninfoBean messioninfo;
	private boolean showMession;

	public String getBubbleinfo() {
		return bubbleinfo;
	}

	public void setBubbleinfo(String bubbleinfo) {
		this.bubbleinfo = bubbleinfo;
	}

	public HomeNewerTask.MessioninfoBean getMessioninfo() {
		return messioninfo;
	}

	public void setMessioninfo(HomeNewerTask.MessioninfoBean messioninfo) {
		this.messioninfo = messioninfo;
	}

	public boolean isShowMession() {
		return showMession;
	}

	public void setShowMession(boolean showMession) {
		this.showMession = showMession;
	}

	public static class MessioninfoBean {
	}
}
