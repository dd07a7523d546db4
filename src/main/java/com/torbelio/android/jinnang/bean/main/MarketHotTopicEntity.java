/*
 * One hot topic: a title, subtitle, image, link, topic context and topic type as strings, and a
 * list of featured deals.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.deal.DealDetail;
import java.util.List;

public class MarketHotTopicEntity {
	/**
	 * Featured deals as full DealDetail objects; null if never set.
	 */
	private List<DealDetail> elite;
	private String img;
	/**
	 * Spelled subtitile, and its getter and setter follow that spelling.
	 */
	private String subtitile;
	private String title;
	private String topic_context;
	/**
	 * Kept as text; no values are checked here.
	 */
	private String topic_type;
	private String url;

	public List<DealDetail> getElite() {
		return elite;
	}

	public void setElite(List<DealDetail> elite) {
		this.elite = elite;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubtitile() {
		return subtitile;
	}

	public void setSubtitile(String subtitile) {
		this.subtitile = subtitile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopic_context() {
		return topic_context;
	}

	public void setTopic_context(String topic_context) {
		this.topic_context = topic_context;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
