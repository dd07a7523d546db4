package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;

import java.util.Map;

/**
 * Parameters of the topic (subject) pages: the comment settings of one page, the comments on a topic item and
 * writing one.
 */
public class SubjectHtpUtil extends BaseHtpUtil {

    public static Map<String, String> getSubjectConfigParams(String pageId) {
        Map<String, String> params = getBaseParams();
        params.put("page_id", TextUtil.filterNull(pageId));
        return params;
    }

    public static Map<String, String> getSubjectCommentListParams(String itemId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("item_id", TextUtil.filterNull(itemId));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /** A comment on the topic item, or a reply to the comment replyId when it is given. */
    public static Map<String, String> getSubjectCommentAddParams(String itemId, String content, String replyId) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", com.torbelio.android.jinnang.QaApplication.getUserManager().getUserToken());
        params.put("item_id", TextUtil.filterNull(itemId));
        params.put("content", TextUtil.filterNull(content));
        params.put("reply_id", TextUtil.filterNull(replyId));
        return params;
    }
}
