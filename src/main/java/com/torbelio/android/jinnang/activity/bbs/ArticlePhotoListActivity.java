/*
 * A paged list of a thread's pictures that opens at page curPage and can grow in both directions.
 * The first load runs through the base frame's getRequest and invalidateContent; later pulls call
 * executePhotoUrlData, which fetches mMinPage - 1 or mMaxPage + 1 and hands the result to the same
 * invalidateContent. mDirection records what kind of load is in flight and decides how handleData
 * merges rows, moves the page bounds and sets the scroll position. Each page becomes one header
 * row followed by one row per picture group, and tapping a picture opens the pager screen with the
 * tapped view's on-screen bounds.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.adapter.bbs.ArticlePhotoAdapter;
import com.torbelio.android.jinnang.bean.ItemObjBean;
import com.torbelio.android.jinnang.bean.bbs.ArticlePicture;
import com.torbelio.android.jinnang.bean.photo.ImageShareInfo;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.PullableLayout;
import com.torbelio.android.jinnang.view.PullableListView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 帖子图片列表
 */
public class ArticlePhotoListActivity extends QaHttpFrameVActivity<ArticlePicture> {
    private PullableListView mListView;
    private ArticlePhotoAdapter mAdapter;
    private PullableLayout mPullableLayout;
    /**
     * Index of the curPage header row within the first load's rows, used as the initial selection.
     */
    private int mCurPosition;
    /**
     * Lowest and highest page now in the list; pulls request the page just beyond these.
     */
    private int mMinPage;
    private int mMaxPage;
    private String mTid;            //帖子id
    private String mCurPage;        //当前页数
    private int mDirection = 0;// 加载方向(0第一次刷新，1下拉加载上一页，2上拉加载下一页)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bbs_photo_pullable_listview);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mTid = TextUtil.filterNull(getIntent().getStringExtra("tid"));
        mCurPage = getIntent().getStringExtra("curPage");
        mAdapter = new ArticlePhotoAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View itemView) {
                onAdapterItemViewClick(position, itemView);
            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("帖子图片");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getExDecorView().addViewWithStatusHight();
        }
    }

    @Override
    protected void initContentView() {
        mListView = (PullableListView) findViewById(R.id.lv);
        mListView.setAdapter(mAdapter);
        mPullableLayout = (PullableLayout) findViewById(R.id.refresh_view);
        // Both pulls start enabled and are turned off on reaching page 1, the total page count, or
        // an empty result.
        mPullableLayout.setHeaderPullEnable(true);
        mPullableLayout.setFooterPullEnable(true);
        mPullableLayout.setOnPullListener(new PullableLayout.OnPullListener() {
            @Override
            public void onHeaderPull(PullableLayout pulllayout) {
                // Set before the request because the request parameters and the result handling
                // both read it. Example: with mMinPage at 3 this asks for page "2".
                mDirection = 1;
                String mPageNum = String.valueOf(mMinPage - 1);
                executePhotoUrlData(mPageNum);
            }

            @Override
            public void onFooterPull(PullableLayout pulllayout) {
                mDirection = 2;
                String mPageNum = String.valueOf(mMaxPage + 1);
                executePhotoUrlData(mPageNum);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPullableLayout != null) {
            mPullableLayout.release();
        }
    }

    @Override
    protected Request<ArticlePicture> getRequest() {
        // The first load uses mCurPage with mDirection still 0; pulls build their own request in
        // executePhotoUrlData.
        return QyerReqFactory.newGet(HttpApi.URL_GET_BBS_PIC_LIST,
                ArticlePicture.class,
                BbsHttpUtil.getArticlePicListParams(mTid, mCurPage, mDirection, "200"), BbsHttpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(ArticlePicture result) {
        // An empty result switches off only the pull side that asked for it; on the first load
        // neither side is touched.
        if (result == null || CollectionUtil.isEmpty(result.getList())) {
            if (mDirection == 1) {// 加载上一页 已到第一页 设置下拉加载失效
                mPullableLayout.setHeaderPullEnable(false);
            } else if (mDirection == 2) {// 加载下一页
                mPullableLayout.setFooterPullEnable(false);
            }
            return false;
        }
        handleData(result);
        // Always true here, since an empty list already returned false above.
        return CollectionUtil.isNotEmpty(result.getList());
    }

    //图片点击查看
    private void onAdapterItemViewClick(int position, View itemView) {
        ItemObjBean dataItem = mAdapter.getItem(position);
        List<String> picList = (List<String>) dataItem.getObjData();
        // The view's tag holds the picture's index within its group; an unparsable tag falls back
        // to 0.
        int index = NumberUtil.parseInt((String) itemView.getTag(), 0);
        String url = picList.get(index);

        int[] locationInWindow = new int[2];
        itemView.getLocationInWindow(locationInWindow);
        ImageShareInfo info = new ImageShareInfo();
        info.setHeight(itemView.getHeight());
        info.setWidth(itemView.getWidth());
        info.setX(locationInWindow[0]);
        info.setY(locationInWindow[1]);
        info.setUrl(url);
        // The page passed on is read from the picture URL's page query parameter.
        ArticlePhotoViewPagerActivity.startActivity(this, mTid, TextUtil.filterNull(Uri.parse(url).getQueryParameter("page")), url, true, info);
    }

    private void handleData(ArticlePicture result) {
        List<ArticlePicture.ListEntity> pictureList = result.getList();
        List<ItemObjBean> objBeanList = getItemFromList(pictureList);//处理数据成带格式的数据
        // Row count before merging; on a down pull the new rows start at this index. Example: with
        // 30 rows present, the appended rows begin at 30 and the list scrolls there.
        int i = mAdapter.getData() != null ? mAdapter.getData().size() : 0;
        refrashData(pictureList, objBeanList);
        // Reaching page 1 or the total page count turns off the pull in that direction.
        if (mMinPage == 1) mPullableLayout.setHeaderPullEnable(false);//加载到开头
        if (mMaxPage == result.getTotal_page()) mPullableLayout.setFooterPullEnable(false);//加载到末尾
        mAdapter.notifyDataSetChanged();
        //页面停留位置
        if (mDirection == 0) {//第一次进入页面
            mListView.setSelection(mCurPosition);
        } else if (mDirection == 1) {//向上刷新
            // After rows are put in front, selecting their count keeps the earlier first row in
            // view. Example: 12 rows prepended means the old first row is now at 12. The negative
            // fling then scrolls up a little.
            mListView.setSelection(objBeanList.size());
            setListViewFling(-DensityUtil.dip2px(600));
        } else if (mDirection == 2) {//向下刷新
            mListView.smoothScrollToPositionFromTop(i, 0);
        }
    }

    private void refrashData(List<ArticlePicture.ListEntity> pictureList, List<ItemObjBean> objBeanList) {
        if (mDirection == 0) {//第一次进入页面
            // The first and last entries' pages are taken as the low and high bounds; the list is
            // non-empty because invalidateContent has already checked it.
            mMinPage = pictureList.get(0).getPage();
            mMaxPage = pictureList.get(pictureList.size() - 1).getPage();
            mAdapter.setData(objBeanList);
        } else if (mDirection == 1) {//向上刷新
            mMinPage = pictureList.get(0).getPage();
            mAdapter.getData().addAll(0, objBeanList);
        } else if (mDirection == 2) {//向下刷新
            mMaxPage = pictureList.get(pictureList.size() - 1).getPage();
            mAdapter.getData().addAll(objBeanList);
        }
    }

    /**
     * 向上刷新后 粘性滑动
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setListViewFling(final int velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Waits 400 ms so the new selection is laid out before the fling; ListView.fling only
            // exists from Lollipop on, hence the version check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.fling(velocityY);
                }
            }, 400);
        }
    }

    /**
     * 数据处理
     */
    @NonNull
    private List<ItemObjBean> getItemFromList(List<ArticlePicture.ListEntity> pictureList) {
        List<ItemObjBean> tempList = new ArrayList<ItemObjBean>();
        for (ArticlePicture.ListEntity item : pictureList) {
            // Must run before getPicLists, which reads what packPic builds.
            item.packPic();//解析组装图片数据
            // 添加【page】布局
            tempList.add(new ItemObjBean(item, 0));
            // 获取当前page所在位置
            if (mCurPage.equals("" + item.getPage())) {
                mCurPosition = tempList.size() - 1;
            }
            // 添加【photo】布局
            List<List<String>> picLists = item.getPicLists();
            for (List<String> picList : picLists) {
                tempList.add(new ItemObjBean(picList, 1));
            }
        }
        return tempList;
    }

    private void executePhotoUrlData(String page) {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_BBS_PIC_LIST,
                ArticlePicture.class,
                BbsHttpUtil.getArticlePicListParams(mTid, page, mDirection, "200"), BbsHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<ArticlePicture>() {
            @Override
            public void call(ArticlePicture result) {
                // The pull animation for the side that asked is finished, with 0 on success and 1
                // on error; any direction other than 1 counts as the footer.
                if (mDirection == 1) mPullableLayout.headerPullFinish(0);
                else mPullableLayout.footerPullFinish(0);
                invalidateContent(result);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                if (mDirection == 1) mPullableLayout.headerPullFinish(1);
                else mPullableLayout.footerPullFinish(1);
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // A cancelled request shows no toast.
                if (!joyError.isCancelCaused()) {
                    showToast(R.string.toast_common_network_failed_try);
                }
            }
        });

    }

    /**
     * 跳转该activity
     *
     * @param activity
     * @param curPage  当前页面的当前page
     * @param tid      帖子id
     */
    public static void startActivity(Activity activity, String curPage, String tid) {
        // initData reads these two extras by the same keys.
        Intent intent = new Intent(activity, ArticlePhotoListActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("curPage", curPage);
        activity.startActivity(intent);
    }
}
