package com.torbelio.android.jinnang.activity.post.search;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.activity.search.SearchFragment;

/**
 * The two fragments of the insert screen for its type: topics get the topic recommendations and a
 * topic result list; places and hotels get the suggestions near the pictures and the place/hotel
 * result tabs.
 */
public class TagInsertFragmentController {

    private final Activity mActivity;
    private final int mType;
    private Fragment mResultFragment;

    public TagInsertFragmentController(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public Fragment getSuggestFragment(String content, String picGpsJson) {
        if (mType == InsertAndSearchUgcContentActivity.TYPE_SEARCH_TOPIC) {
            return UgcTopicTagRecommendFragment.newInstance(mActivity);
        }
        return UgcHistoryFragment.newInstance(mActivity, content, picGpsJson);
    }

    public String getHintSearchTxt() {
        if (mType == InsertAndSearchUgcContentActivity.TYPE_SEARCH_TOPIC) {
            return "搜索话题";
        }
        return mType == InsertAndSearchUgcContentActivity.TYPE_SEARCH_HOTEL ? "搜索酒店" : "搜索地点";
    }

    public Fragment getResultFragment() {
        if (mResultFragment == null) {
            mResultFragment = mType == InsertAndSearchUgcContentActivity.TYPE_SEARCH_TOPIC
                    ? UgcPoiRvFragment.newInstance(mActivity, mType)
                    : UgcResultTabRvFragment.newInstance(mActivity, mType);
        }
        return mResultFragment;
    }

    public void onKeyWordRefresh(String key) {
        ((SearchFragment) getResultFragment()).setSearchKey(key, true);
    }
}
