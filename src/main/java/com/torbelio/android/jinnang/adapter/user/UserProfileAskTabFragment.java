/*
 * Shows one user's questions in three tabs, titled from the publish_ask, with_ask and reply_ask
 * strings. Each tab is backed by a UserProfileAskRvFragment built for the same user through its
 * own factory method. The user id goes from newInstance into the argument bundle, and
 * getTabFragments reads it back when initContentView builds the tabs.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.UserProfileAskRvFragment;
import com.torbelio.android.jinnang.activity.common.QaTabViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class UserProfileAskTabFragment extends QaTabViewPagerFragment {

    public static Fragment newInstance(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // Fragment.instantiate creates the fragment from its class name and attaches the bundle as
        // its arguments.
        return instantiate(context, UserProfileAskTabFragment.class.getName(), bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentViewWithTab();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        // Titles and fragments are paired by position, so both lists must keep the same order and
        // count, three each.
        setTabAndFragment(getTabTexts(), getTabFragments(), 0, true);
    }

    @Override
    protected void onSelectChanged(int selectedIndex, boolean needScroll) {

    }

    protected List<String> getTabTexts() {
        List<String> tabTexts = new ArrayList<>();
        tabTexts.add(getString(R.string.publish_ask));
        tabTexts.add(getString(R.string.with_ask));
        tabTexts.add(getString(R.string.reply_ask));
        return tabTexts;
    }

    protected List<Fragment> getTabFragments() {
        // Arguments carry "userId" only when the fragment was created through newInstance.
        String userId = getArguments().getString("userId");
        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(UserProfileAskRvFragment.newInstanceByUserAsk(getActivity(), userId));
        tabFragments.add(UserProfileAskRvFragment.newInstanceByUserSameAsk(getActivity(), userId));
        tabFragments.add(UserProfileAskRvFragment.newInstanceByUserReplyAsk(getActivity(), userId));
        return tabFragments;
    }
}
