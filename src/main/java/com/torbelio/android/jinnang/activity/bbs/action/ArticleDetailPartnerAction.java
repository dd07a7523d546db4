/*
 * Handles a partner post's page for the thread screen. It keeps the page's title, routes reply
 * links to the reply screen, and reloads the page after a sent reply or a sign-in. The title comes
 * from the web view's title callback, or else from the HTML title element, and the share panel
 * sends it with the post's url.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleReplyActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.share.beanutil.Partner2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaUrlUtil;

/**
 * A partner (travel companion) post's page: its reply links open the reply screen for the post or the floor they
 * name (uid, username, pid, floor), a sent reply reloads the page, other links open as the app opens links, and the
 * page's share asks share the post's title and link.
 */
public class ArticleDetailPartnerAction implements ArticleDetailAction {

    /**
     * onActivityResult matches the reply screen's result to this request code.
     */
    private static final int REQUEST_REPLY = 1002;

    private final ArticleDetailActivity mActivity;
    private final String mArticleUrl;
    private String mTitle;

    public ArticleDetailPartnerAction(ArticleDetailActivity activity, String articleUrl, String collectId) {
        mActivity = activity;
        mArticleUrl = articleUrl;
    }

    @Override
    public void onActivityTitleBackClick() {
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK) {
            mActivity.reloadUrl();
        }
    }

    @Override
    public void onUserLoginStatusChanged(boolean isLogin) {
        // Only a sign-in reloads the page; signing out leaves the page as it is.
        if (isLogin) {
            mActivity.reloadUrl();
        }
    }

    @Override
    public void onShowShareDialog() {
        // A null title goes through filterNull before it is shared.
        QaShareDialog.share(mActivity, QaShareDialog.ShareType.MORE, new Partner2ShareInfo(TextUtil.filterNull(mTitle), mArticleUrl));
    }

    @Override
    public void onWebViewPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
    }

    @Override
    public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onWebViewPageFinished(String url, boolean isUrlLoadError) {
    }

    @Override
    public void onWebViewHtmlSource(String htmlSource) {
        // The HTML title is used only when the title callback gave none, so a received title wins.
        if (TextUtil.isEmpty(mTitle)) {
            mTitle = QaUrlUtil.getHtmlElementValue(htmlSource, "title");
        }
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        // The thread id comes from the post's own url, not from the clicked link. When it is
        // empty, reply links fall through to the normal link routing below.
        String tid = QaUrlUtil.getArticleIdFromOnlyAuthorUrl(mArticleUrl);
        if (url.contains("reply") && TextUtil.isNotEmpty(tid)) {
            // A signed-out user is sent to sign in and the link is consumed, so the page does not
            // load it.
            if (!QaApplication.getUserManager().isLogin()) {
                LoginActivity.startActivity(mActivity);
                return true;
            }
            Uri uri = Uri.parse(url);
            // For a link like ...reply?uid=7&username=u1&pid=40&floor=3, the reply goes to floor
            // 3's post 40 by user 7, with a hint formatted from u1. Without a username the hint is
            // empty.
            String username = uri.getQueryParameter("username");
            ArticleReplyActivity.startPartnerActivityForResult(mActivity, REQUEST_REPLY,
                    TextUtil.isEmpty(username) ? "" : mActivity.getString(R.string.fmt_partner_reply_floor, username),
                    uri.getQueryParameter("uid"), tid, uri.getQueryParameter("pid"), uri.getQueryParameter("floor"));
            return true;
        }
        // Returns true when the app opened a screen for the link; otherwise the page loads the
        // link itself.
        return ActivityUrlUtil2.startActivityByHttpUrl(mActivity, url);
    }
}
