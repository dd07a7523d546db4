/*
 * Names one collectable item by its COLLECT_TYPE and id, with an optional cover. type and id have
 * no setters, so only the two-argument constructor gives them values.
 */
package com.torbelio.android.jinnang.bean.post;

public class CollectModel {
	private String cover;
	private String id;
	private CollectModel.COLLECT_TYPE type;

	public CollectModel() {
	}

	public CollectModel(CollectModel.COLLECT_TYPE type, String id) {
		this.type = type;
		this.id = id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover() {
		return cover;
	}

	public String getId() {
		return id;
	}

	public CollectModel.COLLECT_TYPE getType() {
		return type;
	}

	public static enum COLLECT_TYPE {
		UGC, ASK, BBS, POI;
	}
}
