package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;

import java.util.Map;

/**
 * Parameter builders of the search requests (search all, search index, auto-complete, hot words).
 */
public class SearchHttpUtil extends BaseHtpUtil {

    private static Map<String, String> getSearchParams(String keyword, String type, int limit, int page) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        params.put("keyword", TextUtil.filterNull(keyword));
        params.put("type", type);
        params.put("count", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        return params;
    }

    /** Threads of a keyword. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "thread", limit, page);
    }

    /** Threads of a keyword in a forum, in an order ("" for the default one), with a tag. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, String forumId, int limit, int page,
                                                                    String orderType, String tagId) {
        Map<String, String> params = getSearchArticleContentParams(keyword, limit, page);
        params.put("forum_id", TextUtil.filterNull(forumId));
        params.put("order_type", TextUtil.filterNull(orderType));
        params.put("tag_id", TextUtil.filterNull(tagId));
        return params;
    }

    /** As above; threadDigest 1 asks for digest threads only. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, String forumId, int limit, int page,
                                                                    int threadDigest, String orderType, String tagId) {
        Map<String, String> params = getSearchArticleContentParams(keyword, forumId, limit, page, orderType, tagId);
        params.put("thread_digest", String.valueOf(threadDigest));
        return params;
    }

    public static Map<String, String> getSearchUserContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "user", limit, page);
    }

    public static Map<String, String> getSearchGuideContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "guide", limit, page);
    }

    /**
     * Places (type "place") or the places of a city (type "poi" with cityId) for /app/api/fetch: apis
     * names the sub-calls, each of which gets these parameters; the helper adds where the keyword came from.
     */
    public static Map<String, String> getSearchDestOrPoiListParamsWithKeyword(String apis, String keyword, int limit, int page,
                                                                              String type, String cityId,
                                                                              SearchListParamsHelper helper) {
        Map<String, String> params = getSearchParams(keyword, type, limit, page);
        params.put("apis", apis);
        params.put("city_id", TextUtil.filterNull(cityId));
        if (helper != null) {
            params.put("keyword_from_type", TextUtil.filterNull(helper.getKeywordFromType()));
            params.put("pre_id", TextUtil.filterNull(helper.getPre_id()));
        }
        return params;
    }
}
