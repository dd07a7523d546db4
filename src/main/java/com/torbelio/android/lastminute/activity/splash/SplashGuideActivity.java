/*
 * Shows the first-run guide: four full-screen pages in a ViewPager with a dot indicator, built up
 * front by an inner adapter. Each page background is a bitmap decoded from a drawable and scaled
 * down. The adapter keeps these bitmaps so onDestroy can detach and recycle them. The back key is
 * ignored, so the only exit is the start button on the last page. That button records that the app
 * has run, opens the main screen and finishes the guide.
 */
package com.torbelio.android.lastminute.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.BitmapUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.bean.main.StartImage;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideActivity extends QyerFragmentActivity implements ClickTracker {

    private ViewPager viewPager;
    private IconPageIndicator pageIndicator;
    private GuidePagerAdapter guideAdapter;
    private StartImage startImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_guide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initContentView; its bitmaps are released here after the base
        // class has finished destroying the activity.
        guideAdapter.recycleBitmaps();
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the intent carries no "startImage" extra.
        startImage = (StartImage) getIntent().getSerializableExtra("startImage");
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {
        viewPager = (ViewPager) findViewById(R.id.vpContent);
        pageIndicator = (IconPageIndicator) findViewById(R.id.vpiCircle);

        guideAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(guideAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages stay attached either way.
        viewPager.setOffscreenPageLimit(0);
        // Dot spacing is five times dp1Px.
        pageIndicator.setIndicatorSpace(dp1Px * 5);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
    }


    @Override
    public void onBackPressed() {
        // override for just disallow backpressed
    }

    /**
     * Starts the guide without any extras.
     */
    public static void startGuideActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SplashGuideActivity.class);
        activity.startActivity(intent);
    }


    class GuidePagerAdapter extends ExPagerAdapter<View> implements IconPagerAdapter {
        /**
         * All four page views are built in the constructor and reused by position, so getItem
         * never inflates.
         */
        List<View> pages = new ArrayList<>(4);
        private ImageView page1Image, page2Image, page3Image, page4Image;
        private Bitmap page1Bitmap, page2Bitmap, page3Bitmap, page4Bitmap;

        public GuidePagerAdapter() {
            // The adapter adds pages in the order 3, 2, 1, 4, so position 0 shows the page3
            // layout. The page with the start button is always last.
            pages.add(createPage3());
            pages.add(createPage2());
            pages.add(createPage1());
            pages.add(createPage4());
        }

        @Override
        protected View getItem(ViewGroup container, int position) {
            return pages.get(position);
        }

        @Override
        public int getIconResId(int position) {
            return R.drawable.selector_splash_circle;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        public int getLoopCount() {
            // Looping is off, so the loop count is just the real page count.
            return getCount();
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the size of pages; the two must change together.
            return 4;
        }

        public int getFirstPosition() {
            return 0;
        }

        private View createPage3() {
            View view = ViewUtils.inflateLayout(R.layout.view_splash_page3, null);
            page3Image = (ImageView) view.findViewById(R.id.ivSplash3);
            // The decoded bitmap is kept in a field so recycleBitmaps can free it later.
            page3Bitmap = BitmapUtil.scaleDown(BitmapUtil.decodeResource(R.drawable.bg_splash3), true, 2);
            page3Image.setBackgroundDrawable(new BitmapDrawable(page3Bitmap));
            return view;
        }

        private View createPage2() {
            View view = ViewUtils.inflateLayout(R.layout.view_splash_page2, null);
            page2Image = (ImageView) view.findViewById(R.id.ivSplash2);
            page2Bitmap = BitmapUtil.scaleDown(BitmapUtil.decodeResource(R.drawable.bg_splash2), true, 2);
            page2Image.setBackgroundDrawable(new BitmapDrawable(page2Bitmap));
            return view;
        }

        private View createPage1() {
            View view = ViewUtils.inflateLayout(R.layout.view_splash_page1, null);
            page1Image = (ImageView) view.findViewById(R.id.ivSplash1);
            page1Bitmap = BitmapUtil.scaleDown(BitmapUtil.decodeResource(R.drawable.bg_splash1), true, 2);
            page1Image.setBackgroundDrawable(new BitmapDrawable(page1Bitmap));
            return view;
        }

        private View createPage4() {
            View view = ViewUtils.inflateLayout(R.layout.view_splash_page4, null);
            page4Image = (ImageView) view.findViewById(R.id.ivSplash4);
            page4Bitmap = BitmapUtil.scaleDown(BitmapUtil.decodeResource(R.drawable.bg_splash4), true, 2);
            page4Image.setBackgroundDrawable(new BitmapDrawable(page4Bitmap));
            view.findViewById(R.id.mBtnStart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first-run state is saved before leaving, so the next launch goes from
                    // the splash straight to the main screen.
                    QyerApplication.getDataManager().saveAppHasRunned();
                    MainActivity.start(SplashGuideActivity.this);
                    finish();
                }
            });
            return view;
        }

        /**
         * Each view's background is cleared before its bitmap is recycled, so no view is left
         * drawing a recycled bitmap.
         */
        public void recycleBitmaps() {
            page3Image.setBackgroundDrawable(null);
            page2Image.setBackgroundDrawable(null);
            page1Image.setBackgroundDrawable(null);
            page4Image.setBackgroundDrawable(null);
            BitmapUtil.recycle(page3Bitmap);
            BitmapUtil.recycle(page2Bitmap);
            BitmapUtil.recycle(page1Bitmap);
            BitmapUtil.recycle(page4Bitmap);
        }
    }
}
