/*
 * Receives a hotel's basic info as a JSON string and the lowest price as a string, then fills in
 * the name, address, a policy paragraph and the price. The tab extra only chooses the title. The
 * starters open nothing without info, so a screen opened through them always has JSON to parse.
 */
package com.torbelio.android.hotel.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;
import com.torbelio.android.hotel.bean.HotelDetailSelectionInfo;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;

/**
 * A hotel's information: its names, address, check-in and check-out times, years, policies and the lowest price
 * found for the stay. The tab (0 the hotel, 1 its policies) picks the part shown first.
 */
public class HotelBaseInfoActivity extends BaseUiActivity {

    public static void startActivity(Activity activity, HotelDetailBasicInfo info, Supplier lowestPrice,
                                     HotelDetailSelectionInfo.SelectionInfo selectionInfo) {
        // Opens on tab 0.
        startActivity(activity, 0, info, lowestPrice, selectionInfo);
    }

    public static void startActivity(Activity activity, int tab, HotelDetailBasicInfo info, Supplier lowestPrice,
                                     HotelDetailSelectionInfo.SelectionInfo selectionInfo) {
        // Without info there is nothing to show, so no screen is opened.
        if (info == null) {
            return;
        }
        // The info travels as JSON text and is parsed back in initContentView. The price is an
        // empty string when there is no lowest supplier.
        activity.startActivity(new Intent(activity, HotelBaseInfoActivity.class)
                .putExtra("tab", tab)
                .putExtra("info", JSON.toJSONString(info))
                .putExtra("price", lowestPrice == null ? "" : lowestPrice.getPrice()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_act_hotel_base_info);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        // Tab 1 gives the guide title; any other value gives the hotel info title.
        setTitle(getString(getIntent().getIntExtra("tab", 0) == 1 ? R.string.hotel_guide : R.string.qh_hotel_info));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Parses the starter's JSON back into the same type. Below it, the policy list is joined
        // one entry per line into the last placeholder of the policy string, or left empty when
        // there is none.
        HotelDetailBasicInfo info = JSON.parseObject(getIntent().getStringExtra("info"), HotelDetailBasicInfo.class);
        ((TextView) findViewById(R.id.tvName)).setText(TextUtil.filterNull(info.getName()));
        ((TextView) findViewById(R.id.tvAddress)).setText(TextUtil.filterNull(info.getAddress()));
        ((TextView) findViewById(R.id.tvPolicy)).setText(getString(R.string.qh_hotel_policy, TextUtil.filterNull(info.getCheck_in()),
                TextUtil.filterNull(info.getCheck_out()), TextUtil.filterNull(info.getOpen_year()),
                TextUtil.filterNull(info.getDecorate_year()),
                CollectionUtil.isEmpty(info.getPolicy()) ? "" : TextUtils.join("\n", info.getPolicy())));
        // A price that TextUtil.isZero reports as zero leaves the price field empty; any other
        // price is formatted by PriceReplaceHtml.
        String price = getIntent().getStringExtra("price");
        ((TextView) findViewById(R.id.tvPrice)).setText(TextUtil.isZero(price) ? "" : PriceReplaceHtml.getPriceSSB(price));
    }
}
