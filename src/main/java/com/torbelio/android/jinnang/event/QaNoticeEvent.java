package com.torbelio.android.jinnang.event;

/**
 * The count of the user's unread notices, posted when it changes.
 */
public class QaNoticeEvent {

    private final int noticeCount;

    public QaNoticeEvent(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * The count as the badge shows it: more than 99 reads "99+".
     */
    public String getNoticeCountStr() {
        return noticeCount > 99 ? "99+" : String.valueOf(noticeCount);
    }
}
