/*
 * Holds a configuration bundle made of three lists: backgrounds, hot tags and subjects, each a
 * nested type. Bg and Subject are Serializable, so single entries can be passed on their own.
 * HotTag inherits everything from SearchUgcItem and adds nothing. The lists are stored and
 * returned as the same references, so a caller that changes a returned list changes this config.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.ArrayList;
import java.util.List;

public class BiuTogetherConfig {
	/**
	 * bg and hot_tag are declared as ArrayList while subject is only a List, so the first two
	 * setters accept only ArrayList instances.
	 */
	private ArrayList<BiuTogetherConfig.Bg> bg;
	private ArrayList<BiuTogetherConfig.HotTag> hot_tag;
	private List<BiuTogetherConfig.Subject> subject;

	public ArrayList<BiuTogetherConfig.Bg> getBg() {
		return bg;
	}

	public void setBg(ArrayList<BiuTogetherConfig.Bg> bg) {
		this.bg = bg;
	}

	public ArrayList<BiuTogetherConfig.HotTag> getHot_tag() {
		return hot_tag;
	}

	public void setHot_tag(ArrayList<BiuTogetherConfig.HotTag> hot_tag) {
		this.hot_tag = hot_tag;
	}

	public List<BiuTogetherConfig.Subject> getSubject() {
		return subject;
	}

	public void setSubject(List<BiuTogetherConfig.Subject> subject) {
		this.subject = subject;
	}

	/**
	 * One background option, with cover and thumb urls, pixel width and height, a size string, an
	 * id and a text colour string.
	 */
	public static class Bg implements java.io.Serializable {
		private String cover;
		private int height;
		private String id;
		private String size;
		private String thumb;
		private int width;
		/**
		 * Kept as a string; nothing here checks its format, so whatever parses the colour decides
		 * what happens with a bad value.
		 */
		private String text_color;

		/** The colour of the text written on this background (#RRGGBB). */
		public String getText_color() {
			return text_color;
		}

		public void setText_color(String text_color) {
			this.text_color = text_color;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * One subject choice with an id, name and cover, plus a type and its display name.
	 */
	public static class Subject implements java.io.Serializable {
		/**
		 * Selection flag stored on the item itself. It starts false and changes only through the
		 * setter.
		 */
		private boolean adapterIsSelected;
		private String cover;
		private String id;
		private String name;
		private String type;
		private String type_name;

		public boolean isAdapterIsSelected() {
			return adapterIsSelected;
		}

		public void setAdapterIsSelected(boolean adapterIsSelected) {
			this.adapterIsSelected = adapterIsSelected;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType_name() {
			return type_name;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
	}

	/** A hot place of the together editor's destination list, chosen like a found place. */
	public static class HotTag extends SearchUgcItem {
	}
}
