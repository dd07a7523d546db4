package com.torbelio.android.jinnang.bean.user.message;

import java.util.ArrayList;

public class UserMessageFetch {
	private ArrayList<ActivityMessage> activityList;
	private UserMessageFetch.PmsListBean pmsList;

	public ArrayList<ActivityMessage> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<ActivityMessage> activityList) {
		this.activityList = activityList;
	}

	public UserMessageFetch.PmsListBean getPmsList() {
		return pmsList;
	}

	public void setPmsList(UserMessageFetch.PmsListBean pmsList) {
		this.pmsList = pmsList;
	}

	public static class PmsListBean {
		private String list;

		public String getList() {
			return list;
		}

		public void setList(String list) {
			this.list = list;
		}
	}
}
