/*
 * A deal row that carries only its item type; the no-argument constructor leaves that type at 0.
 */
package com.torbelio.android.jinnang.bean.main;

public class DealTitleEntityV2 implements IMainDealItemV2 {
	private int itemIType;

	public DealTitleEntityV2() {
	}

	public DealTitleEntityV2(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}
}
