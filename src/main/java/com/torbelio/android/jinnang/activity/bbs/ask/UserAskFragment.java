/*
 * Hosts two per-user question lists in a pager that a pair of tabs switches between.
 * initContentView wires the tab clicks and builds two UserAskListFragments: one for asked
 * questions and one for the same-ask list. Both use the current user id and this fragment's
 * arguments. It then highlights the first tab. A tab click moves the pager, and the pager's
 * onPageSelected restyles the tabs, so tab styling follows the shown page. The reload methods
 * forward to the list fragments and work only after initContentView has run.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.view.ExViewPager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import java.util.ArrayList;
import java.util.List;

public class UserAskFragment extends ExFragment {
	private LinearLayout mLlTabs;
	private UserAskListFragment mUserAsk;
	private UserAskListFragment mUserSameAsk;
	private ExViewPager mVpContent;

	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.act_my_ask);
    }
    /* (non-Javadoc)
     * @see com.rentalor.activity.ExFragment#initData()
     */
    @Override
    protected void initData() {
    }

    /* (non-Javadoc)
     * @see com.rentalor.activity.ExFragment#initContentView()
     */
    @Override
    protected void initContentView() {
        // Order matters: initTabs must fill mLlTabs before onSelectChangedFromPager loops over its
        // children.
        initTabs();
        initFragments();
        onSelectChangedFromPager(0);
    }
    private void initTabs() {
        mLlTabs = (LinearLayout) findViewById(R.id.llTabs);
        // Child 0 and child 1 of llTabs map to pages 0 and 1, so the layout must hold at least two
        // children.
        mLlTabs.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(0, true);
            }
        });
        mLlTabs.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(1, true);
            }
        });
    }
	    
    protected void setCurrentItem(int currentItem, boolean smoothScroll) {
        // Ignores calls made while initFragments has not yet created the pager.
        if (mVpContent != null) {
            mVpContent.setCurrentItem(currentItem, smoothScroll);
        }
    }
	    
    private void initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        String id = QaApplication.getUserManager().getUserId();
        mUserAsk = (UserAskListFragment) UserAskListFragment.newInstanceByUserAsk(getActivity(), getArguments(),id, true);
        mUserSameAsk = (UserAskListFragment) UserAskListFragment.newInstanceByUserSameAsk(getActivity(), getArguments(),id, true);
        fragments.add(mUserAsk);
        fragments.add(mUserSameAsk);

        ExFragmentFixedPagerAdapter adapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());
        adapter.setFragmentItemDestoryEnable(false);
        adapter.setFragments(fragments);
        mVpContent = (ExViewPager) findViewById(R.id.vpContent);
        mVpContent.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both list pages attached while the other tab
        // is shown.
        mVpContent.setOffscreenPageLimit(fragments.size());
        mVpContent.setScrollEnabled(false);
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                onSelectChangedFromPager(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void onSelectChangedFromPager(int position) {
        TextView tv;
        // Every child of llTabs is cast to TextView, so the tab container must hold only
        // TextViews.
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            tv = (TextView) mLlTabs.getChildAt(i);
            if (i == position) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.shape_round_corner_solid_qa_green);
            } else {
                // 0x89000000 is black with alpha 0x89 (137 of 255, about 54 percent opaque), used
                // for unselected tabs.
                tv.setTextColor(0x89000000);
                tv.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    
    public void reloadAsk() {
    	mUserAsk.reload();
	}
    
    public void reloadSameAsk() {
    	mUserSameAsk.reload();
	}
    
    public void reload() {
        reload(QaApplication.getUserManager().getUserId());
    }

    /**
     * Both lists switch to the given user id and refresh. mUserAsk and mUserSameAsk are null until
     * initFragments has run.
     */
    public void reload(String uid) {
    	mUserAsk.reload(uid);
    	mUserSameAsk.reload(uid);
    }

    
    public static UserAskFragment newInstance(Context c, Bundle args) {
        return (UserAskFragment) instantiate(c, UserAskFragment.class.getName(), args);
    }
}
