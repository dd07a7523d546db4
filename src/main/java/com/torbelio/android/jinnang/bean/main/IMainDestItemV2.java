package com.torbelio.android.jinnang.bean.main;

/**
 * A row of a place's ticket list (a ticket, a "more tickets" row, a notice), by its row type.
 */
public interface IMainDestItemV2 {
	int getItemIType();
}
