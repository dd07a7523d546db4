/*
 * Three-level destination picker (continent, country, city) shown as side-by-side lists in a
 * full-screen PopupWindow. Two sets of row positions are kept: the committed trio records the last
 * chosen destination, and the tmp trio records what the user is browsing. The adapters highlight
 * rows by the tmp positions. A click on an item without children commits the tmp path, stores the
 * item, notifies the refresh and text listeners, and dismisses. showAsDropDown resets tmp to
 * committed, so an abandoned browse is discarded. Initial ids may arrive before or after the data,
 * and setParamHelper writes the committed path into request parameters.
 */
package com.torbelio.android.lastminute.window.pop.dealfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterDestnation;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

public class DestinationPop extends PopupWindow {

    private ListView continentLV;
    private ListView countryLV;
    private ListView cityLV;

    private ContinentAdapter continentAdapter;
    private CountryAdapter countryAdapter;
    private CityAdapter cityAdapter;

    private View contentView;


    /**
     * Committed positions of the chosen destination; -1 means no row at that level.
     */
    private int mFisrtLvPosition = 0;// 第一级列表选中位置
    private int mSecondLvPosition = -1;// 第二级列表选中位置
    private int mThirdLvPosition = -1;// 第三级列表选中位置

    /**
     * Positions the user is currently browsing; the adapters highlight rows by these, and they
     * become committed only when a leaf is clicked.
     */
    private int mTmpFirstLvPosition;
    private int mTmpSecondLvPosition;
    private int mTmpThirdLvPosition;
    // 用户选中的值
    private DealFilterDestnation mSelectedDestination;
    // 刷新code
    private ExBaseWidget.OnWidgetViewClickListener mDoRefreshListner;

    private OnSelectedDestinationChangeFilterBarTextListner mChangeTextListner;

    private ArrayList<DealFilterDestnation> mData;

    /**
     * Initial ids waiting for data that can be matched; they are cleared once applied.
     */
    private String initialContinentId;
    private String initialCountryId;
    private String initialCityId;

    public DestinationPop(final Context context) {
        super(context);
        contentView = ViewUtil.inflateLayout(R.layout.view_deal_pop_mult_selection_listview, null);
        continentLV = (ListView) contentView.findViewById(R.id.lv_frist_selection);
        continentAdapter = new ContinentAdapter();
        continentLV.setAdapter(continentAdapter);

        countryLV = (ListView) contentView.findViewById(R.id.lv_second_selection);
        countryAdapter = new CountryAdapter();
        countryLV.setAdapter(countryAdapter);

        cityLV = (ListView) contentView.findViewById(R.id.lv_third_selection);
        cityAdapter = new CityAdapter();
        cityLV.setAdapter(cityAdapter);

        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(contentView);

        // A continent with children only opens the country column and moves the tmp positions. A
        // continent without children counts as the final choice and is committed right away.
        continentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DealFilterDestnation item = continentAdapter.getItem(position);

                // The rebind this requests runs on a later layout pass, so the rows are redrawn
                // using the tmp positions set below.
                continentAdapter.notifyDataSetChanged();

                // Both lower columns are hidden first, so a country or city list from an earlier
                // continent never stays visible.
                ViewUtil.goneView(countryLV);
                ViewUtil.goneView(cityLV);

                if (item != null && CollectionUtil.size(item.getList()) > 0) {
                    // 此时选择一级只会多展示二级列表
                    countryAdapter.setData(item.getList());
                    countryAdapter.notifyDataSetChanged();

                    mTmpFirstLvPosition = position;
                    mTmpSecondLvPosition = -1;
                    mTmpThirdLvPosition = -1;

                    ViewUtil.showView(countryLV);
                } else {
                    // 只有一级
                    mSelectedDestination = item;

                    mFisrtLvPosition = position;
                    mSecondLvPosition = -1;
                    mThirdLvPosition = -1;

                    // Sends an analytics event with the item's name, or an empty string when the
                    // item is null.
                    UmengAgent.onEvent(context, "ListPlaceClick", item != null ? item.getName() : "");
                    if (mDoRefreshListner != null) {
                        mDoRefreshListner.onWidgetViewClick(view);
                    }
                    if (mChangeTextListner != null) {
                        mChangeTextListner.onDestinationSelected(mSelectedDestination);
                    }
                    // Dismissal comes after both listeners, so they see the newly committed
                    // selection.
                    dismiss();
                }
            }
        });

        // Same pattern one level down. Committing here takes the first position from the tmp value
        // set by the continent click, or from the reset done in showAsDropDown.
        countryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DealFilterDestnation item = countryAdapter.getItem(position);

                countryAdapter.notifyDataSetChanged();

                ViewUtil.goneView(cityLV);

                if (item != null && CollectionUtil.size(item.getList()) > 0) {
                    // 次级level一次多展开一级
                    cityAdapter.setData(item.getList());
                    cityAdapter.notifyDataSetChanged();

                    mTmpSecondLvPosition = position;
                    mTmpThirdLvPosition = -1;

                    ViewUtil.showView(cityLV);
                } else {
                    // 只有两级
                    mSelectedDestination = item;

                    mFisrtLvPosition = mTmpFirstLvPosition;
                    mSecondLvPosition = position;
                    mThirdLvPosition = -1;

                    UmengAgent.onEvent(context, "ListPlaceClick", item != null ? item.getName() : "");

                    if (mDoRefreshListner != null) {
                        mDoRefreshListner.onWidgetViewClick(view);
                    }
                    if (mChangeTextListner != null) {
                        mChangeTextListner.onDestinationSelected(mSelectedDestination);
                    }
                    dismiss();
                }
            }
        });

        // City rows are always leaves, so a click commits all three tmp-based positions and closes
        // the window.
        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DealFilterDestnation item = cityAdapter.getItem(position);

                mSelectedDestination = item;

                mFisrtLvPosition = mTmpFirstLvPosition;
                mSecondLvPosition = mTmpSecondLvPosition;
                mThirdLvPosition = position;

                cityAdapter.notifyDataSetChanged();


                UmengAgent.onEvent(context, "ListPlaceClick", item.getName());

                if (mDoRefreshListner != null) {
                    mDoRefreshListner.onWidgetViewClick(view);
                }
                if (mChangeTextListner != null) {
                    mChangeTextListner.onDestinationSelected(mSelectedDestination);
                }
                dismiss();

            }
        });


    }


    /**
     * The tmp positions are reset to the committed ones. The continent rebind then rebuilds the
     * country and city columns through the adapters' highlight logic, and setSelection scrolls
     * each list to its committed row.
     */
    @Override
    public void showAsDropDown(View anchor) {
        //显示时刷新作为缓存的tmpLv位置
        mTmpFirstLvPosition = mFisrtLvPosition;
        mTmpSecondLvPosition = mSecondLvPosition;
        mTmpThirdLvPosition = mThirdLvPosition;
        continentAdapter.notifyDataSetChanged();

        continentLV.setSelection(mFisrtLvPosition);
        countryLV.setSelection(mSecondLvPosition);
        cityLV.setSelection(mThirdLvPosition);
        super.showAsDropDown(anchor);
    }

    public void setOnActivityRefresh(ExBaseWidget.OnWidgetViewClickListener clickListener) {
        mDoRefreshListner = clickListener;
    }


    /**
     * If initial ids are pending they are applied to the new data and then cleared, whether or not
     * they matched anything.
     */
    public void setData(ArrayList<DealFilterDestnation> data) {
        this.mData = data;
        continentAdapter.setData(data);
        continentAdapter.notifyDataSetChanged();

        if (TextUtil.isNotEmpty(initialContinentId) || TextUtil.isNotEmpty(initialCountryId) || TextUtil.isNotEmpty(initialCityId)) {
            configSelectedByIds(initialContinentId, initialCountryId, initialCityId);
            initialContinentId = null;
            initialCountryId = null;
            initialCityId = null;
        }

    }


    /**
     * Writes nothing unless a destination has been chosen. Otherwise all three ids are reset to
     * empty and refilled along the committed path. Example: a city chosen at positions (2,1,3)
     * takes continent data[2] and second-level item data[2].list[1]. If their types are continent
     * and country, the helper gets the continent, country and city ids. A selected type other than
     * the three cases leaves all ids empty.
     */
    public void setParamHelper(DealListParamsHelper pageCacheDataHelper) {

        if (pageCacheDataHelper == null) {
            return;
        }

        if(mSelectedDestination != null){
            // The continent comes from the adapter's current data, so this assumes the list has
            // not been replaced since the selection was made.
            DealFilterDestnation mSelectedFirstLVData = continentAdapter.getItem(mFisrtLvPosition);
            DealFilterDestnation mSelectedSecondLVData = null;
            if (mSelectedFirstLVData != null && mSecondLvPosition >= 0 && mSecondLvPosition < CollectionUtil.size(mSelectedFirstLVData.getList())) {
                mSelectedSecondLVData = mSelectedFirstLVData.getList().get(mSecondLvPosition);
            }

            pageCacheDataHelper.setContinentId("");
            pageCacheDataHelper.setCountryId("");
            pageCacheDataHelper.setCityId("");


            switch (mSelectedDestination.getType().toLowerCase()) {

                case "continent":
                    pageCacheDataHelper.setContinentId(mSelectedDestination.getId());
                    break;
                case "country":
                    if (mSelectedFirstLVData != null && mSelectedFirstLVData.getType().equalsIgnoreCase("continent")) {
                        pageCacheDataHelper.setContinentId(mSelectedFirstLVData.getId());
                    }
                    pageCacheDataHelper.setCountryId(mSelectedDestination.getId());
                    break;

                case "city":

                    if (mSelectedFirstLVData != null && mSelectedFirstLVData.getType().equalsIgnoreCase("continent")) {
                        pageCacheDataHelper.setContinentId(mSelectedFirstLVData.getId());
                    }
                    if (mSelectedSecondLVData != null && mSelectedSecondLVData.getType().equalsIgnoreCase("country")) {
                        pageCacheDataHelper.setCountryId(mSelectedSecondLVData.getId());
                    }
                    pageCacheDataHelper.setCityId(mSelectedDestination.getId());
                    break;

            }
        }
    }


    public DealFilterDestnation getSelectedDestination() {
        return mSelectedDestination;
    }

    /**
     * The ids are tried at once in case the data is already set. They stay pending for setData
     * only while mSelectedDestination is still null afterwards, which also counts a selection made
     * earlier.
     */
    public void setInitialDest(String continentId, String countryId, String cityID) {
        initialContinentId = continentId;
        initialCountryId = countryId;
        initialCityId = cityID;

        if (TextUtil.isNotEmpty(initialContinentId) || TextUtil.isNotEmpty(initialCountryId) || TextUtil.isNotEmpty(initialCityId)) {
            configSelectedByIds(initialContinentId, initialCountryId, initialCityId);
            if (mSelectedDestination != null) {

                initialContinentId = null;
                initialCountryId = null;
                initialCityId = null;
            }
        }


    }

    /**
     * 此数据需要设置在数组数据之后,否则无效
     */
    private void configSelectedByIds(String continentId, String countryId, String cityID) {
        // Works only after setData, since it scans mData. Continents are scanned by index, and ids
        // are compared case-sensitively while types are compared case-insensitively. A matching
        // continent sets (i,-1,-1) and stops there when countryId is empty or "0". Otherwise the
        // children of every continent are searched for the country, and for a city sitting
        // directly at the second level. A country match sets (i,j,-1) and stops when cityID is
        // empty or "0"; a third-level city sets (i,j,k). The listener fires only on these early
        // returns, so a partial match that ends the loop keeps its positions but notifies no one.
        LogMgr.e("开始设置初始值");
        if (mData != null) {
            for (int i = 0; i < CollectionUtil.size(mData); i++) {
                DealFilterDestnation continentItem = mData.get(i);
                if (TextUtil.isNotEmpty(continentId) && continentItem.getType().equalsIgnoreCase("continent") && continentItem.getId().equals(continentId)) {
                    mFisrtLvPosition = i;
                    mSecondLvPosition = -1;
                    mThirdLvPosition = -1;
                    mSelectedDestination = continentItem;
                    if (TextUtil.isEmpty(countryId) || "0".equals(countryId)) {
                        //初始化返回
                        if (mChangeTextListner != null) {
                            mChangeTextListner.onDestinationSelected(mSelectedDestination);
                        }
                        return;
                    }

                }
                for (int j = 0; j < CollectionUtil.size(continentItem.getList()); j++) {
                    DealFilterDestnation coutryItem = continentItem.getList().get(j);
                    if (TextUtil.isNotEmpty(countryId) && coutryItem.getType().equalsIgnoreCase("country") && coutryItem.getId().equals(countryId)) {
                        mFisrtLvPosition = i;
                        mSecondLvPosition = j;
                        mThirdLvPosition = -1;
                        mSelectedDestination = coutryItem;
                        if (TextUtil.isEmpty(cityID) || "0".equals(cityID)) {
                            //初始化返回
                            if (mChangeTextListner != null) {
                                mChangeTextListner.onDestinationSelected(mSelectedDestination);
                            }
                            return;
                        }
                    }else if(coutryItem.getType().equalsIgnoreCase("city") && coutryItem.getId().equals(cityID)){
                        mFisrtLvPosition = i;
                        mSecondLvPosition = j;
                        // A city found directly under a continent is recorded with 0 as its third
                        // position.
                        mThirdLvPosition = 0;
                        mSelectedDestination = coutryItem;

                        if (mChangeTextListner != null) {
                            mChangeTextListner.onDestinationSelected(mSelectedDestination);
                        }
                        return ;
                    }

                    for (int k = 0; k < CollectionUtil.size(coutryItem.getList()); k++) {
                        DealFilterDestnation cityItem = coutryItem.getList().get(k);
                        if (cityItem.getType().equalsIgnoreCase("city") && cityItem.getId().equals(cityID)) {
                            mFisrtLvPosition = i;
                            mSecondLvPosition = j;
                            mThirdLvPosition = k;
                            mSelectedDestination = cityItem;
                            //初始化返回
                            if (mChangeTextListner != null) {
                                mChangeTextListner.onDestinationSelected(mSelectedDestination);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Continent column: the row at the tmp first position gets a white background and green text.
     */
    class ContinentAdapter extends ExAdapter<DealFilterDestnation> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private RelativeLayout mRlRootDiv;
            private TextView textView;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_simple_text;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
            }

            @Override
            public void invalidateConvertView() {
                textView.setText(getItem(mPosition).getName());
                // Binding the highlighted continent also loads its children into the country
                // adapter and shows or hides the country column. This is how a continent rebind
                // rebuilds the second column.
                if (mPosition == mTmpFirstLvPosition) {
                    mRlRootDiv.setBackgroundResource(android.R.color.white);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));

                    if (CollectionUtil.size(getItem(mPosition).getList()) > 0) {

                        countryAdapter.setData(getItem(mPosition).getList());
                        countryAdapter.notifyDataSetChanged();

                        ViewUtil.showView(countryLV);
                    } else {
                        ViewUtil.goneView(countryLV);
                    }

                } else {
                    mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
            }

        }
    }

    /**
     * Country column: the highlighted row at the tmp second position is green and, if it has
     * children, fills and shows the city column and marks its select icon.
     */
    class CountryAdapter extends ExAdapter<DealFilterDestnation> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private RelativeLayout mRlRootDiv;
            private TextView textView;
            private ImageView ivCheck;
            private ImageView select;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_country_text_dest;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
                select = (ImageView) convertView.findViewById(R.id.select);
            }

            @Override
            public void invalidateConvertView() {
                // The position is compared within whichever country list the adapter currently
                // holds, which is the child list of the highlighted continent.
                if (mPosition == mTmpSecondLvPosition) {

                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));

                    if (!CollectionUtil.isEmpty(getItem(mPosition).getList())) {
                        cityAdapter.setData(getItem(mPosition).getList());
                        cityAdapter.notifyDataSetChanged();
                        select.setSelected(true);
                        ViewUtil.showView(cityLV);
                    } else {
                        select.setSelected(false);
                        ViewUtil.goneView(cityLV);
                    }
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    select.setSelected(false);
                }
                textView.setText(getItem(mPosition).getName());
            }

        }
    }

    /**
     * City column: only the row at the tmp third position is green, and the select icon is always
     * cleared.
     */
    class CityAdapter extends ExAdapter<DealFilterDestnation> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private RelativeLayout mRlRootDiv;
            private TextView textView;
            private ImageView ivCheck;
            private ImageView select;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_country_text_dest;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
                ivCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
                select = (ImageView) convertView.findViewById(R.id.select);
            }

            @Override
            public void invalidateConvertView() {

                if (mPosition == mTmpThirdLvPosition) {

                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                } else {
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
                select.setSelected(false);
                textView.setText(getItem(mPosition).getName());
            }

        }
    }

    public void setOnSelectedDestinationToChangeFilterBarTextListner(OnSelectedDestinationChangeFilterBarTextListner l) {
        this.mChangeTextListner = l;
    }

    /**
     * Called with the committed destination after a leaf click, and when configSelectedByIds
     * resolves initial ids with an early return.
     */
    public interface OnSelectedDestinationChangeFilterBarTextListner {
        void onDestinationSelected(DealFilterDestnation destination);
    }
}
