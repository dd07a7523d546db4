/*
 * Hosts one result list for a search category, chosen by the type given to the constructor, inside
 * the act_search_category layout, and forwards keyword changes to it. When the activity is
 * created, the layout is inflated and getSearchFragment builds the matching list fragment and sets
 * the label text. That fragment is then added to the categoryContent container through the
 * activity's fragment manager; empty or unhandled types add nothing. setSearchKey stores the key
 * and, on update, passes it to whichever list exists, and onDestroy removes those lists.
 */
package com.torbelio.android.jinnang.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.lib.activity.QyerFragment;

@Deprecated
public class SearchCategoryTabFragment extends QyerFragment implements SearchFragment {
    /**
     * Holds whichever list was added; the typed fields below point at the same object so
     * setSearchKey and onDestroy can reach it by type.
     */
    private QaHttpFrameXlvFragment fragment;

    private AskCategoryListFragment searchAskListFragment;

    private DestinyListFragment destinyListFragment;

    private UserListFragment userListFragment;

    private GuideListFragment guideListFragment;

    private ThreadListFragment articleListFragment;

    private View mFrame;
    private TextView tvType;

    private String type;

    private String key;
    private String cityId;
    private boolean isFromSearch;
    private SearchListParamsHelper paramsHelper;

    /**
     * With this constructor type stays null, so getSearchFragment returns null and no list is
     * added.
     */
    public SearchCategoryTabFragment() {
    }

    @SuppressLint("ValidFragment")
    public SearchCategoryTabFragment(String type, String cityId, boolean isFromSearch, SearchListParamsHelper
            paramsHelper) {
        this.type = type;
        this.cityId = cityId;
        this.isFromSearch = isFromSearch;
        this.paramsHelper = paramsHelper;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Content is built here, once the activity exists, because onCreateContentWithTab needs
        // getActivity() for its fragment manager.
        setFragmentContentView(onCreateContentWithTab());
    }

    private View onCreateContentWithTab() {
        mFrame = ViewUtil.inflateLayout(R.layout.act_search_category);
        tvType = (TextView) mFrame.findViewById(R.id.tvType);
        // The label is shown first; the des/poi branch of getSearchFragment hides it again.
        ViewUtil.showView(tvType);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // This must run after tvType is found, since every branch of getSearchFragment writes to
        // it.
        fragment = getSearchFragment();
        if (fragment != null)
            fragmentTransaction.add(R.id.categoryContent, fragment).commitAllowingStateLoss();
        return mFrame;
    }

    @Override
    public void setSearchKey(String keyword, boolean isUpdate) {
        // The key is kept even when isUpdate is false, so a list built later by getSearchFragment
        // starts with it.
        key = keyword;
        if (isUpdate) {
            if (destinyListFragment != null) {
                // The params are reapplied to the destination list before the new key is sent.
                if (paramsHelper != null)
                    destinyListFragment.setParamsHelper(paramsHelper);
                destinyListFragment.setSearchKey(key, isUpdate);
            }
            if (searchAskListFragment != null)
                searchAskListFragment.setSearchKey(key, isUpdate);
            if (userListFragment != null)
                userListFragment.setSearchKey(key, isUpdate);
            if (guideListFragment != null)
                guideListFragment.setSearchKey(key, isUpdate);
            if (articleListFragment != null)
                articleListFragment.setSearchKey(key, isUpdate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the child lists only while the manager is still alive.
        if (!getFragmentManager().isDestroyed()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (destinyListFragment != null)
                fragmentTransaction.remove(destinyListFragment);
            if (searchAskListFragment != null)
                fragmentTransaction.remove(searchAskListFragment);
            if (userListFragment != null)
                fragmentTransaction.remove(userListFragment);
            if (guideListFragment != null)
                fragmentTransaction.remove(guideListFragment);
            if (articleListFragment != null)
                fragmentTransaction.remove(articleListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public QaHttpFrameXlvFragment getSearchFragment() {
        // des and poi hide the label and build a destination list; poi also sets the POI flag and
        // city id. Types with no branch here, such as feed, return null.
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            ViewUtil.goneView(tvType);
            tvType.setText("目的地");
            destinyListFragment = new DestinyListFragment();
            if (paramsHelper != null) {
                destinyListFragment.setParamsHelper(paramsHelper);
            }
            destinyListFragment.setSearchKey(key, false);
            destinyListFragment.setIsFromQyerSearch(isFromSearch);
            if (type.equals("poi")) {
                destinyListFragment.setIsPOI(true);
                destinyListFragment.setCityId(cityId);
            }
            return destinyListFragment;
        } else if (TextUtil.isNotEmpty(type) && type.equals("ask")) {
            tvType.setText("问答");
            searchAskListFragment = new AskCategoryListFragment();
            searchAskListFragment.setSearchKey(key, false);
            return searchAskListFragment;
        } else if (TextUtil.isNotEmpty(type) && type.equals("user")) {
            tvType.setText("用户");
            userListFragment = new UserListFragment();
            userListFragment.setSearchKey(key, false);
            return userListFragment;
        } else if (TextUtil.isNotEmpty(type) && type.equals("guide")) {
            tvType.setText("锦囊");
            guideListFragment = new GuideListFragment();
            guideListFragment.setSearchKey(key, false);
            return guideListFragment;
        } else if (TextUtil.isNotEmpty(type) && type.equals("thread")) {
            tvType.setText("游记");
            articleListFragment = new ThreadListFragment();
            articleListFragment.setSearchKey(key, false);
            return articleListFragment;
        }
        return null;
    }
}
