package com.torbelio.android.order.bean.insurance;

import java.util.List;

public class InsuranceDetailItem implements IInsuranceDetailItem {
	private int itemType;
	private List<IInsuranceDetailItem> list_content;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public List<IInsuranceDetailItem> getList_content() {
		return list_content;
	}

	public void setList_content(List<IInsuranceDetailItem> list_content) {
		this.list_content = list_content;
	}
}
