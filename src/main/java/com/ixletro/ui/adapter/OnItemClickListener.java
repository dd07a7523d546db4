package com.ixletro.ui.adapter;

import android.view.View;

/**
 * Told which item of a list was clicked.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, View view, T t);
}
