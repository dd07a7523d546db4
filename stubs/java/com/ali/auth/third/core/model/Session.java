// Stand-in for Alibaba (Taobao) MemberSDK's Session: the fields the code reads.
package com.ali.auth.third.core.model;

public class Session {
    public String topAccessToken;
    public String userid;
    public String avatarUrl;
    public String nick;
}
