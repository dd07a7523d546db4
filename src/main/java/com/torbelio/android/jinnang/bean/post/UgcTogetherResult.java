/*
 * Holds one page of together notes: the biulist of UgcDetail entries, the TogetherFilters offered,
 * an int filterrescount and a research flag. The list and the filters are stored and returned as
 * given.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class UgcTogetherResult {
	private List<UgcDetail> biulist;
	private TogetherFilters filters;
	private int filterrescount;
	private boolean research;

	public List<UgcDetail> getBiulist() {
		return biulist;
	}

	public void setBiulist(List<UgcDetail> biulist) {
		this.biulist = biulist;
	}

	public TogetherFilters getFilters() {
		return filters;
	}

	public void setFilters(TogetherFilters filters) {
		this.filters = filters;
	}

	public int getFilterrescount() {
		return filterrescount;
	}

	public void setFilterrescount(int filterrescount) {
		this.filterrescount = filterrescount;
	}

	public boolean isResearch() {
		return research;
	}

	public void setResearch(boolean research) {
		this.research = research;
	}
}
