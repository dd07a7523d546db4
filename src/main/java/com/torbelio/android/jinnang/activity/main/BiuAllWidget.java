/*
 * A bottom-sheet dialog offering two creation entry points and a close button. The two entry
 * buttons each log analytics events, store an entry-source marker in BiuFromManager, navigate
 * through BiuRouterUtil using the Activity given to the constructor, and then dismiss. If that
 * Activity is null, they do nothing and the dialog stays open. ButterKnife fills the three view
 * fields in onCreate, before initView attaches the shared click handler.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

public class BiuAllWidget extends JBottomSheetDialog implements View.OnClickListener {

    @BindView(R.id.closeButton)
    ImageView closeButton;
    @BindView(R.id.normalBiuButton)
    ImageView normalBiuButton;
    @BindView(R.id.togetherBiuButton)
    ImageView togetherBiuButton;
    private Activity activity;


    public BiuAllWidget(@NonNull Context context, Activity activity) {
        super(context, R.style.BottomSheetEdit);
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_biu_button);
        // Clears the background of the bottom-sheet container, when it is present, so only the
        // inflated layout's own drawing shows.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.color.transparent);
        }
        // Must run before initView, since the button fields are null until bound.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalBiuButton.setOnClickListener(this);
        togetherBiuButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three checks are separate ifs, but the ids differ, so at most one branch runs per
        // click.
        if (view.getId() == R.id.normalBiuButton){
            if (activity!=null) {
                UmengAgent.onEvent(activity, "tabbarAddBtn");
                QyerAgent.onQyEvent("tabbarAddBtn", new QyerAgent.QyEvent("type", 2));
                BiuFromManager.saveFromSource(BiuFromManager.from_MainActivity_bottom_biu_longclick);
                BiuRouterUtil.navigateToCommonBIU(activity,null);
                dismiss();
            }
        }
        if (view.getId() == R.id.togetherBiuButton){
            if (activity!=null) {
                UmengAgent.onEvent(activity, "postBanClick");
                QyerAgent.onQyEvent("postBanClick", new QyerAgent.QyEvent("type", 3));
                BiuFromManager.saveFromSource(BiuFromManager.from_MainActivity_bottom_yue_longclick);
                BiuRouterUtil.navigateToBIUTogether(activity, null, null);
                dismiss();
            }
        }
        if (view.getId() == R.id.closeButton){
            dismiss();
        }
    }
}
