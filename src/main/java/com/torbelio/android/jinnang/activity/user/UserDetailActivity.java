/*
 * Hosts the user detail fragment in R.id.flContainer, under a title bar with back navigation, a
 * web-message widget and a settings icon that opens SettingActivity. initData creates and adds the
 * fragment, and onActivityResult passes each result on to it.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.LayoutParamsUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.UserDetailFragment;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.CoverTitleWidget;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

public class UserDetailActivity extends QyerFragmentActivity implements QaDimenConstant {

    private UserDetailFragment mDetailFragment;
    public UserDetailWebMessageWidget mWebMessageWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_detail);
    }

    @Override
    protected void initData() {
        mDetailFragment = UserDetailFragment.instantiate(this);
        addFragment(R.id.flContainer, mDetailFragment);
    }

    @Override
    protected void initTitleView() {
        new CoverTitleWidget(this, addTitleMiddleTextView(R.string.user_detail_wo));
        addTitleLeftBackView();
        addTitleWebMsgWidget();
        addTitleSettingImageView();
    }

    @Override
    protected void initContentView() {
    }

    private void addTitleWebMsgWidget() {
        mWebMessageWidget = new UserDetailWebMessageWidget(this);
        LinearLayout.LayoutParams lp;
        // Before Lollipop the widget fills a 40dp by title-height slot. From Lollipop on, it is
        // shrunk by a factor of 1.5 and centred in that slot with a left margin of half the
        // leftover width. For example, with a 60 px slot the width is 40 and the left margin 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            lp = LayoutParamsUtil.getLllp(DP_40_PX, TITLE_BAR_HEIGHT);
        } else {
            int width = (int) (DP_40_PX/1.5);
            int height = (int) (TITLE_BAR_HEIGHT/1.5);
            int leftMargin = (DP_40_PX - width)/2;
            int rightMargin = DP_1_PX * 4;
            lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
        }
        // initTitleView adds this widget before the settings icon.
        addTitleRightView(mWebMessageWidget.getContentView(), lp);
    }

    private void addTitleSettingImageView() {
        ImageView ivSetting = addTitleRightImageView(R.drawable.ic_setting, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(UserDetailActivity.this);
            }
        });
        ivSetting.setId(R.id.ivUserDetailSetting);
        // The cast assumes the title right container gives LinearLayout params; width and margins
        // are then changed on that same params object.
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) ivSetting.getLayoutParams();
        lllp.rightMargin = DP_1_PX * 20;
        ivSetting.setScaleType(ImageView.ScaleType.CENTER);
        ivSetting.getLayoutParams().width = DP_30_PX;
        lllp.leftMargin = DP_1_PX * 4;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded by hand to the fragment, which relies on mDetailFragment
        // having been set in initData.
        mDetailFragment.onActivityResult(requestCode, resultCode, data);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserDetailActivity.class);
        activity.startActivity(intent);
    }

}
