/*
 * Draws most detail rows with one shared layout through row(), which fills a title, a sub line, a
 * button and a picture and hides the parts that are missing. The exceptions are bands (6), which
 * get a bare View sized and colored in convert; the stay row (4), which inflates the select-date
 * layout; and notices, which use their layout id as view type and are drawn by their provider.
 * convert switches on getItemIType and casts each item to the bean its type implies, so a type
 * must always come with that bean class.
 */
package com.torbelio.android.hotel.adapter.detail;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.provider.common.CommonChangelessViewProvider;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;
import com.torbelio.android.hotel.bean.HotelDetailFetch;
import com.torbelio.android.hotel.bean.HotelGuideData;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.common.CommonDividerEntity;
import com.torbelio.android.hotel.bean.common.CommonImage;
import com.torbelio.android.hotel.bean.common.CommonTitleEntity;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRoomBean;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;

/**
 * The rows of a hotel's detail, by their type: the hotel (0), its selection (1), where it is (2), a banner (3), the
 * stay and guests (4), a supplier's price (5), a band (6), its policies (8), a hotel nearby (10), a part's title
 * (11), a room (15, 16) and a room's plan (17), guests' posts (23), writing a post (24), packages (26) and notices.
 * Taps on a row and on its buttons go to the screen's listeners.
 */
public class HotelDetailRvAdapter extends BaseRvAdapter<IMainHotelItem, BaseViewHolder> {

    protected final Activity mActivity;

    public HotelDetailRvAdapter(Activity activity, String hotelId) {
        super(R.layout.qh_item_hotel_detail_row);
        mActivity = activity;
    }

    /** Notices show their own layout: their view type is the layout. */
    @Override
    protected int getDefItemViewType(int position) {
        IMainHotelItem item = getItem(position);
        return item instanceof CommonChangelessViewProvider.ChangelessViewBean
                ? ((CommonChangelessViewProvider.ChangelessViewBean) item).getLayoutId() : item.getItemIType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            return createBaseViewHolder(new View(parent.getContext()));
        }
        // Three cases: type 4 gets the select-date layout, any value above ITEM_TYPE is a notice's
        // layout id and is inflated as it is, and every other type shares the row layout. This
        // relies on layout ids being larger than ITEM_TYPE and item types not; e.g. type 17 gets
        // the row layout.
        int layout = viewType == 4 ? R.layout.qh_view_hotel_select_date
                : viewType > CommonChangelessViewProvider.ITEM_TYPE ? viewType : R.layout.qh_item_hotel_detail_row;
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** Keeps the row's adapter position on its view, where the screen reads it back while scrolling. */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set after super binds, and on every bind, because a recycled view would otherwise carry
        // the position of its previous row.
        holder.itemView.setTag(R.id.tag_recycler_view, position);
    }

    public void refreshNotifyItemChanged(int dataPosition) {
        // Data positions exclude headers, so the header count is added; e.g. data item 3 with one
        // header notifies adapter position 4.
        notifyItemChanged(dataPosition + getHeaderLayoutCount());
    }

    public void onResume() {
    }

    public void onStop() {
    }

    @Override
    protected void convert(BaseViewHolder helper, IMainHotelItem item) {
        switch (item.getItemIType()) {
            case 0:
                HotelDetailBasicInfo hotel = (HotelDetailBasicInfo) item;
                // The sub line joins the English name, grade, grade text and address with " · ",
                // skipping empty ones, and the button shows the more-info text.
                row(helper, hotel.getName(), join(hotel.getEn_name(), hotel.getGrade(), hotel.getGrade_text(),
                        hotel.getAddress()), mActivity.getString(R.string.qh_hotel_info_more), hotel.getCover());
                break;
            case 1:
                // Title only: the null sub line, button and picture leave those parts hidden.
                row(helper, mActivity.getString(R.string.qh_hotel_selection), null, null, null);
                break;
            case 2:
                HotelDetailMapInfo map = (HotelDetailMapInfo) item;
                row(helper, map.getHotelAddress(), map.getPosition(), null, null);
                break;
            case 3:
                row(helper, null, null, null, ((CommonImage) item).getUrl());
                break;
            case 4:
                convertDate(helper, (HotelDetailSelectDateEntity) item);
                break;
            case 5:
                Supplier supplier = (Supplier) item;
                // The lowest-price text fills the sub line only for a supplier flagged as lowest;
                // the price text goes on the button.
                row(helper, supplier.getSupplierName(), supplier.is_isLowest() ? mActivity.getString(R.string.qh_hotel_lowest) : null,
                        PriceReplaceHtml.getPriceSSB(supplier.getPrice()), null);
                break;
            case 6:
                CommonDividerEntity divider = (CommonDividerEntity) item;
                // The height is at least 1 pixel, so a band with height 0 or less still shows as a
                // thin line.
                helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(divider.getHeight(), 1)));
                // A color of 0 falls back to bg_f5f5f5. Any other value is used as a resource id,
                // so it must be a color resource and not a color value.
                helper.itemView.setBackgroundResource(divider.getColor() == 0 ? R.color.bg_f5f5f5 : divider.getColor());
                break;
            case 8:
                HotelDetailBasicInfo info = ((HotelGuideData) item).getBasicInfo();
                // Check-in and check-out times form the title; the opening year, the decoration
                // year and the policies, one per line, form the sub line.
                row(helper, join(info.getCheck_in(), info.getCheck_out()), join(info.getOpen_year(), info.getDecorate_year(),
                        CollectionUtil.isEmpty(info.getPolicy()) ? null : TextUtils.join("\n", info.getPolicy())), null, null);
                break;
            case 10:
                HotelSubItem nearby = (HotelSubItem) item;
                // The see-more button shows only when the hotel is not already in see-more state
                // and has dynamic suppliers; e.g. isSeeMore false with two suppliers shows it, and
                // an empty supplier list hides it.
                row(helper, nearby.getCn_name(), HotelSubItem.getPriceSSB(nearby.getPrice(), null),
                        nearby.isSeeMore() || CollectionUtil.isEmpty(nearby.getDynamicSuppliers()) ? null
                                : mActivity.getString(R.string.qh_hotel_see_more), nearby.getPic());
                break;
            case 11:
                CommonTitleEntity title = (CommonTitleEntity) item;
                // The more text fills the button only when isShowMore is set; the size and weight
                // come from the title entity.
                row(helper, title.getTitle(), null, title.isShowMore() ? title.getMoreText() : null, null);
                TextView tvTitle = helper.getView(R.id.tvTitle);
                tvTitle.setTextSize(title.getTitleSize());
                tvTitle.setTypeface(null, title.isBold() ? Typeface.BOLD : Typeface.NORMAL);
                break;
            case 15:
            case 16:
                HotelDetailRoomBean room = (HotelDetailRoomBean) item;
                // Both room types show the minimum price; only type 16 gets the book button.
                row(helper, room.getName(), PriceReplaceHtml.getPriceSSB(room.getMin_price()),
                        item.getItemIType() == 16 ? mActivity.getString(R.string.qh_hotel_book) : null, null);
                break;
            case 17:
                HotelDetailRatePlan plan = (HotelDetailRatePlan) item;
                // Every plan row has a button, showing the no-room text for a plan flagged as
                // having no room and the book text otherwise.
                row(helper, plan.getName(), planPrice(plan), mActivity.getString(plan.is_isNoRoom()
                        ? R.string.qh_hotel_no_room : R.string.qh_hotel_book), null);
                break;
            case 23:
                // All post lines go into the sub line, one per line, with an empty title.
                row(helper, null, TextUtils.join("\n", ((HotelDetailFetch.HotelPostBean) item).getList()), null, null);
                break;
            case 24:
                row(helper, mActivity.getString(R.string.qh_hotel_post_biu), null,
                        mActivity.getString(R.string.qh_hotel_post_write), null);
                break;
            case 26:
                // Packages get empty texts, and the sub line, button and picture are left hidden.
                row(helper, null, null, null, null);
                break;
            case CommonChangelessViewProvider.ITEM_TYPE:
                // Its view was inflated from the notice's own layout, so the provider binds it
                // instead of row().
                CommonChangelessViewProvider.convert(helper.itemView, (CommonChangelessViewProvider.ChangelessViewBean) item);
                break;
        }
    }

    /** A plan's price per night. */
    protected CharSequence planPrice(HotelDetailRatePlan plan) {
        return PriceReplaceHtml.getPriceSSB(plan.getPrice());
    }

    private void convertDate(BaseViewHolder helper, HotelDetailSelectDateEntity date) {
        helper.setText(R.id.tvCheckIn, TimeUtil.getFormatMonthDay2(date.getI_startDateInMillis()));
        helper.setText(R.id.tvCheckOut, TimeUtil.getFormatMonthDay2(date.getI_endDateInMillis()));
        helper.setText(R.id.tvNights, mActivity.getString(R.string.qh_hotel_nights,
                HotelJumpUtils.getDayDiff(date.getI_startDateInMillis(), date.getI_endDateInMillis())));
        // While prices load, the guest line shows the loading text instead of the adult and child
        // counts.
        helper.setText(R.id.tvCounts, date.isI_loading() ? mActivity.getString(R.string.qh_hotel_price_loading)
                : mActivity.getString(R.string.qh_hotel_people, String.valueOf(date.getAdultCount()),
                String.valueOf(date.getChildrenCount())));
        // Both parts report as child clicks, so the screen tells the date picker from the guest
        // picker by view id.
        helper.addOnClickListener(R.id.llSelectDate).addOnClickListener(R.id.llCounts);
    }

    /** The row: a title, a line below it, a button (its taps are the row's child taps) and a picture. */
    private void row(BaseViewHolder helper, CharSequence title, CharSequence sub, CharSequence action, String picture) {
        helper.setText(R.id.tvTitle, title == null ? "" : title);
        helper.setText(R.id.tvSub, sub == null ? "" : sub);
        // The sub line's flag is true only for non-empty text, while the button's flag is true for
        // any non-null action, even an empty string.
        helper.setGone(R.id.tvSub, sub != null && sub.length() > 0);
        helper.setText(R.id.tvAction, action == null ? "" : action);
        helper.setGone(R.id.rlBottom, action != null);
        helper.addOnClickListener(R.id.rlBottom);
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Hidden for a null or empty URL; Glide is asked to load only when there is one.
        ivCover.setVisibility(TextUtil.isEmpty(picture) ? View.GONE : View.VISIBLE);
        if (TextUtil.isNotEmpty(picture)) {
            Glide.with(ivCover).load(picture).into(ivCover);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (TextUtil.isNotEmpty(part)) {
                // The separator goes only between parts that are present; e.g. ("A", "", null,
                // "B") gives "A · B", and all-empty parts give "".
                text.append(text.length() > 0 ? " · " : "").append(part);
            }
        }
        return text.toString();
    }
}
