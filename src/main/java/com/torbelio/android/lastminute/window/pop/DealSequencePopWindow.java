/*
 * Shows a popup of five sort-order rows whose highlight mirrors the sequence key in a shared
 * DealListParamsHelper. configSequence runs once at construction to highlight the current key. A
 * tap clears every highlight, highlights the tapped row, stores that row's key in the helper, logs
 * an analytics event, dismisses the popup and then forwards the same view to the listener set with
 * setOnClickListener. When the network is reported disabled, a tap only shows a toast and
 * dismisses, so the helper and the highlight stay unchanged.
 */
package com.torbelio.android.lastminute.window.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Acts as its own click listener, so one onClick serves all five rows and dispatches on the view
 * id.
 */
public class DealSequencePopWindow extends PopupWindow implements View.OnClickListener{

    private RelativeLayout rlSequenceDefault, rlSequenceSalesDesc,
            rlSequencePriceDesc, rlSequencePriceAsc, rlSequenceTodayNew;

    private View mContentView;
    private Activity activity;
    private DealListParamsHelper mHelper;
    View.OnClickListener mListner;

    public DealSequencePopWindow(Activity activity, DealListParamsHelper helper){
        super(activity);
        this.activity = activity;
        mHelper = helper;
        mContentView = ViewUtil.inflateLayout(R.layout.popup_deal_sequence);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Unlike the other popups, this one attaches its content view once here, not in
        // showAsDropDown.
        setContentView(mContentView);
        initView();
    }

    private void initView() {
        rlSequenceDefault = (RelativeLayout) mContentView.findViewById(R.id.rlSequenceDefault);
        rlSequenceSalesDesc = (RelativeLayout) mContentView.findViewById(R.id.rlSequenceSalesDesc);
        rlSequencePriceDesc = (RelativeLayout) mContentView.findViewById(R.id.rlSequencePriceDesc);
        rlSequencePriceAsc = (RelativeLayout) mContentView.findViewById(R.id.rlSequencePriceAsc);
        rlSequenceTodayNew = (RelativeLayout) mContentView.findViewById(R.id.rlSequenceNew);

        rlSequenceDefault.setOnClickListener(this);
        rlSequenceSalesDesc.setOnClickListener(this);
        rlSequencePriceDesc.setOnClickListener(this);
        rlSequencePriceAsc.setOnClickListener(this);
        rlSequenceTodayNew.setOnClickListener(this);

        // Runs only once, so later changes to the helper's sequence are not shown until
        // configSequence is called again.
        configSequence();
    }

    @Override
    public void onClick(View v) {
        // Checked before any state changes, so an offline tap leaves both the helper and the
        // highlight as they were.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            dismiss();
            return;
        }
        // Clearing all five rows first leaves exactly one highlighted after the switch.
        initSelectStatus();
        switch (v.getId()){
            case R.id.rlSequenceDefault:
                UmengAgent.onEvent(activity, "ListSortClick", "默认");
               	rlSequenceDefault.setSelected(true);
                // The empty string is the default-order key, and configSequence maps "" back to
                // this row.
                mHelper.setSequence("");
                break;

            case R.id.rlSequenceSalesDesc:
                UmengAgent.onEvent(activity, "ListSortClick", "销量从高到低");
            	rlSequenceSalesDesc.setSelected(true);
                mHelper.setSequence("salesDesc");
                break;

            case R.id.rlSequencePriceAsc:
                UmengAgent.onEvent(activity, "ListSortClick", "价格从高到低");
            	rlSequencePriceAsc.setSelected(true);
                mHelper.setSequence("priceAsc");
                break;

            case R.id.rlSequencePriceDesc:
                UmengAgent.onEvent(activity, "ListSortClick", "价格从低到高");
            	rlSequencePriceDesc.setSelected(true);
                mHelper.setSequence("priceDesc");
                break;

            case R.id.rlSequenceNew:
                UmengAgent.onEvent(activity, "ListSortClick", "今日新单");
            	rlSequenceTodayNew.setSelected(true);
                mHelper.setSequence("in24");
                break;

            default:
                break;

        }

        // The popup is dismissed before the listener runs. The listener gets the tapped row, so it
        // can read the chosen option from the view id or the new key from the helper.
        dismiss();
        if (mListner != null){
            mListner.onClick(v);
        }
    }
    public void setOnClickListener(View.OnClickListener listener) {
        mListner = listener;
    }
    
    public void initSelectStatus() {
        rlSequenceDefault.setSelected(false);
        rlSequenceSalesDesc.setSelected(false);
        rlSequencePriceDesc.setSelected(false);
        rlSequencePriceAsc.setSelected(false);
        rlSequenceTodayNew.setSelected(false);
    }

    // Highlights the row matching the helper's current sequence.
    public void configSequence() {
        initSelectStatus();
        if(mHelper.getSequence().equals("")){
            mHelper.setSequence("");
        }

        // A key not listed here leaves no row highlighted, because initSelectStatus has already
        // cleared all five.
        switch (mHelper.getSequence()){
            case "":
                rlSequenceDefault.setSelected(true);
                break;
            case "salesDesc":
                rlSequenceSalesDesc.setSelected(true);
                break;
            case "priceDesc":
                rlSequencePriceDesc.setSelected(true);
                break;
            case "priceAsc":
                rlSequencePriceAsc.setSelected(true);
                break;
            case "in24":
                rlSequenceTodayNew.setSelected(true);
                break;
            default:
                break;
        }
    }
}
