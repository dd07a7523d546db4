/*
 * Shows the discovery channel as a paged list. On activity creation it sets up the list frame,
 * adds a title header and an adapter, then loads cached data and refreshes it. Requests are built
 * by DiscoverHttpUtil, and each response item is parsed as DiscoveryInfo. The first load asks for
 * page "1"; later pages use the start index the list framework passes in.
 */
package com.torbelio.android.lastminute.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.adapter.main.DiscoverAdapter;
import com.torbelio.android.lastminute.bean.main.DiscoveryInfo;
import com.torbelio.android.lastminute.httptask.DiscoverHttpUtil;
import com.torbelio.android.lastminute.view.QaTextView;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

/**
 *
 * 文件描述：发现频道首页
 */
public class DiscoveryFragment  extends QaHttpFrameXlvFragment<List<DiscoveryInfo>> {
    private View view;
    private QaTextView title;
    private ImageView leftImage;
    private RelativeLayout titleLayout;
    private DiscoverAdapter mAdapter;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        // Loading starts last, after the list frame and its background are in place.
        executeFrameCacheAndRefresh();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        initTitle();
        // Leaves 48dp at the top of the content frame for the title header that initTitle adds to
        // the outer fragment frame.
        getFrameView().setPadding(0, DensityUtil.dip2px(48), 0, 0);
        mAdapter = new DiscoverAdapter(getActivity());
        // A 10dp spacer goes in as the footer before the adapter is attached.
        addFooterView(ViewUtil.inflateSpaceViewBydp(10));
        getListView().setAdapter(mAdapter);
    }


    @Override
    protected HttpFrameParams getXListViewHttpParams(int nextPageStartIndex, int pageLimit) {
        // Only the start index is sent, converted to a string. pageLimit is not used here.
        return new HttpFrameParams(DiscoverHttpUtil.getDiscoverParams(nextPageStartIndex+""), DiscoveryInfo.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The first load always requests page "1", whatever params holds.
        return new HttpFrameParams(DiscoverHttpUtil.getDiscoverParams("1"), DiscoveryInfo.class);
    }
    //初始化标题
    private void initTitle(){
        view = View.inflate(getActivity(), R.layout.common_title_header, null);
        getFragmentFrameView().addView(view);
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        leftImage = (ImageView) view.findViewById(R.id.ic_left_image);
        // The left icon is hidden, so the header shows only the title text.
        leftImage.setVisibility(View.GONE);
        title = (QaTextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.discovery));
    }
}
