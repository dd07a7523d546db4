package com.torbelio.android.jinnang.manager.onway;

/**
 * The messages of a private chat as the chat screen keeps them: each message (text, picture, time
 * row, notice...) with its sender and its sending state.
 */
public class DBManager {

    /**
     * A sender: the user's id, name, avatar and qualification mark.
     */
    public static class User {
        public String clientId;
        public String username;
        public String userAvatar;
        public String userQualify;
    }

    /**
     * One row of the chat: contentType says what it is, sendStatus how far its sending got.
     */
    public static class Chat {
        public int contentType;
        public String contentText;
        public long time;
        public User user;
        public int sendStatus;
        public int width;
        public int height;
        public String originalImgUrl;
        public String imgPath;
        public long remoteId;
        public String messageId;
    }
}
