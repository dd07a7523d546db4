/*
 * Hosts the home feed screen: a paged list with a header widget, plus a search bar and a tag strip
 * that sit in the frame view above the list. Each response refreshes the search hint, tag
 * selection and header, then gets ad rows and an optional app-rating row spliced into its feed
 * entries before the list shows them. While the list scrolls, the handler moves the search bar and
 * tag strip, and it passes scroll state to the calculator that decides which video row is active.
 * Choosing a tag stores its ids and reloads the feed with them; later page requests keep using the
 * same ids. A passport warning in the data delays the phone-binding login screen by ten seconds
 * and also suppresses the rating row.
 */
package com.torbelio.android.jinnang.activity.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.ActivityUtil;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.auth.activity.LoginBindPhoneActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.adapter.main.HomeAdapter;
import com.torbelio.android.jinnang.adapter.video.calculator.SingleListViewItemActiveCalculator;
import com.torbelio.android.jinnang.adapter.video.scroll.ListViewItemPositionGetter;
import com.torbelio.android.jinnang.adapter.video.widget.TextureVideoView;
import com.torbelio.android.jinnang.bean.main.Home;
import com.torbelio.android.jinnang.bean.main.HomeFeed;
import com.torbelio.android.jinnang.bean.main.HomeFeedItem;
import com.torbelio.android.jinnang.bean.main.HomeFeedItemAuthor;
import com.torbelio.android.jinnang.bean.main.HomeFeedItemSubitems;
import com.torbelio.android.jinnang.bean.main.HomeFeedTag;
import com.torbelio.android.jinnang.bean.main.PassportWarn;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.qrcode.CaptureActivity;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.QyerExtraRequestFactory;
import com.torbelio.android.lib.httptask.ExtraEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class MainHomeFragment extends QaHttpFrameXlvFragment<Home> implements
        QaDimenConstant, ExBaseWidget.OnWidgetViewClickListener, UmengEvent, OnItemClickListener<HomeFeedTag> {

    private MainHomeSearchWidget searchWidget;

    private HomeHeaderWidget mHeaderWidget;

    private HomeFeedTagWidget mFeedTagWidget;

    private HomeAdapter mAdapter;

    /**
     * Set by initShowAppCommentState and cleared when either rating button is clicked;
     * setAndInsertAppComment inserts the rating row only while it is true.
     */
    private boolean mIsShowAppComment;

    /**
     * Last state from onScrollStateChanged, kept because onScroll has no state argument and the
     * calculator needs one.
     */
    private int mScrollState;

    /**
     * The selected tag. mTagIds is sent with every feed request, and both fields must match for a
     * tag to be marked selected.
     */
    private String mTagName = "全部";
    private String mTagIds = "";

    private PassportWarn mPassportWarn;

    private SingleListViewItemActiveCalculator mCalculator;

    /**
     * Runs the delayed login-binding launch; its queue is cleared before each new post and in
     * onDestroy, so at most one launch is pending.
     */
    private final Handler mPassportHandler = new Handler();

    public static MainHomeFragment instantiate(FragmentActivity context) {
        return (MainHomeFragment) Fragment.instantiate(context, MainHomeFragment.class.getName(), new Bundle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // Runs before launchCacheAndRefresh so the rating-row flag is already decided when the
        // first data is rendered.
        initShowAppCommentState();
        launchCacheAndRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The header widget learns the page visibility, and all video playback is paused or
        // resumed through the static TextureVideoView calls.
        onViewPageSelectChanged(isVisibleToUser);

        if (isVisibleToUser) {
            //activate视频播放
            TextureVideoView.onResume();
        } else {
            //deactivate视频播放
            TextureVideoView.onPause();
        }
    }

    @Override
    public void onViewPageSelectChanged(boolean selected) {
        super.onViewPageSelectChanged(selected);
        if (null != mHeaderWidget) {
            mHeaderWidget.setUserVisibleHint(selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mHeaderWidget) {
            mHeaderWidget.onResume();
        }
        // Redraws the rows on every return to the screen; mAdapter is expected to exist already,
        // because initData creates it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mHeaderWidget) {
            mHeaderWidget.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TextureVideoView.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mHeaderWidget) {
            mHeaderWidget.onDestroy();
        }
        if (null != mFeedTagWidget) {
            mFeedTagWidget.onDestroy();
        }
        // Drops the pending login-binding launch so it cannot fire after the fragment is
        // destroyed.
        mPassportHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mAdapter = new HomeAdapter(getActivity());
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {
                callbackOnItemViewClickListener(position, clickView);
            }
        });

        // The calculator reads positions from the same list view the adapter feeds, so it tracks
        // the rows that are on screen.
        mCalculator = new SingleListViewItemActiveCalculator(mAdapter, new ListViewItemPositionGetter(getListView()));
    }

    @Override
    protected void showContent() {
        super.showContent();
        // The login-binding screen opens 10 * 1000 ms after content is shown, unless the activity
        // is finishing by then.
        if (isPassportWarn(mPassportWarn)) {
            mPassportHandler.removeCallbacksAndMessages(null);
            mPassportHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityFinishing()) {
                        LoginBindPhoneActivity.startActivity(getActivity(), true);
                    }
                }
            }, 10 * 1000);
        }
    }

    @Override
    protected void initContentView() {
        // The search bar and tag strip are added to the frame view, not to the list, so they stay
        // on top while the list scrolls; they are revealed in invalidateHomeSearchWidget.
        getFrameView().setBackgroundColor(getResources().getColor(R.color.qa_bg_app_main));

        searchWidget = new MainHomeSearchWidget(getActivity());
        getFrameView().addView(searchWidget.getContentView(), new RelativeLayout.LayoutParams(-1, -2));
        searchWidget.setOnWidgetViewClickListener(this);
        ViewUtil.hideView(searchWidget.getContentView());//invalidate以后再Show

        // Doubling the default scroll friction makes flings travel a shorter distance.
        getListView().setFriction(ViewConfiguration.getScrollFriction() * 2);

        mHeaderWidget = new HomeHeaderWidget(getActivity());
        mHeaderWidget.setOnWidgetViewClickListener(this);
        addHeaderView(mHeaderWidget.getContentView());

        //添加标签
        mFeedTagWidget = new HomeFeedTagWidget(getActivity());
        getFrameView().addView(mFeedTagWidget.getContentView(), new RelativeLayout.LayoutParams(-1, -2));
        ViewUtil.hideView(mFeedTagWidget.getContentView());//invalidate以后再Show
        mFeedTagWidget.setOnWidgetViewClickListener(this);
        mFeedTagWidget.setOnFeedTagClickListener(this);

        setAdapter(mAdapter);

        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭底部overScroll阴影
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                // The calculator is told about idle scrolling only when the adapter has rows.
                if (scrollState == SCROLL_STATE_IDLE && mAdapter.getCount() > 0) {
                    mCalculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // headTop turns negative as the header scrolls off. Example: bannerHeight 600 px
                // and dip2px(20) = 60 px. At headTop -300, 300 < 540, so the bar stays uncolored
                // and moves to y = 600 - 300 - 60 = 240. At headTop -560, 560 >= 540, so it gets
                // the title-bar color and is pinned at y = 0.
                int headTop = mHeaderWidget.getContentView().getTop();
                FrameLayout banner = (FrameLayout) mHeaderWidget.getContentView().findViewById(R.id.flBannerDiv);
                int bannerHeight = banner.getHeight();
                //修改search标题栏背景
                if (-headTop >= bannerHeight - DensityUtil.dip2px(20)) {
                    searchWidget.setColor(true, getResources().getColor(R.color.qa_bg_title_bar_main));

                    scrollTo(searchWidget.getContentView(), 0, false);
                } else {
                    searchWidget.setColor(false, 0);

                    //标题栏随屏幕Y轴变化
                    scrollTo(searchWidget.getContentView(), bannerHeight + headTop - DensityUtil.dip2px(20), false);
                }

                //更新：标签顶到标题栏底部时重新定义y坐标。
                int bottom = mHeaderWidget.getContentView().getBottom();
                int height = searchWidget.getContentView().getHeight();

                // The tag strip follows the header's bottom edge minus its own height, then pins
                // just under the search bar. Example: strip 100, bar 150. At bottom 400, 300 >
                // 150, so y = 400 - 100 = 300. At bottom 200, 100 <= 150, so y = 150.
                if (bottom - mFeedTagWidget.getContentView().getHeight() > height) {
                    //更新：标签随listHeadView的Y轴变化
                    scrollTo(mFeedTagWidget.getContentView(), bottom, true);
                } else if (bottom - mFeedTagWidget.getContentView().getHeight() <= height) {
                    scrollTo(mFeedTagWidget.getContentView(), height, false);
                }

                mCalculator.onScrolled(mScrollState);
            }
        });
    }

    private void initShowAppCommentState() {
        // No rating prompt is scheduled when the app has been opened fewer than 3 times or the
        // user chose never to be reminded.
        if (QaApplication.getCommonPrefs().getOpenAppTimes() < 3
                || QaApplication.getCommonPrefs().isNeverAlertAppComment() == true
        ) {
            //小于3次：打开app时
            //不再提醒时：打开时
            return;
        }

        String timeStr = TimeUtil.getSimpleTime(QaApplication.getCommonPrefs().getAppCommentAlertTime());
        String timeNowStr = TimeUtil.getSimpleTime(System.currentTimeMillis());
        // The stored alert time and now are both reduced to simple time strings and compared; the
        // prompt is enabled only when the result exceeds 14.
        int timeDur = TimeUtil.compareDate(timeStr, timeNowStr, 0);
        if (timeDur > 14) {
            mIsShowAppComment = true;
        }
    }

    @Override
    protected void switchFailedOnFrameRefresh() {
        // On a failed refresh both overlays are hidden, and they stay hidden until the next
        // successful invalidate.
        super.switchFailedOnFrameRefresh();
        ViewUtil.hideView(searchWidget.getContentView());
        ViewUtil.hideView(mFeedTagWidget.getContentView());
    }

    @Override
    protected boolean invalidateContent(Home data) {
        invalidateHomeSearchWidget(data);
        invalidateHomeContent(data, false);
        // Returns true when at least one of these has content: slides, a comment entry, a keyword,
        // or feed entries.
        return CollectionUtil.isNotEmpty(data.getSlide()) || data.getComment_entry() != null || TextUtil.isNotEmpty(data.getKeyword()) || (data.getFeed() != null && CollectionUtil.isNotEmpty(data.getFeed().getEntry()));
    }

    private void invalidateHomeSearchWidget(Home data) {
        // The keyword is also saved to preferences, and both overlays become visible here for the
        // first time.
        QaApplication.getCommonPrefs().saveMainSearchHint(data.getKeyword());
        searchWidget.setHint(data.getKeyword());
        ViewUtil.showView(searchWidget.getContentView());
        ViewUtil.showView(mFeedTagWidget.getContentView());
    }

    private void invalidateHomeContent(Home data, boolean isClickTag) {
        //视觉：上屏前要根据数据status先设置各个fragment的状态。
        invalidateSelectedFeedTag(data);
        mFeedTagWidget.invalidate(data);
        mHeaderWidget.invalidate(data);

        // The rating row is skipped when a passport warning is present, and the warning is kept
        // for showContent.
        mPassportWarn = data.getPassport_warn();
        if (!isPassportWarn(mPassportWarn)) {
            setAndInsertAppComment(data.getFeed());
        }
        super.invalidateContent(data);
        if (isClickTag) {
            int offset = searchWidget.getContentView().getHeight() + mFeedTagWidget.getContentView().getHeight();
            // After a tag reload, list position 2 is scrolled to sit just below the search bar and
            // tag strip together.
            getListView().smoothScrollToPositionFromTop(2, offset);
        }
    }

    private void invalidateSelectedFeedTag(Home data) {
        if (CollectionUtil.isNotEmpty(data.getFeed_tags())) {
            for (HomeFeedTag item : data.getFeed_tags()) {
                // A tag is marked only when both name and ids match; flags are never cleared here,
                // so each response starts from its own values.
                if (mTagName.equals(item.getTag_name()) && mTagIds.equals(item.getTag_ids())) {
                    item.setSelected(true);
                }
            }
        }
    }

    @Override
    protected List<?> getListOnInvalidateContent(Home result) {
        List<HomeFeedItem> data;
        if (result.getFeed() != null) {
            // 插入广告
            setAndInsertAllAdsEntity(result.getFeed(), result.getExtra());
            data = result.getFeed().getEntry();
        } else {
            data = new ArrayList<>();
        }
        return data;
    }

    private void callbackOnItemViewClickListener(int position, View clickView) {
        // Both rating buttons save the never-remind preference and clear the flag. Any other click
        // opens the clicked item's url.
        if (clickView.getId() == R.id.ivNeverAlert) {
            QaApplication.getCommonPrefs().saveNeverAlertAppComment(true);
            mIsShowAppComment = false;
        } else if (clickView.getId() == R.id.ivGotoComment) {
            onUmengEvent("feed_appstore_appearance");
            QaApplication.getCommonPrefs().saveNeverAlertAppComment(true);
            ActivityUtil.startAppMarketActivity(getActivity());
            mIsShowAppComment = false;
        } else {
            String url = mAdapter.getItem(position).getUrl();
            ActivityUrlUtil.startActivityByHttpUrl(getActivity(), url);
        }
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Receives clicks from the search bar, the header and the tag strip; only the search text
        // and scan icon are acted on.
        switch (v.getId()) {
            case R.id.tv_search:
                QyerSearchActivity.startActivity(getActivity());
                onUmengEvent("home_search");
                break;
            case R.id.ivScan:
                checkCameraPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View v, HomeFeedTag data) {
        //点击标签
        if (!mTagIds.equals(data.getTag_ids())) {
            mFeedTagWidget.scrollToPosition(position);
            mTagName = data.getTag_name();
            mTagIds = data.getTag_ids();

            executeGetHomeFeedByTags();
        }
    }

    @Override
    protected Request<Home> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<Home> getXListViewRequest(int nextPageStartIndex, int pageLimit) {
        // mTagIds is sent with each page request, so paging keeps the selected tag's filter.
        return QyerExtraRequestFactory.newGet(HttpApi.URL_GET_HOME, Home.class, MainHtpUtil.getHomeDataParams(nextPageStartIndex, true, mTagIds), MainHtpUtil.getBaseHeader());
    }

    private void executeGetHomeFeedByTags() {
        // Any running launch is aborted first. The result is rendered with isClickTag true, and an
        // error only hides the loading dialog.
        abortLauncher();
        LoadingUtil.show(getActivity());
        JoyHttp.getLauncher().launchRefreshOnly(getRequest()).subscribe(new Action1<Home>() {
            @Override
            public void call(Home data) {
                LoadingUtil.hide();
                invalidateHomeContent(data, true);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError error) {
                LoadingUtil.hide();
            }
        });
    }

    /**
     * @param minus y轴是否减去子view的高度
     */
    private void scrollTo(View view, int y, boolean minus) {

        // When minus is true, the tag strip's height is subtracted whatever view is moved, and the
        // result is clamped at 0. Example: y 80, height 100 gives -20, which becomes 0. A zero
        // duration moves the view at once.
        int yy = y - (minus ? mFeedTagWidget.getContentView().getHeight() : 0);
        if (yy < 0) {
            yy = 0;
        }
        view.animate().y(yy).setDuration(0).setStartDelay(0).start();
    }

    /**
     * appcomment插在第二个entry的位置，列表为空时追加
     */
    private void setAndInsertAppComment(HomeFeed result) {
        if (mIsShowAppComment && result != null && result.getEntry() != null) {
            // Also logs the rating-row event and saves the alert time and the shown flag, so the
            // next 14-period check counts from now.
            onUmengEvent("feed_appstore_appearance");
            if (CollectionUtil.isNotEmpty(result.getEntry())) {
                result.getEntry().add(1, new HomeFeedItem("-2"));
            } else {
                result.getEntry().add(new HomeFeedItem("-2"));
            }
            QaApplication.getCommonPrefs().saveAppCommentAlertTime(System.currentTimeMillis());
            QaApplication.getCommonPrefs().saveShownAppCommentAlert(true);
        }
    }


    private void setAndInsertAllAdsEntity(HomeFeed result, ExtraEntity extra) {
        if (
                null != result
                        && null != extra
                        && CollectionUtil.isNotEmpty(extra.getAds())
                ) {
            for (ExtraEntity.AdsEntity adsData : extra.getAds()) {
                // Only ad groups with this exact type and keys "feed.entry" are inserted, in list
                // order, so each insertion shifts the indexes of later rows.
                if (
                        TextUtil.isNotEmpty(adsData.getType())
                                && "qyer_app_v720_feed_list_subject".equals(adsData.getType())
                                && "feed.entry".equals(adsData.getKeys())
                        ) {
                    insertAdData(result.getEntry(), adsData);
                }
            }
        }
    }

    private void insertAdData(List<HomeFeedItem> result, ExtraEntity.AdsEntity entity) {
        if (CollectionUtil.isNotEmpty(entity.getItems())) {
            for (ExtraEntity.AdsEntity.ItemsEntity adItem : entity.getItems()) {
                // Ad positions are 1-based. Each item is checked against the list's current size,
                // which grows with every insert. Example: size 5 and position 3 inserts at index
                // 2; position 5 is rejected because 5 > 4.
                if (adItem.getPosition() <= CollectionUtil.size(result) - 1) {// 保证position有效
                    HomeFeedItem feedItem = new HomeFeedItem();
                    if (adItem.getEntry() != null) {
                        feedItem.setType(getEntryData(adItem.getEntry(), "type"));
                        feedItem.setTitle(getEntryData(adItem.getEntry(), "title"));
                        feedItem.setAuthor(getAuthor(adItem));
                        feedItem.setCover(getEntryData(adItem.getEntry(), "cover"));
                        feedItem.setUrl(getEntryData(adItem.getEntry(), "url"));
                        feedItem.setColumn(getEntryData(adItem.getEntry(), "column"));
                        feedItem.setSubject(getEntryData(adItem.getEntry(), "subject"));
                        feedItem.setIcon_url(getEntryData(adItem.getEntry(), "icon_url"));
                        feedItem.setSubitems(getSubitems(adItem));
                        feedItem.setColumn(getEntryData(adItem.getEntry(), "column"));
                        // 视频
                        feedItem.setVideo_url(getEntryData(adItem.getEntry(), "video_url"));
                        feedItem.setVideo_size(getEntryData(adItem.getEntry(), "video_size"));
                        feedItem.setVideo_title(getEntryData(adItem.getEntry(), "video_title"));
                        feedItem.setVideo_desc(getEntryData(adItem.getEntry(), "video_desc"));
                    }
                    // The item is marked as an ad even when it has no entry map and all its fields
                    // are left unset.
                    feedItem.setAds(true);
                    int position = adItem.getPosition() > 0 ? adItem.getPosition() - 1 : 0;
                    result.add(position, feedItem);// position从1开始
                }
            }
        }

        if (CollectionUtil.isNotEmpty(entity.getSlide_ads())) {
            HomeFeedItem homeFeedItem = new HomeFeedItem();
            List<ExtraEntity.AdsEntity.HomeFeedSlideAd> ads = entity.getSlide_ads();
            homeFeedItem.setSlideAds(ads);
            homeFeedItem.setType("-11");
            homeFeedItem.setAds(true);
            if (CollectionUtil.isNotEmpty(ads) && result != null) {
                // All slide ads go into one row, placed by the first ad's 1-based position and
                // clamped to 0..size. Example: position 10 with size 6 gives min(9, 6) = 6, so the
                // row is appended.
                int position = Math.max(0, Math.min(ads.get(0).getPosition() - 1, result.size()));
                result.add(position, homeFeedItem);
            }
        }
    }

    /**
     * Returns "" for a missing key. Integer values become their decimal string; any other value is
     * cast to String, so it must be a String or null.
     */
    private String getEntryData(Map map, String key) {
        String s = "";
        if (map.containsKey(key)) {
            // 因为后台默认返回的int类型
            Object obj = map.get(key);
            if (obj instanceof Integer) {
                obj = String.valueOf(obj);
            } else {
                obj = (String) obj;
            }

            s = TextUtil.filterNull((String) obj);
        }
        return s;
    }

    private HomeFeedItemAuthor getAuthor(ExtraEntity.AdsEntity.ItemsEntity adItem) {
        // Returns null when there is no author map, or when the map has neither pic nor username.
        if (adItem.getEntry().containsKey("author")) {
            Map<String, Object> map = (Map) adItem.getEntry().get("author");
            if (map.containsKey("pic") || map.containsKey("username")) {
                HomeFeedItemAuthor author = new HomeFeedItemAuthor();
                author.setPic(getEntryData(map, "pic"));
                author.setUsername(getEntryData(map, "username"));
                return author;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<HomeFeedItemSubitems> getSubitems(ExtraEntity.AdsEntity.ItemsEntity adItem) {
        // Returns an empty list when there are no subitems; each subitem built here is flagged as
        // an ad.
        List<HomeFeedItemSubitems> listData = new ArrayList<>();
        if (adItem.getEntry().containsKey("subitems")) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) adItem.getEntry().get("subitems");
            if (CollectionUtil.isNotEmpty(list)) {
                for (Map<String, Object> map : list) {
                    HomeFeedItemSubitems data = new HomeFeedItemSubitems();
                    data.setItem_type(getEntryData(map, "item_type"));
                    data.setItem_id(getEntryData(map, "item_id"));
                    data.setItem_url(getEntryData(map, "item_url"));
                    data.setItem_name(getEntryData(map, "item_name"));
                    data.setItem_address(getEntryData(map, "item_address"));
                    data.setItem_cover(getEntryData(map, "item_cover"));
                    data.setItemIsAds(true);
                    listData.add(data);
                }
            }
        }

        return listData;
    }

    private void checkCameraPermission() {
        // Below API 23 the camera permission is granted at install, so the scanner opens directly.
        // Here 0 is PERMISSION_GRANTED, and request code 101 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission("android.permission.CAMERA") == 0) {
                startCaptureActivity();
            } else {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 101);
            }
        } else {
            startCaptureActivity();
        }
    }

    private void startCaptureActivity() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            //查看返回码判断是否请求相机成功
            if (permissions.length > 0 && "android.permission.CAMERA".equals(permissions[0])) {
                if (grantResults[0] == 0) {
                    startCaptureActivity();
                } else {
                    showToast(R.string.toast_please_grant_camera_permission);
                }
            } else {
                showToast(R.string.toast_please_grant_camera_permission);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the header widget.
        if (mHeaderWidget != null) {
            mHeaderWidget.onActivityResult(requestCode, resultCode, data);
        }
    }


    private boolean isPassportWarn(PassportWarn data) {
        // A warning counts only when both its content and its info url are non-empty.
        return data != null && TextUtil.isNotEmpty(data.getContent()) && TextUtil.isNotEmpty(data.getInfo_url());
    }
}
