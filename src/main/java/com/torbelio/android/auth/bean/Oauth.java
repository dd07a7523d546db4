package com.torbelio.android.auth.bean;

import java.io.Serializable;

/**
 * The third-party account of a sign-in: its platform (qq, weibo, weixin) and its nickname there.
 */
public class Oauth implements Serializable {

    private String type = "";
    private String nickname = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
