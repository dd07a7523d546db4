package com.torbelio.android.lastminute.manager.user;

/**
 * The signed-in user as the login, registration and order answers send it: the user's fields with the token flat.
 */
public class UserJsonBean {

	private String uid;
	private String username;
	private int gender;
	private String avatar;
	private String cover;
	private String title;
	private String im_user_id;
	private String access_token;
	private long expires_in;
	private String scope;
	private boolean isnewautouser;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIm_user_id(String im_user_id) {
		this.im_user_id = im_user_id;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/** The User that the user manager keeps and saves. */
	public String getUser_id() {
		return uid;
	}

	/** True when the order created this account for the buyer's phone. */
	public boolean isnewautouser() {
		return isnewautouser;
	}

	public void setIsnewautouser(boolean isnewautouser) {
		this.isnewautouser = isnewautouser;
	}

	public User newUserInstance() {
		User user = new User();
		user.setUid(uid);
		user.setUserName(username);
		user.setGender(gender);
		user.setAvatar(avatar);
		user.setCover(cover);
		user.setTitle(title);
		user.setImUserId(im_user_id);
		user.setAccessToken(access_token);
		user.setExpiresIn(expires_in);
		user.setScope(scope);
		return user;
	}
}
