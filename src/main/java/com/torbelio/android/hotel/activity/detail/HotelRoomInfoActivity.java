/*
 * Reuses the hotel info layout for a room. The starter copies the room's name and lowest price and
 * the plan's name and price into string extras, and the screen puts them into the name, address,
 * policy and price fields. Without a room nothing opens, and without a plan its two extras are
 * empty strings.
 */
package com.torbelio.android.hotel.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRoomBean;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;

/**
 * A room of a hotel and one of its plans (if any): the room's name and lowest price, the plan's name and price.
 */
public class HotelRoomInfoActivity extends BaseUiActivity {

    public static void startActivity(Activity activity, HotelDetailRoomBean room, HotelDetailRatePlan ratePlan) {
        if (room == null) {
            return;
        }
        // Only these four values travel, so the screen needs neither the room nor the plan object.
        activity.startActivity(new Intent(activity, HotelRoomInfoActivity.class)
                .putExtra("room", room.getName())
                .putExtra("room_price", room.getMin_price())
                .putExtra("plan", ratePlan == null ? "" : ratePlan.getName())
                .putExtra("plan_price", ratePlan == null ? "" : ratePlan.getPrice()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the hotel info screen. Here its address field holds the room price and
        // its policy field the plan name.
        setContentView(R.layout.qh_act_hotel_base_info);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle(R.string.qh_hotel_room_info);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ((TextView) findViewById(R.id.tvName)).setText(TextUtil.filterNull(getIntent().getStringExtra("room")));
        ((TextView) findViewById(R.id.tvAddress)).setText(PriceReplaceHtml.getPriceSSB(getIntent().getStringExtra("room_price")));
        ((TextView) findViewById(R.id.tvPolicy)).setText(TextUtil.filterNull(getIntent().getStringExtra("plan")));
        ((TextView) findViewById(R.id.tvPrice)).setText(PriceReplaceHtml.getPriceSSB(getIntent().getStringExtra("plan_price")));
    }
}
