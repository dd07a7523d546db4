/*
 * Shows the discovery section's city activities list, a frame list fragment that loads data over
 * HTTP into a PlayAndFunAdapter and has a title header on top. onActivityCreated sets up the list
 * and its background and then starts the load. initContentView adds the title, pads the frame and
 * attaches the adapter.
 */
package com.torbelio.android.lastminute.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvFragment;
import com.torbelio.android.lastminute.adapter.main.PlayAndFunAdapter;
import com.torbelio.android.lastminute.bean.main.DiscoveryInfo;
import com.torbelio.android.lastminute.bean.main.PlayAndFunBean;
import com.torbelio.android.lastminute.httptask.DiscoverHttpUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

/**
 * 发现——城市玩乐
 */
public class PlayFunFragment extends QaHttpFrameLvFragment<List<DiscoveryInfo>> {

    private PlayAndFunAdapter mAdapter;
    /**
     * Inflated title header that initTitle adds to the fragment frame.
     */
    private View view;
    /**左侧图标（隐藏）*/
    private ImageView leftImage;
    /**标题*/
    private QaTextView title;
    /**标题栏的布局文件*/
    private RelativeLayout titleLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        executeFrameCacheAndRefresh();
    }

    @Override
    protected void initData() {}

    @Override
    protected void initContentView() {
        initTitle();

        // Shifts the frame's content down by 48dp, converted to pixels, which leaves the top strip
        // to the title header.
        getFrameView().setPadding(0, DensityUtil.dip2px(48), 0, 0);
        mAdapter = new PlayAndFunAdapter(getActivity());
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Responses are parsed as PlayAndFunBean.
        return new HttpFrameParams(DiscoverHttpUtil.getPlayFunParams(), PlayAndFunBean.class);
    }

    private void initTitle() {
        view=ViewUtil.inflateLayout(R.layout.common_title_header, null);
        // Added to the outer fragment frame, not to the list frame that gets the padding.
        getFragmentFrameView().addView(view);
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        leftImage=(ImageView) view.findViewById(R.id.ic_left_image);
        leftImage.setVisibility(View.GONE);
        title =(QaTextView) view.findViewById(R.id.title);
        title.setText("城市玩乐");
    }
}
