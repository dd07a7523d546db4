package com.torbelio.android.jinnang.bean.guide;

public class JnInfoJson {
	private String cnname;
	private String jnId;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getJnId() {
		return jnId;
	}

	public void setJnId(String jnId) {
		this.jnId = jnId;
	}
}
