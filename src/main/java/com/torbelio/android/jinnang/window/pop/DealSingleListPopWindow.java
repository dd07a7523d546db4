/*
 * One popup shows one of three lists at a time (deal categories, departure places or date ranges),
 * chosen by listType. updateData or the per-list update methods store the lists, and setType picks
 * which one is shown. showAsDropDown attaches and refreshes the adapter, which reads listType on
 * every call to decide counts, items and text. Each list keeps its own selected index. The caller
 * that registers the item listener is expected to pass the tapped position back through
 * onItemClick so the check mark moves. getItemDisplayText and getItemRequestText turn a position
 * into the label and the request value for the active list.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.DealCategoryAll;
import com.torbelio.android.jinnang.bean.deal.DealCategoryType;
import com.torbelio.android.jinnang.bean.deal.DealDeparture;
import com.torbelio.android.jinnang.bean.deal.DealTimes;

import java.util.ArrayList;

/**
 * deal single list popwindow
 */
public class DealSingleListPopWindow extends PopupWindow {

    /**
     * The three list kinds. listType starts at 0, which matches none of them, so until setType is
     * called the list is empty and item lookups return null.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_ORIGINPLACE = 2;
    public static final int TYPE_DATE = 3;
    /**
     * Selected index for each list. Each is 0 by default, so the first row is checked.
     */
    private int typePosition;
    private int originPlacesPosition;
    private int datePosition;
    private int listType;
    private PopListAdapter contentListAdapter;
    private LayoutInflater inflater;
    private ArrayList<DealCategoryType> dataCategoryTypes;
    private ArrayList<DealDeparture> dataOriginPlaces;
    private ArrayList<DealTimes> dataDates;
    private View contentView;
    private ListView contentListView;

    public DealSingleListPopWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_deal_pop_selection_single_listview, null);
        contentListView = (ListView) contentView.findViewById(R.id.lv_selection);
        contentListAdapter = new PopListAdapter();

        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 设置类型
     *
     * @param type
     */
    public void setType(int type) {
        this.listType = type;
    }

    /**
     * 获取pop类型
     *
     * @return
     */
    public int getType() {
        return listType;
    }

    /**
     * 更新所有的数据源
     *
     * @param data
     */
    public void updateData(DealCategoryAll data) {
        // data must be non-null. Each of its three lists replaces the stored one, and a null list
        // makes that kind show no rows.
        updateTypeData(data.getType());
        updateOriginPlaceData(data.getDeparture());
        updateDateData(data.getTimes_drange());
    }

    /**
     * 点击item<br>
     * 在外部使用
     *
     * @param position
     */
    public void onItemClick(int position) {
        // Only records the index for the active list; nothing is redrawn until the next
        // showAsDropDown refreshes the adapter. With listType TYPE_DATE, onItemClick(2) checks the
        // third date row on the next show. Any other listType is ignored.
        switch (listType) {
            case TYPE_CATEGORY:// 类型
                typePosition = position;
                break;
            case TYPE_ORIGINPLACE:// 出发地点
                originPlacesPosition = position;
                break;
            case TYPE_DATE:// 日历
                datePosition = position;
                break;
        }
    }

    /**
     * 更新优惠券类型数据
     *
     * @param data
     */
    public void updateTypeData(ArrayList<DealCategoryType> data) {
        this.dataCategoryTypes = data;
    }

    /**
     * 更新出发地数据
     *
     * @param data
     */
    public void updateOriginPlaceData(ArrayList<DealDeparture> data) {
        this.dataOriginPlaces = data;
    }

    /**
     * 更新日历数据
     *
     * @param data
     */
    private void updateDateData(ArrayList<DealTimes> data) {
        this.dataDates = data;
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The listener is handed straight to the ListView and does not update the selection
        // itself.
        contentListView.setOnItemClickListener(listener);
    }

    /**
     * 获取显示文本
     *
     * @param position
     * @return
     */
    public String getItemDisplayText(int position) {
        // Returns the label for the row in the active list. That type's list must be set, and an
        // out-of-range position throws.
        return contentListAdapter.getItemDisplay(position);
    }

    /**
     * 获取点击的item
     *
     * @param position
     * @return
     */
    public Object getItem(int position) {
        return contentListAdapter.getItem(position);
    }

    /**
     * 获取点击项的请求文本
     *
     * @param position
     * @return
     */
    public String getItemRequestText(int position) {
        // The request value depends on the list. A category gives its id as text (id 5 becomes
        // "5"), a departure gives its city, a date gives its times string, and an unknown type
        // gives null.
        Object object = contentListAdapter.getItem(position);

        switch (listType) {
            case TYPE_CATEGORY:// 类型
                return "" + ((DealCategoryType) object).getId();
            case TYPE_ORIGINPLACE:// 出发地点
                return ((DealDeparture) object).getCity();
            case TYPE_DATE:// 日历
                return ((DealTimes) object).getTimes();
        }
        return null;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Refreshes the data and then reattaches the adapter on every show, so the rows reflect
        // the listType and data current at that moment. The ListView has no adapter before the
        // first show.
        contentListAdapter.notifyDataSetChanged();
        contentListView.setAdapter(contentListAdapter);
        setContentView(contentView);
        super.showAsDropDown(anchor);
    }

    /**
     * resetAllStatus
     */
    public void resetSingleStatus() {
        // Returns every list to its first row.
        typePosition = 0;
        originPlacesPosition = 0;
        datePosition = 0;
    }

    /**
     * 初始化出发地数据
     */
    public void initDepartureSelection() {
        originPlacesPosition = 0;
    }

    /**
     * 展示首页默认的类型
     *
     * @param defaultType
     */
    public void setTypeCategory(String defaultType) {
        // There is nothing to match before category data is set.
        if (dataCategoryTypes == null) {
            return;
        }
        // Scans the whole list without stopping, so with repeated ids the last match sets
        // typePosition. If nothing matches, typePosition keeps its value. defaultType must be
        // non-null when the list has entries.
        for (DealCategoryType dealCategoryType : dataCategoryTypes) {
            if (defaultType.equals(dealCategoryType.getId())) {
                typePosition = dataCategoryTypes.indexOf(dealCategoryType);
            }
        }
    }

    /**
     * Caches a row's text and check views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    class PopListAdapter extends BaseAdapter {

        public PopListAdapter() {
        }

        @Override
        public int getCount() {
            // Row count of the active list. A null list or an unknown type counts as 0.
            int count = 0;
            switch (listType) {
                case TYPE_CATEGORY:// 类型
                    count = dataCategoryTypes != null ? dataCategoryTypes.size() : 0;
                    break;
                case TYPE_ORIGINPLACE:// 出发地点
                    count = dataOriginPlaces != null ? dataOriginPlaces.size() : 0;
                    break;
                case TYPE_DATE:// 日历
                    count = dataDates != null ? dataDates.size() : 0;
                    break;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the entry from the active list, or null for an unknown type. The active list
            // must be non-null.
            Object obj = null;
            switch (listType) {
                case TYPE_CATEGORY:// 类型
                    obj = dataCategoryTypes.get(position);
                    break;
                case TYPE_ORIGINPLACE:// 出发地点
                    obj = dataOriginPlaces.get(position);
                    break;
                case TYPE_DATE:// 日历
                    obj = dataDates.get(position);
                    break;
            }
            return obj;
        }

        public String getItemDisplay(int position) {
            String display = null;
            switch (listType) {
                case TYPE_CATEGORY:// 类型
                    display = dataCategoryTypes.get(position).getCatename();
                    break;
                case TYPE_ORIGINPLACE:// 出发地点
                    display = dataOriginPlaces.get(position).getCity_des();
                    break;
                case TYPE_DATE:// 日历
                    display = dataDates.get(position).getDescription();
                    break;
            }
            return display;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new row only when no recycled view is offered; otherwise it reuses the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_deal_pop_selected_image_text, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textview1);
                holder.imageView = (ImageView) convertView.findViewById(R.id.mIvCheck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(getItemDisplay(position));
            // 判断是否选中
            if (checkoutPosition(position)) {
                holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.qa_text_green));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.ql_gray_trans_80));
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * True when position equals the saved index of the active list. For example, on the
         * departure list with originPlacesPosition 1, only row 1 is checked.
         */
        private boolean checkoutPosition(int position) {
            boolean flag = false;
            switch (listType) {
                case TYPE_CATEGORY:// 类型
                    flag = position == typePosition;
                    break;
                case TYPE_ORIGINPLACE:// 出发地点
                    flag = position == originPlacesPosition;
                    break;
                case TYPE_DATE:// 日历
                    flag = position == datePosition;
                    break;
            }
            return flag;
        }

    }
}
