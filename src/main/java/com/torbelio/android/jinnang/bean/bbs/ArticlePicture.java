/*
 * Holds pages of photo URLs and a page total. getPicList flattens the pages' photos into one list
 * when no flat list was set, and ListEntity.packPic splits one page's photos into rows of three.
 */
package com.torbelio.android.jinnang.bean.bbs;

import java.util.List;

public class ArticlePicture {
	private List<ArticlePicture.ListEntity> list;
	private List<String> picList;
	private int total_page;

	public List<ArticlePicture.ListEntity> getList() {
		return list;
	}

	public void setList(List<ArticlePicture.ListEntity> list) {
		this.list = list;
	}

	/** Every photo of the pages, in order (the server's list, else the pages' photos one after another). */
	public List<String> getPicList() {
		// The flattened list is built anew on each call and never stored, so picList stays null
		// and changes to the returned list are lost. Pages with null pics are skipped. The result
		// is null when both lists are null.
		if (picList == null && list != null) {
			List<String> all = new java.util.ArrayList<>();
			for (ListEntity page : list) {
				if (page.getPics() != null) {
					all.addAll(page.getPics());
				}
			}
			return all;
		}
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public static class ListEntity {
		private int page;
		private List<String> pics;
		private List<List<String>> picLists;

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public List<List<String>> getPicLists() {
			return picLists;
		}

		public void setPicLists(List<List<String>> picLists) {
			this.picLists = picLists;
		}

		public List<String> getPics() {
			return pics;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

		/** Puts the page's photos in rows of three (picLists). */
		public void packPic() {
			// Replaces any earlier rows. Null pics gives an empty list, not null.
			picLists = new java.util.ArrayList<>();
			if (pics != null) {
				// Example: 7 photos give rows from indices 0 to 3, 3 to 6 and 6 to 7, of sizes 3,
				// 3 and 1.
				for (int i = 0; i < pics.size(); i += 3) {
					// Each row is copied into a new ArrayList so it does not stay a subList view
					// backed by pics.
					picLists.add(new java.util.ArrayList<>(pics.subList(i, Math.min(i + 3, pics.size()))));
				}
			}
		}
	}
}
