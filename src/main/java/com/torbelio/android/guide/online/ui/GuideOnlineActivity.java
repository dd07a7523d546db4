/*
 * Loads one guide's online catalog by guide id and shows each top-level catalog as a ViewPager
 * page under tab strips. The id comes from the intent extra set by startActivity; getRequest sends
 * it with the logged-in user id, and invalidateContent turns the response into guide info, pager
 * pages and either a title or tabs. When guide info or pages are missing, a toast is shown and the
 * screen closes two seconds later. It implements the scroll callbacks that list fragments may
 * attach, but ignores each of them.
 */
package com.torbelio.android.guide.online.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.torbelio.android.guide.QyGuideConfig;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.GuideOnlineBean;
import com.torbelio.android.guide.bean.online.PageDetail;
import com.torbelio.android.guide.online.api.GuideOnlineService;
import com.torbelio.android.guide.online.ui.adapter.GuideOnlineFragmentPageAdapter;
import com.torbelio.android.guide.util.ViewUtil;
import com.torbelio.android.guide.view.ObservableScrollViewCallbacks;
import com.torbelio.android.guide.view.ScrollState;
import com.rentalor.view.pageindicator.TabStripIndicator;
import com.rentalor.view.QaTextView;

import java.util.List;

public class GuideOnlineActivity extends BaseHttpUiActivity<GuideOnlineBean> implements ObservableScrollViewCallbacks {

    // title
    private ImageView                           mIvBack;
    private ImageView                           mIvMore;

    // content
    private QaTextView                        mTvTitle;
    private RelativeLayout                      mRlTab;
    private TabStripIndicator                   mTabStrip;
    private TabStripIndicator                   mTabStrip2;
    private ViewPager                           mViewPager;

    /**
     * Guide id read from the intent; getRequest sends it.
     */
    private String                              mJnId;
    /**
     * First entry of the response's update-guide list; it stays null when that list is empty,
     * which makes the screen close.
     */
    private JnInfoJson                          mJnInfo;

    private GuideOnlineFragmentPageAdapter    mAdapter;
    private GuideOnlineService                mHttpService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_guide_act_guide_online);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();

        mHttpService = new GuideOnlineService();
        mJnId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mIvMore = (ImageView) findViewById(R.id.ivMore);

        mIvBack.setOnClickListener(v -> finish());
        mIvMore.setOnClickListener(v -> {
            // Nothing happens when no more-click listener is configured; mJnInfo is still null
            // until the response arrives.
            QyGuideConfig.IOnMoreClickListner onMoreClickListner = QyGuideConfig.getMoreClickListner();
            if (onMoreClickListner != null) {
                onMoreClickListner.onGuideCoverMoreClick(this, v, mJnInfo);
            }
        });
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mTvTitle = (QaTextView) findViewById(R.id.tvTitle);
        mRlTab = (RelativeLayout) findViewById(R.id.rlTab);
        mTabStrip = (TabStripIndicator) findViewById(R.id.tabStrip);
        mTabStrip2 = (TabStripIndicator) findViewById(R.id.tabStrip2);
        mViewPager = (ViewPager) findViewById(R.id.vpContent);
    }

    @Override
    protected Request<GuideOnlineBean> getRequest() {
        // The user id comes from the configured login service and is sent along with the guide id.
        String uid = QyGuideConfig.getLoginService().getUserId();
        return mHttpService.createGuideOnlineRequest(mJnId, uid);
    }

    @Override
    public void doOnRetry() {
        launchRefreshOnly();
    }

    @Override
    protected boolean invalidateContent(GuideOnlineBean dest) {

        List<PageDetail> pageList = dest.getPagedetail();

        // The second strip is hidden only for exactly one catalog; the branches further down can
        // change its visibility again.
        if (pageList != null && pageList.size() == 1) {
            ViewUtil.goneView(mTabStrip2);
        } else {
            ViewUtil.showView(mTabStrip2);
        }

        List<JnInfoJson> jnInfoJsons = dest.getUpdateguide();
        // Only the first update-guide entry is used.
        if (jnInfoJsons != null && jnInfoJsons.size() != 0) {
            mJnInfo = jnInfoJsons.get(0);
        }

        mAdapter = new GuideOnlineFragmentPageAdapter(this, mJnInfo);
        mAdapter.setFragmentItemDataSetChangedEnable(true);

        // Without guide info or a page list, the screen shows a toast, closes itself after 2000 ms,
        // and reports no content.
        if (mJnInfo == null || pageList == null) {
            showToast(R.string.qy_guide_toast_guide_null);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 2000);
            return false;
        }

        // The offscreen limit equals the page count so every catalog page stays created; with 3
        // catalogs, all 3 are kept.
        mViewPager.setOffscreenPageLimit(pageList.size());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(pageList);
        mTabStrip.setViewPager(mViewPager);

        // An empty list closes the screen the same way as a null one, after the adapter has been
        // set.
        if (pageList != null && pageList.size() == 0) {
            showToast(R.string.qy_guide_toast_guide_null);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 2000);
            return false;
        } else if (pageList.get(0).getDisplay_abstract() != null) {
            ViewUtil.goneView(mTabStrip2);
            if (pageList.size() == 1) {
                mTvTitle.setText(mJnInfo.getNameCn());
                showView(mTvTitle);
                hideView(mTabStrip);
            } else {
                hideView(mTvTitle);
                showView(mTabStrip);
            }
        } else {
            showView(mTvTitle);
            hideView(mTabStrip);
            showView(mTabStrip2);
            if (mJnInfo != null) {
                mTvTitle.setText(mJnInfo.getNameCn() + getResources().getString(R.string.qy_guide_allguide));
            } else {
                mTvTitle.setText("");
            }

            mTabStrip2.setViewPager(mViewPager);
            mTabStrip2.notifyDataSetChanged();
        }
        mAdapter.notifyDataSetChanged();

        // dest was already dereferenced above, so reaching this line returns true.
        return dest == null ? false : true;
    }

    /**
     * 启动入口
     */
    public static void startActivity(Activity activity, String id) {
        // The id extra is what initData reads into mJnId.
        Intent intent = new Intent();
        intent.setClass(activity, GuideOnlineActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Implementing ObservableScrollViewCallbacks makes GuideExpandTagFragment attach this activity
     * as its scroll callback when it runs here; these callbacks do nothing.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
}
