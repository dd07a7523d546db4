/*
 * Lists downloaded guides in a RecyclerView whose data come from the shared GuideManager. If the
 * manager's asynchronous load has already finished, onCreate fills the list at once. Otherwise it
 * starts that load with this activity as listener, which fills the list on success or shows a
 * toast on failure. Tapping a row opens the online guide screen for the row's guide id.
 */
package com.torbelio.android.guide.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;

/**
 * The guides the user has downloaded to this device, newest first; a tap opens the guide.
 */
public class GuideJnRvForUserActivity extends BaseUiActivity implements GuideManager.JnInitListener {

    private BaseRvAdapter<JnDownloadInfo, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RecyclerView(this));
        // Both paths end in onJnInitSuccess, which needs mAdapter already built by
        // initContentView.
        GuideManager manager = GuideManager.getInstance(this);
        if (manager.isAsyncInitCompleted()) {
            onJnInitSuccess(manager);
        } else {
            manager.asyncInit(this);
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        addTitleMiddleView(R.string.qy_guide_my_guides);
    }

    @Override
    protected void initContentView() {
        mAdapter = new BaseRvAdapter<JnDownloadInfo, BaseViewHolder>(R.layout.qy_guide_item_guide) {
            @Override
            protected void convert(BaseViewHolder helper, JnDownloadInfo item) {
                ((FrescoImage) helper.getView(R.id.fivCover)).setImageURI(item.getCover260390());
                // Each row shows the cover, the Chinese name and the Chinese category name.
                helper.setText(R.id.tvName, item.getNameCn());
                helper.setText(R.id.tvCategory, item.getCategoryNameCn());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position, data) ->
                GuideOnlineActivity.startActivity(this, String.valueOf(data.getJnId())));
        RecyclerView recyclerView = (RecyclerView) getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Nothing is shown while loading.
     */
    @Override
    public void onJnInitPre() {
    }

    @Override
    public void onJnInitSuccess(GuideManager manager) {
        // Replaces the rows with the manager's downloaded list and redraws every row.
        mAdapter.setData(manager.getJnDownloadedLocalList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onJnInitFailed() {
        // The list keeps whatever it showed before.
        showToast(R.string.qy_guide_toast_local_load_failed);
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuideJnRvForUserActivity.class));
    }
}
