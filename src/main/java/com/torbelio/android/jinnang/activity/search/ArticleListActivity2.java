/*
 * Shows a paged RecyclerView of search-result threads for a keyword. A selector widget sits under
 * the toolbar, and a forum entry bar sits at the bottom. Request state lives in order_type and
 * thread_digest, which getRequest reads on every page. A selector click changes one of the two and
 * reloads, so the two filters combine. getListInvalidateContent unwraps each response and, on the
 * first page only, shows or hides the forum bar and adjusts the list's bottom margin. In
 * initContentView, enterForum and the selector are added before the adapter is set.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.BbsForumActivity;
import com.torbelio.android.jinnang.activity.search.widget.ArticleSelectorWidget;
import com.torbelio.android.jinnang.adapter.bbs.GlobalThreadRvAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.bbs.SearchThread;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.bean.search.SearchForum;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class ArticleListActivity2 extends BaseHttpRvActivityEx<SearchThread> {

    private String            key;
    private String            tagId;
    private String            ForumId     = "";
    private String            order_type  = "";
    /**
     * Digest filter, 0 until the selector sends a one-character value. It is passed to the request
     * both as a value and as the flag thread_digest == 0.
     */
    private int               thread_digest = 0;

    /** 用于区分thread列表来源 */
    private String fromKey = "";

    private GlobalThreadRvAdapter   mAdapter;

    /**
     * Bottom bar that opens the forum. It is hidden until the first page brings a named forum.
     */
    private View              bottomEnterForum;
    private TextView          tvForumName;
    /**
     * Forum from the first page's response, read by the bar's click handler.
     */
    private SearchForum mForumData;

    private ArticleSelectorWidget mArticleSelectorWidget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first page load as soon as the activity is created.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
        key = getIntent().getStringExtra("key");
        tagId = getIntent().getStringExtra("tag");
        // "default" is passed as the fallback for the type extra, and "" for from_key.
        order_type = TextUtil.filterEmpty(getIntent().getStringExtra("type"),"default");
        fromKey = TextUtil.filterEmpty(getIntent().getStringExtra("from_key"),"");

        mAdapter = new GlobalThreadRvAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position, itemData) -> {

            // Type 36 opens the item's view URL directly. Type 39 is opened as an ad, built from
            // the item's view URL, des link, content type and click monitor URL. Any other type is
            // ignored. Both cases cast the item to PostBbsArticleItem.
            switch (itemData.getItemIType()) {

                case 36:
                    ActivityUrlUtil2.startActivityByHttpUrl(this, ((PostBbsArticleItem) itemData).getView_url());
                    break;

                case 39:
                    PostBbsArticleItem itemData1 = (PostBbsArticleItem) itemData;
                    ActivityUrlUtil2.startActivityByHttpUrl4Ad(ArticleListActivity2.this,
                            new QyerBaseAd(itemData1.getView_url(),
                                    itemData1.getDes_link(),
                                    itemData1.getContent_type_op(),
                                    itemData1.getClick_monitor_url()));
                    break;

                default:
                    break;
            }
        });
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle("全部" + key + "帖子");
        // Removes the toolbar's shadow above the selector widget that sits just below it.
        getToolbar().setElevation(0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The top margin equals the toolbar height plus 45dp, so the list starts below both the
        // toolbar and the selector.
        setRvLayoutParams(true, getToolbarHeight() + DensityUtil.dip2px(45));
        enterForum();
        addThreadSelectorWidget();
        setAdapter(mAdapter);
        setSwipeRefreshEnable(false);
    }

    private void addThreadSelectorWidget() {
        mArticleSelectorWidget = new ArticleSelectorWidget(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The selector is placed directly under the toolbar, inside the 45dp gap left by
        // initContentView.
        params.topMargin = getToolbarHeight();
        getContentParent().addView(mArticleSelectorWidget.getContentView(), params);
        mArticleSelectorWidget.setOnItemClickListener((position, itemView, item) -> {
            // Values longer than one character set the sort order, while single characters are
            // parsed as the digest flag. For example, "new" sets order_type to "new" and leaves
            // thread_digest alone, and "1" sets thread_digest to 1 and keeps the order.
            if (item.toString().length() > 1) {
                order_type = item.toString();
            } else {
                thread_digest = TextUtil.parseInt(item.toString());
            }
            launchRefreshOnly();
        });

        // Highlights the popular option when the activity was launched with type "digest".
        if (order_type.equals("digest")) {
            mArticleSelectorWidget.setPopularSelect();
        }

    }



    private void enterForum() {
        bottomEnterForum = inflateLayout(R.layout.view_enter_foums_bottom);
        tvForumName = (TextView) bottomEnterForum.findViewById(R.id.tvFourmName);
        setPublishListener();
        // The bar is 47dp high, anchored bottom-center, and starts hidden. The next line reserves
        // the same 47dp at the list's bottom.
        getContentParent().addView(bottomEnterForum, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(47), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        ViewUtil.goneView(bottomEnterForum);
        setRvLayoutParams(false, DensityUtil.dip2px(47));
    }

    private void setPublishListener() {
        bottomEnterForum.setClickable(true);
        bottomEnterForum.setOnClickListener(v -> {
            // Navigation happens only when a forum arrived and its fid is non-empty. The analytics
            // event is logged first.
            if (mForumData != null) {
                if (TextUtil.isNotEmpty(mForumData.getFid())) {
                    UmengAgent.onEvent(ArticleListActivity2.this, "city_travel_notes_bankuai");
                    BbsForumActivity.startAcitvityWithCommunity(ArticleListActivity2.this, mForumData.getFid());
                }
            }
        });
    }


    @Override
    protected List<?> getListInvalidateContent(SearchThread obj) {

        // Runs only when the loaded page is the start page. Later pages return their entries
        // without touching the bar.
        if (mTempIndex == PAGE_START_INDEX) {
            if (obj != null && obj.getKeyWord() != null && obj.getKeyWord().getInfo() != null && obj.getKeyWord().getInfo().getForum() != null) {
                mForumData = obj.getKeyWord().getInfo().getForum();
                ViewUtil.showView(bottomEnterForum);
                // A forum with an empty name still gets stored, but the bar is hidden and the
                // bottom margin drops to 0.
                if (TextUtil.isEmpty(obj.getKeyWord().getInfo().getForum().getName())) {
                    ViewUtil.goneView(bottomEnterForum);
                    setRvLayoutParams(false, 0);
                } else {
                    tvForumName.setText(obj.getKeyWord().getInfo().getForum().getName() + " 版块");
                }
            } else {
                // No forum in the response: the bar is hidden and the space enterForum reserved is
                // released.
                ViewUtil.goneView(bottomEnterForum);
                setRvLayoutParams(false, 0);
            }

        }

        return obj.getEntry();
    }


    @Override
    protected ObjectRequest<SearchThread> getRequest(int pageIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL,
                SearchThread.class,
                SearchHttpUtil.getSearchArticleContentParams(key, ForumId, pageLimit, pageIndex, thread_digest, order_type, tagId, thread_digest == 0, fromKey),
                SearchHttpUtil.getBaseHeader());
    }

    /**
     * isHeight chooses the margin to change: true sets topMargin, false sets bottomMargin. Only
     * that one margin is written before the params are applied to the RecyclerView.
     */
    private void setRvLayoutParams(boolean isHeight, int margin) {
        FrameLayout.LayoutParams contentViewLp = getContentViewLp();
        if (isHeight) {
            contentViewLp.topMargin = margin;
        } else {
            contentViewLp.bottomMargin = margin;
        }
        getRecyclerView().setLayoutParams(contentViewLp);
    }


    public static void startActivity(Activity activity, String key) {
        // Passes null for type, tag and fromKey; initData replaces null type and fromKey with
        // their fallbacks.
        startActivity(activity, key, null, null, null);
    }

    public static void startActivity(Activity activity, String key, String tag) {
        startActivity(activity, key, null, tag, null);
    }

    public static void startActivity(Activity activity, String key, String type, String tag, String fromKey) {
        Intent intent = new Intent(activity, ArticleListActivity2.class);
        intent.putExtra("key", key);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        intent.putExtra("from_key",fromKey);
        activity.startActivity(intent);
    }
}
