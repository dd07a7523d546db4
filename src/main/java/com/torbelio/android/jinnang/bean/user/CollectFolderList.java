package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class CollectFolderList {
	private List<?> list;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public static class ListBean {
		private boolean defaultFolder;
		private String folder_id;
		private String name;

		public boolean isDefaultFolder() {
			return defaultFolder;
		}

		public void setDefaultFolder(boolean defaultFolder) {
			this.defaultFolder = defaultFolder;
		}

		public String getFolder_id() {
			return folder_id;
		}

		public void setFolder_id(String folder_id) {
			this.folder_id = folder_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
