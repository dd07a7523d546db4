/*
 * Shows a destination list fetched for the "pid" passed in the intent, grouped under uppercase
 * first-letter sections with a side letter bar, and lets the user toggle several entries before
 * returning them. The loaded list flows through getListInvalidateContent, which builds the section
 * maps, attaches the section decoration and slide bar, and re-marks areas chosen earlier. Row
 * clicks and changes from the bottom selection widget both redraw the affected row and call
 * updateContentMargin, so the list's bottom margin stays clear of the widget. The finish title
 * button returns the widget's selected areas under KEY_FOR_SELECTED_AREA_LIST.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.activity.widgets.select.InsuranceAreaSelectedRvWidget;
import com.torbelio.android.order.adapter.insurance.InsuranceAreaAdapter;
import com.torbelio.android.order.adapter.insurance.TitleItemDecoration;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.view.MySlideBarView;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：选择目的地
 *
 */
public class InsuranceAreaSelectActivity extends BaseHttpRvActivityEx<List<InsuranceArea>> implements BaseRvAdapter.OnItemClickListener<InsuranceArea>, InsuranceAreaSelectedRvWidget.OnItemSelectChangedListener {

    /**
     * Intent extra key used both for the areas passed in by startActivityForResult and for the
     * result list returned when the page finishes.
     */
    public final static String KEY_FOR_SELECTED_AREA_LIST = "selectedAreaList";

    private MySlideBarView                    mSlideBarView;
    private InsuranceAreaAdapter              mAdapter;
    /**
     * Section keys in sorted order; "#" sorts ahead of A to Z, so it comes first when present.
     * This list is also the slide bar's data source.
     */
    private ArrayList<String>                 mSectionList;
    /**
     * Areas grouped by section key, kept in the order they arrived within each group.
     */
    private HashMap<String, List<InsuranceArea>> mSortedAreaMap;
    /**
     * First adapter position of each section, used to jump there when a slide bar letter is
     * picked.
     */
    private HashMap<String, Integer>          mSectionPositionMap;
    private String                            mPid;
    private TextView                          mCenterTextView;
    private InsuranceAreaSelectedRvWidget  mSelectedWidget;
    /**
     * Cached measured height of the bottom widget; 0 means it has not been measured yet.
     */
    private int                               mMarginBottom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();
        mSectionList = new ArrayList<>();
        mSortedAreaMap = new HashMap<>();
        mSectionPositionMap = new HashMap<>();
        // Destination query id, read here so getRequest can send it.
        mPid = getIntent().getStringExtra("pid");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle("选择目的地");
        final InsuranceAreaSelectActivity activity = this;
        addTitleRightView("完成",new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Finishing needs at least one selected area; otherwise only a toast is shown and
                // the page stays open.
                if(mSelectedWidget!=null&& CollectionUtil.isNotEmpty(mSelectedWidget.getSelectedArea())){
                    Intent data=new Intent();
                    //返回的是对象的全量数据
                    data.putExtra(KEY_FOR_SELECTED_AREA_LIST, mSelectedWidget.getSelectedArea());
                    activity.setResult(RESULT_OK,data);
                    activity.finish();
                }else{
                    ToastUtil.showToast(activity.getApplicationContext(),"请至少选择一个目的地");
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        mAdapter = new InsuranceAreaAdapter();
        this.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The whole list comes from one request, so paging and pull to refresh are both turned
        // off.
        setLoadMoreEnable(false);
        setSwipeRefreshEnable(false);

        //添加 mCenterTextView
        mCenterTextView = new TextView(this);
        mCenterTextView.setTextColor(getResources().getColor(R.color.white));
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        mCenterTextView.setGravity(Gravity.CENTER);
        mCenterTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.qyorder_shape_bg_circle_gray));
        // Letter bubble, 60dp square and centred over the content; it stays hidden until a slide
        // bar section is picked and is hidden again when the touch ends.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));
        layoutParams.gravity = Gravity.CENTER;
        getContentParent().addView(mCenterTextView, layoutParams);
        ViewUtil.goneView(mCenterTextView);

        //底部终选项
        mSelectedWidget=new InsuranceAreaSelectedRvWidget(this);
        mSelectedWidget.setOnSelectChangedListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom over the list; updateContentMargin pushes the list up by the
        // widget's height while anything is selected.
        lp.gravity = Gravity.BOTTOM;
        getContentParent().addView(mSelectedWidget.getContentView(),lp);
    }

    @Override
    protected List<?> getListInvalidateContent(List<InsuranceArea> areaList) {
        List<InsuranceArea> list=new ArrayList<>();
        //按照首字母进行排序
        for(int i=0;i<CollectionUtil.size(areaList);i++) {
            InsuranceArea area = areaList.get(i);
            // Codes 65 to 90 are 'A' to 'Z': a key that is empty, longer than one character or
            // outside that range goes under "#". For example "b" becomes "B", while "ab" and "1"
            // both become "#".
            String firstLetter = area.getFirst_letter().toUpperCase();
            if (TextUtil.isEmpty(firstLetter) || (firstLetter.length() == 1 && ((int) firstLetter.charAt(0) < 65 || (int) firstLetter.charAt(0) > 90)) || firstLetter.length() > 1) {
                firstLetter = "#";
            }
            if (mSortedAreaMap.get(firstLetter) == null) {
                mSortedAreaMap.put(firstLetter, new ArrayList<InsuranceArea>());
            }
            mSortedAreaMap.get(firstLetter).add(area);
        }
        // Each section starts where the previous one started plus that section's size; for example
        // sections A with 3, B with 2 and C with 4 items map to positions 0, 3 and 5.
        int sectionPosition = 0;
        int lastNum = 0;
        if (CollectionUtil.isNotEmpty(mSortedAreaMap)) {
            mSectionList.addAll(mSortedAreaMap.keySet());
            Collections.sort(mSectionList); //按照 key 的字母顺序排序
            for (String start : mSectionList) {
                List<InsuranceArea> subList = mSortedAreaMap.get(start);
                if(CollectionUtil.isNotEmpty(subList)){
                    list.addAll(subList);
                    subList.get(CollectionUtil.size(subList)-1).setShowBottomLine(false); //字母项的最后一项不显示分隔线
                    sectionPosition = sectionPosition+lastNum;
                    mSectionPositionMap.put(start, sectionPosition);
                    lastNum = CollectionUtil.size(subList);
                }
            }
        }
        // The decoration and slide bar are attached only when there is at least one area to show.
        if(CollectionUtil.isNotEmpty(list)) {
            getRecyclerView().addItemDecoration(new TitleItemDecoration(this, list));
            addSlideView();
        }
        //处理已选的目的地
        List<InsuranceArea> selectedAreaList = (ArrayList<InsuranceArea>)getIntent().getSerializableExtra(KEY_FOR_SELECTED_AREA_LIST);
        if(CollectionUtil.isNotEmpty(selectedAreaList)){
            ArrayList<InsuranceArea> selectAreaList=new ArrayList<>();
            for(InsuranceArea area:list){
                if(area!=null){
                    // Matching goes through contains, so it depends on InsuranceArea's equals; the
                    // loaded instances, not the passed ones, are marked and handed to the widget,
                    // so the adapter and the widget hold the same objects.
                    if(selectedAreaList.contains(area)) {
                        area.setSelected(true);
                        selectAreaList.add(area);
                    }
                }
            }
            if(mSelectedWidget!=null){
                mSelectedWidget.initSelectedArea(selectAreaList);
            }
        }
        return list;
    }

    @Override
    protected boolean invalidateContent(List<InsuranceArea> areaList) {
        // The margin is recalculated only when the base class reports that the content was
        // applied.
        boolean isNeedUpdateUI= super.invalidateContent(areaList);
        if(isNeedUpdateUI){
            updateContentMargin();
        }
        return isNeedUpdateUI;
    }

    private void addSlideView() {
        mSlideBarView = new MySlideBarView(this);
        mSlideBarView.setDataSource(mSectionList);
        mSlideBarView.setOnSlideTouchListener(new MySlideBarView.OnSlideTouchListener() {
            @Override
            public void onActionDown() {
                // Stops a running fling so it does not carry the list past the section the bar is
                // about to jump to.
                getRecyclerView().stopScroll();
            }

            @Override
            public void onActionUp() {
                ViewUtil.goneView(mCenterTextView);
            }

            @Override
            public void onSectionSelected(String str) {
                // Shows the picked letter in the bubble and scrolls so the section's first item
                // sits at the top, using the position recorded in mSectionPositionMap.
                mCenterTextView.setText(str);
                ViewUtil.showView(mCenterTextView);
                ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(mSectionPositionMap.get(str), 0);
            }
        });
        // A bar 25dp wide, centred vertically on the right edge of the content.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, 25), FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        getContentParent().addView(mSlideBarView, lp);
    }

    @Override
    protected ObjectRequest<List<InsuranceArea>> getRequest(int page, int pageSize) {
        return OrderApi.getInsuranceAreaList(mPid);
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View v, int position, @Nullable InsuranceArea data) {
        if(data!=null){
            // Toggles the row, records its adapter position on the item, redraws just that row,
            // then lets the bottom widget add or remove it.
            data.setSelected(!data.isSelected());
            data.setClickedPosition(position);
            adapter.notifyItemChanged(position);
            if(mSelectedWidget!=null){
                mSelectedWidget.invalidateSelected(data,position);
            }
            updateContentMargin();
        }
    }

    private void updateContentMargin(){
        // Nothing changes unless the widget reports that its height matters; with nothing selected
        // the margin drops back to 0.
        if(mSelectedWidget.isNeedUpdateMargin()) {
            if (CollectionUtil.isNotEmpty(mSelectedWidget.getSelectedArea())) {
                if (mMarginBottom == 0) {
                    // The widget is measured once, at exactly screen width and at most screen
                    // height, and the result is cached; the list then gets that height plus 5dp of
                    // bottom margin so its last rows stay visible above the widget.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(getApplicationContext()), View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenHeight(getApplicationContext()), View.MeasureSpec.AT_MOST);
                    mSelectedWidget.getContentView().measure(widthSpec, heightSpec);
                    mMarginBottom = mSelectedWidget.getContentView().getMeasuredHeight();
                }
                getContentViewLp().bottomMargin = mMarginBottom + DensityUtil.dip2px(getApplicationContext(), 5);
            } else {
                getContentViewLp().bottomMargin = 0;
            }
        }
    }

    @Override
    public void onItemSelectChanged(InsuranceArea obj, int position) {
        // -1 means the caller did not know the row, so it is looked up in the adapter data; if it
        // is still not found, nothing is redrawn.
        if(position==-1){
            position=mAdapter.getData().indexOf(obj);
        }
        if(position!=-1){
            mAdapter.notifyItemChanged(position);
            updateContentMargin();
        }
    }

    /**
     * Opens the picker for the given pid with the areas already chosen; the caller receives the
     * new list under KEY_FOR_SELECTED_AREA_LIST with RESULT_OK.
     */
    public static void startActivityForResult(Activity context,String pid,ArrayList<InsuranceArea> selectInsuranceAreaList,int requestCode) {
        Intent intent = new Intent(context, InsuranceAreaSelectActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra(KEY_FOR_SELECTED_AREA_LIST,selectInsuranceAreaList);
        context.startActivityForResult(intent,requestCode);
    }
}
