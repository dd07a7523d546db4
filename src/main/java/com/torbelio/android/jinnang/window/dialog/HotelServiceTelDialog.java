/*
 * Offers hotel service phone lines in two rows: the constructor keeps the supplier list,
 * initContentView binds the views and shows the first supplier's number in the domestic row, and a
 * tap on either row passes the matching text view to the listener. The overseas text keeps
 * whatever the layout gives it.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.bean.OrderInfoSupplierNew;

import java.util.List;

public class HotelServiceTelDialog extends QaBaseDialog {

    @BindView(R.id.tvDomestic)
    TextView                      tvDomestic;
    @BindView(R.id.tvOverseas)
    TextView                      tvOverseas;
    private OnViewClickListener   mConfirmViewClickListener;
    private List<OrderInfoSupplierNew> suppliers;

    @OnClick({R.id.rlDomesticDiv, R.id.rlOverseasDiv})
    public void onClick(View view) {
        if (mConfirmViewClickListener != null) {
            if (view.getId() == R.id.rlDomesticDiv) {
                mConfirmViewClickListener.onViewClick(this, tvDomestic);
            } else if (view.getId() == R.id.rlOverseasDiv) {
                mConfirmViewClickListener.onViewClick(this, tvOverseas);
            }
        }
    }

    public HotelServiceTelDialog(Context context, List<OrderInfoSupplierNew> suppliers) {
        super(context, R.style.ex_theme_dialog);
        this.suppliers = suppliers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_hotel_service_tel);
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        // An empty list leaves the domestic text as laid out, and only index 0 is read, so any
        // later suppliers are not shown.
        if (CollectionUtil.isNotEmpty(suppliers)) {
            tvDomestic.setText(suppliers.get(0).getTel());
        }
    }

    public void setOnConfirmViewClickListener(OnViewClickListener lisn) {
        mConfirmViewClickListener = lisn;
    }

}
