/*
 * Supplies the pages of a forum's tab pager, one per forum type item. Each position gets an
 * ask-list, partner-list or article-list fragment, chosen by the item's id. Each fragment is built
 * with the current forum id and filter parameters and is given the shared scroll listener.
 * Fragments are cached by position, and the last ask and partner fragments are kept so partner
 * filter results can be forwarded to them later.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.content.Intent;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.torbelio.android.jinnang.activity.bbs.BBSArticleListFragment;
import com.torbelio.android.jinnang.activity.bbs.BBSAskLiastFragment;
import com.torbelio.android.jinnang.activity.bbs.BBSPartnerListFragment;
import com.torbelio.android.jinnang.activity.bbs.BbsForumFilterWidget;
import com.torbelio.android.jinnang.bean.bbs.BBSForumTypeInfor;

import java.util.HashMap;

/**
 * Description:BBS 版块--fragmentPageAdapter ，该adapter适配所有的版块列表页面，
 * 并且根据每个版块barTab判断引用哪个页面适配具体数据，比如问答版块用 BBSAskLiastFragment 列表
 */
public class BBSForumAdapter extends ExFragmentPagerAdapter<BBSForumTypeInfor> {

  BbsForumFilterWidget filterWidget;
  AbsListView.OnScrollListener listener;
  /**
   * Hold the most recently created fragment of each special type; setPartnerData reaches only the
   * partner one.
   */
  BBSAskLiastFragment askfragment;
  BBSPartnerListFragment partnerfragment;

  String forumID;

  public void setFilterWidget(BbsForumFilterWidget filterWidget) {
    this.filterWidget = filterWidget;
  }

  public void setListener(AbsListView.OnScrollListener listener) {
    this.listener = listener;
  }

  public BBSForumAdapter(FragmentActivity activity) {
    super(activity);
    setFragmentItemDestoryEnable(true);
    fragmentHashMap = new HashMap<>();
  }

  public void setForumID(String forumID) {
    this.forumID = forumID;
  }


  /**
   * Position-to-fragment cache. Nothing in this class removes entries, so later changes to
   * forumID, the filter or the listener do not reach pages already created.
   */
  HashMap<Integer, Fragment> fragmentHashMap;

  /**
   * 在这里可以进行缓存，保存传出的fragment
   */
  @Override
  public Fragment getItem(int position) {
    // The first request for a position asks the base class for a fragment and stores it; later
    // requests return that same instance.
    if (!fragmentHashMap.containsKey(new Integer(position))) {
      fragmentHashMap.put(new Integer(position), super.getItem(position));
    }
    return fragmentHashMap.get(new Integer(position));
  }

  @Override
  protected Fragment createFragment(FragmentActivity activity, int position) {

    // The filter is read only when a page is created; with no widget set, each new page gets an
    // empty filter.
    String filterParam = filterWidget == null ? "" : filterWidget.getFilterParams();

    // 92: ask forum type, 3: partner forum type
    if (getDataItem(position).getId() == 92) {
      askfragment = BBSAskLiastFragment.instantiateByFilter(activity, forumID, filterParam);
      if (listener != null) {
        askfragment.setListener(listener);
      }
      return askfragment;
    } else if (getDataItem(position).getId() == 3) {
      partnerfragment = BBSPartnerListFragment.instantiateByFilter(activity, forumID, filterParam);
      if (listener != null) {
        partnerfragment.setListener(listener);
      }
      return partnerfragment;
    } else {
      BBSArticleListFragment fragment =
              BBSArticleListFragment.instantiatebyFilter(activity, forumID, filterParam, getDataItem(position));
      if (listener != null) {
        fragment.setListener(listener);
      }

      return fragment;
    }
  }

  /**
   * 设置拼团的筛选结果
   */
  public void setPartnerData(int resultcode, Intent data) {
    // Does nothing until a partner page has been created.
    if (partnerfragment != null) {
      partnerfragment.setdata(resultcode, data);
    }
  }


  @Override
  public CharSequence getPageTitle(int position) {
    return getDataItem(position).getName();
  }

  @Override
  protected void invalidateFragment(Fragment fragment, int viewPagerId) {

  }
}
