/*
 * Turns a mixed list of ISearchAllType items into rows. Each item's getItemIType picks the view
 * type. onCreateDefViewHolder builds a nice-room widget view for type 28, the hotel layout for
 * type 13 and the title layout for any other type. convert then dispatches on the item's class to
 * fill the row. The nice-room widget is stored as its content view's tag when created, so convert
 * can find it again when the holder is rebound. convertHotel is static and uses no adapter state.
 */
package com.torbelio.android.hotel.adapter.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelNiceRoomWidget;
import com.torbelio.android.hotel.activity.list.SearchListParamsHelper;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.ISearchAllType;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;
import com.torbelio.android.hotel.bean.list.HotelSearchTopic;
import com.torbelio.android.hotel.bean.list.SearchFromOther;
import com.torbelio.android.hotel.bean.list.SearchHotelEmpty;

import java.util.List;

/**
 * The rows of a hotel list or a hotel search's results: hotels (name, stars, score and area, the lowest supplier's
 * price once the real-time prices came, all suppliers after "see more"), the destination head row, the selections row,
 * the nice-room block (its price ranges and hotels) and the title above the recommended hotels.
 */
public class HotelListRvAdapter extends BaseRvAdapter<ISearchAllType, BaseViewHolder> {

    /**
     * Compared with each item's getItemIType; an item reporting any number other than these two
     * gets the title layout.
     */
    private static final int TYPE_HOTEL = 13;
    private static final int TYPE_NICE_ROOM = 28;

    private final Activity mActivity;
    private final FROM_TYPE mFromType;
    private final HotelNiceRoomWidget.HotelNiceRoomFilterClickListener mNiceRoomListener;

    public HotelListRvAdapter(Activity activity, FROM_TYPE fromType, HotelNiceRoomWidget.HotelNiceRoomFilterClickListener listener,
                              SearchListParamsHelper paramsHelper) {
        // The base gets the title layout, but onCreateDefViewHolder chooses each row's layout
        // itself.
        super(R.layout.qh_item_hotel_list_title);
        mActivity = activity;
        mFromType = fromType;
        mNiceRoomListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is whatever the item reports, so these numbers and convert's instanceof
        // chain have to agree for the bound view ids to exist in the inflated layout.
        return getData().get(position).getItemIType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NICE_ROOM) {
            HotelNiceRoomWidget niceRoom = new HotelNiceRoomWidget(mActivity, mFromType, mNiceRoomListener);
            // Tagging the content view with its widget lets convert fetch the widget from
            // helper.itemView each time the holder is rebound to a nice-room item.
            niceRoom.getContentView().setTag(niceRoom);
            return createBaseViewHolder(niceRoom.getContentView());
        }
        return createBaseViewHolder(inflateItemView(viewType == TYPE_HOTEL ? R.layout.qh_item_hotel_list_hotel
                : R.layout.qh_item_hotel_list_title, parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchAllType item) {
        if (item instanceof HotelSubItem) {
            convertHotel(helper, (HotelSubItem) item);
        } else if (item instanceof SearchFromOther) {
            SearchFromOther head = (SearchFromOther) item;
            // For example, title content "上海" with 120 hotels gives "上海 全部120家酒店".
            helper.setText(R.id.tvTitle, String.format("%s 全部%d家酒店", head.getTitleContent(), head.getHotelTotalNum()));
        } else if (item instanceof SearchHotelEmpty) {
            helper.setText(R.id.tvTitle, ((SearchHotelEmpty) item).getTitle());
        } else if (item instanceof HotelNiceRoom) {
            ((HotelNiceRoomWidget) helper.itemView.getTag()).invalidate(((HotelNiceRoom) item).getFilters(),
                    ((HotelNiceRoom) item).getHotellist());
        } else if (item instanceof HotelSearchTopic) {
            // Selection names are joined with "、"; for example, ["A", "B"] gives "必住榜：A、B".
            helper.setText(R.id.tvTitle, "必住榜：" + android.text.TextUtils.join("、", ((HotelSearchTopic) item).getSelection_list()));
        } else {
            // Clears the title for any other item kind, so a recycled row does not keep old text.
            helper.setText(R.id.tvTitle, "");
        }
    }

    /**
     * Binds a hotel row (qh_item_hotel_list_hotel); the collected hotels show the same row.
     */
    public static void convertHotel(BaseViewHolder helper, HotelSubItem hotel) {
        // Prefers the name and uses the Chinese name only when the name is empty.
        helper.setText(R.id.tvHotelName, TextUtil.isNotEmpty(hotel.getName()) ? hotel.getName() : hotel.getCn_name());
        // trim only strips separators at the two ends; an empty middle part still leaves four
        // spaces between its neighbours.
        helper.setText(R.id.tvHotelInfo, String.format("%s  %s  %s", TextUtil.filterNull(hotel.getStar()),
                TextUtil.filterNull(hotel.getGrade()), TextUtil.filterNull(hotel.getArea_name())).trim());
        // When any suppliers exist, the first one's price is shown. Otherwise the hotel's own
        // price is shown, or nothing when that is empty too.
        List<Supplier> suppliers = hotel.getDynamicSuppliersWithoutFull();
        if (CollectionUtil.isNotEmpty(suppliers)) {
            helper.setText(R.id.tvHotelPrice, HotelSubItem.getPriceSSB(suppliers.get(0).getPrice(), null));
        } else {
            helper.setText(R.id.tvHotelPrice, TextUtil.isNotEmpty(hotel.getPrice()) ? HotelSubItem.getPriceSSB(hotel.getPrice(), null) : "");
        }
        // With see-more on, the text has one "name ¥price" line per supplier. Otherwise, with more
        // than one supplier, it is a prompt, for example "查看全部3家报价" for 3 suppliers. With zero or
        // one supplier it stays empty.
        StringBuilder more = new StringBuilder();
        if (hotel.isSeeMore() && suppliers != null) {
            for (Supplier supplier : suppliers) {
                more.append(supplier.getSupplierName()).append(" ¥").append(supplier.getPrice()).append('\n');
            }
        } else if (CollectionUtil.size(suppliers) > 1) {
            more.append("查看全部").append(suppliers.size()).append("家报价");
        }
        // trim drops the newline left after the last supplier line.
        helper.setText(R.id.rlBottom, more.toString().trim());
        // Visibility follows whether any bottom text was built.
        helper.setGone(R.id.rlBottom, more.length() > 0);
        // Registered again on every bind, so the bottom area stays clickable on recycled rows.
        helper.addOnClickListener(R.id.rlBottom);
    }

    /**
     * What a partial redraw of a row refreshes (the hotel's prices).
     */
    public static class RefreshType {

        public enum Type {
            HOTEL
        }

        public final Type type;

        public RefreshType(Type type) {
            this.type = type;
        }
    }
}
