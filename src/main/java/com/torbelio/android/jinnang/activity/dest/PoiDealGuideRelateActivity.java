/*
 * A screen that lists a guide's POIs filtered by category, under a header showing up to two
 * destination deals plus a category bar. The frame base class drives the paged list request
 * through getRequest and getXListViewRequest, then passes each result to invalidateContent; the
 * deal request runs separately from onCreate and from the retry tap. A second, floating copy of
 * the category bar sits in the frame over the list; the scroll listener repositions it against the
 * in-list header, and invalidateFramePadding resizes it and the empty view after the next layout.
 * Tapping an item's image toggles its plan-to state, flipping the icon before the response and
 * logging in first if needed; other taps open the POI detail.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiGuideRelateAdapter;
import com.torbelio.android.jinnang.bean.deal.DestDealItem;
import com.torbelio.android.jinnang.bean.dest.PoiGuideRelate;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.EmptyViewUtil;
import com.torbelio.android.jinnang.utils.IconListAutoChangeUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.PoiGuideRelateListHeader;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 景点中产品页
 */
public class PoiDealGuideRelateActivity extends QaHttpFrameXlvActivity<PoiGuideRelate> implements OnItemViewClickListener,
        IconListAutoChangeUtil.AutoViewEntityClickListener<PoiGuideRelate.CategoryBean> {

    /**
     * Own empty view, added to the frame rather than the list; its top padding is set to the
     * header height so the message sits below the header.
     */
    private EmptyWidget mContentEmptyView;

    /**
     * Floating category bar kept in the frame above the list, separate from the bar inside
     * mHeaderWidget.
     */
    private PoiGuideRelateListHeader mListHeader;
    /**
     * Reused for every resize; invalidateFramePadding rewrites its height after each header
     * layout.
     */
    private FrameLayout.LayoutParams mListHeaderLayoutParam;
    /**
     * In-list header holding the deal row and a category bar; it starts hidden and is shown once
     * deals or categories arrive.
     */
    private HeaderDealWidget mHeaderWidget;

    private PoiGuideRelateAdapter mAdapter;

    private String mJnId;
    private String mJnName;
    private String mDestId;
    private String mDestType;

    /**
     * Selected category id, sent with every list request; empty means no choice yet, and the first
     * category is picked on the first load.
     */
    private String mCategoryIds = "";
    /**
     * Entry of the last tapped item; executePlanto reads it, including after returning from login.
     */
    private NewPoiList.EntryEntity mEntryEntity;
    private boolean mWithCategory = true;

    /**
     * Plan-to icon of the last tapped item; stays null until an image is tapped.
     */
    private ImageView mIvPlanTo;

    /**
     * Matched in onActivityResult to resume the plan-to action after a successful login.
     */
    private static final int REQUEST_CODE_LOGIN_PLANTO = 102;

    /**
     * @param localDestId   附近的地方id
     * @param localDestType 附近的地方类型
     */
    public static void startActivity(Activity activity, String localDestType, String localDestId,
                                     String localDestName, String jnId, String jnName) {
        // Extra keys must match those read in initData and in HeaderDealWidget.onClick; destName
        // is read only when the deal row is tapped.
        Intent it = new Intent(activity, PoiDealGuideRelateActivity.class);
        it.putExtra("destType", localDestType);
        it.putExtra("destId", localDestId);
        it.putExtra("destName", localDestName);
        it.putExtra("jnId", jnId);
        it.putExtra("jnName", jnName);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentListView();
        setSwipeRefreshEnable(false);
        // Starts the first list load; the deal request below runs independently of it.
        launchRefreshOnly();
        // Does nothing when either the destination type or id is empty, leaving the deal row
        // hidden.
        executeGetGuideDeal(mDestType, mDestId);
    }

    @Override
    protected void showEmptyTip() {
        // Uses the frame-level empty view instead of the base class's tip.
        showView(mContentEmptyView.getContentView());
    }

    @Override
    protected void hideEmptyTip() {
        hideView(mContentEmptyView.getContentView());
    }

    @Override
    protected void onFrameTipViewClick() {
        super.onFrameTipViewClick();
        // Besides the base retry, the header deals are requested again.
        executeGetGuideDeal(mDestType, mDestId);
    }


    @Override
    protected void initData() {
        mJnId = TextUtil.filterNull(getIntent().getStringExtra("jnId"));
        mJnName = TextUtil.filterNull(getIntent().getStringExtra("jnName"));
        mDestId = TextUtil.filterNull(getIntent().getStringExtra("destId"));
        mDestType = TextUtil.filterNull(getIntent().getStringExtra("destType"));
        mAdapter = new PoiGuideRelateAdapter();
        // Item view taps come back to onItemViewClick, which decides between the plan-to icon and
        // the detail page.
        mAdapter.setOnItemViewClickListener(this);
    }


    @Override
    protected void initTitleView() {
        // Close icon pairs with the slide-up entry animation from startActivity.
        addTitleLeftBackView().setImageResource(R.drawable.ic_close);
        addTitleMiddleTextView(getString(R.string.fmt_poi_deal_guide_relate, mJnName));

    }

    @Override
    protected void initContentView() {
        initContentEmptyView();
        initSelectionBar();
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(mAdapter);
    }

    private void initSelectionBar() {
        mListHeader = new PoiGuideRelateListHeader(this, View.inflate(this,
                R.layout.view_poi_guide_list_header_category, null), this);
        // Both category bars report taps to this activity through callbackEntryOnClick.
        mHeaderWidget = new HeaderDealWidget(this, this);
        // Hidden until invalidateDeal or invalidateCategory has something to show.
        hideView(mHeaderWidget.getContentView());
        addHeaderView(mHeaderWidget.getContentView());

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mListHeaderLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Added to the frame, not the list, so it does not scroll away with the rows.
        getFrameView().addView(mListHeader.getContentView(), mListHeaderLayoutParam);


        final View view = mHeaderWidget.getContentView();

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Bottom of the in-list header relative to the list, shrinking toward zero and
                // below as it scrolls off.
                int headerHeight = view.getBottom();

                // Once the floating bar is at or below the top and the first visible item index
                // passes 1, it is snapped to the top; otherwise it follows the header's bottom.
                if (mListHeader.getContentView().getY() >= 0 &&
                        firstVisibleItem > 1) {
                    scrollTo(0);
                } else {
                    scrollTo(headerHeight);
                }
            }
        });
    }

    private void scrollTo(int headerViewHeight) {
        View contentView = mListHeader.getContentView();

        // Places the bar's top 42dp above the header's bottom, clamped at 0; at density 3, a
        // bottom of 500px gives 500 − 126 = 374, and a bottom of 100 gives −26, so 0.
        int desHeight = headerViewHeight - DensityUtil.dip2px(42);

        int dstY = desHeight < 0 ? 0 : desHeight;

        // Zero duration and delay position the bar at once on every scroll event.
        contentView.animate().y(dstY).setDuration(0).setStartDelay(0).start();
    }

    private void initContentEmptyView() {
        mContentEmptyView = EmptyViewUtil.createEmptyView(this, R.drawable.ex_ic_public_disable, "", "",
                getResources().getString(R.string.no_relate_content), 1);
        // The empty widget's inner container gets a white background before it is hidden and
        // layered into the frame.
        mContentEmptyView.getContentView().findViewById(R.id.rlDiv).setBackgroundResource(android.R.color.white);
        hideView(mContentEmptyView.getContentView());
        getFrameView().addView(mContentEmptyView.getContentView());
    }


    @Override
    protected boolean invalidateContent(PoiGuideRelate entity) {
        // Bars are touched only when the response has categories; otherwise they keep their
        // previous state.
        if (CollectionUtil.isNotEmpty(entity.getCategory())) {
            //设置默认选中第一个
            if (TextUtil.isEmpty(mCategoryIds)) {
                // Only when nothing is chosen yet, so a reload after the user picks a category
                // keeps that pick.
                mCategoryIds = entity.getCategory().get(0).getCate_id();
            }
            mListHeader.invalidateCategory(entity.getCategory(), mCategoryIds);

            // Both bars receive the same list and selection so they show the same highlight.
            mHeaderWidget.invalidateCategory(entity.getCategory(), mCategoryIds);

            // New categories can change the header's height, so the floating bar and empty padding
            // are re-measured.
            invalidateFramePadding();

        }
        return super.invalidateContent(entity);
    }


    @Override
    protected List<?> getListOnInvalidateContent(PoiGuideRelate entity) {
        if (CollectionUtil.isEmpty(entity.getPoi_list())) {
            // Gives the base class an empty list instead of a null or empty one from the response.
            return new ArrayList<>();
        } else {
            return entity.getPoi_list();
        }
    }


    private void invalidateFramePadding() {
        final View headerView = mHeaderWidget.getContentView();
        // Waits for the next layout pass so getHeight reflects the new content; each call adds one
        // listener, which removes itself after running once.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The floating bar is sized to the full header height measured here.
                mListHeaderLayoutParam.height = headerView.getHeight();
                mListHeader.getContentView().setLayoutParams(mListHeaderLayoutParam);
                mContentEmptyView.getContentView().setPadding(0, headerView.getHeight(), 0, 0);
                ViewTreeObserver obs = headerView.getViewTreeObserver();
                if (obs.isAlive()) {
                    // The removal method was renamed in API 16; older devices use the deprecated
                    // name.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }


    @Override
    public void onItemViewClick(int position, View itemView) {
        mEntryEntity = mAdapter.getItem(position);
        // A position with no entry is ignored.
        if (mEntryEntity == null) return;

        if (itemView instanceof ImageView) {
            // The image view is the plan-to icon; it is kept so the icon can reflect the state.
            mIvPlanTo = (ImageView) itemView;
            onPlantoViewClick();
        } else {
            PoiDetailActivity.startActivity(this, String.valueOf(mEntryEntity.getId()));
        }
    }

    /**
     * 点击想去不去
     */
    private void onPlantoViewClick() {
        // Without a network only a toast appears, and no login is offered.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        if (QaApplication.getUserManager().isLogin()) {
            executePlanto();
        } else {
            // The tapped entry and icon stay in fields so onActivityResult can finish the action
            // after login.
            LoginActivity.startLoginActivityForResult(this, REQUEST_CODE_LOGIN_PLANTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login resumes the action; a cancelled login drops it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN_PLANTO:
                    executePlanto();
                    break;
            }
        }
    }

    /**
     * hasPlanto:表示原来POI被收藏
     */
    private void executePlanto() {
        // Tag built from the activity name and POI id; a second tap on the same POI while its
        // request is in flight is ignored.
        final String tag = QaTextUtil.createCustomJoyHttpTag(getClass().getSimpleName(), mEntryEntity.getId() + "");

        if (JoyHttp.isRequestLaunched(tag)) {
            return;
        }

        // State before the tap: it selects remove versus create and is what a failure restores.
        final boolean hasPlanto = mEntryEntity.isPlanto();
        final NewPoiList.EntryEntity entryEntity = mEntryEntity;
        final ImageView ivPlanTo = mIvPlanTo;

        // Optimistic flip; a POI not yet planned shows a selected icon before the server answers.
        changeWanttoState(!hasPlanto);

        // An existing plan-to sends the remove request, otherwise the create request, both with
        // the user token and POI id.
        QyerRequest request = QyerReqFactory.newPost(hasPlanto ? HttpApi.URL_POI_FOOTPRINT_REMOVE
                        : HttpApi.URL_POI_FOOTPRINT_CREATE, Object.class,
                DestPoiHtpUtil.getPoiFootprintPlantoChangeParams(QaApplication.getUserManager().getUserToken(), Integer
                        .toString(mEntryEntity.getId())), DestPoiHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request, tag).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
                // The toast only appears for a create. A removal succeeds silently. The callbacks
                // act on the entry and icon of this tap, not on whichever was tapped last.
                entryEntity.setPlanto(!hasPlanto);

                if (!hasPlanto) {
                    showToast(R.string.toast_collect_already);
                }

                //发送收藏状态更新广播
                QaIntentUtil.sendPoiPlantoUpdateBroadcast(PoiDealGuideRelateActivity.this, String.valueOf(entryEntity
                        .getId()), entryEntity.isPlanto());
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);

                // A server-defined error keeps the entry in the new state; any other failure
                // restores the old one.
                if (joyError.isServerDefinedError()) {
                    entryEntity.setPlanto(!hasPlanto);
                } else {
                    //请求失败，恢复原收藏状态
                    entryEntity.setPlanto(hasPlanto);
                    // A cancelled request restores state without a toast; otherwise the toast
                    // names the failed direction.
                    if (!joyError.isCancelCaused()) {
                        showToast(hasPlanto ? R.string.toast_collect_cancel_failed : R.string
                                .toast_collect_create_failed);
                    }
                }

                // On error the icon is re-synced with the entry; on success it already shows the
                // new state from the earlier flip.
                if (ivPlanTo != null) {
                    ivPlanTo.setSelected(entryEntity.isPlanto());
                }
            }
        });
    }

    /**
     * 加载顶部产品
     */
    private void executeGetGuideDeal(String destType, String destId) {
        if (TextUtil.isEmpty(destType) || TextUtil.isEmpty(destId)) {
            return;
        }
        // invalidateDeal displays at most the first two returned items.
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_DISCOUNT_GET_DEST_DEAL, DestDealItem.class,
                DealHtpUtil.getDestDealList(destType, destId, 1, 2), DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<DestDealItem>>() {
            @Override
            public void call(List<DestDealItem> list) {
                // An empty result hides the deal row; padding is recomputed either way because the
                // header height changes.
                mHeaderWidget.invalidateDeal(list);
                invalidateFramePadding();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // On error null is passed, which hides the deal row.
                mHeaderWidget.invalidateDeal(null);
                invalidateFramePadding();
            }
        });
    }


    @Override
    protected void hideContent() {
    }

    @Override
    protected Request<PoiGuideRelate> getRequest() {
        // First page uses the base class's start index and page size.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<PoiGuideRelate> getXListViewRequest(int start, int limit) {
        mWithCategory = true;
        // Sends the guide id, selected category, flag as 1 or 0 and the page range; the remaining
        // parameters are fixed.
        return QyerReqFactory.newGet(HttpApi.URL_POI_GUIDE_POI_LIST, PoiGuideRelate.class,
                DestPoiHtpUtil.getGuidePoiListParams(mJnId, mCategoryIds, mWithCategory ? 1 : 0, 1,
                        0, "", "", start, limit), DestHtpUtil.getBaseHeader());
    }


    public void changeWanttoState(boolean state) {
        // Null until an image is tapped, so calls before that change nothing.
        if (null != mIvPlanTo) {
            mIvPlanTo.setSelected(state);
        }
    }

    @Override
    public void callbackEntryOnClick(ViewGroup parentView, View entryView, PoiGuideRelate.CategoryBean entryEntity) {
        // A category tap from either bar switches the selection and reloads from the first page;
        // invalidateContent then re-marks the highlight.
        mCategoryIds = entryEntity.getCate_id();
        mWithCategory = false;
        launchRefreshOnly();
    }


    /**
     * Inner, not static, so it can read the activity's intent and mHeaderWidget; its view fields
     * are filled by ButterKnife when onCreateView runs.
     */
    class HeaderDealWidget extends ExLayoutWidget {

        @BindView(R.id.fivPic)
        FrescoImageView fivPic;
        @BindView(R.id.tvTitle1)
        QaTextView tvTitle1;
        @BindView(R.id.tvPrice1)
        QaTextView tvPrice1;
        @BindView(R.id.tvTitle2)
        QaTextView tvTitle2;
        @BindView(R.id.tvPrice2)
        QaTextView tvPrice2;
        @BindView(R.id.rlHeaderDiv)
        RelativeLayout rlHeaderDiv;
        @BindView(R.id.aclDiv)
        AutoChangeLineViewGroup aclDiv;

        /**
         * Category id to highlight, set by invalidateCategory before setSelections reads it.
         */
        private String selectId;

        private IconListAutoChangeUtil.AutoViewEntityClickListener mListener;

        public HeaderDealWidget(Activity activity, IconListAutoChangeUtil.AutoViewEntityClickListener listener) {
            super(activity);
            mListener = listener;
        }


        @Override
        protected View onCreateView(Activity activity, Object... baseViewData) {
            View view = ViewUtil.inflateLayout(R.layout.view_poi_guide_relate_header);
            // Fills the annotated fields and hooks up onClick; must happen before invalidateDeal
            // or invalidateCategory touch them.
            ButterKnife.bind(this, view);
            return view;
        }


        @OnClick({R.id.rlHeaderDiv})
        public void onClick(View view) {
            //进入产品页
            String destName = TextUtil.filterNull(PoiDealGuideRelateActivity.this.getIntent().getStringExtra("destName"));
            // Opens the deal list searched by destination name; with no name the tap does nothing.
            if (TextUtil.isNotEmpty(destName)) {
                DealListActivity.startActivityByKeywords(getActivity(), destName);
            }
        }


        protected void invalidateDeal(List<DestDealItem> destDealItems) {
            if (CollectionUtil.isEmpty(destDealItems)) {
                // Hides only the deal row, so the header can still show for categories.
                ViewUtil.goneView(rlHeaderDiv);
            } else {
                DestDealItem item = destDealItems.get(0);
                // Photo is resized to 100×80dp.
                fivPic.resize(item.getPhoto(), DensityUtil.dip2px(100), DensityUtil.dip2px(80));
                tvTitle1.setText(item.getTitle());
                tvPrice1.setText(QaTextUtil.getPriceSpaned(item.getPrice(),
                        R.color.ql_deal_price_red, 0));
                // With a single item the second title and price are not set.
                if (destDealItems.size() > 1) {
                    DestDealItem item1 = destDealItems.get(1);
                    tvTitle2.setText(item1.getTitle());
                    tvPrice2.setText(QaTextUtil.getPriceSpaned(item1.getPrice(),
                            R.color.ql_deal_price_red, 0));
                }
                ViewUtil.showView(rlHeaderDiv);

                // Shows the header container as soon as deals exist, as invalidateCategory also
                // does.
                ViewUtil.showView(mHeaderWidget.getContentView());
            }
        }


        /**
         * 位置有低到高, 每行最多5个
         */
        protected void invalidateCategory(final List<PoiGuideRelate.CategoryBean> categorys, final String lastSelectId) {
            if (CollectionUtil.isNotEmpty(categorys)) {
                // Selection applied only when categories exist; an empty list just hides the bar.
                selectId = lastSelectId;

                ViewUtil.showView(mHeaderWidget.getContentView());

                setSelections(categorys);

                ViewUtil.showView(aclDiv);
            } else {
                ViewUtil.goneView(aclDiv);
            }
        }

        private void setSelections(final List<PoiGuideRelate.CategoryBean> categorys) {
            // Up to five entries share a row: with 7 categories at 1080px wide and density 3, each
            // is (1080 − 120) / 5 = 192px; with 3 categories, 320px. The caller only passes
            // non-empty lists, so maxSize is never 0.
            int maxSize = 5;
            if (CollectionUtil.size(categorys) < maxSize) {
                maxSize = CollectionUtil.size(categorys);
            }
            int layoutMargin = DensityUtil.dip2px(20);
            int entryWidth = (DeviceUtil.getScreenWidth() - layoutMargin * 2) / maxSize;

            IconListAutoChangeUtil.invalidateAutoViewList(getActivity(), aclDiv, categorys, entryWidth, mListener);
            // Clears every entry and remembers the last matching index; with no match, entry 0 is
            // highlighted.
            if (selectId != null) {
                PoiGuideRelate.CategoryBean selectCategory;
                int position = 0;
                for (int i = 0; i < categorys.size(); i++) {
                    selectCategory = categorys.get(i);
                    if (selectId.equals(selectCategory.getCate_id())) {
                        position = i;
                    }
                    aclDiv.getChildAt(i).setSelected(false);
                }
                aclDiv.getChildAt(position).setSelected(true);
            }
        }

    }

}
