package com.rentalor.adapter;

import java.util.List;

/**
 * An ExAdapter whose data a list frame replaces without knowing its element type.
 */
public abstract class ListDataAdapter<T> extends ExAdapter<T> {

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void setData(List data) {
		super.setData(data);
	}
}
