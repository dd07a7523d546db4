/*
 * Holds a list of UgcDetail under list; UgcSearchDataBean has the same content type under a
 * different field name.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.post.UgcDetail;

import java.util.List;

public class UgcTagDataBean {
	private List<UgcDetail> list;

	public List<UgcDetail> getList() {
		return list;
	}

	public void setList(List<UgcDetail> list) {
		this.list = list;
	}
}
