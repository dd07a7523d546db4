package com.torbelio.android.order.bean.insurance;

public interface IInsuranceDetailItem {
	int getItemType();
}
