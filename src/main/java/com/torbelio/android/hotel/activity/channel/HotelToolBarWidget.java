/*
 * Dock bar that shows the current hotel search (destination, check-in and check-out dates, adult
 * and child counts) and slides in when a chosen RecyclerView item scrolls above topY, then slides
 * out when that item comes back below it. The bar starts gone. onCreateView inflates and binds it
 * and sends taps on four regions to callbackWidgetViewClickListener. The slide animators depend on
 * rootViewHeight, which is read after layout or measured on the first show. Callers set
 * showSearchBarPos to a value above 0 and call addOnScrollListener to enable toggling;
 * refreshSearchInfo fills the texts.
 */
package com.torbelio.android.hotel.activity.channel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TimeUtil;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;

public class HotelToolBarWidget extends ExLayoutWidget implements View.OnClickListener {

    @BindView(R.id.destTitle)
    TextView destTitle;
    @BindView(R.id.checkinDes)
    TextView checkinDes;
    @BindView(R.id.checkoutDes)
    TextView checkoutDes;
    @BindView(R.id.checkinTv)
    TextView checkinTv;
    @BindView(R.id.checkoutTv)
    TextView checkoutTv;
    @BindView(R.id.checkLayout)
    ConstraintLayout checkLayout;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.perRoomText)
    TextView perRoomText;
    @BindView(R.id.adultText)
    TextView adultText;
    @BindView(R.id.childText)
    TextView childText;
    @BindView(R.id.searchContainer)
    ConstraintLayout searchContainer;
    @BindView(R.id.bookTv)
    TextView bookTv;


    private boolean hasAnimationView = true;

    private ObjectAnimator animatorIn;
    private ObjectAnimator animatorOut;

    /**
     * Stays 0 until the view has been measured.
     */
    private int rootViewHeight = 0;

    /**
     * Adapter position of the item whose top edge drives the toggle; while it is 0 or below,
     * scrolling never shows or hides the bar.
     */
    int showSearchBarPos = -1;

    /**
     * Threshold in pixels for the tracked item's y; at a density of 3 this is 150px.
     */
    int topY = DimenCons.DP(50);

    interface SearchTabBarChangeListener {
        void onShow();

        void onHide();
    }

    public HotelToolBarWidget(Activity activity) {
        super(activity);
        // Starting gone is required, because the scroll logic shows the bar only from the GONE
        // state.
        ViewUtil.goneView(getContentView());
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // With a null parent, the root's layout_ attributes from XML are not applied.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.qh_view_hotel_top_dock_book_bar, null);
        // Binding must come before initListener, which calls setOnClickListener on the bound
        // fields.
        ButterKnife.bind(HotelToolBarWidget.this, inflate);
        initListener();
        // Height is 0 until layout has run, so it is read in a posted task; if the bar is still
        // gone at that point it can stay 0, which the scroll listener handles by measuring.
        inflate.post(new Runnable() {
            @Override
            public void run() {
                rootViewHeight = inflate.getHeight();
            }
        });
        return inflate;
    }

    private void initListener() {
        bookTv.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        destTitle.setOnClickListener(this);
    }

    /**
     * The animators are built here from rootViewHeight as it stands now. Called before layout,
     * they are rebuilt from a measured height when the bar is first shown. A null RecyclerView returns before any
     * animator is created.
     */
    public void addOnScrollListener(RecyclerView recyclerView, final StaggeredGridLayoutManager linearLayoutManager) {
        if (null == recyclerView) {
            return;
        }
        // Creates the animators before any scroll callback can call isRunning or start on them.
        initAnimation();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (linearLayoutManager != null && showSearchBarPos > 0) {
                    // Each array holds one entry per span, so this assumes at most two spans; the
                    // positions are used only in the log line below.
                    int[] firstVisiblePositions = linearLayoutManager.findFirstVisibleItemPositions(new int[2]);
                    int[] lastVisiblePositions = linearLayoutManager.findLastVisibleItemPositions(new int[2]);
                    // Returns null when the tracked item is not laid out, for example after
                    // scrolling far past it, and then the bar keeps its current state.
                    View titleView = linearLayoutManager.findViewByPosition(showSearchBarPos);
                    if (null == titleView) {
                        return;
                    }

                    // If y is below topY the bar is shown, if above it is hidden, and if exactly
                    // equal nothing changes; the visibility checks keep a finished show or hide
                    // from restarting.
                    if (titleView.getY() < topY && getContentView().getVisibility() == View.GONE) {
                        LogMgr.e("onScrolled  show");

                        if (!animatorIn.isRunning()) {
                            // Height is unknown, so the bar is measured at the list's width with
                            // unbounded height and the animators are rebuilt, so the slide
                            // distance uses the real height.
                            if (rootViewHeight == 0) {
                                getContentView().measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                rootViewHeight = getContentView().getMeasuredHeight();
                                initAnimation();
                            }
                            // The start callback makes the bar visible before it moves.
                            animatorIn.start();
                        }
                    } else if (titleView.getY() > topY && getContentView().getVisibility() == View.VISIBLE) {
                        LogMgr.e("onScrolled  gone");
                        if (!animatorOut.isRunning()) {
                            animatorOut.start();
                        }
                    }


                    LogMgr.e("onScrolled " + " top0:" + firstVisiblePositions[0] + " top1:" + firstVisiblePositions[1] + "；"
                            + "  bottom0:" + lastVisiblePositions[0] + " bottom1:" + lastVisiblePositions[1]
                            + "   titleView.getY():" + titleView.getY());
                }
            }
        });
    }

    public void refreshSearchInfo(HotelSearchCondition condition) {
        // A null destTitle means the view is not bound yet; without a condition or search content
        // there is nothing to show.
        if (null == destTitle || null == condition || null == condition.getSearchContent()) {
            return;
        }
        HotelSearchRecommend item = condition.getSearchContent();
        // A business-district result shows "district · city"; anything else shows its name.
        destTitle.setText(item.isBusiness_district() ? String.format("%s · %s", item.getBusiness_district_name(), item.getCity_name()) : item.getName());
        // The font size depends on the length of getName() even when the district text is shown:
        // more than 5 characters gives 11sp, otherwise 12sp.
        if (item.getName().length() > 5) {
            destTitle.setTextSize(11);
        } else {
            destTitle.setTextSize(12);
        }
        checkinTv.setText(TimeUtil.getFormatMonthDay2(condition.getStartDateInMillis()));
        checkoutTv.setText(TimeUtil.getFormatMonthDay2(condition.getEndDateInMillis()));
        // Counts are shown followed by a fixed label.
        adultText.setText(String.format("%s成人", condition.getAdultCount()));
        childText.setText(String.format("%s儿童", condition.getChildrenCount()));
        // Same RGB in both cases; a child count of 0 uses alpha 4D instead of FF, so the text is
        // dimmed.
        childText.setTextColor(Color.parseColor( condition.getChildrenCount() == 0 ? "#4D626EFD" : "#FF626EFD"));
    }

    public void setShowSearchBarPos(int showSearchBarPos) {
        this.showSearchBarPos = showSearchBarPos;
    }


    private void initAnimation() {
        // The four values are spread evenly over 200ms. With a height of 120px the bar moves to
        // 120 by about 67ms, returns to 0 by about 133ms, then holds. animatorOut does the same
        // toward -120.
        animatorIn = ObjectAnimator.ofFloat(getContentView(), "translationY", 0, rootViewHeight, 0, 0);
        animatorIn.setDuration(200);
        animatorIn.setInterpolator(new LinearInterpolator());
        animatorIn.addListener(animationListener);
        animatorOut = ObjectAnimator.ofFloat(getContentView(), "translationY", 0, -rootViewHeight, 0, 0);
        animatorOut.setDuration(200);
        animatorOut.setInterpolator(new LinearInterpolator());
        animatorOut.addListener(animationListener);
    }

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Checked by identity, so after initAnimation replaces the animators, callbacks from
            // the old ones are ignored.
            if (animation == animatorIn) {
                ViewUtil.showView(getContentView());
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation == animatorOut) {
                // The bar is hidden only once the out animation ends, so it stays visible while it
                // moves.
                ViewUtil.goneView(getContentView());
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public void onClick(View v) {
        // All four clickable regions go to the same callback, which receives the tapped view.
        callbackWidgetViewClickListener(v);
    }

}
