/*
 * Wraps an ArrayList of Destination records and holds no other state.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.torbelio.android.lastminute.greendao.Destination;

import java.util.ArrayList;

public class DestinationWhiteList {
	private ArrayList<Destination> list;

	public ArrayList<Destination> getList() {
		return list;
	}

	public void setList(ArrayList<Destination> list) {
		this.list = list;
	}
}
