/*
 * Wraps one list of FolderListItemBean, left null until setList is called.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class FolderListBean {
	private List<FolderListItemBean> list;

	public List<FolderListItemBean> getList() {
		return list;
	}

	public void setList(List<FolderListItemBean> list) {
		this.list = list;
	}
}
