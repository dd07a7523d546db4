package com.torbelio.android.jinnang.bean.search;

/**
 * A guide as a list shows it; id() is the guide that a tapped row opens.
 */
public abstract class BaseJnInfo {

    public abstract String id();
}
