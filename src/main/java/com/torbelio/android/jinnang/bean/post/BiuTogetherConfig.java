package com.torbelio.android.jinnang.bean.post;

import java.util.ArrayList;
import java.util.List;

public class BiuTogetherConfig {
	private ArrayList<BiuTogetherConfig.Bg> bg;
	private ArrayList<BiuTogetherConfig.HotTag> hot_tag;
	private List<BiuTogetherConfig.Subject> subject;

	public ArrayList<BiuTogetherConfig.Bg> getBg() {
		return bg;
	}

	public void setBg(ArrayList<BiuTogetherConfig.Bg> bg) {
		this.bg = bg;
	}

	public ArrayList<BiuTogetherConfig.HotTag> getHot_tag() {
		return hot_tag;
	}

	public void setHot_tag(ArrayList<BiuTogetherConfig.HotTag> hot_tag) {
		this.hot_tag = hot_tag;
	}

	public List<BiuTogetherConfig.Subject> getSubject() {
		return subject;
	}

	public void setSubject(List<BiuTogetherConfig.Subject> subject) {
		this.subject = subject;
	}

	public static class Bg {
	}

	public static class Subject {
	}

	public static class HotTag {
	}
}
