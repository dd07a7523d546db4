/*
 * Builds the share data for a forum thread from a TravelShareInfo. Every channel gets the thread's
 * link, first photo and content id, and only Weibo is worded differently from the rest.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.bean.share.TravelShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;

/**
 * A forum thread (travel note): its title, its summary, its first photo and its link; Weibo gets title and link in
 * one text.
 */
public class BBS2ShareInfo implements Bean2ShareInfo {

    private final TravelShareInfo mThread;

    public BBS2ShareInfo(TravelShareInfo thread) {
        mThread = thread;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        String title = TextUtil.filterNull(mThread.getTitle());
        shareInfo.setUrl(mThread.getUrl());
        shareInfo.setImageUri(mThread.getPhotoUrl());
        shareInfo.setContentId(mThread.getContentId());
        // Weibo gets no separate title: the title and the link go into one text, so a title "Tips"
        // and a link "u" give "Tips u".
        if (shareType == QaShareDialog.ShareType.WEIBO) {
            shareInfo.setContent(title + " " + TextUtil.filterNull(mThread.getUrl()));
        } else {
            shareInfo.setTitle(title);
            // An empty description falls back to the title, so the text is empty only when the
            // title is empty too.
            shareInfo.setContent(TextUtil.isEmpty(mThread.getDescription()) ? title : mThread.getDescription());
        }
        return shareInfo;
    }
}
