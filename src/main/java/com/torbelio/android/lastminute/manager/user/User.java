/*
 * Serializable holder for a user's profile and token data. Every string field starts empty and
 * each string setter turns null into empty, so through the constructor and setters no string field
 * holds null. Login state comes from the access token, and a separate counter tracks web messages.
 */
package com.torbelio.android.lastminute.manager.user;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable as long as the class stays
	 * compatible with this value.
	 */
	private static final long serialVersionUID = -6799087555484342251L;

	private String imUserId;
	private String cover;
	private String title;
    private String userName;
    private String scope;
	private String map;
	/**
	 * Stored as a code: isMan reads 1 and isWomen reads 2; the default 0 matches neither.
	 */
	private int gender;
    private String uid;
    private long expiresIn;
    private String avatar;
    private String accessToken;
    private int webMsgCount;

	/**
	 * gender, expiresIn and webMsgCount keep their zero defaults.
	 */
	public User() {
        imUserId = "";
        cover = "";
        title = "";
        userName = "";
        scope = "";
        map = "";
        uid = "";
        avatar = "";
        accessToken = "";
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = StringUtil.nullToEmpty(title);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = StringUtil.nullToEmpty(cover);
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = StringUtil.nullToEmpty(map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = StringUtil.nullToEmpty(uid);
    }

    public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = StringUtil.nullToEmpty(userName);
	}

    public int getGender() {
        return gender;
    }
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	public boolean isMan() {
		return 1 == gender;
	}

    /**
     * -- 是否为女性.
     *
     * @return
     */
	public boolean isWomen() {
		return 2 == gender;
	}

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = StringUtil.nullToEmpty(avatar);
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = StringUtil.nullToEmpty(imUserId);
    }

	public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = StringUtil.nullToEmpty(accessToken);
    }

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = StringUtil.nullToEmpty(scope);
    }

    /**
     * Logged in means a non-empty access token, so every freshly constructed User starts out
     * logged out.
     */
    public boolean isLogin() {
		return !StringUtil.isEmpty(accessToken);
	}

    // 获取web消息数.
    public int getWebMessageCount() {
        return webMsgCount;
    }

    /**
     * -- 消息数
     *
     * @param count
     */
    public void addWebMessageCount(int count) {
        // Zero and negative counts are ignored, so this method only increases the total; for
        // example, adding 3 then -2 leaves it at 3.
        if (count > 0) {
            webMsgCount += count;
        }
    }

    /**
     * -- 消息数
     *
     * @param count
     */
    public void subWebMessageCount(int count) {
        // Same guard as the add method: only positive counts are subtracted, so 5 with a count of
        // 2 gives 3.
        if (count > 0) {
            webMsgCount -= count;
        }
    }

    public void clearMessageCount() {
        webMsgCount = 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "imUserId='" + imUserId + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", scope='" + scope + '\'' +
                ", map='" + map + '\'' +
                ", gender=" + gender +
                ", uid='" + uid + '\'' +
                ", expiresIn=" + expiresIn +
                ", avatar='" + avatar + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", webMsgCount=" + webMsgCount +
                '}';
    }
}
