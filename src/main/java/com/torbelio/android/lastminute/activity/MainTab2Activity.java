/*
 * Runs the deals tab: a row of category radio buttons above a pull-to-refresh deal list, with
 * error, loading and hot-deal panels. Loading is a chain of ApiManager requests. initView asks for
 * categories (4), and their reply builds the buttons and starts a refresh. The refresh fetches
 * recommended deals (5) and then the paged list (6), filtered by PRODUCT_TYPE and bounded by
 * MAX_ID. Every reply arrives in onNetTaskPostExecute or onNetTaskStoped, which add rows to
 * mListItems (the list given to DealAdapter) and switch panels. A no-data reply on a first page
 * shows an empty state and requests hot deals (8) instead.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.DealAdapter;
import com.torbelio.android.lastminute.adapter.DealSimpleAdapter;
import com.torbelio.android.lastminute.exception.HttpError;
import com.torbelio.android.lastminute.exception.NoDataException;
import com.torbelio.android.lastminute.exception.TimeOutException;
import com.torbelio.android.lastminute.net.ApiManager;
import com.torbelio.android.lastminute.net.INetCallBackLintener;
import com.torbelio.android.lastminute.response.BaseResponse;
import com.torbelio.android.lastminute.response.Category;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.Deal;
import com.torbelio.android.lastminute.response.DealResponse;
import com.torbelio.android.lastminute.response.SimpleDeal;
import com.torbelio.android.lastminute.response.SimpleDealResponse;
import com.torbelio.android.lastminute.utils.ToastUtil;
import com.torbelio.android.lastminute.utils.UmengEvent;
import com.torbelio.android.lastminute.view.ListViewEx;
import com.torbelio.android.lastminute.view.MainTbasRadioButton;
import com.torbelio.android.lastminute.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @description:主页的节省活动页面
 * 
 */
public class MainTab2Activity extends BaseActivity implements INetCallBackLintener
{
    /**
     * Opens the more screen through onViewClick.
     */
    private ImageButton mBtnSetting;
    /** RadioGroup */
    private RadioGroup mRadioGroup;
    /**
     * Shared by every category button: fixed width from mRadioButtonWidth, full height and weight
     * 1.
     */
    private LinearLayout.LayoutParams mLpRadioGroup;
    /** RadioButton宽度 */
    private int mRadioButtonWidth;
    /** 左右阴影图片 */
    private ImageView mIvLeftShadow, mIvRightShadow;

    /** 产品列表adapter */
    private DealAdapter adapter;

    /** 错误提示 */
    private LinearLayout mLlErrorPanle;
    private RelativeLayout mRlErrorInfo;
    /**
     * mRlRetry is the tap target that reloads after a network error; mRlRelationDeals wraps the
     * hot-deal list, which is shown only after an empty result.
     */
    private RelativeLayout mRlRetry, mRlRelationDeals;
    private ProgressBar mPbRetry;
    private ImageView mIvErrorPic;

    /** listview下的热销打折图片listview */
    private ListViewEx mLvRelationDeal;

    /** 热门下的横着 推荐打折和全部察看器 */
    private RelativeLayout horizontalScrollView1;

    /**
     * Pull-to-refresh list whose first row is a header, so click positions run one ahead of
     * mListItems indexes.
     */
    private XListView mListView;
    /** 产品列表数据集合 */
    private ArrayList<Deal> mListItems;

    /** 推荐打折Deal */
    private Deal mDealTitleCommend;
    /** 全部打折Deal */
    private Deal mDealTitleAll;

    /**
     * Null or empty until the first category reply. Refresh, retry and the category reply check it
     * to decide whether categories still have to be fetched or buttons built.
     */
    private ArrayList<Category> categorys;

    /** 产品分类 默认为0（推荐打折） */
    private String PRODUCT_TYPE = "0";

    /** 加载类型：刷新 */
    private final static int LOAD_REFRESH = 0;

    /** 加载类型：获取更多 */
    private final static int LOAD_MORE = 1;

    /**
     * Set before each list request so the reply knows whether to stop the refresh indicator or the
     * load-more indicator.
     */
    private int loadingType = LOAD_REFRESH;

    /**
     * Loading overlay. It is shown through handler when the category changes, and hidden by a list
     * reply, a hot-deal reply or any failure.
     */
    private RelativeLayout mRlLoading;

    /**
     * Upper bound on deal ids for the next list page. "0" asks for the first page; after a reply
     * it is one less than the last id shown. onNetTaskStoped also uses it to tell a first page
     * from a later one.
     */
    private String MAX_ID;

    /**
     * Shows the loading overlay whenever a message arrives. It is created without a looper
     * argument, so it posts to the thread that constructs the activity.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            mRlLoading.setVisibility(View.VISIBLE);
        };
    };

    public static Intent newInstance(Activity activity)
    {
        Intent intent = new Intent(activity, MainTab2Activity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab2);
        setSildeTransition(false);
        setFillingClose(false);
    }

    @Override
    protected void handleTitleBarEvent(int buttonEvent)
    {

    }

    /**
     * 获取打折分类
     */
    private void loadCategory()
    {
        // Its reply is handled in case 4 of onNetTaskPostExecute.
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
        // Both values are read when the request is sent, so callers must set them first. After a
        // refresh it sends max_id "0" with the checked category's id.
        params.put("max_id", MAX_ID);
        params.put("product_type", PRODUCT_TYPE);
        ApiManager.getInstance().send(6, params, this);
    }

    /**
     * 刷新Deal
     */
    private void refreshDealList()
    {
        // A refresh always goes recommended-first: case 5 rebuilds the head of the list and then
        // calls loadDealList itself.
        MAX_ID = String.valueOf(0);
        loadingType = LOAD_REFRESH;
        loadCommendDeal();
    }

    /**
     * 获取更多Deal
     */
    private void loadMoreDealList()
    {
        // Reuses the MAX_ID left by the previous list reply, so it only follows a page that has
        // already loaded.
        loadingType = LOAD_MORE;
        loadDealList();
    }

    @Override
    public void onNetTaskPre(int actionId)
    {
    }

    @Override
    public void onNetTaskPostExecute(int actionId, BaseResponse response)
    {
        // Any reply ends the retry spinner that onViewClick starts.
        mPbRetry.setVisibility(View.GONE);
        switch (actionId)
        {
            case 4:// 打折分类。当出错时,再重新请求进来时,为了避免RadioButton重复添加,所以做了一下判断
                // The guard covers a category reply that comes back again after a retry following
                // an error. Buttons are built only once, but the listener below is set on every
                // reply.
                if (categorys == null || categorys.size() == 0)
                {
                    categorys = ((CategoryResponse) response).getCategoryList();

                    MainTbasRadioButton mRadioButton;
                    for (int i = 0; i < categorys.size(); i++)
                    {
                        mRadioButton = new MainTbasRadioButton(MainTab2Activity.this);
                        mRadioButton.setText(categorys.get(i).getCateName());
                        mRadioButton.setWidth(mRadioButtonWidth);
                        mRadioButton.setTag(categorys.get(i));
                        // The id equals the child index, which lets the listener map checkedId
                        // back to its button with getChildAt. This holds only while the group
                        // contains just these buttons, added in order. For example, the third
                        // category gets id 2, and checking it reads child 2's Category tag.
                        mRadioButton.setId(i);
                        mRadioButton.setTextSize(14);
                        if (i == 0)
                        {
                            // The listener is attached only after the loop, so checking the first
                            // button here fires no reload; the refreshDealList call below loads
                            // that category.
                            mRadioButton.setChecked(true);
                        }
                        mRadioGroup.addView(mRadioButton, mLpRadioGroup);
                    }
                }
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        mLlErrorPanle.setVisibility(View.GONE);
                        // Switching category resets paging to the first page and empties the
                        // shared list before the refresh, so deals from two categories never mix.
                        PRODUCT_TYPE = ((Category) group.getChildAt(checkedId).getTag()).getId();// 更新产品类型
                        MAX_ID = "0";
                        mListItems.clear();
                        adapter.notifyDataSetChanged();
                        mListView.setPullLoadEnable(false);
                        mListView.setVisibility(View.VISIBLE);
                        mLlErrorPanle.setVisibility(View.GONE);
                        mRlRelationDeals.setVisibility(View.GONE);
                        // Shows the loading overlay. A list reply, a hot-deal reply or a failure
                        // hides it again.
                        handler.sendEmptyMessage(0);

                        refreshDealList();// 获取产品列表
                    }
                });
                /** 加载推荐打折和全部打折 */
                refreshDealList();
                break;
            case 5:// 打折推荐
                // Starts the list over. The recommended header, its deals and the all-deals header
                // are added only for product type "0"; any other category starts empty and gets
                // just the paged list.
                if (mListItems != null)
                {
                    mListItems.clear();
                }
                else
                {
                    mListItems = new ArrayList<Deal>();
                }

                if ("0".equals(PRODUCT_TYPE))
                {// 如果等于0说明是推荐打折
                    // 添加推荐打折分区标记
                    mListItems.add(mDealTitleCommend);
                    // 添加推荐打折产品
                    ArrayList<Deal> commendDeals = ((DealResponse) response).getDealList();
                    for (int i = 0; i < commendDeals.size(); i++)
                    {
                        mListItems.add(commendDeals.get(i));
                    }
                    // 添加全部打折分区标记
                    mListItems.add(mDealTitleAll);
                }
                adapter.notifyDataSetChanged();
                // 加载全部打折
                loadDealList();
                break;

            case 6:// 打折列表
            {
                // Stops whichever pull indicator loadingType says was started.
                switch (loadingType)
                {
                    case LOAD_REFRESH:
                        mListView.stopRefresh();
                        break;
                    case LOAD_MORE:
                        mListView.stopLoadMore();
                        break;
                }

                // 添加打折产品
                ArrayList<Deal> commendDeals = ((DealResponse) response).getDealList();
                for (int i = 0; i < commendDeals.size(); i++)
                {
                    mListItems.add(commendDeals.get(i));
                }
                adapter.notifyDataSetChanged();
                // If the adapter holds fewer than 10 rows, no further page is offered; 10 or more
                // turns pull-to-load on.
                if (adapter.getData().size() < 10)
                {
                    mListView.setPullLoadEnable(false);
                }
                else
                {
                    mListView.setPullLoadEnable(true);
                }

                // After showing the section bar, the next MAX_ID is set to the last row's id minus
                // one: if the last deal has id "1520", the next request sends max_id "1519".
                horizontalScrollView1.setVisibility(View.VISIBLE);

                // 设置下次请求的MAX_ID
                MAX_ID = String.valueOf(Integer.valueOf(mListItems.get(mListItems.size() - 1).getId()) - 1);
                mRlLoading.setVisibility(View.GONE);
            }
            break;

            case 8:// 热门打折
            {
                // A non-empty hot-deal reply gets its own adapter and a click handler that opens
                // the tapped deal's detail page; an empty one keeps the panel hidden.
                final ArrayList<SimpleDeal> deals = ((SimpleDealResponse) response).getSimpleDeals();
                if (deals != null && deals.size() > 0)
                {
                    mRlRelationDeals.setVisibility(View.VISIBLE);
                    // 获取成功后显示热门的结果
                    DealSimpleAdapter adapter = new DealSimpleAdapter(this, deals);
                    mLvRelationDeal.setAdapter(adapter);

                    mLvRelationDeal.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Indexes the list captured from this reply, so later replies do not
                            // change what a tap opens.
                            startDealDetailActivity(deals.get(position).getId());
                        }
                    });
                }
                else
                {
                    mRlRelationDeals.setVisibility(View.GONE);
                }
                mRlLoading.setVisibility(View.GONE);
            }
            default:
                break;
        }
    }

    @Override
    public void onNetTaskStoped(int actionId, Exception e)
    {
        mPbRetry.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);

        // For any action, a timeout or HTTP error replaces the list with the bad-network picture
        // and its retry button.
        if (e instanceof TimeOutException || e instanceof HttpError)
        {
            mListView.setVisibility(View.GONE);
            mLlErrorPanle.setVisibility(View.VISIBLE);
            mRlRetry.setVisibility(View.VISIBLE);
            mIvErrorPic.setImageResource(R.drawable.pic_error_net_bad);
            mRlRelationDeals.setVisibility(View.GONE);
            horizontalScrollView1.setVisibility(View.GONE);
        }

        switch (actionId)
        {
            case 6:// 打折列表
                // A no-data list reply is split on MAX_ID. Above 0 it is treated as a follow-up
                // page, so paging just stops. At 0 it was the first page, so the empty picture is
                // shown and hot deals are requested.
                if (e instanceof NoDataException)
                {
                    // 如果为true表示尝试获取更多
                    if (Integer.valueOf(MAX_ID) > 0)
                    {
                        // The no-more-data toast appears only when more than 10 rows are already
                        // listed.
                        if (adapter.getData().size() > 10)
                        {
                            ToastUtil.showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");// 提示没有更多数据
                        }
                        mListView.stopLoadMore();
                        mListView.setPullLoadEnable(false);
                    }
                    else
                    {
                        mListView.setVisibility(View.GONE);
                        mLlErrorPanle.setVisibility(View.VISIBLE);
                        mRlRetry.setVisibility(View.GONE);
                        mRlRelationDeals.setVisibility(View.GONE);
                        horizontalScrollView1.setVisibility(View.VISIBLE);
                        mIvErrorPic.setImageResource(R.drawable.pic_error_nodata);
                        // 获取热门打折
                        loadHotDeal();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载热门产品
     */
    private void loadHotDeal()
    {
        ApiManager.getInstance().send(8, null, this);
    }

    @Override
    protected void initData()
    {
        // Both marker rows carry id "-99", which the item click handler uses to skip them; their
        // detail field holds the section header text.
        mDealTitleCommend = new Deal();
        mDealTitleCommend.setId("-99");
        mDealTitleCommend.setDetail("\u63a8\u8350\u6298\u6263");
        mDealTitleAll = new Deal();
        mDealTitleAll.setId("-99");
        mDealTitleAll.setDetail("\u5168\u90e8\u6298\u6263");
        mListItems = new ArrayList<Deal>();
    }

    @Override
    protected void initView()
    {

        mListView = (XListView) findViewById(R.id.listViewEx1);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // Pull-to-refresh fetches categories when none have loaded yet, because the deal
                // chain starts from the category reply.
                if (categorys != null && categorys.size() != 0)
                {
                    refreshDealList();// 刷新Deal
                }
                else
                {
                    loadCategory();// 获取下面的打折分类
                }

            }

            @Override
            public void onLoadMore()
            {
                loadMoreDealList();// 加载更多Deal
            }
        });
        // 把每一条数据放在adapter里面
        adapter = new DealAdapter(this, mListItems);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows with id "-99" are section headers, not deals, so tapping them does nothing.
                Deal deal = mListItems.get(position - 1);// 因为跟头差一个header
                if (!"-99".equals(deal.getId()))
                {
                    startDealDetailActivity(deal.getId());
                    UmengEvent.event("listClickDeal");
                }
            }
        });

        // Starts the loading chain. The reply uses mRadioGroup, mRadioButtonWidth and
        // mLpRadioGroup, which are assigned just below.
        loadCategory();// 获取下面的打折分类
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width comes from a dimension resource, so every category button is the same size.
        mRadioButtonWidth = (int) (getResources().getDimension(R.dimen.radio_width));
        mLpRadioGroup = new LinearLayout.LayoutParams(mRadioButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        mBtnSetting = (ImageButton) findViewById(R.id.mBtnSetting);
        mBtnSetting.setOnClickListener(this);

        mIvLeftShadow = (ImageView) findViewById(R.id.mIvLeftShadow);
        mIvRightShadow = (ImageView) findViewById(R.id.mIvRightShadow);

        mLlErrorPanle = (LinearLayout) findViewById(R.id.mLlErrorPanle);
        mRlErrorInfo = (RelativeLayout) findViewById(R.id.mRlErrorInfo);
        mRlRetry = (RelativeLayout) findViewById(R.id.mRlRetry);
        // Retry and settings taps are routed to onViewClick.
        mRlRetry.setOnClickListener(this);
        mPbRetry = (ProgressBar) findViewById(R.id.mPbRetry);
        mIvErrorPic = (ImageView) findViewById(R.id.mIvErrorPic);

        mRlRelationDeals = (RelativeLayout) findViewById(R.id.mRlHotDeals);
        mLvRelationDeal = (ListViewEx) findViewById(R.id.mLvHotDeal);

        horizontalScrollView1 = (RelativeLayout) findViewById(R.id.horizontalScrollView1);

        mRlLoading = (RelativeLayout) findViewById(R.id.mRlLoading);
    }

    @Override
    protected void onViewClick(View view)
    {
        if (view == mBtnSetting)
        {
            startMoreActivity();
            return;
        }
        else if (view == mRlRetry)
        {
            // Retry shows its spinner and resets paging and the list the way a category change
            // does. It then restarts from categories if those never loaded, otherwise from the
            // refresh.
            mPbRetry.setVisibility(ProgressBar.VISIBLE);
            mLlErrorPanle.setVisibility(View.GONE);
            MAX_ID = "0";
            mListItems.clear();
            adapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(false);
            mListView.setVisibility(View.VISIBLE);
            mLlErrorPanle.setVisibility(View.GONE);
            mRlRelationDeals.setVisibility(View.GONE);

            if (categorys == null || categorys.size() == 0)
            {
                loadCategory();// 获取产品分类
            }
            else
            {
                refreshDealList();// 获取产品列表
            }
        }
    }

    /**
     * 启动更多Activity
     */
    private void startMoreActivity()
    {
        Intent intent = MoreActivity.newInstance(this);
        startActivity(intent);
    }

    /**
     * 启动Deal详情Activity
     * 
     * @param deal_id
     */
    private void startDealDetailActivity(String deal_id)
    {
        // Only the deal id is passed on.
        Intent intent = DealDetailActivity.newInstance(this, deal_id);
        startActivity(intent);
    }

}
