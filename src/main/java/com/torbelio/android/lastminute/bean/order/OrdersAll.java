/*
 * Holds one page of the order list: total count, page number, page size, server time and the
 * OrderInfoNew entries. String getters normalize through StringUtil.nullToEmpty on read, count is
 * an int starting at 0, and list stays null until set.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.util.List;

/**
 * 全部订单
 */
public class OrdersAll {

	private int count = 0;// 全部订单总数
	/**
	 * page and pageSize are strings, so paging arithmetic needs parsing and must cope with the ""
	 * returned when they are unset.
	 */
	private String page = "";// 当前页码
	private String pageSize = "";// 每页数
	private String server_time = "";// 服务器时间
	private List<OrderInfoNew> list;// 订单列表

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPage() {
		return StringUtil.nullToEmpty(page);
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return StringUtil.nullToEmpty(pageSize);
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getServer_time() {
		return StringUtil.nullToEmpty(server_time);
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public List<OrderInfoNew> getList() {
		return list;
	}

	public void setList(List<OrderInfoNew> list) {
		this.list = list;
	}


}
