/*
 * Hosts a ViewPager of list fragments below a tall header that collapses as the visible list
 * scrolls. The scroll listener reads the top of each list's invisible header row (id HEAD_TAG) and
 * derives one shared offset, mScrollTopY. That offset moves the tab strip, the head view and any
 * registered moving TextViews, and fades in the title bar. Subclasses supply the pager adapter
 * once setHeadView's pre-draw callback has measured the header height. When a page settles, its
 * list is padded with a footer and scrolled so it lines up with the header state the previous page
 * left.
 */
package com.torbelio.android.jinnang.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.pageindicator.TabStripIndicator;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部浮动的ViewPage
 *
 */
public abstract class HeadViewPagerScrollActivity<T> extends QaHttpFrameVFragmentActivity<T> {

    /**
     * View id given to the invisible list header row so findViewById can locate it; it is derived
     * from a string's hashCode rather than from a resource id.
     */
    public static final int HEAD_TAG = "HeadViewPagerScrollActivity_isHead".hashCode();

    /**
     * View id for the invisible footer row whose height is stretched so short lists can still
     * scroll the header fully away.
     */
    public static final int FOOTER_TAG = "HeadViewPagerScrollActivity_isFooter".hashCode();

    private TabStripIndicator mTableLayout;

    private ExViewPager mExViewPager;

    private LinearLayout mHeadContent;

    private View mHeadView;

    private LinearLayout mTitleContent;

    private FrameLayout mDiv;

    private ImageView mBackView;

    private AbsListView.OnScrollListener mScrollListener;

    /**
     * Measured height of the llHeadView container. It stays 0 until setHeadView's pre-draw
     * callback runs, and every offset derived below depends on it.
     */
    private int mHeadHeight = 0;

    private int mHeadViewSpace = 0;

    /**
     * Current header offset in pixels: 0 when fully expanded, negative as the header collapses,
     * bottoming out at getDefaultHeadMinY().
     */
    private int mScrollTopY = 0;

    private int mDefaultIndex = 0;

    private int mTabLayoutHeight = 0;

    /**
     * Tab strip Y at full expansion, captured in the pre-draw callback; it is -1 until then.
     */
    private float mTabLayoutDefaultY = -1;

    private int mTitleAndTabLayoutHeight = 0;

    private int mHeadViewMinY = 0;

    /**
     * Last alpha applied to the title bar background, kept so repeated values skip setAlpha.
     */
    private int mAlpha = 0;

    private boolean mIsRate = false;

    /**
     * Cached ratio of head movement to scroll offset; -1 means not yet computed, and
     * setHeadViewScrollRate resets it.
     */
    private float mRate = -1;

    /**
     * False while the pager is settling onto a page, which makes scrollHeadView and the idle
     * resync ignore list scroll callbacks.
     */
    private boolean mIsViewPageChangeFinish = true;

    /**
     * When true, handleListView4ViewPager pads short lists with footer space; setScrollCanTouch
     * changes it.
     */
    private boolean mCanTouchNoScroll = true;

    private List<MoveViewInfo> mMoveAnim = new ArrayList<>();

    /**
     * Footer sizing per list, keyed by the list's hashCode, so a list is re-measured only when its
     * item count changes.
     */
    private SparseArray<ViewHeightInfo> mHeadInfo = new SparseArray<>();

    /**
     * Cache of each list's HEAD_TAG header row, keyed by the list's hashCode.
     */
    private SparseArray<View> mTopViews = new SparseArray<>();

    /**
     * Set once the current page's list first has data rows. Until then scrollHeadView does nothing
     * and swiping stays locked.
     */
    private boolean isHandleFirstViewPager = false;

    /**
     * True during touch scroll or fling; scrollHeadView moves the header only while it is set.
     */
    private boolean isListViewScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_head_viewpager_scroll);
    }

    @Override
    protected void initContentView() {
        mTableLayout = findViewById(R.id.tsTabLayout);
        mTableLayout.setShouldExpand(true);
        mTableLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is SCROLL_STATE_SETTLING: header tracking is suspended, and the page
                // being settled onto is padded and aligned to the current header offset. State 0,
                // idle, resumes tracking.
                if (state == 2) {

                    mIsViewPageChangeFinish = false;
                    int index = mExViewPager.getCurrentItem();
                    // The fragment is fetched through getPagerAdapter(0) and cast to
                    // QaHttpFrameXlvFragment, so every page must be of that type.
                    handleListView4ViewPager(
                            ((QaHttpFrameXlvFragment) getPagerAdapter(0).getItem(index)).getListView(),
                            index, true);
                } else if (state == 0) {
                    mIsViewPageChangeFinish = true;

                }
            }
        });
        // Fixed tab height from resources, used in every collapse bound instead of a measured
        // value.
        mTabLayoutHeight = getResources().getDimensionPixelOffset(
                R.dimen.deal_head_tablayout_height);
        mTitleContent = findViewById(R.id.llTitle);
        mTitleContent.setBackgroundColor(getResources().getColor(R.color.qa_bg_title_bar_main));
        // The title bar starts fully transparent; setTitleViewAlpha fades it in as the header
        // collapses.
        mTitleContent.getBackground().setAlpha(0);
        mBackView = findViewById(R.id.ivBack);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mExViewPager = findViewById(R.id.vpContent);
        // 初始化设置为不能左右滚动
        mExViewPager.setScrollEnabled(false);
        // Tab clicks are locked together with swiping until handleFirstViewPager unlocks both.
        mTableLayout.setCanClick(false);
        mDiv = findViewById(R.id.contentDiv);
        mHeadContent = findViewById(R.id.flHeadContent);
    }

    /**
     * 处理开始不能上下滚动的listview
     */
    private void handleListView4ViewPager(final ListView listView, final int index,
            boolean isPageChange) {
        // 有数据
        if (listView.getAdapter() != null && listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView
                .getFooterViewsCount() > 0) {
            // Footer sizing happens only when the stored itemCount differs, so a page revisited
            // with unchanged data goes straight to alignment. isAddExpand records that the footer
            // was just resized, so alignment waits for relayout.
            boolean isAddExpand = false;
            // 如果可以上下滑动,固定所有页面不能上下滚动(可以左右滚动 )
            if (mCanTouchNoScroll) {
                ViewHeightInfo viewHeightInfo = mHeadInfo.get(listView.hashCode());
                if (viewHeightInfo == null) {
                    viewHeightInfo = new ViewHeightInfo();
                    // -1 makes the count comparison below differ on a list's first visit.
                    viewHeightInfo.itemCount = -1;
                }
                // 数据不等于上次添加的高度
                if (viewHeightInfo.itemCount != listView.getCount()) {
                    View foot = listView.findViewById(FOOTER_TAG);

                    if (foot != null) {
                        // 获取列表总高度
                        int allViewHeigt = ViewUtil.getListViewAllHeight(listView, false);
                        mHeadInfo.remove(listView.hashCode());
                        // Footer space is what the pager height leaves after the list's full
                        // height and the pinned title-plus-tab band. For example, 1200 - 700 - 180
                        // = 320 px, which lets the list scroll the header all the way up. Negative
                        // results are clamped to 0 below.
                        int space = mExViewPager.getMeasuredHeight() - allViewHeigt - getTitleAndTabHeight();
                        if (LogMgr.isDebug()) {
                            LogMgr.d("HeadViewPagerScrollActivity",
                                    "handleListView4ViewPager " + index + " itemcount=" + listView
                                            .getAdapter().getCount() + " allheigt=" + allViewHeigt + " space=" + space);
                        }
                        space = space < 0 ? 0 : space;
                        // 保存高度
                        viewHeightInfo.itemCount = listView.getCount();
                        viewHeightInfo.listHeight = space;
                        mHeadInfo.put(listView.hashCode(), viewHeightInfo);
                        AbsListView.LayoutParams params = (AbsListView.LayoutParams) foot
                                .getLayoutParams();
                        if (params != null) {
                            params.height = space;
                            foot.setLayoutParams(params);
                        }
                        isAddExpand = true;
                    }
                }
            }
            // Alignment runs through a Handler. Message 1 means the footer was just resized; it is
            // delayed 50 ms so the new height is laid out, and it always takes the scroll branch.
            // Message 0 may instead resize the header row.
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // item 比较少,item距离底部没有最上面的距离多或距离少,设置列表 head 高度
                    if (!(msg.what == 1) && (mHeadInfo.get(listView.hashCode()) == null || mHeadInfo
                            .get(listView.hashCode()).listHeight <= 0)
                            && !ViewUtil.canScrollList(listView, -1 * mScrollTopY)) {
                        View headView = getListViewHeadView(listView);
                        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headView
                                .getLayoutParams();
                        if (params != null) {
                            params.height = getHeadHeight() + mScrollTopY;
                            headView.setLayoutParams(params);
                        }
                    } else {
                        // 标题位置
                        int currentY = (int) mTableLayout.getY();
                        // 固定头部距离
                        int listView2Top = currentY + mTabLayoutHeight;
                        // 如果listview Y坐标 没有到 导航标题栏下方 或小于本来位置,listview滚会到listviewhead 位置
                        if ((listView.getFirstVisiblePosition() <= 1 && listView
                                .getChildAt(listView.getHeaderViewsCount()) != null && listView
                                .getChildAt(listView.getHeaderViewsCount()).getTop() > listView2Top)
                                || currentY > getTitleHeight()) {

                            listView.smoothScrollToPositionFromTop(listView.getHeaderViewsCount(),
                                    listView2Top, 1);
                        }
                    }
                }


            };
            if (isAddExpand) {
                handler.sendEmptyMessageDelayed(1, 50);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs on every onScroll until the current page's list has data rows. At that point it marks
     * the pager handled and aligns that list once.
     */
    private void handleFirstViewPager(AbsListView view) {
        if (!isHandleFirstViewPager) {
            if (!mTableLayout.getCanClick()) {
                // Horizontal swiping and tab clicks are re-enabled 300 ms later; until that fires,
                // later scroll callbacks can post this again.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mExViewPager.setScrollEnabled(true);
                        mTableLayout.setCanClick(true);
                    }
                };
                handler.sendEmptyMessageDelayed(1, 300);
            }
            // 第一个页面数据，不能上下拉数据
            ListView relativeListView = ((QaHttpFrameXlvFragment) getPagerAdapter(0).getItem(
                    mExViewPager.getCurrentItem())).getListView();
            // 有数据
            if (relativeListView.getAdapter() != null && relativeListView.getAdapter().getCount() - relativeListView.getHeaderViewsCount()
                    - relativeListView.getFooterViewsCount() > 0) {
                isHandleFirstViewPager = true;
                handleListView4ViewPager(relativeListView, mExViewPager.getCurrentItem(), false);
            }
        }
    }

    /**
     * Converts the header row's top into the shared offset; viewTop2Top is where the header area's
     * bottom now sits. With a 600 px head, 100 px title and 80 px tab, a header top of -100 gives
     * offset -100 and tab Y = default - 100. Once viewTop2Top reaches 180 or less, the offset pins
     * at -420 and the tab at the title's bottom.
     */
    private void scrollHeadView(AbsListView view) {

        // viewpage滚动会执行如下回调，手动执行上下滚动相关处理
        if (!mIsViewPageChangeFinish || !isHandleFirstViewPager) {
            return;
        }

        if (isListViewScroll) {
            View firstView = getListViewHeadView(view);
            int viewTop2Top = firstView.getTop() + getHeadHeight();
            int newScollY = 0;
            float titleY = 0;
            if (viewTop2Top <= getTitleAndTabHeight()) {
                newScollY = getDefaultHeadMinY();
                titleY = getTitleHeight();
            } else {
                newScollY = -(getHeadHeight() - viewTop2Top);
                titleY = mTabLayoutDefaultY + newScollY;
            }
            // head 移动实现
            if (newScollY != mScrollTopY) {
                mScrollTopY = newScollY;
                setTitleViewAlpha();
                restoreTabLayoutYCoordinate(titleY);
                restoreHeadViewY(mScrollTopY * getRage());
                handleMoveTextView(mScrollTopY);
            }
        }
    }

    private void setTitleViewAlpha() {
        if (this.mAlpha > 255) {
            return;
        }
        // Alpha grows linearly with collapse over headViewSpace minus tab height. With a 600 px
        // head, 100 px title and 80 px tab that distance is 420, so offset -210 yields 127 and
        // -420 yields 255. The result is clamped to 0..255.
        int alpha = Math.abs((int) (mScrollTopY * 1.0 / (getHeadViewSpace() - mTabLayoutHeight) * 255));
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 255 ? 255 : alpha;
        if (this.mAlpha != alpha) {
            mTitleContent.getBackground().setAlpha(alpha);
            this.mAlpha = alpha;
        }
    }

    private void handleMoveTextView(float currentMoveY) {
        if (!CollectionUtil.isEmpty(mMoveAnim)) {
            for (MoveViewInfo info : mMoveAnim) {
                info.move(currentMoveY == 0 ? info.defaultY : currentMoveY);
            }
        }
    }

    /**
     * Scrollable head distance, head height minus title height, cached once positive. Read before
     * the head is measured, it returns a non-positive value and is computed again on the next
     * call.
     */
    private int getHeadViewSpace() {
        if (mHeadViewSpace > 0) {
            return mHeadViewSpace;
        }
        mHeadViewSpace = getHeadHeight() - getTitleHeight();
        return mHeadViewSpace;
    }

    private int getHeadHeight() {
        return mHeadHeight;
    }

    private int getTitleHeight() {
        return this.mTitleContent.getMeasuredHeight();
    }

    /**
     * Height of the band that stays pinned, title plus tab, cached once positive.
     */
    private int getTitleAndTabHeight() {
        if (mTitleAndTabLayoutHeight <= 0) {
            mTitleAndTabLayoutHeight = getTitleHeight() + mTabLayoutHeight;
        }
        return mTitleAndTabLayoutHeight;
    }

    /**
     * Lowest offset the header may reach: -(head - tab - title). For example, -(600 - 80 - 100) =
     * -420, which leaves the title and tab visible.
     */
    private int getDefaultHeadMinY() {
        if (mHeadViewMinY <= 0) {
            mHeadViewMinY = -(getHeadHeight() - mTabLayoutHeight - getTitleHeight());
        }
        return mHeadViewMinY;
    }

    private int getFooterIndex(ListView view) {
        int footerIndex = -1;
        for (int i = view.getCount(); i >= 0; i--) {
            if (view.getChildAt(i) != null && view.getChildAt(i).getId() == FOOTER_TAG) {
                footerIndex = i;
                break;
            }
        }
        return footerIndex;
    }

    /**
     * Finds the row with id HEAD_TAG and caches it by the list's hashCode; a cached null is looked
     * up again.
     */
    private View getListViewHeadView(View listView) {

        View header = null;
        if (mTopViews.indexOfKey(listView.hashCode()) >= 0) {
            header = mTopViews.get(listView.hashCode());
        }
        if (header == null) {
            header = listView.findViewById(HEAD_TAG);
            mTopViews.remove(listView.hashCode());
            mTopViews.put(listView.hashCode(), header);
        }
        return header;
    }

    /**
     * With mIsRate set, the head view moves by (head - title) / head of the offset, e.g. 500 / 600
     * ≈ 0.83, so it drifts slower than the list. Otherwise it moves 1:1.
     */
    private float getRage() {
        if (mIsRate) {
            if (mRate >= 0) {
                return mRate;
            }
            mRate = getHeadViewSpace() / (getHeadHeight() * 1.0f);
            return mRate;
        }
        return 1;
    }

    /**
     * Subclasses build the pager adapter. headViewHeight is the measured head height when called
     * from setHeadView, and 0 when the call only fetches a page's fragment.
     */
    protected abstract ExFragmentPagerAdapter getPagerAdapter(int headViewHeight);

    private void setViewPagerAdapter(ExFragmentPagerAdapter adapter) {
        mExViewPager.setAdapter(adapter);
        mTableLayout.setViewPager(mExViewPager);
        // The default index is applied without animation and only when in range; otherwise the
        // pager keeps its own current item.
        if (mDefaultIndex >= 0 && mDefaultIndex < adapter.getCount()) {
            mExViewPager.setCurrentItem(mDefaultIndex, false);
        }

    }

    private void restoreTabLayoutYCoordinate(float y) {
        if (mTableLayout.getY() != y) {
            mTableLayout.setY(y);
        }
    }

    private void restoreHeadViewY(float y) {
        if (mHeadView.getY() != y) {
            mHeadView.setY(y);
        }
    }

    /**
     * Takes effect only if called before setHeadView's pre-draw callback attaches the adapter.
     */
    public void setDefaultSelectIndex(int index) {
        this.mDefaultIndex = index;
    }

    /**
     * 设置列表是否可以上下滚动(默认可以)
     */
    public void setScrollCanTouch(boolean scroll) {
        this.mCanTouchNoScroll = scroll;
    }

    /**
     * 设置列表 滚动监听
     */
    public void setListViewScrollListener(ListView listView) {
        // The header follows a page's list only if that list is registered here.
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Shared by all page lists. Each callback first forwards to any listener set with
     * setListViewScrollListner.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    isListViewScroll = false;
                    // viewpage滚动会执行如下回调，手动执行上下滚动相关处理
                    if (!mIsViewPageChangeFinish) {
                        break;
                    }
                    // On idle, if the header is not fully collapsed, the tab, head, alpha and
                    // moving texts are resynced to the row's final position. For example, size 500
                    // puts the tab at 420 and the offset at -100.
                    View view2 = getListViewHeadView((ListView) view);
                    int size = view2.getTop() + getHeadHeight();
                    // 如果 固定的距离小于存在距离，就把距离设置回来
                    if (size > getTitleAndTabHeight()) {
                        restoreTabLayoutYCoordinate(size - mTabLayoutHeight);
                        mScrollTopY = -(getHeadHeight() - size);
                        restoreHeadViewY(mScrollTopY * getRage());
                        setTitleViewAlpha();
                        handleMoveTextView(mScrollTopY);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    isListViewScroll = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    isListViewScroll = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mScrollListener != null) {
                mScrollListener
                        .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Order matters: handleFirstViewPager may set isHandleFirstViewPager, which
            // scrollHeadView checks.
            handleFirstViewPager(view);
            scrollHeadView(view);
        }
    };

    /**
     * Footer bookkeeping for one list: the item count it was sized for and the footer space
     * applied.
     */
    class ViewHeightInfo {

        int itemCount;

        int listHeight;

        int itemHeight;
    }

    /**
     * TextView 移动文字大小
     */
    public void addMoveFramge(TextView TextView, float rightX, float rightY, float size) {
        // init reads the view's current X/Y and the head height, so call this after setHeadView
        // has been measured and once the view is positioned. The view is then added to mDiv.
        MoveViewInfo info = new MoveViewInfo();
        info.setTextView(TextView, size);
        info.moveToX = rightX;
        info.moveToY = rightY;
        info.init();
        mMoveAnim.add(info);
        mDiv.addView(TextView);

    }

    /**
     * Interpolates one TextView's size and position from their starting values toward target
     * values as the header offset goes from 0 to its collapse limit.
     */
    class MoveViewInfo {

        TextView textView;

        float textSizeRate = 0;

        float defaultSize = 0;

        float toTextSize;

        float defaultY = 0;

        float defaultX = 0;

        float xRate;

        float yRate;

        float moveToX;

        float moveToY;

        public void setTextView(TextView TextView,
                float tosize) {
            this.textView = TextView;
            this.defaultSize = TextView.getTextSize();
            toTextSize = tosize;

        }

        private void init() {
            // Each rate is the change per pixel of collapse over head height minus the pinned
            // band. Shrinking 48 px text to 32 px over 420 px gives 16 / 420 ≈ 0.038, so at offset
            // -420 the size becomes 48 - 16 = 32.
            this.textSizeRate = getRte(defaultSize - toTextSize,
                    getHeadHeight() - getTitleAndTabHeight());

            this.defaultY = textView.getY();
            this.yRate = getRte(defaultY - moveToY, getHeadHeight() - getTitleAndTabHeight());
            this.defaultX = textView.getX();
            this.xRate = getRte(defaultX - moveToX, getHeadHeight() - getTitleAndTabHeight());
        }

        public void move(float currentMoveY) {
            float textSize = getToRate(defaultSize + textSizeRate * currentMoveY, toTextSize,
                    defaultSize);
            if (textSize != textView.getTextSize()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            float toy = getToRate(defaultY + yRate * currentMoveY, moveToY, defaultY);
            if (toy != textView.getY()) {
                textView.setY(toy);
            }
            float tox = getToRate(defaultX + currentMoveY * xRate, moveToX, defaultX);
            if (tox != textView.getX()) {
                textView.setX(tox);
            }
        }

        /**
         * Returns a / b when a < b, otherwise b / a.
         */
        private float getRte(float a, float b) {
            return a < b ? a / b : b / a;
        }

        /**
         * Clamps the interpolated value between the default and the target, whichever of the two
         * is larger.
         */
        private float getToRate(float cuttentrate, float torate, float defaultrate) {
            if (torate > defaultrate) {
                if (cuttentrate > torate) {
                    return torate;
                }
                if (cuttentrate < defaultrate) {
                    return defaultrate;
                }
            } else {
                if (cuttentrate > defaultrate) {
                    return defaultrate;
                }
                if (cuttentrate < torate) {
                    return torate;
                }
            }
            return cuttentrate;
        }
    }

    /**
     * 获取左边返回View
     */
    public ImageView getLeftBackView() {
        return mBackView;
    }


    /**
     * 设置头部view
     */
    public void setHeadView(final View view) {
        // The head view is kept for restoreHeadViewY. Each call adds another view and another
        // pre-draw listener.
        mHeadView = view;
        this.mHeadContent.addView(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        final View headBigView = findViewById(R.id.llHeadView);
        headBigView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so height, tab default Y and adapter are set on the
                // first draw after layout only.
                headBigView.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeadHeight = headBigView.getMeasuredHeight();
                // 设置viewPager Tab layout 初始位置
                mTabLayoutDefaultY = mTableLayout.getY();
                setViewPagerAdapter(
                        getPagerAdapter(mHeadHeight));
                // Re-selects the current item after the adapter is attached.
                mExViewPager.setCurrentItem(mExViewPager.getCurrentItem(), true);
                return true;
        /* 如果返回true，继续进行绘画 , 如果返回false 本次绘画不执行 */
            }
        });
    }

    /**
     * 当有下拉刷新时，把数据当做第一次加载数据，显示第一个viewpager
     */
    public void resetListViewReLoad() {
        // Locks swiping and tab clicks again, and clears the first-page flag and footer cache. The
        // next onScroll with data then repeats the first-load handling.
        this.mExViewPager.setScrollEnabled(false);
        this.mTableLayout.setCanClick(false);
        // 数据重新加载，上下范围不能移动重置
        this.isHandleFirstViewPager = false;
        this.mHeadInfo.clear();
//        这里需要针对第二个页面显示 正常显示，不能能随头部复位，设置当前位置
        float currentY = mTabLayoutDefaultY;
        // If collapsed, the header returns to fully expanded: offset 0, with the tab at its
        // default Y.
        if (mScrollTopY != 0) {
            mScrollTopY = 0;
            setTitleViewAlpha();
            restoreTabLayoutYCoordinate(currentY);
            restoreHeadViewY(mScrollTopY * getRage());
            handleMoveTextView(mScrollTopY);
        }
    }

    /**
     * 添加点击自定义
     */
    public void addCustomView(View view, FrameLayout.LayoutParams params) {
        mDiv.addView(view, params);
    }

    public void setCurrentItem(int currentItem) {
        mExViewPager.setCurrentItem(currentItem);
    }

    public void setCurrentItem(int currentItem, boolean smoothScroll) {
        mExViewPager.setCurrentItem(currentItem, smoothScroll);
    }

    /**
     * 设置HeadView随scrollview移动速率是否跟标题栏相同
     */
    public void setHeadViewScrollRate(boolean isRate) {
        this.mIsRate = isRate;
        // Clearing mRate forces getRage to recompute.
        mRate = -1;
    }

    /**
     * 设置scroll listener
     */
    public void setListViewScrollListner(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;

    }

    /**
     * 添加头部透明view为了点击触发在头部
     */
    public static void addTrknsparentHeadView(ListView listView, int height) {
        // Invisible spacer of the given height with id HEAD_TAG. Its top drives the header offset,
        // and the offsets assume its height equals the head height.
        View tempView = new View(QaApplication.getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        tempView.setBackgroundColor(
                QaApplication.getExResources().getColor(android.R.color.transparent));
        tempView.setVisibility(View.INVISIBLE);
        tempView.setLayoutParams(params);
        tempView.setId(HeadViewPagerScrollActivity.HEAD_TAG);
        listView.addHeaderView(tempView);
    }

    /**
     * 添加底部透明view为了点击触发在头部
     */
    public static View getFooterView() {
        // Invisible wrap-content footer with id FOOTER_TAG; handleListView4ViewPager later sets
        // its height. The caller adds it to the list.
        View tempView = new View(QaApplication.getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        tempView.setBackgroundColor(
                QaApplication.getExResources().getColor(android.R.color.transparent));
        tempView.setVisibility(View.INVISIBLE);
        tempView.setLayoutParams(params);
        tempView.setId(HeadViewPagerScrollActivity.FOOTER_TAG);
        return tempView;
    }
}
