/*
 * A Serializable type with no fields beyond its serialVersionUID constant.
 */
package com.torbelio.android.jinnang.bean.main;

import java.io.Serializable;

public class Checkin implements Serializable {
	private static final long serialVersionUID = 1L;
}
