/*
 * Holds position, postId and recoId as public strings that are set directly, with no accessors.
 */
package com.torbelio.android.jinnang.bean.post;

public class UgcMediaClickEventInfo {
	public String position;
	public String postId;
	public String recoId;
}
