/*
 * Lists bundled insurances as one checkbox each, plus optional detail and destination rows. The
 * lists mBoxes, mInsurances and mAreaViews are kept index-aligned, so position i in each refers to
 * the same insurance. Opening a destination choice remembers the insurance in mAreaInsurance.
 * onActivityResult then writes the chosen areas back onto that bean and shows them in its row.
 * getBuyTieJsonString reads the ticked boxes and each bean's areas into the submit's JSON array.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.order.activity.InsuranceAreaSelectActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.activity.insurance.InsuranceDetailActivity;
import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.android.order.view.ExLayoutWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurances bundled with a product: one box each (its name and price); the ticked ones go with the order.
 * An insurance with details opens them; one that covers destinations has them chosen (REQUEST_FOR_SELECT_AREA).
 */
public class OrderTieInsuranceWidget extends ExLayoutWidget {

    private LinearLayout mLlInsurances;
    private final List<CheckBox> mBoxes = new ArrayList<>();
    /**
     * Holds the caller's list itself, so area changes made on its beans are the ones read at
     * submit.
     */
    private List<OrderProductFields.TieInsuranceBean> mInsurances = new ArrayList<>();
    private final List<TextView> mAreaViews = new ArrayList<>();
    /**
     * The insurance whose destination screen was last opened; it stays null until one is opened.
     */
    private OrderProductFields.TieInsuranceBean mAreaInsurance;

    public OrderTieInsuranceWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        mLlInsurances = new LinearLayout(activity);
        mLlInsurances.setOrientation(LinearLayout.VERTICAL);
        return mLlInsurances;
    }

    public void invalidateContentView(List<OrderProductFields.TieInsuranceBean> insurances) {
        mInsurances = insurances;
        // The aligned lists are cleared together, so the indexes start again from 0.
        mBoxes.clear();
        mAreaViews.clear();
        mLlInsurances.removeAllViews();
        for (OrderProductFields.TieInsuranceBean insurance : insurances) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(insurance.getTitle() + " " + insurance.getPrice());
            mBoxes.add(box);
            mLlInsurances.addView(box);
            if (CollectionUtil.isNotEmpty(insurance.getDetail()) || CollectionUtil.isNotEmpty(insurance.getInfo_pdfs())) {
                TextView detail = new TextView(getActivity());
                detail.setText("保险详情");
                detail.setOnClickListener(v -> InsuranceDetailActivity.startActivity(getActivity(), insurance.getTitle(),
                        insurance.getDetail(), insurance.getInfo_pdfs()));
                mLlInsurances.addView(detail);
            }
            // Every insurance gets an area view, even one without destinations whose view is never
            // added. That keeps mAreaViews aligned with mInsurances.
            TextView area = new TextView(getActivity());
            if (insurance.isNeed_area()) {
                area.setText("选择目的地");
                area.setOnClickListener(v -> {
                    // Remembered before leaving, because the result only brings back the areas,
                    // not which insurance they belong to.
                    mAreaInsurance = insurance;
                    InsuranceAreaSelectActivity.startActivityForResult(getActivity(), insurance.getId(), insurance.getAreas(),
                            OrderToSubmitActivity.REQUEST_FOR_SELECT_AREA);
                });
                mLlInsurances.addView(area);
            }
            mAreaViews.add(area);
        }
    }

    /** The destinations chosen for the insurance whose choice was opened. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != OrderToSubmitActivity.REQUEST_FOR_SELECT_AREA || resultCode != Activity.RESULT_OK
                || data == null || mAreaInsurance == null) {
            return;
        }
        ArrayList<InsuranceArea> areas = (ArrayList<InsuranceArea>) data.getSerializableExtra(
                InsuranceAreaSelectActivity.KEY_FOR_SELECTED_AREA_LIST);
        // The chosen areas replace the insurance's own list, which is also the list that was
        // handed to the picker.
        mAreaInsurance.setAreas(areas);
        StringBuilder names = new StringBuilder("目的地：");
        for (int i = 0; i < CollectionUtil.size(areas); i++) {
            // Names are joined with "、"; a result with no areas shows only the prefix.
            names.append(i == 0 ? "" : "、").append(areas.get(i).getName());
        }
        // indexOf finds the row through the index alignment set up in invalidateContentView.
        mAreaViews.get(mInsurances.indexOf(mAreaInsurance)).setText(names);
    }

    /** Bundled insurances are optional: any choice, none included, may be submitted. */
    public boolean checkInsuranceParams() {
        return true;
    }

    /** The ids of the ticked insurances, as a JSON array. */
    public String getBuyTieJsonString() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) {
                // Anything longer than the opening "[" means an entry is already written, so a
                // comma is needed first.
                if (json.length() > 1) {
                    json.append(',');
                }
                // Ids and area ids are written unescaped. Ticking 5 with areas 1 and 2, plus 7
                // with none, gives ["5:1|2","7"].
                json.append('"').append(mInsurances.get(i).getId());
                // a chosen destination goes with its insurance as id:areaId|areaId
                ArrayList<InsuranceArea> areas = mInsurances.get(i).getAreas();
                for (int j = 0; j < CollectionUtil.size(areas); j++) {
                    json.append(j == 0 ? ':' : '|').append(areas.get(j).getId());
                }
                json.append('"');
            }
        }
        return json.append(']').toString();
    }
}
