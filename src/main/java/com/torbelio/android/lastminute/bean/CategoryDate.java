/*
 * Serializable pair of a description and a tiems string, with a getter and setter for each. The
 * fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
 */
package com.torbelio.android.lastminute.bean;

import java.io.Serializable;

public class CategoryDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private String tiems;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTiems() {
		return tiems;
	}

	public void setTiems(String tiems) {
		this.tiems = tiems;
	}
}
