/*
 * Wraps a list of UserMessage entries in msgs, which is null until set.
 */
package com.torbelio.android.lastminute.bean.message;

import java.util.List;

public class MessageList {
	private List<UserMessage> msgs;

	public List<UserMessage> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<UserMessage> msgs) {
		this.msgs = msgs;
	}
}
