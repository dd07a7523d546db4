package com.torbelio.android.lastminute.bean.message;

import java.util.List;

public class MessageList {
	private List<?> msgs;

	public List<?> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<?> msgs) {
		this.msgs = msgs;
	}
}
