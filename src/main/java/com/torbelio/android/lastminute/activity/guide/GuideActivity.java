/*
 * Shows a three-page first-run guide in a ViewPager and, when the user taps the jump button, opens
 * the main screen and stores false under the key sp_key_first. initPager builds one inflated page
 * per title image plus a matching row of indicator dots, and the adapter hands those same View
 * objects to the pager. A single page-change listener ties the widgets together: on selection it
 * moves the selected dot, shows the button only on the last page and swaps the animated round
 * image. While scrolling, it drives two HorizontalScrollViews in step with the swipe: the content
 * strip moves a full page at a time, and a wider line image moves by a fraction of its overflow.
 */
package com.torbelio.android.lastminute.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.utils.sp.SpQyer;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导。
 */
public class GuideActivity extends Activity {

    private ViewPager mPager;
    private HorizontalScrollView guide_hScrollview_mobile_content, guide_hScrollview_lines;
    private ImageView guide_iVlines;
    private ImageView mIvRoundImg;
    private List<View> viewList;
    private LinearLayout mDotsLayout;
    private ImageView mBtn;
    /**
     * Indexed by page position in onPageSelected, so it needs at least as many entries as there
     * are pages.
     */
    private int[] imagesRound;

    /**
     * Read once in onCreate, before initView, and used only to work out how far the line image
     * overhangs the screen.
     */
    private int screenW;
    private Animation roundImgAni;

    public static Intent newInstance(Activity activity) {
	Intent intent = new Intent(activity, GuideActivity.class);
	return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_guide);
	screenW = DeviceUtil.getScreenWidth();
	initView();
    }

    private void initView() {
	// 初始化控件
	mPager = (ViewPager) findViewById(R.id.guide_viewpager);
	guide_hScrollview_mobile_content = (HorizontalScrollView) findViewById(R.id.guide_hScrollview_mobile_content);
	guide_hScrollview_lines = (HorizontalScrollView) findViewById(R.id.guide_hScrollview_lines);
	guide_iVlines = (ImageView) findViewById(R.id.guide_iVlines);
	mIvRoundImg = (ImageView) findViewById(R.id.guide_ivRoundImg);
	roundImgAni = AnimationUtils.loadAnimation(this, R.anim.fade_in);
	mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
	mBtn = (ImageView) findViewById(R.id.guide_btn);

	// 初始化引导图
	initPager();

	// 绑定适配器
	mPager.setAdapter(new ViewPagerAdapter(viewList));

	// 绑定回调
	mPager.setOnPageChangeListener(pageChangeListener);

	// 跳转按钮：进入主页并记录已看过引导
	mBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		startMainActivity();
		SpQyer.getInstance().save("sp_key_first", false);
	    }
	});
    }

    private void initPager() {
	viewList = new ArrayList<View>();
	int[] imagesTitle = { R.drawable.guide_title_text_image_0, R.drawable.guide_title_text_image_1,
		R.drawable.guide_title_text_image_2 };
	for (int i = 0; i < imagesTitle.length; i++) {
	    viewList.add(initView(imagesTitle[i]));
	}

	imagesRound = new int[] { R.drawable.guide_round_image_0, R.drawable.guide_round_image_1,
		R.drawable.guide_round_image_2 };
	// The dot count comes from the title array, so dots, pages and round images are three each;
	// adding a page means extending both drawable arrays.
	initDots(imagesTitle.length);
    }

    private void initDots(int count) {
	for (int j = 0; j < count; j++) {
	    mDotsLayout.addView(initDot());
	}
	// Marks the first dot by hand because the pager starts on page 0 before any selection event;
	// count must be at least 1 or getChildAt(0) returns null.
	mDotsLayout.getChildAt(0).setSelected(true);
    }

    private View initDot() {
	return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_tutorial_dot, null);
    }

    private View initView(int resTitle) {
	View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_item, null);
	ImageView imageViewTitle = (ImageView) view.findViewById(R.id.guide_img_title);
	imageViewTitle.setImageResource(resTitle);
	return view;
    }

    // 引导页切换与滚动的监听
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

	// 当前选中页面点
	public void onPageSelected(int index) {
	    for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
		if (i == index) {
		    mDotsLayout.getChildAt(i).setSelected(true);
		} else {
		    mDotsLayout.getChildAt(i).setSelected(false);
		}
	    }
	    // 显示或隐藏跳转按钮
	    if (index == mDotsLayout.getChildCount() - 1) {
		// Dots match pages one to one, so the button appears only on the final page; INVISIBLE
		// keeps its layout space so nothing shifts.
		mBtn.setVisibility(View.VISIBLE);
	    } else {
		mBtn.setVisibility(View.INVISIBLE);
	    }

	    // 选中对应图片
	    mIvRoundImg.setImageResource(imagesRound[index]);
	    // The same Animation instance is restarted on each selection, replaying the fade on the
	    // new image.
	    mIvRoundImg.startAnimation(roundImgAni);
	};

	/**
	 * viewpager滚动过程中同步滚动两个HorizontalScrollView
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    // 改变内容滚动视图的位置
	    int guideImgMoveX = guide_hScrollview_mobile_content.getWidth() * position
		    + (int) (guide_hScrollview_mobile_content.getWidth() * positionOffset);
	    // The strip advances one full viewport width per page: with a width of 720, position 1 and
	    // offset 0.5, it scrolls to 720 + 360 = 1080.
	    guide_hScrollview_mobile_content.scrollTo(guideImgMoveX, 0);

	    // 改变guide_hScrollview_lines位置
	    int guideLinesMoveX = (guide_iVlines.getWidth() - screenW) * (int) position / 2
		    + (int) ((guide_iVlines.getWidth() - screenW) / 2 * positionOffset);

	    // The line image covers only half of its overflow beyond the screen per page: a 1320-wide
	    // image on a 720 screen gives (1320-720)/2 = 300 per page, so position 1 at offset 0.5
	    // scrolls to 300 + 150 = 450.
	    guide_hScrollview_lines.scrollTo(guideLinesMoveX, 0);
	}

	public void onPageScrollStateChanged(int arg0) {
	}
    };

    private void startMainActivity() {
	Intent intent = MainActivity.newInstance(this, 0);
	startActivity(intent);
	// Finishing removes the guide from the back stack, so Back on the main screen does not return
	// here.
	finish();
    }

    class ViewPagerAdapter extends PagerAdapter {
	private List<View> data;

	public ViewPagerAdapter(List<View> data) {
	    this.data = data;
	}

	@Override
	public int getCount() {
	    return data.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
	    // instantiateItem returns each page View itself as its key, so an identity comparison
	    // matches them.
	    return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    container.addView(data.get(position));
	    return data.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // Views stay in data rather than being discarded, so a page removed here is re-added
	    // unchanged when the pager returns to it.
	    container.removeView(data.get(position));
	}
    }
}
