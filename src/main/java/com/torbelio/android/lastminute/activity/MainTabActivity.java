/*
 * A deals list screen built directly on Activity. onCreate prepares the marker rows and button
 * sizes, finds the views and requests categories. The category reply adds one radio button per
 * category and requests recommended deals. That reply rebuilds mListDeal with section markers and
 * requests the paged list, whose reply appends rows and advances MAX_ID. Pull-to-refresh repeats
 * from the recommended step, pull-to-load fetches the next page, and category choices and item
 * taps only show toasts.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.DealAdapter;
import com.torbelio.android.lastminute.exception.NoDataException;
import com.torbelio.android.lastminute.net.ApiManager;
import com.torbelio.android.lastminute.net.INetCallBackLintener;
import com.torbelio.android.lastminute.response.BaseResponse;
import com.torbelio.android.lastminute.response.Category;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.Deal;
import com.torbelio.android.lastminute.response.DealResponse;
import com.torbelio.android.lastminute.utils.ToastUtil;
import com.torbelio.android.lastminute.view.MainTbasRadioButton;
import com.torbelio.android.lastminute.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**  
 * @description:  主页的节省活动页面
 *   
 */
public class MainTabActivity extends Activity implements INetCallBackLintener, View.OnClickListener
{
    //上面的带滑动的RadioButton,里面有打折分类
    private RadioGroup mRadioGroup;
    //MainTbasRadioButton的布局参数和宽度
    private LinearLayout.LayoutParams mLpRadioGroup;
    private int mRadioButtonWidth;
    /** 产品列表 */
    private XListView mCommentPullListView;
    private Deal mDealTitleCommend;
    private Deal mDealTitleAll;
    private ArrayList<Deal> mListDeal;
    private ArrayList<Category> mListCategory;
    private String titleCommend;
    private String titleAll;
    /**
     * The "-99" id shared by both marker rows; item clicks skip any row that has it.
     */
    private String titleDealId;
    /**
     * Replaced with a new adapter on each refresh reply, and released before the list is rebuilt.
     */
    private DealAdapter dealAdapter;

    private ImageButton mBtnSearch;

    /** 产品查询最大id */
    private String MAX_ID;

    private final static int LOAD_REFRESH = 0;
    private final static int LOAD_MORE = 1;

    /** 加载类型，默认为刷新 */
    private int loadingType = LOAD_REFRESH;

    public static Intent newInstance(Activity activity)
    {
        Intent intent = new Intent(activity, MainTabActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);

        // Order matters: initData sizes the buttons and initView finds mRadioGroup, and the
        // category reply that loadCategory triggers needs both.
        initData();
        initView();
        loadCategory();
    }

    private void initData()
    {
        titleCommend = "\u63a8\u8350\u6298\u6263";
        titleAll = "\u6240\u6709\u6298\u6263";
        titleDealId = "-99";

        mDealTitleCommend = new Deal();
        mDealTitleCommend.setId(titleDealId);
        mDealTitleCommend.setDetail(titleCommend);

        mDealTitleAll = new Deal();
        mDealTitleAll.setId(titleDealId);
        mDealTitleAll.setDetail(titleAll);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Four buttons fill the screen width; a 1080-pixel-wide display gives 270-pixel buttons,
        // and weight 1 shares out any space left over.
        mRadioButtonWidth = wm.getDefaultDisplay().getWidth() / 4;
        mLpRadioGroup = new LinearLayout.LayoutParams(mRadioButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * 获取打折分类 
     */
    private void loadCategory()
    {
        ApiManager.getInstance().send(4, null, this);
    }

    /**
     * 获取打折推荐
     */
    private void loadCommendDeal()
    {
        ApiManager.getInstance().send(5, null, this);
    }

    /**
     * 获取打折列表
     */
    private void loadDealList()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only max_id is sent, with no product type.
        params.put("max_id", MAX_ID);
        ApiManager.getInstance().send(6, params, this);
    }

    /**
     * 刷新Deal
     */
    private void refreshDealList()
    {
        MAX_ID = String.valueOf(0);
        loadingType = LOAD_REFRESH;
        loadCommendDeal();
    }

    /**
     * 加载更多Deal
     */
    private void loadMoreDealList()
    {
        // Reuses the MAX_ID set by the previous list reply.
        loadingType = LOAD_MORE;
        loadDealList();
    }

    protected void initView()
    {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mCommentPullListView = (XListView) findViewById(R.id.pullRefreshListView);
        // 下面没有加载图标
        mCommentPullListView.setPullLoadEnable(false);
        mCommentPullListView.setPullRefreshEnable(true);
        mCommentPullListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                refreshDealList();
            }

            @Override
            public void onLoadMore()
            {
                loadMoreDealList();
            }
        });
        mCommentPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Marker rows carrying "-99" are skipped; tapping a real deal only shows its title
                // in a toast.
                Deal deal = mListDeal.get(position - 1);//因为跟头差一个header
                if (!"-99".equals(deal.getId()))
                {
                    ToastUtil.showToast(deal.getTitle());
                }
            }
        });

    }

    @Override
    public void onClick(View v)
    {

    }

    private void startMoreActivity()
    {
        Intent intent = MoreActivity.newInstance(this);
        startActivity(intent);
    }

    @Override
    public void onNetTaskPre(int actionId)
    {

    }

    @Override
    public void onNetTaskPostExecute(int actionId, BaseResponse response)
    {
        switch (actionId)
        {
            case 4:// 打折分类
                // Each reply adds one button per category, with an id equal to its index so that
                // getChildAt(checkedId) finds it.
                ArrayList<Category> categorys = ((CategoryResponse) response).getCategoryList();
                MainTbasRadioButton mRadioButton;
                for (int i = 0; i < categorys.size(); i++)
                {
                    mRadioButton = new MainTbasRadioButton(this);
                    mRadioButton.setText(categorys.get(i).getCateName());
                    mRadioButton.setWidth(mRadioButtonWidth);
                    mRadioButton.setTag(categorys.get(i));
                    mRadioButton.setId(i);
                    if (i == 0)
                    {
                        mRadioButton.setChecked(true);
                    }
                    mRadioGroup.addView(mRadioButton, mLpRadioGroup);
                }
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        ToastUtil.showToast("" + ((Category) group.getChildAt(checkedId).getTag()).getCateName());
                    }
                });
                // Goes straight to recommended deals without resetting MAX_ID or loadingType, so
                // the first list request uses their initial values.
                loadCommendDeal();
                break;

            case 5:// 打折推荐
                // Rebuilds the head of the list: recommended marker, recommended deals, then the
                // all-deals marker. The list request sent at the end appends after them.
                if (mListDeal == null)
                {
                    mListDeal = new ArrayList<Deal>();
                }
                else
                {
                    mListDeal.clear();
                }
                if (dealAdapter != null)
                {
                    // The old adapter is released before its list is reused.
                    dealAdapter.release();
                }
                mListDeal.add(mDealTitleCommend);
                ArrayList<Deal> commendDeals = ((DealResponse) response).getDealList();
                for (int i = 0; i < commendDeals.size(); i++)
                {
                    mListDeal.add(commendDeals.get(i));
                }
                mListDeal.add(mDealTitleAll);
                loadDealList();
                break;

            case 6:// 打折列表
                ArrayList<Deal> allDeals = ((DealResponse) response).getDealList();
                for (int i = 0; i < allDeals.size(); i++)
                    mListDeal.add(allDeals.get(i));
                // The page-size test looks only at this reply. Fewer than 10 deals turns
                // pull-to-load off; 10 or more turns it back on once the indicator is stopped.
                if (allDeals.size() < 10)
                {
                    mCommentPullListView.setPullLoadEnable(false);
                }
                switch (loadingType)
                {
                    // A refresh attaches a new adapter over mListDeal; a load-more only notifies
                    // the adapter already holding that list.
                    case LOAD_REFRESH:
                        mCommentPullListView.stopRefresh();
                        dealAdapter = new DealAdapter(this, mListDeal);
                        mCommentPullListView.setAdapter(dealAdapter);
                        break;
                    case LOAD_MORE:
                        mCommentPullListView.stopLoadMore();
                        dealAdapter.notifyDataSetChanged();
                        break;
                }
                if (allDeals.size() >= 10)
                {
                    mCommentPullListView.setPullLoadEnable(true);
                }
                // The next MAX_ID is one below the last deal of this page: a last id of "870"
                // gives "869".
                MAX_ID = String.valueOf(Integer.valueOf(allDeals.get(allDeals.size() - 1).getId()) - 1);
                // Toasts the total row count, marker rows included.
                ToastUtil.showToast("" + mListDeal.size());
                break;
        }
    }

    @Override
    public void onNetTaskStoped(int actionId, Exception e)
    {
        switch (actionId)
        {
            case 6:// 打折列表
                // On a refresh failure an adapter is still attached, so the recommended section
                // built by the previous reply shows even without the paged list.
                if (loadingType == LOAD_REFRESH)
                {
                    mCommentPullListView.stopRefresh();
                    dealAdapter = new DealAdapter(this, mListDeal);
                    mCommentPullListView.setAdapter(dealAdapter);
                }
                // No data ends paging whichever load type was running: a toast, the load-more
                // indicator stops and pull-to-load is disabled.
                if (e instanceof NoDataException)
                {
                    ToastUtil.showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    mCommentPullListView.stopLoadMore();
                    mCommentPullListView.setPullLoadEnable(false);
                }

                break;

            default:
                break;
        }
    }
}
