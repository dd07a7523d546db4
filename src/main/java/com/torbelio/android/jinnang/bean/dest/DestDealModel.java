package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class DestDealModel {
	private List<DestDealModel.DestProductBlock> product_city_block;

	public List<DestDealModel.DestProductBlock> getProduct_city_block() {
		return product_city_block;
	}

	public void setProduct_city_block(List<DestDealModel.DestProductBlock> product_city_block) {
		this.product_city_block = product_city_block;
	}

	public static class DestProductBlock {
	}
}
