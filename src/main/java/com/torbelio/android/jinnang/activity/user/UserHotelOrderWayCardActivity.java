/*
 * A full-screen card showing a hotel's cover image, Chinese and English names, and address, taken
 * from intent extras that startActivity supplies. The close view finishes the activity.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.activity.QyerActivity;

public class UserHotelOrderWayCardActivity extends QyerActivity {
    @BindView(R.id.fivCover) FrescoImageView fivCover;
    @BindView(R.id.tvCnName) TextView        tvCnName;
    @BindView(R.id.tvEnName) TextView        tvEnName;
    @BindView(R.id.tvAddress) TextView       tvAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_order_way_card);
    }

    @Override
    protected void initContentView() {
        // Binding must come before the field accesses below, since they are null until bound.
        ButterKnife.bind(this);
        fivCover.setImageURI(getIntent().getStringExtra("hotel_cover"),-1);
        tvCnName.setText(getIntent().getStringExtra("hotel_cn_name"));
        tvEnName.setText(getIntent().getStringExtra("hotel_en_name"));
        // A missing extra yields null, which leaves that text view empty.
        tvAddr.setText(getIntent().getStringExtra("hotel_addr"));
    }

    /**
     * Empty overrides: the page loads no data and sets up no title bar.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    @OnClick(R.id.vClose)
    public void onCloseButonClick() {
        finish();
    }

    /**
     * The extra keys set here must match the ones read in initContentView.
     */
    public static void startActivity(Activity activity, String coverUrl, String cnName, String enName, String addr) {
        Intent intent = new Intent();
        intent.setClass(activity, UserHotelOrderWayCardActivity.class);
        intent.putExtra("hotel_cover", coverUrl);
        intent.putExtra("hotel_cn_name", cnName);
        intent.putExtra("hotel_en_name", enName);
        intent.putExtra("hotel_addr", addr);
        activity.startActivity(intent);
    }
}
