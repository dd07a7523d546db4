/*
 * Pairs two sale goods, left and right, for one row; nothing here stops either side from being
 * null.
 */
package com.torbelio.android.jinnang.bean.main;

public class MarketGoodsSaleDoubleEntity {
	private MarketGoodsSaleEntity leftEntity;
	private MarketGoodsSaleEntity rightEntity;

	public MarketGoodsSaleEntity getLeftEntity() {
		return leftEntity;
	}

	public void setLeftEntity(MarketGoodsSaleEntity leftEntity) {
		this.leftEntity = leftEntity;
	}

	public MarketGoodsSaleEntity getRightEntity() {
		return rightEntity;
	}

	public void setRightEntity(MarketGoodsSaleEntity rightEntity) {
		this.rightEntity = rightEntity;
	}
}
