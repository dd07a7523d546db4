/*
 * Serializable category node whose sub_cate list holds children of the same type, so categories
 * form a tree of any depth. Unlike CouponInfo, the setters store values raw and the String getters
 * apply StringUtil.filterNull on the way out.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DealCategoryType implements Serializable {
	private String id = "";
	private String name = "";
	private String catename = "";
	/**
	 * Null until set, including for nodes never given children, so any recursive walk must check
	 * for null before iterating.
	 */
	private ArrayList<DealCategoryType> sub_cate;

	private static final long serialVersionUID = 1L;

	public String getId() {
		return StringUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatename() {
		return StringUtil.filterNull(catename);
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getName() {
		return StringUtil.filterNull(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<DealCategoryType> getSub_cate() {
		return sub_cate;
	}

	public void setSub_cate(ArrayList<DealCategoryType> sub_cate) {
		this.sub_cate = sub_cate;
	}
}
