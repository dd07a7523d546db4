package com.torbelio.android.lastminute.event;

import com.torbelio.android.lastminute.manager.user.User;

/**
 * Posted on the event bus once a user has signed in.
 */
public class LoginSuccessEvent {

	private final User user;

	public LoginSuccessEvent(User user) {
		this.user = user;
	}
}
