/*
 * Collects up to the number of insured people the template asks for. invalidate sets that number
 * and the product id, and wires the add row to open the add screen for a result. onActivityResult
 * appends each returned person, both to the list and as a row below the add row. checkData
 * requires the full count. buildInsuranceJsonString serialises the id, the dates and the people by
 * hand. invalidate must run before any add, since mNum and mPid come only from it.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.activity.user.InsuredPeopleAddActivity;
import com.torbelio.android.order.bean.InsuranceProductsTravellerRule;
import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.bean.insurance.InsuredPeopleInfo;
import com.torbelio.android.order.view.ExLayoutWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The insured people of an order form: as many as the insurance asks for, each added on the add screen.
 */
public class InsuranceInfoWidget extends ExLayoutWidget {

    /**
     * The request code ties the add screen's result back to onActivityResult here; other codes are
     * ignored.
     */
    private static final int REQ_ADD_INSURED = 700;

    private LinearLayout mLlPeople;
    private TextView mTvAdd;
    /**
     * The number of people required, and also the cap on how many are kept.
     */
    private int mNum;
    private String mPid;
    private final List<InsuredPeopleInfo> mPeople = new ArrayList<>();

    public InsuranceInfoWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... args) {
        mLlPeople = new LinearLayout(activity);
        mLlPeople.setOrientation(LinearLayout.VERTICAL);
        mTvAdd = new TextView(activity);
        // The add row stays first, so each person's row appears below it.
        mLlPeople.addView(mTvAdd);
        return mLlPeople;
    }

    public void invalidate(final OrderProductFields.InsuranceInfoTplBean tpl, String pid, final String dateBegin) {
        mNum = tpl.getNum();
        mPid = pid;
        mTvAdd.setText("添加被保人（" + mNum + "人）");
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries no traveller rule, only the first day; the identity types
                // come from the template.
                InsuredPeopleAddActivity.startActivityForResult(getActivity(), mPid, new InfoToRequestAddInsured(null, dateBegin), null,
                        tpl.getIdentity_list(), InsuredPeopleAddActivity.TYPE_INSURED, REQ_ADD_INSURED);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_ADD_INSURED || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        InsuredPeopleInfo info = (InsuredPeopleInfo) data.getSerializableExtra(InsuredPeopleAddActivity.EX_INSURED_INFO_RESULT);
        // A result beyond the required number is dropped. With 2 required and 2 already added, a
        // third is not kept.
        if (info == null || mPeople.size() >= mNum) {
            return;
        }
        mPeople.add(info);
        TextView row = new TextView(getActivity());
        row.setText(info.getName() + " " + info.getIdentity_num());
        mLlPeople.addView(row);
    }

    public boolean checkData() {
        if (mPeople.size() < mNum) {
            // For example, with 2 required and 1 added, the form is refused and the toast asks for
            // 2.
            ToastUtil.showToast(getActivity(), "请添加" + mNum + "位被保人");
            return false;
        }
        return true;
    }

    /** The insured people and the insured days, as the submit's insurance_data JSON. */
    public String buildInsuranceJsonString(String dateBegin, String dateEnd) {
        // Values are appended as they are, with nothing escaped. One person gives
        // {"pid":"p","date_begin":"a","date_end":"b","people":[{"name":"n","identity_type":"t","identity_num":"x"}]}.
        StringBuilder json = new StringBuilder("{\"pid\":\"").append(mPid).append("\",\"date_begin\":\"").append(dateBegin)
                .append("\",\"date_end\":\"").append(dateEnd).append("\",\"people\":[");
        for (int i = 0; i < mPeople.size(); i++) {
            InsuredPeopleInfo info = mPeople.get(i);
            // A comma goes before every person after the first, so the array has no trailing
            // comma.
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(info.getName()).append("\",\"identity_type\":\"")
                    .append(info.getIdentity_type()).append("\",\"identity_num\":\"").append(info.getIdentity_num()).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** What the add screen checks a person against: the product's traveller rule and the trip's first day. */
    public static class InfoToRequestAddInsured implements Serializable {

        /**
         * Serializable, so it can travel as an Intent extra to the add screen.
         */
        private static final long serialVersionUID = 1L;
        private InsuranceProductsTravellerRule rule;
        private String date_begin;

        public InfoToRequestAddInsured(InsuranceProductsTravellerRule rule, String date_begin) {
            this.rule = rule;
            this.date_begin = date_begin;
        }

        public InsuranceProductsTravellerRule getRule() {
            return rule;
        }

        public String getDate_begin() {
            return date_begin;
        }
    }
}
