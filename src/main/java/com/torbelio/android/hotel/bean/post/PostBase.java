/*
 * Carries the display data of one post card as plain fields behind accessors, with no logic: each
 * setter stores its argument and each getter returns the field unchanged. There is no constructor,
 * so strings stay null and numbers and flags stay zero or false until set.
 */
package com.torbelio.android.hotel.bean.post;

public class PostBase {
	private String avator;
	private String cover;
	private boolean fullView;
	private boolean group;
	private String group_name;
	private int has_liked;
	private String id;
	/**
	 * Stored apart from the int has_liked; setting one never changes the other.
	 */
	private boolean liked;
	/**
	 * The like count as text, separate from likesInt; setLikes does not parse into the int, and
	 * setLikesInt does not format the string.
	 */
	private String likes;
	private int likesInt;
	private boolean square;
	private String sub_cover;
	private String title;
	private String username;
	private boolean video;
	private boolean has_voice;

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean isFullView() {
		return fullView;
	}

	public void setFullView(boolean fullView) {
		this.fullView = fullView;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public int getLikesInt() {
		return likesInt;
	}

	public void setLikesInt(int likesInt) {
		this.likesInt = likesInt;
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare(boolean square) {
		this.square = square;
	}

	public String getSub_cover() {
		return sub_cover;
	}

	public void setSub_cover(String sub_cover) {
		this.sub_cover = sub_cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	/**
	 * Returns has_voice; unlike the other boolean getters it has no is- prefix.
	 */
	public boolean hasVoice() {
		return has_voice;
	}

	public void setHas_voice(boolean has_voice) {
		this.has_voice = has_voice;
	}
}
