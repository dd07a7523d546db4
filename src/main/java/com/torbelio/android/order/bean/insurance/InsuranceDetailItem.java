package com.torbelio.android.order.bean.insurance;

import java.util.Collection;

public class InsuranceDetailItem implements IInsuranceDetailItem {
	private int itemType;
	private Collection<? extends IInsuranceDetailItem> list_content;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public Collection<? extends IInsuranceDetailItem> getList_content() {
		return list_content;
	}

	public void setList_content(Collection<? extends IInsuranceDetailItem> list_content) {
		this.list_content = list_content;
	}
}
