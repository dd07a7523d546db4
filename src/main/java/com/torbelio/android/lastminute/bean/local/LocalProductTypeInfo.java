/*
 * Describes one product category with its display fields and an optional list of sub-categories of
 * the same type, which forms a tree. The class is Serializable, so the entries in group_cate are
 * serialized along with their parent.
 */
package com.torbelio.android.lastminute.bean.local;

import com.rentalor.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalProductTypeInfo implements Serializable{

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String ids = "";
	private String name = "";
	private String catename = "";
	private String icon = "";
	private String open_type = "";
	private String img = "";
	private ArrayList<LocalProductTypeInfo> group_cate;
	
	/**
	 * id, name, catename, icon and open_type pass through TextUtil.filterNull when read, while
	 * ids, img and group_cate are returned as stored and can be null after a null setter call.
	 */
	public String getId() {
		return TextUtil.filterNull(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return TextUtil.filterNull(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCatename() {
		return TextUtil.filterNull(catename);
	}
	public void setCatename(String catename) {
		this.catename = catename;
	}
	public String getIcon() {
		return TextUtil.filterNull(icon);
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getOpen_type() {
		return TextUtil.filterNull(open_type);
	}
	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}
	public ArrayList<LocalProductTypeInfo> getGroup_cate() {
		return group_cate;
	}
	public void setGroup_cate(ArrayList<LocalProductTypeInfo> group_cate) {
		this.group_cate = group_cate;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
