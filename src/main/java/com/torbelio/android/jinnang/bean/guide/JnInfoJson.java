package com.torbelio.android.jinnang.bean.guide;

import com.torbelio.android.jinnang.manager.guide.JnInfo;

/**
 * A guide in the app's destination and guide lists (id, cnname and the guide's other JSON fields).
 */
public class JnInfoJson extends JnInfo {

	public String getCnname() {
		return getNameCn();
	}
}
