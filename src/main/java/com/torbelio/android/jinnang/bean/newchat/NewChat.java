package com.torbelio.android.jinnang.bean.newchat;

import java.util.ArrayList;

public class NewChat {
	private ArrayList<NewChat.ListEntity> list;

	public ArrayList<NewChat.ListEntity> getList() {
		return list;
	}

	public void setList(ArrayList<NewChat.ListEntity> list) {
		this.list = list;
	}

	public static class ListEntity {
	}
}
