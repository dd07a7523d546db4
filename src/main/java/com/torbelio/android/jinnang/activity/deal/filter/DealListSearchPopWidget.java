/*
 * Builds a three-column destination picker (continent, country and city lists) with a row of past
 * search keywords underneath, all inflated once in onCreateView. A row click stores its index in
 * one of three selection fields. If that row has children, they fill the next column; otherwise
 * its name becomes mSearchWords and the refresh listener is told. City clicks go instead to
 * mOnLvItemClickListener or open DesLocalActivity. Each adapter reads the shared selection fields
 * while binding, so the selected row is highlighted and its children are pushed into the next
 * column on every redraw. setDestinationData needs onCreateView to have run first, because it uses
 * continentAdapter.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalActivity;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 描述   搜索目的地选择控件
 */

public class DealListSearchPopWidget extends ExLayoutWidget{

    /**
     * Left column; its rows are the PoiEntity items handed to setDestinationData.
     */
    private ListView continentLV;

    private ListView countryLV;

    private ListView cityLV;

    private LinearLayout llSearchHistory;

    private LinearLayout llHistory;

    private ImageView ivClearHistory;

    private View contentView;

    /**
     * Continent-level entries; each holds its countries, and each country holds its city list.
     */
    private List<DealFilterList.FilterEntity.PoiEntity> mData;

    private ContinentAdapter continentAdapter;

    private CountryAdapter countryAdapter;

    private CityAdapter cityAdapter;

    /**
     * Fired when a keyword is settled by a leaf continent, a leaf country or a history chip; city
     * clicks never call it.
     */
    private ExBaseWidget.OnWidgetViewClickListener mDoRefreshListner;

    /**
     * Last chosen keyword, read back through getSearchKeyWords; it is empty when the chosen
     * entry's value is "0", and stays null until the first choice.
     */
    private String mSearchWords;

    public DealListSearchPopWidget(Activity activity) {
        super(activity);
    }

    /**
     * Selected row per column, compared with mPosition in each adapter's bind, where -1 means
     * nothing is selected. The first field starts at 1 and the others default to 0, so before any
     * click the second continent is highlighted and its countries are shown. The first of those
     * countries is then highlighted, and its cities are shown.
     */
    private int mTmpFirstLvPosition = 1;
    private int mTmpSecondLvPosition;
    private int mTmpThirdLvPosition;

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        // Inflated with no parent; the returned view is the widget's content and is also what show
        // and hide toggle.
        contentView = ViewUtil.inflateLayout(R.layout.view_deal_list_search, null);
        continentLV = contentView.findViewById(R.id.lv_frist_selection);
        continentAdapter = new ContinentAdapter();
        continentLV.setAdapter(continentAdapter);

        countryLV = contentView.findViewById(R.id.lv_second_selection);
        countryAdapter = new CountryAdapter();
        countryLV.setAdapter(countryAdapter);

        cityLV = contentView.findViewById(R.id.lv_third_selection);
        cityAdapter = new CityAdapter();
        cityLV.setAdapter(cityAdapter);

        continentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DealFilterList.FilterEntity.PoiEntity continentData = continentAdapter.getItem(position);
                // Redraws every continent row so the highlight follows the new
                // mTmpFirstLvPosition, and the selected row's bind also refills the country
                // column.
                continentAdapter.notifyDataSetChanged();
                // Both lower columns are hidden first; only the country column comes back, and
                // only if this continent has countries.
                ViewUtil.goneView(countryLV);
                ViewUtil.goneView(cityLV);

                mTmpFirstLvPosition = position;
                // Setting the lower selections to -1 stops a country or city index from the
                // previous continent staying highlighted in the new lists.
                mTmpSecondLvPosition = -1;
                mTmpThirdLvPosition = -1;
                //国家数据不为空，显示国家
                if(continentData != null && CollectionUtil.size(continentData.getCountry()) > 0){
                    ViewUtil.showView(countryLV);
                    countryAdapter.setData(continentData.getCountry());
                    countryAdapter.notifyDataSetChanged();
                    countryLV.smoothScrollToPosition(0);
                }else{
                    // Value "0" gives an empty keyword, otherwise the name is used. A
                    // four-character name ending in 全部 is cut to its first two characters, while a
                    // name that is exactly 全部 is kept, since the length must exceed 2.
                    mSearchWords = continentData.getValue().equals("0")?"":continentData.getName();
                    if (mSearchWords.length() > 2 && "全部".equals(mSearchWords.substring(mSearchWords.length() - 2))) {
                        mSearchWords = mSearchWords.substring(0, mSearchWords.length() - 2);
                    }
                    // Saved before the listener fires, so the keyword is in prefs the next time
                    // configHistoryData runs.
                    saveSearchHistory(mSearchWords);
                    if(mDoRefreshListner != null) mDoRefreshListner.onWidgetViewClick(view);
                }
            }
        });

        countryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the continent click one level down: highlight the row, hide the
                // city column, then either fill it or settle a keyword.
                DealFilterList.FilterEntity.PoiEntity.CountryEntity countryEntity = countryAdapter.getItem(position);
                countryAdapter.notifyDataSetChanged();
                ViewUtil.goneView(cityLV);

                mTmpSecondLvPosition = position;
                // Clears the city selection so an index from the previous country's list is not
                // highlighted.
                mTmpThirdLvPosition = -1;

                if(countryEntity != null && CollectionUtil.size(countryEntity.getCity_list()) > 0){
                    ViewUtil.showView(cityLV);
                    cityAdapter.setData(countryEntity.getCity_list());
                    cityAdapter.notifyDataSetChanged();
                    cityLV.smoothScrollToPosition(0);
                }else{
                    mSearchWords = countryEntity.getValue().equals("0")?"":countryEntity.getName();
                    if (mSearchWords.length() > 2 && "全部".equals(mSearchWords.substring(mSearchWords.length() - 2))) {
                        mSearchWords = mSearchWords.substring(0, mSearchWords.length() - 2);
                    }
                    saveSearchHistory(mSearchWords);
                    if(mDoRefreshListner != null) mDoRefreshListner.onWidgetViewClick(view);
                }
            }
        });

        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DealFilterList.FilterEntity.PoiEntity.CountryEntity.CityListEntity cityData = cityAdapter.getItem(position);
                // Set before the redraw so the city highlight moves to this row.
                mTmpThirdLvPosition = position;
                cityAdapter.notifyDataSetChanged();

                // Same value "0" and 全部 trimming as the other columns, but a city keyword is
                // neither saved to history nor sent to mDoRefreshListner.
                mSearchWords = cityData.getValue().equals("0")?"":cityData.getName();
                if (mSearchWords.length() > 2 && "全部".equals(mSearchWords.substring(mSearchWords.length() - 2))) {
                    mSearchWords = mSearchWords.substring(0, mSearchWords.length() - 2);
                }
                UmengAgent.onEvent(getActivity(), "lmsearch_clickdestination");
                // A registered listener takes over completely; the activity launch below only
                // happens when none is set.
                if(mOnLvItemClickListener != null){
                    mOnLvItemClickListener.onCityLvClick(cityData,mSearchWords, view);
                }else{
                    //判断是否是国家id
                    if ("country_id".equals(cityData.getKey()) && getActivity() != null && !getActivity().isFinishing()) {
                        DesLocalActivity.startActivityByCountry(getActivity(), cityData.getValue(),mSearchWords, "");
                    } else if ("city_id".equals(cityData.getKey()) && getActivity() != null && !getActivity().isFinishing()) {//城市id
                        DesLocalActivity.startActivityByCity(getActivity(), cityData.getValue(),mSearchWords, "");
                    }
                }
            }
        });

        llHistory = (LinearLayout) contentView.findViewById(R.id.ll_history);
        ivClearHistory = contentView.findViewById(R.id.ivClearHistory);
        ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores a null keyword list, then rebuilds the history row from prefs so the
                // chips disappear at once.
                QaApplication.getCommonPrefs().saveKeywordsList(null);
                configHistoryData();
            }
        });
        llSearchHistory = (LinearLayout) contentView.findViewById(R.id.llSearchHistory);

        // First fill of the history chips; show() repeats it on every display.
        configHistoryData();
        return contentView;
    }

    /**
     * Replaces the continent rows but leaves the three selection fields unchanged, so the
     * previously selected index is highlighted against the new data.
     */
    public void setDestinationData(List<DealFilterList.FilterEntity.PoiEntity> dataList){
        mData = dataList;
        continentAdapter.setData(mData);
        continentAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the keyword to the common prefs list that configHistoryData reads back.
     */
    public void saveSearchHistory(String str) {
        QaApplication.getCommonPrefs().addSearchKeyWords(str);
    }

    /**
     * Removes all chips before adding new ones, so repeated calls do not stack copies. The whole
     * history block is gone when the stored list is empty.
     */
    private void configHistoryData() {
        ArrayList<String> keyWordLst = QaApplication.getCommonPrefs().getKeywordsList();
        llSearchHistory.removeAllViews();
        if (CollectionUtil.isEmpty(keyWordLst)) {
            ViewUtil.goneView(llHistory);
        } else {
            ViewUtil.showView(llHistory);
            for (String keyWord : keyWordLst) {
                llSearchHistory.addView(createHistoryItemView(keyWord));
            }
        }
    }

    /**
     * Builds one history chip: 12dp gray text, 20dp side padding, 30dp tall, with 15dp top and
     * bottom and 10dp right margins.
     */
    private View createHistoryItemView(String keyWords) {
        final QaTextView tv = new QaTextView(getActivity());
        tv.setText(keyWords);
        tv.setTextColor(getActivity().getResources().getColor(R.color.qa_text_gray));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);

        tv.setBackgroundResource(R.drawable.shape_rectangle_radius_stroke_gray);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the chip's text at click time and fires the refresh listener without
                // saving the keyword to history again.
                mSearchWords = tv.getText().toString();
                if(mDoRefreshListner != null) mDoRefreshListner.onWidgetViewClick(v);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(30));
        layoutParams.topMargin = DensityUtil.dip2px(15);
        layoutParams.bottomMargin = DensityUtil.dip2px(15);
        layoutParams.rightMargin = DensityUtil.dip2px(10);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    public void setOnActivityRefresh(ExBaseWidget.OnWidgetViewClickListener refresh){
        mDoRefreshListner = refresh;
    }

    public String getSearchKeyWords(){
        return mSearchWords;
    }

    /**
     * Rebuilds the history first so keywords saved since the last display appear.
     */
    public void show(){
        configHistoryData();
        ViewUtil.showView(contentView);
    }

    public void hide(){
        ViewUtil.hideView(contentView);
    }

    class ContinentAdapter extends ExAdapter<DealFilterList.FilterEntity.PoiEntity>{
        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase{
            private RelativeLayout mRlRootDiv;
            private TextView textView;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_simple_text;
            }

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout)convertView.findViewById(R.id.rlRootDiv);
                textView = convertView.findViewById(R.id.textview1);
            }

            @Override
            public void invalidateConvertView() {
                textView.setText(getItem(mPosition).getName());

                // Binding the selected row also loads its countries into the middle column. This
                // is how the initial selection at index 1 shows countries before any click.
                if(mPosition == mTmpFirstLvPosition){
                    mRlRootDiv.setBackgroundResource(android.R.color.white);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    if(CollectionUtil.size(getItem(mPosition).getCountry()) > 0){
                        ViewUtil.showView(countryLV);
                        countryAdapter.setData(getItem(mPosition).getCountry());
                        countryAdapter.notifyDataSetChanged();
                    }else{
                        ViewUtil.goneView(countryLV);
                    }
                }else{
                    mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
            }

        }
    }

    class CountryAdapter extends ExAdapter<DealFilterList.FilterEntity.PoiEntity.CountryEntity>{
        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase{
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
                mRlRootDiv = (RelativeLayout)convertView.findViewById(R.id.rlRootDiv);
                textView = convertView.findViewById(R.id.textview1);
                ivCheck = convertView.findViewById(R.id.mIvCheck);
                select = convertView.findViewById(R.id.select);
            }

            @Override
            public void invalidateConvertView() {
                // The selected country loads its cities and marks its select image only when it
                // has a city list; with none, the city column is hidden.
                if(mPosition == mTmpSecondLvPosition){
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                    if (!CollectionUtil.isEmpty(getItem(mPosition).getCity_list())) {
                        ViewUtil.showView(cityLV);
                        cityAdapter.setData(getItem(mPosition).getCity_list());
                        cityAdapter.notifyDataSetChanged();
                        select.setSelected(true);
                    }else {
                        select.setSelected(false);
                        ViewUtil.goneView(cityLV);
                    }
                }else{
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                    select.setSelected(false);
                }

                textView.setText(getItem(mPosition).getName());


            }

        }
    }

    class CityAdapter extends ExAdapter<DealFilterList.FilterEntity.PoiEntity.CountryEntity.CityListEntity>{
        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase{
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
                mRlRootDiv = (RelativeLayout)convertView.findViewById(R.id.rlRootDiv);
                textView = convertView.findViewById(R.id.textview1);
                ivCheck = convertView.findViewById(R.id.mIvCheck);
                select = convertView.findViewById(R.id.select);
            }

            @Override
            public void invalidateConvertView() {
                // City rows only change text color; the select image is always cleared.
                if(mPosition == mTmpThirdLvPosition){
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_green));
                }else{
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
                select.setSelected(false);
                textView.setText(getItem(mPosition).getName());

            }

        }
    }

    /**
     * Optional; when set, city clicks are passed to onCityLvClick with the trimmed keyword instead
     * of opening DesLocalActivity.
     */
    private OnLvItemClickListener mOnLvItemClickListener;
    public void setOnLvItemClickListener(OnLvItemClickListener OnLvItemClickListener){
        this.mOnLvItemClickListener = OnLvItemClickListener;
    }
    public interface OnLvItemClickListener{
        void onContinentLvClick(DealFilterList.FilterEntity.PoiEntity continentEntity, String keyWord, View view);
        void oncountryLvClick(DealFilterList.FilterEntity.PoiEntity.CountryEntity countryEntity,String keyWord, View view);
        void onCityLvClick(DealFilterList.FilterEntity.PoiEntity.CountryEntity.CityListEntity cityEntity, String keyWord, View view);
    }

}
