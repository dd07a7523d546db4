/*
 * Binds search suggestions into chip rows, and only HotelSearchRecommend items are filled. The
 * text is the name, plus the description when there is one, or else the city name. The current
 * keyword, set at construction or through setKeyword, is coloured at its first match inside the
 * name.
 */
package com.torbelio.android.hotel.adapter.search;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.ISearchHotelItem;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;

/**
 * The suggestions of the hotel search box: each place or hotel by its name (the typed words marked) and where it is.
 */
public class HotelSearchRvAdapter extends BaseRvAdapter<ISearchHotelItem, BaseViewHolder> {

    /**
     * The list the adapter serves: the suggestions while typing.
     */
    public enum Type {
        AUTO
    }

    private String mKeyword;

    public HotelSearchRvAdapter(Activity activity, Type type, String keyword) {
        super(R.layout.qh_item_hotel_filter_option);
        mKeyword = keyword;
    }

    /**
     * Rows already bound keep their old highlight until they are bound again.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchHotelItem item) {
        if (!(item instanceof HotelSearchRecommend)) {
            return;
        }
        HotelSearchRecommend recommend = (HotelSearchRecommend) item;
        String name = TextUtil.filterNull(recommend.getName());
        String where = TextUtil.isNotEmpty(recommend.getDesc()) ? recommend.getDesc() : TextUtil.filterNull(recommend.getCity_name());
        // Two spaces separate name and location; for example, "Hilton" and "Shanghai" give "Hilton
        // Shanghai". Without a location only the name shows.
        SpannableString text = new SpannableString(TextUtil.isNotEmpty(where) ? name + "  " + where : name);
        // Matching is case-sensitive and only looks inside the name, so a keyword found only in
        // the location is not marked, and an empty keyword marks nothing. For example, keyword
        // "ton" in "Hilton" starts at 3 and colours indexes 3 up to 6.
        int start = TextUtil.isEmpty(mKeyword) ? -1 : name.indexOf(mKeyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF626EFD")), start, start + mKeyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tvName, text);
    }
}
