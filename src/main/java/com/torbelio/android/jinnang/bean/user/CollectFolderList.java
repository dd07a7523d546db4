/*
 * Wraps a list of folders, each a ListBean with a folder_id, a name, a cover, an item count and a
 * default-folder flag.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class CollectFolderList {
	/**
	 * Null until setList is called; each element is a ListBean, which implements the same empty
	 * ICollectFolderItem marker as UserGuideBean, so both kinds can share a list typed by that
	 * interface.
	 */
	private List<CollectFolderList.ListBean> list;

	public List<CollectFolderList.ListBean> getList() {
		return list;
	}

	public void setList(List<CollectFolderList.ListBean> list) {
		this.list = list;
	}

	/**
	 * A favourites folder: its name, how many items it holds and the cover of the latest one.
	 */
	public static class ListBean implements ICollectFolderItem {
		/**
		 * False unless set, so a folder whose flag was never filled reads as an ordinary folder.
		 */
		private boolean defaultFolder;
		private int count;
		private String cover;
		private String folder_id;
		private String name;

		public boolean isDefaultFolder() {
			return defaultFolder;
		}

		public void setDefaultFolder(boolean defaultFolder) {
			this.defaultFolder = defaultFolder;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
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
