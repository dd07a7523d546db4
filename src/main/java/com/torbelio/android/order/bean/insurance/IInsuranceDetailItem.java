package com.torbelio.android.order.bean.insurance;

/**
 * A row of the insurance detail: 0 a guarantee section (its rows follow), 1 a text section, 2 a document
 * (InsuranceInstruction), 3 a guarantee row (item and amount).
 */
public interface IInsuranceDetailItem {
	int getItemType();
}
