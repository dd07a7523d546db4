/*
 * Shows a paged list of search-result threads for a keyword, with a sort selector pinned to the
 * top and a forum entry bar at the bottom. initData reads the intent extras and builds the
 * adapter. initContentView then uses that adapter and order_type, so it must run after initData.
 * Each page request is built in getXListViewRequest from key, tagId and order_type.
 * getListOnInvalidateContent unwraps each response and, on the first page only, decides whether
 * the forum bar is shown. A click in the sort widget rewrites order_type and reloads from the
 * start, so that field is the shared state that steers every later request.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.BbsForumActivity;
import com.torbelio.android.jinnang.adapter.search.ThreadListAdapter;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.search.SearchArticle;
import com.torbelio.android.jinnang.bean.search.SearchForum;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

@Deprecated
public class ArticleListActivity extends QaHttpFrameXlvActivity<SearchArticle> implements ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Search keyword from the "key" extra. It is used both in the title and as the query of every
     * request.
     */
    private String       key;
    /**
     * Tag id from the "tag" extra; it is null when launched through the one- or two-argument
     * startActivity.
     */
    private String       tagId;
    private String       ForumId      = "";
    /**
     * Sort order sent with each request. After initContentView it is "default" when the extra was
     * null or empty; otherwise it keeps the extra's value.
     */
    private String       order_type   = "";

    private ThreadListAdapter mAdapter;

    /**
     * Bottom bar inflated in enterFourm. It stays hidden until a first page arrives that carries a
     * forum with a name.
     */
    private View              bottomEnterFourm;
    private TextView          tvFourmName;
    private LinearLayout      llEnterFourm;
    /**
     * Forum taken from the first page's response. The bar's click handler reads it, and it stays
     * null until such a page arrives.
     */
    private SearchForum       forum;

    /**
     * Sort selector overlaid at the top of the frame. Its divider line follows the list's scroll
     * position.
     */
    private ArticleTypeWidget mArticleTypeWidget_top;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        key = getIntent().getStringExtra("key");
        tagId = getIntent().getStringExtra("tag");
        order_type = getIntent().getStringExtra("type");

        mAdapter = new ThreadListAdapter(this);
        // Opens the thread detail for the clicked row's view URL; a null item at that position is
        // ignored.
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View v) {
                BbsPhotoArticleItem item = mAdapter.getItem(position);
                if (item != null) {
                    ArticleDetailActivity.startActivityByTopic(ArticleListActivity.this, item.getView_url(), false);
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
            // Java string concatenation turns a null key into the text "null" here.
            addTitleMiddleTextViewWithBack("全部" + key + "帖子");
    }

    @Override
    protected void initContentView() {
        // Each request asks for 20 items per page.
        setPageLimit(20);
        
        getListView().setBackgroundResource(android.R.color.white);
        getListView().setAdapter(mAdapter);
        // enterFourm must run before the margins below, because it sets the 47dp bottom margin on
        // the same params object.
        enterFourm();
        // These are the same params enterFourm edited, so the 50dp top margin that clears the sort
        // widget is added while the 47dp bottom margin is kept.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getFrameContentView().getLayoutParams();
        lp.topMargin = DensityUtil.dip2px(50);
        getListView().setLayoutParams(lp);
        setSwipeRefreshEnable(false);
        
        
        mArticleTypeWidget_top = new ArticleTypeWidget(this);
        getFrameView().addView(mArticleTypeWidget_top.getContentView(), new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The divider starts hidden; the scroll listener below shows it once the list is at its
        // very top.
        mArticleTypeWidget_top.setLineHide();
        mArticleTypeWidget_top.setOnWidgetViewClickListener(this);
        // Cases: null makes the first test true but fails the null check, and "" fails the first
        // test, so both fall to "default". "digest" also highlights the popular button. Any other
        // value is kept, and the widget keeps its default selection.
        if(!"".equals(order_type) && order_type != null){
            if(order_type.equals("digest")){
                mArticleTypeWidget_top.setPopularSelect();
            }
        }else {
            order_type = "default";
        }

        
        /* 监听列表滚动，到达顶部时显示分割线，否则隐藏。*/
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The line is shown only when row 0 is visible and its top sits exactly at 0. If
                // row 0 is visible but partly scrolled, the last state is left unchanged.
                if(firstVisibleItem == 0){
                    View firstChild = getListView().getChildAt(0);
                    if(firstChild != null){
                        if(firstChild.getTop() == 0){
                            //滑动到顶部了
                            mArticleTypeWidget_top.setLineShow();
                        }
                    }
                } else {
                    mArticleTypeWidget_top.setLineHide();
                }
            }
        });
    }

    @Override
    protected Request<SearchArticle> getRequest() {
        // The first load always starts from the base class's start index with the current page
        // limit.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchArticle> getXListViewRequest(int pageIndex, int pageLimit) {
        // The literal 0 fills the parameter slot that ArticleListActivity2 fills with
        // thread_digest.
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, SearchArticle.class,
                SearchHttpUtil.getSearchArticleContentParams(key, ForumId, pageLimit, pageIndex,
                        0, order_type, tagId),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchArticle t) {
        // Only the first page sets up the forum bar; later pages just return their entries.
        if (getCurrentPageIndex() == 1) {
            if (t != null && t.getKeyWord() != null && t.getKeyWord().getInfo() != null
                    && t.getKeyWord().getInfo().getForum() != null) {
                // The forum is stored even when its name is empty, although the bar is then
                // hidden, so the bar's click handler cannot be reached.
                forum = t.getKeyWord().getInfo().getForum();
                ViewUtil.showView(bottomEnterFourm);
                if(TextUtil.isEmpty(t.getKeyWord().getInfo().getForum().getName())){
                    // With an empty forum name, the bar is hidden and the 47dp bottom margin
                    // reserved by enterFourm is released.
                    ViewUtil.goneView(bottomEnterFourm);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getFrameContentView().getLayoutParams();
                    lp.bottomMargin = DensityUtil.dip2px(0);
                    getListView().setLayoutParams(lp);
                }else{
                    tvFourmName.setText(t.getKeyWord().getInfo().getForum().getName()+" 版块");
                }
            } else {
                // With no forum in the response, the bar is hidden and the bottom margin is set
                // back to 0.
                ViewUtil.goneView(bottomEnterFourm);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getFrameContentView().getLayoutParams();
                lp.bottomMargin = DensityUtil.dip2px(0);
                getListView().setLayoutParams(lp);
            }
        }
        return t.getEntry();
    }


    @Override
    public void onWidgetViewClick(View view) {
        // Each button id maps to an order string, and the list reloads from the first page. Any
        // other id does nothing.
        switch (view.getId()) {
        case R.id.TvDefault:
            order_type = "default";
            launchRefreshOnly();
            break;
        case R.id.TvNew:
            order_type = "new";
            launchRefreshOnly();
            break;
        case R.id.TvPopular:
            order_type = "digest";
            launchRefreshOnly();
            break;

        default:
            break;
        }
    }

    private void enterFourm() {
        // The bar is 47dp high and anchored bottom-center. The list's bottom margin below matches
        // that height.
        FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(47));
        ly.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bottomEnterFourm = ViewUtil.inflateLayout(this, R.layout.view_enter_foums_bottom);
        tvFourmName = (TextView) bottomEnterFourm.findViewById(R.id.tvFourmName);
        llEnterFourm = (LinearLayout) bottomEnterFourm.findViewById(R.id.llEnterFourm);
        setPublishListener();
        getFrameView().addView(bottomEnterFourm, ly);
        // The bar starts hidden, but its space is already reserved. getListOnInvalidateContent
        // frees that space if the first page has no named forum.
        ViewUtil.goneView(bottomEnterFourm);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getFrameContentView().getLayoutParams();
        lp.bottomMargin = DensityUtil.dip2px(47);
        getListView().setLayoutParams(lp);
    }

    private void setPublishListener() {
        llEnterFourm.setClickable(true);
        llEnterFourm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forum screen opens only if a forum arrived and its fid is non-empty. The
                // analytics event is logged just before navigating.
                if (forum != null) {
                    if (TextUtil.isNotEmpty(forum.getFid())) {
                        UmengAgent.onEvent(ArticleListActivity.this, "city_travel_notes_bankuai");
                        BbsForumActivity.startAcitvityWithCommunity(ArticleListActivity.this, String.valueOf(forum.getFid()));
                    }
                }
            }
        });
    }

    public static void startActivity(Activity activity, String key){
        // Passes null for type and tag; a null type later becomes "default" in initContentView.
        startActivity(activity, key, null, null);
    }
    public static void startActivity(Activity activity, String key, String tag){
        startActivity(activity, key, null, tag);
    }
    /**
     * All three extras are written even when null, and initData reads them back under the same
     * keys.
     */
    public static void startActivity(Activity activity, String key, String type, String tag){
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
