/*
 * Order screen with two tabs, each a child fragment in a pager linked to a title strip.
 * onActivityCreated inflates and binds the layout; initContentView then builds the pager from
 * getFragments and the title strip from getTabTitles. The two lists are matched by index, so
 * adding a tab needs an entry in both. Swiping is turned off, so pages change only when a title is
 * tapped, and pager callbacks are forwarded to the indicator to keep the highlighted title in
 * step.
 */
package com.torbelio.android.jinnang.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.magicIndicator.MagicIndicator;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.titles.ColorTransitionTitle;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.titles.SimpleTitle;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 个人订单
 * </pre>
 */
public class UserOrderFragment extends QyerFragment {

    private ExFragmentFixedPagerAdapter mPagerAdapter;

    private static int COLOR = Color.BLACK;

    @BindView(R.id.order_tab_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.tv_service)
    TextView       tvService;
    @BindView(R.id.order_tab_back)
    ImageView      backArrow;
    @BindView(R.id.vp_content)
    ExViewPager    orderContent;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bound views exist only after this call, so any code that touches them has to run
        // after it.
        setFragmentContentView(onCreateContentView());
    }

    private View onCreateContentView() {
        // Inflated with a null parent, so no parent layout params are applied to the root view at
        // inflation.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_order, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        mPagerAdapter = initAdapter(getFragments());
        orderContent.setAdapter(mPagerAdapter);
        orderContent.setScrollEnabled(false);
        // A limit of 3 exceeds the two pages, so both order fragments stay alive while switching
        // tabs.
        orderContent.setOffscreenPageLimit(3);

        initTab();

    }

    private void initTab() {
        backArrow.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        tvService.setOnClickListener(v -> {
            UserCustomerServiceActivity.startActivity(getActivity());
        });

        // The service click listener is attached, but the view is gone straight away, so it only
        // takes taps if shown somewhere else.
        ViewUtil.goneView(tvService);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // getTabTitles builds a new two-item list on every call and never returns null, so
                // the count here is 2.
                return getTabTitles() == null ? 0 : getTabTitles().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is drawn black when unselected and green when selected, at size 16.
                SimpleTitle simplePagerTitleView = new ColorTransitionTitle(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                simplePagerTitleView.setText(getTabTitles().get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so tapping the second title moves the
                        // pager to page 1.
                        orderContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this forwarding the title strip would not follow page changes made through
        // setCurrentItem.
        orderContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private ExFragmentFixedPagerAdapter initAdapter(List<? extends Fragment> fragments) {
        // The field is set here as well as by the caller; both end up holding the same adapter.
        mPagerAdapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());

        mPagerAdapter.setFragments(fragments);
        return mPagerAdapter;
    }

    private List<? extends Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // This order sets the page order: page 0 pairs with the first title and page 1 with the
        // second.
        fragments.add(DealOrderFragment.instantiate(getActivity()));
        fragments.add(HotelOrderFragment.instantiate(getActivity()));
        return fragments;
    }

    private List<String> getTabTitles() {
        List<String> strings = new ArrayList<>();
        strings.add("穷游订单");
        strings.add("第三方订单");
        return strings;
    }

    public static UserOrderFragment instantiate(FragmentActivity activity) {
        return (UserOrderFragment) Fragment.instantiate(activity, UserOrderFragment.class.getName(), new Bundle());
    }
}
