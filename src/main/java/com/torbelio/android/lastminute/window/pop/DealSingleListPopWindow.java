/*
 * Shows one popup with a single ListView that lists categories, departure cities or time ranges,
 * depending on listType. The owner supplies all three lists through updateData, chooses one with
 * setType and calls showAsDropDown, which refreshes the adapter and attaches the content view.
 * PopListAdapter reads listType, the matching list and that type's selected index on every call,
 * so one adapter serves all three lists. A row tap goes only to the listener given to
 * setOnItemClickListener. The window records the index only through onItemClick, and
 * getItemRequestText or getItemDisplayText read the chosen entry. Each type keeps its own selected
 * index, so switching types keeps each list's selection.
 */
package com.torbelio.android.lastminute.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealCategoryAll;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealTimes;

import java.util.ArrayList;

public class DealSingleListPopWindow extends PopupWindow {

    /**
     * Values for listType; any other value gives the adapter zero rows.
     */
    public final static int TYPE_CATEGORY = 1;
    public final static int TYPE_ORIGINPLACE = 2;
    public final static int TYPE_DATE = 3;

    private LayoutInflater inflater = null;

    private int originPlacesPosition;
    private int typePosition;
    private int datePosition;

    private int listType;
    private View contentView;
    private ListView contentListView;
    private PopListAdapter contentListAdapter;

    private ArrayList<DealCategoryType> dataCategoryTypes;
    private ArrayList<DealDeparture> dataOriginPlaces;
    private ArrayList<DealTimes> dataDates;

    public DealSingleListPopWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);

        contentView = inflater.inflate(R.layout.view_deal_pop_single_selection_listview, null);
        contentListView = (ListView) contentView.findViewById(R.id.lv_selection);
        contentListAdapter = new PopListAdapter();

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setType(int type) {
        listType = type;
    }

    public int getType() {
        return listType;
    }

    /**
     * dcr must be non-null because it is dereferenced directly; null lists inside it are stored as
     * given and shown as empty.
     */
    public void updateData(DealCategoryAll dcr) {
        updateTypeData(dcr.getType());
        updateOriginPlaceData(dcr.getDeparture());
        updateDateData(dcr.getTimes_drange());
    }

    /**
     * Records the index only for the current type and does no bounds check; an unknown type is
     * ignored.
     */
    public void onItemClick(int position) {
        switch (listType) {
            case TYPE_CATEGORY:
                typePosition = position;
                break;
            case TYPE_ORIGINPLACE:
                originPlacesPosition = position;
                break;
            case TYPE_DATE:
                datePosition = position;
                break;

            default:
                break;
        }
    }

    public void updateTypeData(ArrayList<DealCategoryType> categoryType) {
        dataCategoryTypes = categoryType;
    }

    public void updateOriginPlaceData(ArrayList<DealDeparture> originPlaces) {
        dataOriginPlaces = originPlaces;
    }

    /**
     * Private, so the time list can only be changed through updateData.
     */
    private void updateDateData(ArrayList<DealTimes> dateList) {
        dataDates = dateList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        contentListView.setOnItemClickListener(listener);
    }

    public String getItemDisplayText(int position) {
        return contentListAdapter.getItemDisplay(position);
    }
    
    public Object getItem(int position) {
        return contentListAdapter.getItem(position);
    }

    /**
     * Returns the key used in requests. A category id becomes a string by concatenation,
     * departures use getCity and time ranges use getTimes. An unknown type returns null.
     */
    public String getItemRequestText(int position) {

        String requestRext = null;
        Object obj = contentListAdapter.getItem(position);
        switch (listType) {
            case TYPE_CATEGORY:
                requestRext = "" + ((DealCategoryType) obj).getId();
                break;
            case TYPE_ORIGINPLACE:
                requestRext = ((DealDeparture) obj).getCity();
                break;
            case TYPE_DATE:
                requestRext = ((DealTimes) obj).getTimes();
                break;

            default:
                break;
        }
        return requestRext;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // notifyDataSetChanged and setAdapter run on every show, so the rows read the current
        // listType and indexes.
        contentListAdapter.notifyDataSetChanged();
        contentListView.setAdapter(contentListAdapter);
        setContentView(contentView);
        super.showAsDropDown(anchor);
    }

    /**
     * Resets all three indexes, unlike initDepartureSelection, which resets only the departure
     * index.
     */
    public void initSelected() {
        typePosition = 0;
        originPlacesPosition = 0;
        datePosition = 0;
    }
    
    public void initDepartureSelection(){

        originPlacesPosition = 0;

    } 
    public void setTypeCategory(String categoryId) {

      
        // If nothing matches, typePosition keeps its old value; if several items match, the last
        // match decides.
        if(dataCategoryTypes != null)
            for(DealCategoryType item : dataCategoryTypes){
                if(categoryId.equals(item.getId())){
                    typePosition = dataCategoryTypes.indexOf(item);
                }
            }
    }
    
    class PopListAdapter extends BaseAdapter {

        public PopListAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getItemDisplay are never asked for
            // positions in a list that is missing.
            switch (listType) {
                case TYPE_CATEGORY:
                    return dataCategoryTypes != null ? dataCategoryTypes.size() : 0;
                case TYPE_ORIGINPLACE:
                    return dataOriginPlaces != null ? dataOriginPlaces.size() : 0;
                case TYPE_DATE:
                    return dataDates != null ? dataDates.size() : 0;

                default:
                    return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // Has no null or range guard and relies on getCount to limit positions to the current
            // list.
            switch (listType) {
                case TYPE_CATEGORY:
                    return dataCategoryTypes.get(position);
                case TYPE_ORIGINPLACE:
                    return dataOriginPlaces.get(position);
                case TYPE_DATE:
                    return dataDates.get(position);

                default:
                    return null;
            }
        }

        public String getItemDisplay(int position) {
            switch (listType) {
                case TYPE_CATEGORY:
                    return dataCategoryTypes.get(position).getCatename();
                case TYPE_ORIGINPLACE:
                    return dataOriginPlaces.get(position).getCity_des();
                case TYPE_DATE:
                    return dataDates.get(position).getDescription();

                default:
                    return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are recycled through convertView. Both branches below therefore set the text
         * colour and the check visibility, so no state is left over from a reused row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_deal_pop_selected_image_text, null);
                holder = new ViewHolder();
                holder.textView = (QaTextView) convertView.findViewById(R.id.textview1);
                holder.imageView = (ImageView) convertView.findViewById(R.id.mIvCheck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(getItemDisplay(position));

            // The selected row gets green text and a visible check. Other rows use INVISIBLE
            // rather than GONE, so the check keeps its space and the text stays aligned.
            if (checkoutPosition(position)) {
                holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.ql_green));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.ql_gray_trans_80));
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        // Whether the row at this position is the selected one for the current list type.
        private boolean checkoutPosition(int position) {
            boolean isCheckout= false;
            // An unknown list type falls through, so no row is checked.
            switch (listType) {
                case TYPE_CATEGORY:
                    isCheckout = position == typePosition ? true : false;
                    break;
                case TYPE_ORIGINPLACE:
                    isCheckout = position == originPlacesPosition ? true : false;
                    break;
                case TYPE_DATE:
                    isCheckout = position == datePosition ? true : false;
                    break;
                
            }
            return isCheckout;
        }

    }
    /**
     * Holds a row's text and check views in the row's tag, so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public QaTextView textView;
    }
}
