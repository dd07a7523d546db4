package com.torbelio.android.jinnang.bean.guide;

import java.util.List;

public class JnDetail {
	private String nameCn;
	private String nameEn;
	private List<JnInfoJson> related_guides;

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public List<JnInfoJson> getRelated_guides() {
		return related_guides;
	}

	public void setRelated_guides(List<JnInfoJson> related_guides) {
		this.related_guides = related_guides;
	}
}
