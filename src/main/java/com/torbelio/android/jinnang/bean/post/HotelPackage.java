package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class HotelPackage {
	private List list;
	private List<HotelPackage.Tag> tag_list;

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public List<HotelPackage.Tag> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<HotelPackage.Tag> tag_list) {
		this.tag_list = tag_list;
	}

	public static class Tag {
	}
}
