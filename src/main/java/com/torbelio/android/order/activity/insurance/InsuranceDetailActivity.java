/*
 * Shows insurance terms as a list laid over a dimmed background, built entirely from intent extras
 * written by startActivity. Detail items come first, each type-0 item followed by a column header
 * row and its guarantee rows, then the instruction documents. Nothing is loaded over the network:
 * getRequest returns null and load-more is disabled. Tapping an item of type 2 opens its URL
 * through OrderService's pay-result callback. wrapSwipeRefresh supplies the root layout: a list
 * inset under a fixed header with the title and a close button.
 */
package com.torbelio.android.order.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.StatusBarUtil;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.adapter.insurance.InsuranceDetailRvAdapter;
import com.torbelio.android.order.bean.InsuranceProductsInfo;
import com.torbelio.android.order.bean.insurance.IInsuranceDetailItem;
import com.torbelio.android.order.bean.insurance.InsuranceDetailItem;
import com.torbelio.android.order.bean.insurance.InsuranceGuaranteeItem;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceDetailActivity extends BaseHttpRvActivityEx<IInsuranceDetailItem> implements BaseRvAdapter.OnItemClickListener<IInsuranceDetailItem>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        // The parent is dimmed, and the content gets a rounded white top. The top margin of status
        // bar height plus 90dp leaves a band of the dimmed parent visible above the sheet.
        getContentParent().setBackgroundResource(R.color.black_trans70);
        getContentView().setBackgroundResource(R.drawable.qyorder_shape_bg_rectangle_top_round_white);
        getContentViewLp().topMargin = StatusBarUtil.getStatusBarHeight(this) + DensityUtil.dip2px(90);

        InsuranceDetailRvAdapter adapter = new InsuranceDetailRvAdapter();
        setAdapter(adapter);

        List<IInsuranceDetailItem> datas = new ArrayList<>();
        if(getIntent() != null){
            // Both keys match the extras put by startActivity; either list may be null and is then
            // skipped.
            ArrayList<InsuranceDetailItem> detail = getIntent().getParcelableArrayListExtra("detail");
            ArrayList<InsuranceProductsInfo.InsuranceInstruction> pdfs = getIntent().getParcelableArrayListExtra("pdfs");
            if(CollectionUtil.isNotEmpty(detail)){
                for(InsuranceDetailItem detailItem : detail){
                    datas.add(detailItem);

                    // 保障条目后追加表头和保障内容
                    if(detailItem.getItemType() == 0){
                        InsuranceGuaranteeItem guarantee = new InsuranceGuaranteeItem();
                        guarantee.setTitle("保障项目");
                        guarantee.setMoney("保障金额");
                        datas.add(guarantee);
                        // addAll throws a NullPointerException if a type-0 item has a null content
                        // list.
                        datas.addAll(detailItem.getList_content());
                    }
                }
            }
            if(CollectionUtil.isNotEmpty(pdfs)){
                datas.addAll(pdfs);
            }
        }
        adapter.setData(datas);
        adapter.setOnItemClickListener(this);
        // A 15dp blank footer pads the end of the list.
        addFooterView(inflateSpaceViewBydp(15));
        setLoadMoreEnable(false);
    }

    @Override
    protected ObjectRequest<IInsuranceDetailItem> getRequest(int page, int pageSize) {
        // Returns null; the rows come only from the intent extras read in initContentView.
        return null;
    }

    @Override
    public View wrapSwipeRefresh() {
        // Replaces the swipe-refresh wrapper with a plain frame. The recycler is pushed down 54dp
        // so the 54dp header, added after it and therefore drawn on top, does not cover its first
        // rows.
        FrameLayout root = new FrameLayout(this);

        mRecyclerView = provideRecyclerView();
        mRecyclerView.setLayoutManager(provideLayoutManager());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.topMargin = DensityUtil.dip2px(54);
        root.addView(mRecyclerView,lp);

        View header = LayoutInflater.inflate(this, R.layout.qyorder_view_insurance_detail_header);
        TextView tvTitle = header.findViewById(R.id.tvTitle);
        // The fallback title is used only when there is no intent. A missing "title" extra gives
        // null instead.
        tvTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "保险条款");
        header.findViewById(R.id.ivClose).setOnClickListener(v -> finish());

        root.addView(header,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(54)));
        return root;
    }

    @Override
    public void doOnRetry() {

    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IInsuranceDetailItem data) {
        if(data == null){
            return;
        }
        // Type 2 is treated as an InsuranceInstruction; the cast would throw for any other class
        // reporting that type.
        if(data.getItemType() == 2){
            InsuranceProductsInfo.InsuranceInstruction instruction = (InsuranceProductsInfo.InsuranceInstruction) data;
            OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(this,instruction.getUrl());
        }
    }

    /**
     * Wraps a blank child of the given dp height in a frame so it can serve as a spacer footer.
     */
    public FrameLayout inflateSpaceViewBydp(int dp){
        FrameLayout frameLayout = new FrameLayout(this);
        View view = new View(this);
        frameLayout.addView(view,new FrameLayout.LayoutParams(-1, DensityUtil.dip2px(dp)));
        return frameLayout;
    }


    /**
     * The lists are passed as parcelable extras under the same keys that initContentView reads
     * back.
     */
    public static void startActivity(Activity activity, String insuranceName,ArrayList<InsuranceDetailItem> insuranceDetail, ArrayList<InsuranceProductsInfo.InsuranceInstruction> insuranceIntroduce){
        Intent intent = new Intent(activity, InsuranceDetailActivity.class);
        intent.putExtra("title",insuranceName);
        intent.putExtra("detail",insuranceDetail);
        intent.putExtra("pdfs",insuranceIntroduce);
        activity.startActivity(intent);
    }
}
