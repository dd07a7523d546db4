/*
 * Five-page pager of hot and history keyword panels for guide, article, ask, deal and user
 * searches, with a tab row and an underline indicator. Tab views, pager pages and PAGE constants
 * are built in the same order, so a tab index, page index, enum ordinal and type value always
 * refer to the same panel. Tapping a tab sets type and scrolls the pager. Selecting a page updates
 * type, highlights its tab and reloads that page's history. onCreateView builds every sub-widget,
 * so setListener and the other methods need the content view to exist first.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.widget.ArticleHistoryAndHotWidget;
import com.torbelio.android.jinnang.activity.search.widget.AskHistoryAndHotWidget;
import com.torbelio.android.jinnang.activity.search.widget.DealHistoryAndHotWidget;
import com.torbelio.android.jinnang.activity.search.widget.GuideHistoryAndHotWidget;
import com.torbelio.android.jinnang.activity.search.widget.UserHistoryAndHotWidget;
import com.torbelio.android.jinnang.utils.QaShareUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHotAndHistoryWidget extends ExLayoutWidget implements View.OnClickListener {


    private ViewPager mVpContent;
    private LinearLayout mRlTab;
    private List<TextView> list_tab;
    /**
     * Used as the offscreen page limit, so all five panels stay alive while switching.
     */
    private final int TAB_COUNT = 5;
    /**
     * Ordinals 0 to 4 match the order of list_tab and initViewList. Reordering any one of them
     * breaks the mapping.
     */
    public enum PAGE{
        GUIDE,ARTICLE,ASK,LASTMINUTE,USER
    };

    private ExPagerAdapter mAdapter;


    private GuideHistoryAndHotWidget searchGuide ;
    private AskHistoryAndHotWidget askWidget;
    private ArticleHistoryAndHotWidget articleWidget;
    private DealHistoryAndHotWidget dealWidget;
    private UserHistoryAndHotWidget userWidget;
    /**
     * Current page index, from 0 to 4. It selects which history store invalidateHistoryViewContent
     * reads.
     */
    int type = 0;


    public SearchHotAndHistoryWidget(Activity activity) {
        super(activity);
    }
    private SearchHotHistoryListener listener;
    /**
     * Passes one listener to all five panels. The panels are created in onCreateView, so this must
     * be called after the content view exists.
     */
    public void setListener(SearchHotHistoryListener listener){
    	this.listener = listener;
    	searchGuide.setmListener(listener);
        articleWidget.setmListener(listener);
        askWidget.setmListener(listener);
        dealWidget.setmListener(listener);
        userWidget.setmListener(listener);
    }
    /**
     * Only stores the index. The pager moves when setSelect is called.
     */
    public void setType(int type){
    	this.type = type;
    }
    public void setSelect(){
    	mVpContent.setCurrentItem(type);
    }
    public int getType(){
    	return type;
    }
    @Override
    protected View onCreateView(Activity activity, Object... args) {

        View contentView = LayoutInflater.inflate(activity, R.layout.view_search_history_and_hot);
        initTabViews(contentView);
        initViewPager(contentView);
        return contentView;
    }

    /**
     * The guide tab starts selected, matching the pager's initial page 0.
     */
    private void initTabViews(View contentView) {
        mRlTab = (LinearLayout) contentView.findViewById(R.id.llText);
        TextView tv_one = (TextView) contentView.findViewById(R.id.tvSearchGuide);
        tv_one.setOnClickListener(this);
        TextView tv_two = (TextView) contentView.findViewById(R.id.tvSearchArticle);
        tv_two.setOnClickListener(this);
        TextView tv_three = (TextView) contentView.findViewById(R.id.tvSearchAsk);
        tv_three.setOnClickListener(this);
        TextView tv_four = (TextView) contentView.findViewById(R.id.tvSearchDeal);
        tv_four.setOnClickListener(this);
        TextView tv_five = (TextView) contentView.findViewById(R.id.tvSearchUser);
        tv_five.setOnClickListener(this);
        tv_one.setSelected(true);
        list_tab = new ArrayList<>();
        list_tab.add(tv_one);
        list_tab.add(tv_two);
        list_tab.add(tv_three);
        list_tab.add(tv_four);
        list_tab.add(tv_five);
    }

    /**
     * The add order here defines page positions and must match the tab order in initTabViews.
     */
    private List<View> initViewList() {
        List<View> viewList = new ArrayList<>();
        searchGuide = new GuideHistoryAndHotWidget(getActivity());
        articleWidget = new ArticleHistoryAndHotWidget(getActivity());
        askWidget = new AskHistoryAndHotWidget(getActivity());
        dealWidget = new DealHistoryAndHotWidget(getActivity());
        userWidget = new UserHistoryAndHotWidget(getActivity());
        viewList.add(searchGuide.getContentView());
        viewList.add(articleWidget.getContentView());
        viewList.add(askWidget.getContentView());
        viewList.add(dealWidget.getContentView());
        viewList.add(userWidget.getContentView());
        return viewList;
    }

    private void initViewPager(View contentView) {
        mAdapter = new ExPagerAdapter<View>() {
            @Override
            protected View getItem(ViewGroup container, int position) {
                // Returns the prebuilt panel view stored for this position instead of inflating a
                // new one.
                View convent = this.getItem(position);
                return convent;
            }
        };
        mAdapter.setData(initViewList());
        mVpContent = (ViewPager) contentView.findViewById(R.id.vpContent);
        mVpContent.setAdapter(mAdapter);
        mVpContent.setOffscreenPageLimit(TAB_COUNT);

        UnderlinePageIndicator indicator = (UnderlinePageIndicator) contentView.findViewById(R.id.upiLine);
        indicator.setSelectedColor(getActivity().getResources().getColor(R.color.green));
        indicator.setViewPager(mVpContent);
        if (indicator != null){
            indicator.setUnderLineLeftRightPadingPx(DensityUtil.dip2px(12));
        }
        // The listener is set on the indicator that setViewPager has just bound. Each selected
        // page syncs type, the tab highlight and the history list.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                type = position;
                tabSelect(position);
                invalidateHistoryViewContent();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Clears every tab, then selects one. count must be a valid index from 0 to 4.
     */
    private void tabSelect(int count){
        for (TextView view: list_tab) {
            view.setSelected(false);
        }
        list_tab.get(count).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // type is set before the scroll. onPageSelected then writes the same index again and
        // reloads the history.
        switch (v.getId()) {
            case R.id.tvSearchGuide:
                setType(0);
                mVpContent.setCurrentItem(PAGE.GUIDE.ordinal(), true);
                break;
            case R.id.tvSearchArticle:
                setType(1);
                mVpContent.setCurrentItem(PAGE.ARTICLE.ordinal(), true);
                break;
            case R.id.tvSearchAsk:
                setType(2);
                mVpContent.setCurrentItem(PAGE.ASK.ordinal(), true);
                break;
            case R.id.tvSearchDeal:
                setType(3);
                mVpContent.setCurrentItem(PAGE.LASTMINUTE.ordinal(), true);
                break;
            case R.id.tvSearchUser:
                setType(4);
                mVpContent.setCurrentItem(PAGE.USER.ordinal(), true);
                break;
        }
    }
    public void invalidateHistoryViewContent() {
        // Each page reads its own history store. Case 0 uses the global store that
        // SearchCityPoiActivity clears. Case 3 loads nothing, so the deal panel's history is not
        // refreshed here.
        switch (type) {
            case 0:
                searchGuide.invalidateHistoryItem(QaShareUtil.getGlobalSearchHistoryData(getActivity()));
                break;
            case 1:
                articleWidget.invalidateHistoryItem(QaShareUtil.getGlobalSearchArticleHistoryData(getActivity()));
                break;
            case 2:
                askWidget.invalidateHistoryItem(QaShareUtil.getGlobalSearchAskHistoryData(getActivity()));
                break;
            case 3:
                break;
            case 4:
                userWidget.invalidateHistoryItem(QaShareUtil.getSearchUserHistoryData(getActivity()));
                break;
        }
    }

}
