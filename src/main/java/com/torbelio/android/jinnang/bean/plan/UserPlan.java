/*
 * Holds a user's plan: its id, planner name, description, picture, the url stored in mapp_url and
 * a total day count. All of these are strings with plain getters and setters.
 */
package com.torbelio.android.jinnang.bean.plan;

public class UserPlan {
	private String id;
	private String info_desc;
	private String mapp_url;
	private String pic;
	private String planner_name;
	/**
	 * As in the other plan types, the day total is text and is not parsed or validated here.
	 */
	private String total_day;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfo_desc() {
		return info_desc;
	}

	public void setInfo_desc(String info_desc) {
		this.info_desc = info_desc;
	}

	public String getMapp_url() {
		return mapp_url;
	}

	public void setMapp_url(String mapp_url) {
		this.mapp_url = mapp_url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPlanner_name() {
		return planner_name;
	}

	public void setPlanner_name(String planner_name) {
		this.planner_name = planner_name;
	}

	public String getTotal_day() {
		return total_day;
	}

	public void setTotal_day(String total_day) {
		this.total_day = total_day;
	}
}
