package com.torbelio.android.jinnang.bean.photo;

import java.io.Serializable;

public class ImageShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int height;
	private String originScaleX;
	private String originScaleY;
	private String originTranslationX;
	private String originTranslationY;
	private String targetScaleX;
	private String targetScaleY;
	private String targetTranslationX;
	private String targetTranslationY;
	private String url;
	private int width;
	private int x;
	private int y;

	public void setHeight(int height) {
		this.height = height;
	}

	public String getOriginScaleX() {
		return originScaleX;
	}

	public void setOriginScaleX(String originScaleX) {
		this.originScaleX = originScaleX;
	}

	public String getOriginScaleY() {
		return originScaleY;
	}

	public void setOriginScaleY(String originScaleY) {
		this.originScaleY = originScaleY;
	}

	public String getOriginTranslationX() {
		return originTranslationX;
	}

	public void setOriginTranslationX(String originTranslationX) {
		this.originTranslationX = originTranslationX;
	}

	public String getOriginTranslationY() {
		return originTranslationY;
	}

	public void setOriginTranslationY(String originTranslationY) {
		this.originTranslationY = originTranslationY;
	}

	public String getTargetScaleX() {
		return targetScaleX;
	}

	public void setTargetScaleX(String targetScaleX) {
		this.targetScaleX = targetScaleX;
	}

	public String getTargetScaleY() {
		return targetScaleY;
	}

	public void setTargetScaleY(String targetScaleY) {
		this.targetScaleY = targetScaleY;
	}

	public String getTargetTranslationX() {
		return targetTranslationX;
	}

	public void setTargetTranslationX(String targetTranslationX) {
		this.targetTranslationX = targetTranslationX;
	}

	public String getTargetTranslationY() {
		return targetTranslationY;
	}

	public void setTargetTranslationY(String targetTranslationY) {
		this.targetTranslationY = targetTranslationY;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
