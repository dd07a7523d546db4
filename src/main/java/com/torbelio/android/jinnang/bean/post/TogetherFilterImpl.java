package com.torbelio.android.jinnang.bean.post;

/**
 * A choice of the together list's filters (a topic or a time span): its name, and whether it is
 * the chosen one.
 */
public abstract class TogetherFilterImpl {

	public abstract String getName();

	public abstract boolean isItemSelected();

	public abstract void setItemSelected(boolean itemSelected);
}
