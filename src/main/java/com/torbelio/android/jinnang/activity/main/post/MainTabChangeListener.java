/*
 * Animates the custom views of a tab strip as tabs are selected and unselected. Selecting a tab
 * runs a 300 ms animator that enlarges its logo or bolds and grows its title; on the final frame
 * it clears the tab's hot-tag dot, records the indicator position, posts a PostUgcEvent and logs a
 * click event. Unselecting runs a second animator that puts the old tab back to its plain title.
 * Both paths look up the tab's TagGroup by position in the list from setListTagGroup, so that list
 * must be set before any tab event. The tagGroup field holds the group most recently selected and
 * is read by switchBiuStatus and changeHeaderView.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TagGroup;
import com.torbelio.android.jinnang.event.PostUgcEvent;
import com.torbelio.android.hotel.utils.GradientDrawableUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab listener whose base class handles the ViewPager side of a tab change before this class
 * restyles the tab views.
 */
public class MainTabChangeListener extends TabLayout.ViewPagerOnTabSelectedListener {
    /**
     * Title size in dip of a selected text tab; the selection animation grows the title from
     * MIN_TITLE_TEXT_SIZE up to this value.
     */
    private static final float MAX_TITLE_TEXT_SIZE = 19;
    /**
     * Title size in dip of an unselected text tab, and the starting size of the selection
     * animation.
     */
    private static final float MIN_TITLE_TEXT_SIZE = 15;
    private Context mContext;

    /**
     * Views restyled by changeHeaderView: its background, the tab text colours, the search box,
     * the search icon and, when non-null, the notification icon.
     */
    View headerView;
    ViewPager mViewPager;
    TextView ivSort;
    RelativeLayout llSeachInfo;
    ImageView ivSearchIcon;
    ImageView icNotifications;
    TabLayout mTabLayout;
    private List<TagGroup> mListTagGroup;

    /**
     * Cross-fade time in milliseconds used by changeHeaderView for each TransitionDrawable.
     */
    private int backgroundDrawableDuration = 300;
    /**
     * Header backgrounds built by initHeaderBackgroundDrawable; changeHeaderView picks one by tag
     * id as the end layer of a cross-fade.
     */
    private GradientDrawable togetherDrawable;
    private GradientDrawable travelDrawable;
    private GradientDrawable askDrawable;
    private GradientDrawable hotelDrawable;
    private BitmapDrawable worldDrawable;
    private ColorDrawable whiteDrawable;
    /**
     * Position of the tab whose selection animation last reached its final frame; it is updated
     * only there, not when the tab is first tapped.
     */
    private int mIndicatorPosition;
    /**
     * Starts at -1 and only changes through setTogetherPosition.
     */
    private int mTogetherPosition;
    /**
     * Kept so that a selection animation still running can be ended before the next one starts.
     */
    private ValueAnimator timeValueAnimator;
    private ValueAnimator timeValueAnimatorEnd;

    /**
     * Each view here must contain a TextView tagged "flipper", since changeHeaderView recolours
     * that child without a null check.
     */
    private List<View> viewFlipperList = new ArrayList<>();
    /**
     * Group of the tab most recently selected; assigned in changeTabSelect and read by the
     * animator listener, switchBiuStatus and changeHeaderView.
     */
    private TagGroup tagGroup;

    /**
     * Only stores the views; icNotifications is not assigned here, so the code null-checks it
     * before each use.
     */
    public MainTabChangeListener(ViewPager tabViewPager, Context context, View headerView, TextView ivSort, RelativeLayout llSeachInfo,
                                 ImageView ivSearchIcon, TabLayout tabLayout) {
        super(tabViewPager);
        mTogetherPosition = -1;
        this.mContext = context;
        this.headerView = headerView;
        this.mViewPager = tabViewPager;
        this.ivSort = ivSort;
        this.llSeachInfo = llSeachInfo;
        this.ivSearchIcon = ivSearchIcon;
        this.mTabLayout = tabLayout;
    }

    /**
     * Entries must line up with tab positions, because both animations call get(tab.getPosition())
     * and a short or null list throws there.
     */
    public void setListTagGroup(List<TagGroup> listTagGroup) {
        mListTagGroup = listTagGroup;

    }

    public void setIndicatorPosition(int indicatorPosition) {
        this.mIndicatorPosition = indicatorPosition;
    }

    public void setViewFlipperList(List<View> viewFlipperList) {
        this.viewFlipperList = viewFlipperList;
    }

    public void setTogetherPosition(int togetherPosition) {
        mTogetherPosition = togetherPosition;
    }

    public int getIndicatorPosition() {
        return mIndicatorPosition;
    }

    public int getTogetherPosition() {
        return mTogetherPosition;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The base handling runs first, then the custom tab view is animated.
        super.onTabSelected(tab);
        changeTabSelect(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        changeTabNormal(tab);
    }

    /**
     * 选中tab动画
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        final View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        // end() jumps the old animator to its final value and fires its last update, so the
        // previous tab's completion steps run now, while tagGroup still points at the previous
        // group.
        if (timeValueAnimator != null && timeValueAnimator.isRunning()) {
            timeValueAnimator.end();
        }
        final TextView curTextView = (TextView) tabView.findViewById(android.R.id.text1);
        final ImageView curFivLogo = (ImageView) tabView.findViewById(R.id.fivLogo);
        final View viewHotTag = tabView.findViewById(R.id.vTabDot);
        final int selectPosition = tab.getPosition();
        // Reassigned only after the old animator has ended, because its listener reads this field
        // rather than a copy.
        tagGroup = mListTagGroup.get(selectPosition);
        timeValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        timeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Tabs with an image show only the logo, and tabs without one show only the text,
                // so each frame also fixes which of the two is visible.
                if (tagGroup.isHasTagImage()) {
                    ViewUtil.showView(curFivLogo);
                    ViewUtil.goneView(curTextView);
                    // Scale runs from 0.6 to 1.0; at progress 0.5 it is 0.6 + 0.5 × 2 / 5 = 0.8.
                    curFivLogo.setScaleX(0.6f + progress * 2 / 5);
                    curFivLogo.setScaleY(0.6f + progress * 2 / 5);
                } else {
                    ViewUtil.goneView(curFivLogo);
                    ViewUtil.showView(curTextView);
                    // Size runs from 15 to 19 dip; at progress 0.5 it is 15 + 0.5 × 4 = 17.
                    curTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TITLE_TEXT_SIZE + progress * (MAX_TITLE_TEXT_SIZE - MIN_TITLE_TEXT_SIZE));
                    curTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The animator goes from 0 to 1, so this block runs once on the final frame, or at
                // once when end() cuts the animation short.
                if (progress == 1) {
                    toggleSort(selectPosition);
                    if (viewHotTag != null && viewHotTag.getVisibility() == View.VISIBLE) {
                        viewHotTag.setVisibility(View.GONE);
                        // String.valueOf turns a null view tag into the text "null", and that text
                        // is what gets saved.
                        String savedHotTagIds = String.valueOf(viewHotTag.getTag());
                        QaApplication.getCommonPrefs().saveHotTagIds(savedHotTagIds);
                    }
                    // The position is recorded only once the animation has finished, so
                    // getIndicatorPosition still returns the old tab while the animation runs.
                    mIndicatorPosition = selectPosition;
                    // Posted after the indicator update, using the same tagGroup that was read for
                    // the animation.
                    switchBiuStatus();


                    QyerAgent.onQyEvent("clickCategory",
                            new QyerAgent.QyEvent("pos", selectPosition),
                            new QyerAgent.QyEvent("tagname", tagGroup.getTagName()),
                            new QyerAgent.QyEvent("tagids", tagGroup.getTag_id()));
                }
            }
        });
        timeValueAnimator.start();
    }

    /**
     * 初始化渐变液
     */
    private void initHeaderBackgroundDrawable() {

        togetherDrawable = GradientDrawableUtil.create().setGradientRadius(GradientDrawable.Orientation.LEFT_RIGHT)
                .setStartColor(Color.parseColor("#FFFF00A3")).setEndColor(Color.parseColor("#FFFF7E32")).build();

        travelDrawable = GradientDrawableUtil.create().setGradientRadius(GradientDrawable.Orientation.LEFT_RIGHT)
                .setStartColor(Color.parseColor("#FF8962F9")).setEndColor(Color.parseColor("#FF4B8FFF")).build();
        askDrawable = GradientDrawableUtil.create().setGradientRadius(GradientDrawable.Orientation.LEFT_RIGHT)
                .setStartColor(Color.parseColor("#FF4A90E2")).setEndColor(Color.parseColor("#FF03A9F4")).build();
        hotelDrawable = GradientDrawableUtil.create().setGradientRadius(GradientDrawable.Orientation.LEFT_RIGHT)
                .setStartColor(Color.parseColor("#FF082A34")).setEndColor(Color.parseColor("#FF15404C")).build();

        // Decodes the bitmap resource once here so later header changes can reuse the same
        // drawable.
        worldDrawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_home_main_post_world));

        whiteDrawable = new ColorDrawable(Color.WHITE);
    }

    /**
     * 根据当前标签发送 PostUgcEvent
     */
    private void switchBiuStatus() {
        // Nothing is posted before the first selection sets tagGroup.
        if (tagGroup != null && mViewPager != null) {
            // Event value is 1 when the tag id is "126043", 0 when it is "-1", and -2 for any
            // other id, including a null one.
            PostUgcEvent event = new PostUgcEvent(TextUtils.equals(tagGroup.getTag_id(), "126043") ? 1
                    : (TextUtils.equals(tagGroup.getTag_id(), "-1") ? 0 : -2));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 排序方式切换
     */
    public void toggleSort(int position) {
    }

    /**
     * Cross-fades the header from its current look to the one for tagGroup's tag id and switches
     * the search and notification assets to match. It reads the drawables from
     * initHeaderBackgroundDrawable, so those must be built first.
     */
    private void changeHeaderView() {
        Drawable preDrawable;
        // With no background yet, the fade starts from plain white.
        if (headerView.getBackground() == null) {
            preDrawable = whiteDrawable;
        } else if (headerView.getBackground() instanceof TransitionDrawable) {
            // Layer 1 is the end state of the previous cross-fade, so a new fade starts from what
            // is shown now instead of nesting TransitionDrawables.
            preDrawable = ((TransitionDrawable) headerView.getBackground()).getDrawable(1);
        } else {
            preDrawable = headerView.getBackground();
        }

        int textColor = Color.parseColor("#B3FFFFFF");
        int textColorB3 = Color.parseColor("#99000000");

        // Ids "126043", "-4", "-3", "-5" and "-6" each fade to their own background with white
        // text and icons; any other id falls to the last branch.
        if (TextUtils.equals(tagGroup.getTag_id(), "126043")) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, togetherDrawable});
            headerView.setBackground(transitionDrawable);
            // startTransition fades from layer 0 to layer 1 over backgroundDrawableDuration, which
            // is 300 ms.
            transitionDrawable.startTransition(backgroundDrawableDuration);
            mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector_white);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
            }
            for (View flipper : viewFlipperList) {
                // findViewWithTag returns null when no child has the tag "flipper", and the next
                // line would then throw.
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColor);
            }

        } else if (TextUtils.equals(tagGroup.getTag_id(), "-4")) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, travelDrawable});
            headerView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(backgroundDrawableDuration);
            mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector_white);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
            }
            for (View flipper : viewFlipperList) {
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColor);
            }

        } else if (TextUtils.equals(tagGroup.getTag_id(), "-3")) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, askDrawable});
            headerView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(backgroundDrawableDuration);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector_white);
            mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
            }
            for (View flipper : viewFlipperList) {
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColor);
            }

        } else if (TextUtils.equals(tagGroup.getTag_id(), "-5")) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, hotelDrawable});
            headerView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(backgroundDrawableDuration);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector_white);
            mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
            }
            for (View flipper : viewFlipperList) {
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColor);
            }

        } else if (TextUtils.equals(tagGroup.getTag_id(), "-6")) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, worldDrawable});
            headerView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(backgroundDrawableDuration);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector_white);
            mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_white_svg);
            }

            for (View flipper : viewFlipperList) {
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColor);
            }

        } else {
            // Default look: the background is set at once with no cross-fade, and text and icons
            // switch to the dark assets.
            headerView.setBackgroundColor(Color.WHITE);
            mTabLayout.setTabTextColors(Color.BLACK, Color.BLACK);
            llSeachInfo.setBackgroundResource(R.drawable.search_selector);
            ivSearchIcon.setBackgroundResource(R.drawable.ic_search_black);
            if (icNotifications != null) {
                icNotifications.setImageResource(R.drawable.ic_notifications_black_svg);
            }

            for (View flipper : viewFlipperList) {
                TextView textView = flipper.findViewWithTag("flipper");
                textView.setTextColor(textColorB3);
            }
        }
    }

    /**
     * 未选中tab动画
     */
    private void changeTabNormal(TabLayout.Tab tab) {
        final View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        // Ends any unselect animation still running so that a previous tab is not left half
        // restored.
        if (timeValueAnimatorEnd != null && timeValueAnimatorEnd.isRunning()) {
            timeValueAnimatorEnd.end();
        }
        final TextView preTextView = (TextView) tabView.findViewById(android.R.id.text1);
        final ImageView preFivLogo = (ImageView) tabView.findViewById(R.id.fivLogo);
        final int unSelectPosition = tab.getPosition();
        // This local copy shadows the field, so the listener keeps the unselected tab's group even
        // after a new selection reassigns the field.
        final TagGroup tagGroup = mListTagGroup.get(unSelectPosition);
        // Runs from 1 down to 0, so the value is 1 at the start.
        timeValueAnimatorEnd = ValueAnimator.ofFloat(1, 0).setDuration(300);
        timeValueAnimatorEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                ViewUtil.showView(preTextView);
                // Image tabs just hide the logo; text tabs are reset to 15 dip with the normal
                // typeface on every frame, not gradually.
                if (tagGroup.isHasTagImage()) {
                    ViewUtil.goneView(preFivLogo);
                } else {
                    preTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TITLE_TEXT_SIZE);
                    preTextView.setTypeface(Typeface.DEFAULT);
                }

                // Because the animator starts at 1, toggleSort runs near the start of this
                // animation rather than at its end.
                if (progress == 1) {
                    toggleSort(unSelectPosition);
                }
            }
        });
        timeValueAnimatorEnd.start();
    }
}
