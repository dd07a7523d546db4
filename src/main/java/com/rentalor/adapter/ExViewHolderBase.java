package com.rentalor.adapter;

/**
 * An ExViewHolder that keeps the position it shows in mPosition before it binds.
 */
public abstract class ExViewHolderBase implements ExViewHolder {

	protected int mPosition;

	@Override
	public void invalidateConvertView(int position) {
		mPosition = position;
		invalidateConvertView();
	}

	public abstract void invalidateConvertView();
}
