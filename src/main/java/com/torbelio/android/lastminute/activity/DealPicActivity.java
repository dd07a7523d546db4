/*
 * Shows a swipeable ViewPager of picture pages for a deal handed over by intent. newInstance
 * stores the DealDetail under the key "deal" and onCreate reads it back. initView then builds the
 * pages up front, and the inner adapter attaches and detaches those prebuilt views as the pager
 * asks for them.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.response.DealDetail;

import java.util.ArrayList;
import java.util.List;

public class DealPicActivity extends BaseActivity
{
    /** 标题图片轮播 */
    private ViewPager mViewPager;
    private MyAdapter adapter;
    private List<View> viewList;// ViewPager的数据源
    private DealDetail deal;
    
    /**
     * 启动本Activity方法
     * 
     * @param activity
     * @param deal
     * @return
     */
    public static Intent newInstance(Activity activity, DealDetail deal)
    {
        Intent intent = new Intent(activity, DealPicActivity.class);
        intent.putExtra("deal", deal);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pic);
        // Read back as a Serializable extra, so it has to be stored under the same "deal" key that
        // newInstance uses.
        deal = (DealDetail) getIntent().getSerializableExtra("deal");
        // Has to run after setContentView, because initView looks up the pager in that layout.
        initView();
        setFillingClose(false);
    }
    
    @Override
    protected void handleTitleBarEvent(int buttonEvent)
    {
    }
    
    @Override
    protected void initData()
    {
        
    }
    
    @Override
    protected void onViewClick(View view)
    {
        
    }
    
    @Override
    protected void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        // Always builds exactly five pages from the same item layout, whatever the deal holds.
        for (int i = 0; i < 5; i++)
        {
            // Inflated without a parent, so the pager supplies the page's layout parameters when
            // instantiateItem adds it.
            RelativeLayout rl = (RelativeLayout) getLayoutInflater().from(this).inflate(R.layout.viewpager_item_deal_pic, null);
            viewList.add(rl);
        }
        adapter = new MyAdapter(viewList);
        mViewPager.setAdapter(adapter);
    }
    
    /**
     * Serves a fixed list of views that are already inflated. A page is added to the pager on
     * instantiate and removed on destroy, and the view itself is the page key.
     */
    class MyAdapter extends PagerAdapter
    {
        private List<View> viewList;
        
        public MyAdapter(List<View> list)
        {
            viewList = list;
        }
        
        @Override
        public int getCount()
        {
            return viewList.size();
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }
        
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);
        }
        
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            // The base class reports every page as unchanged, so replacing views in the list would
            // not make the pager rebuild pages it already shows.
            return super.getItemPosition(object);
        }
        
    }
}
