/*
 * Carries the data for moving one image between two display states: its url, pixel size and x/y
 * position, plus two sets of scale and translation values labelled origin and target. It
 * implements Serializable, so a whole instance can be passed as one value. Every field is a
 * primitive or a String, so all of them are serialized. All accessors are plain, with no checks on
 * ranges or on consistency between the origin and target values.
 */
package com.torbelio.android.jinnang.bean.photo;

import java.io.Serializable;

public class ImageShareInfo implements Serializable {
	/**
	 * Java serialization compares this id when reading; data written with a different id fails to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int height;
	/**
	 * The origin and target scale and translation pairs are only stored; no code here computes
	 * values between them.
	 */
	private float originScaleX;
	private float originScaleY;
	private float originTranslationX;
	private float originTranslationY;
	private float targetScaleX;
	private float targetScaleY;
	private float targetTranslationX;
	private float targetTranslationY;
	private String url;
	private int width;
	/**
	 * Integer position kept alongside width and height; the unit and reference point of these
	 * coordinates are set by the caller.
	 */
	private int x;
	private int y;

	public void setHeight(int height) {
		this.height = height;
	}

	public float getOriginScaleX() {
		return originScaleX;
	}

	public void setOriginScaleX(float originScaleX) {
		this.originScaleX = originScaleX;
	}

	public float getOriginScaleY() {
		return originScaleY;
	}

	public void setOriginScaleY(float originScaleY) {
		this.originScaleY = originScaleY;
	}

	public float getOriginTranslationX() {
		return originTranslationX;
	}

	public void setOriginTranslationX(float originTranslationX) {
		this.originTranslationX = originTranslationX;
	}

	public float getOriginTranslationY() {
		return originTranslationY;
	}

	public void setOriginTranslationY(float originTranslationY) {
		this.originTranslationY = originTranslationY;
	}

	public float getTargetScaleX() {
		return targetScaleX;
	}

	public void setTargetScaleX(float targetScaleX) {
		this.targetScaleX = targetScaleX;
	}

	public float getTargetScaleY() {
		return targetScaleY;
	}

	public void setTargetScaleY(float targetScaleY) {
		this.targetScaleY = targetScaleY;
	}

	public float getTargetTranslationX() {
		return targetTranslationX;
	}

	public void setTargetTranslationX(float targetTranslationX) {
		this.targetTranslationX = targetTranslationX;
	}

	public float getTargetTranslationY() {
		return targetTranslationY;
	}

	public void setTargetTranslationY(float targetTranslationY) {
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

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
