/*
 * Describes a destination by id, names, flag, photo and tag id. The name field shadows cnname: the
 * four-argument constructor and setCnname both copy cnname into name.
 */
package com.torbelio.android.jinnang.bean.dest;

public class Dest {
	private String cnname;
	private String enname;
	private int flag;
	private String id;
	private boolean inLastestVisit;
	private String name;
	private String photo;
	private String tagId;

	public Dest() {
	}

	public Dest(String id, String cnname, String enname, int flag) {
		this.id = id;
		this.cnname = cnname;
		// name starts out equal to cnname, e.g. new Dest("1", "B", "E", 0) gives getName() "B".
		this.name = cnname;
		this.enname = enname;
		this.flag = flag;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		// Overwrites name as well, so a separate display name must be set after this call. For
		// example, setName("A") followed by setCnname("B") leaves getName() returning "B".
		this.cnname = cnname;
		this.name = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInLastestVisit(boolean inLastestVisit) {
		this.inLastestVisit = inLastestVisit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
