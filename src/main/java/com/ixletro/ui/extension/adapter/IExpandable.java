package com.ixletro.ui.extension.adapter;

import java.util.List;

/**
 * A row of a BaseRvAdapter that can show its sub rows below it.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
