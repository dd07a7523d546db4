package com.torbelio.android.jinnang.bean.post;

public class PostTagInfo {
	private String _x;
	private String _y;
	private String target_id;

	public void set_x(String _x) {
		this._x = _x;
	}

	public void set_y(String _y) {
		this._y = _y;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}
}
