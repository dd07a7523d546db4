/*
 * Hosts a MainPostTravelNoteFragment in the layout's fragment container and puts a search box in
 * the toolbar. onCreate adds the fragment only on a fresh start. initTitleView adds a back button,
 * a search view that opens the search screen, and a right label that opens a fixed in-app URL.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

public class MainPostTravelActivity extends BaseUiActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_layout_main_hotel);
        // After recreation the fragment is not added again here, and the field stays null.
        if (savedInstanceState == null) {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // If the container already holds a fragment, that instance is removed, the back stack
            // is popped and the removal is committed; a new transaction then adds the same
            // instance back.
            if (mFragmentManager.findFragmentById(R.id.fragment) == null) {
                fragment = new MainPostTravelNoteFragment();
            } else {
                fragment = (MainPostTravelNoteFragment) mFragmentManager.findFragmentById(R.id.fragment);
                mFragmentTransaction.remove(fragment);
                mFragmentManager.popBackStack();
                mFragmentTransaction.commit();
                mFragmentTransaction = mFragmentManager.beginTransaction();
            }
            mFragmentTransaction.add(R.id.fragment, fragment);
            mFragmentTransaction.commit();
        }
    }

    private MainPostTravelNoteFragment fragment;

    @Override
    protected void initTitleView() {
        //关闭标题更多功能
        disableTitleMore();
        super.initTitleView();
        View searchView = inflateLayout(R.layout.qy_view_search);
        TextView tvRight = (TextView) searchView.findViewById(R.id.tvRight);
        TextView tvRightTitle = (TextView) searchView.findViewById(R.id.tvRightTitle);

        tvRightTitle.setText("目的地");
        ViewUtil.showView(tvRightTitle);
        tvRight.setText("搜索精彩游记");
        addTitleBackView();
        // The returned view's layout params are toolbar params, so their width can be set below.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) addTitleMiddleView(searchView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QyerSearchActivity.startActivity(MainPostTravelActivity.this, 2);
            }
        }).getLayoutParams();
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUrlUtil2.startActivityByHttpUrl(MainPostTravelActivity.this, "qyer://bbs/selectbbs/");
            }
        });
        // Makes the search box take the full toolbar width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Starts the activity with an explicit intent and no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainPostTravelActivity.class);
        activity.startActivity(intent);
    }


}
