/*
 * Holds a forum-thread search answer: a list of PostBbsArticleItem entries and a keyWord wrapper
 * whose info holds one SearchForum. The forum sits three levels deep, so a caller reaching it must
 * check keyWord and info for null along the way.
 */
package com.torbelio.android.jinnang.bean.bbs;

import com.torbelio.android.jinnang.bean.search.SearchForum;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;

import java.util.List;

public class SearchThread {
	private List<PostBbsArticleItem> entry;
	private SearchThread.KeyWordBean keyWord;

	public List<PostBbsArticleItem> getEntry() {
		return entry;
	}

	public void setEntry(List<PostBbsArticleItem> entry) {
		this.entry = entry;
	}

	public SearchThread.KeyWordBean getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(SearchThread.KeyWordBean keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Only wraps info, mirroring the nesting of the answer it is filled from.
	 */
	public static class KeyWordBean {
		private SearchThread.KeyWordBean.InfoBean info;

		public SearchThread.KeyWordBean.InfoBean getInfo() {
			return info;
		}

		public void setInfo(SearchThread.KeyWordBean.InfoBean info) {
			this.info = info;
		}

		public static class InfoBean {
			private SearchForum forum;

			public SearchForum getForum() {
				return forum;
			}

			public void setForum(SearchForum forum) {
				this.forum = forum;
			}
		}
	}
}
