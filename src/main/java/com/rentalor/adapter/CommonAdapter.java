package com.rentalor.adapter;

/**
 * An ExAdapter whose data can be dropped at once.
 */
public abstract class CommonAdapter<T> extends ExAdapter<T> {

	public void clearData() {
		clear();
	}
}
