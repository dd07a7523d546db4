package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.view.ExLayoutWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurances bundled with a product: one box each (its name and price); the ticked ones go with the order.
 */
public class OrderTieInsuranceWidget extends ExLayoutWidget {

    private LinearLayout mLlInsurances;
    private final List<CheckBox> mBoxes = new ArrayList<>();
    private List<OrderProductFields.TieInsuranceBean> mInsurances = new ArrayList<>();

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
        mBoxes.clear();
        mLlInsurances.removeAllViews();
        for (OrderProductFields.TieInsuranceBean insurance : insurances) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(insurance.getTitle() + " " + insurance.getPrice());
            mBoxes.add(box);
            mLlInsurances.addView(box);
        }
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
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append('"').append(mInsurances.get(i).getId()).append('"');
            }
        }
        return json.append(']').toString();
    }
}
