package com.torbelio.android.lastminute.activity.order.submit;

import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;

/**
 * 产品点击回调
 */
public interface OnProductClick {
	/**
	 * 越洋抢购商品的点击
	 */
	void onClickKillProduct(Product product, boolean isMore, boolean isRefresh);

	/**
	 * 商品的点击
	 */
	void onClickProduct(Product product, boolean isMore, boolean isRefresh);

	/**
	 * 使用加
	 */
	void onClickPlus(int position, Product product, boolean changeHeight);

	/**
	 * 使用减
	 */
	void onClickMinus(int position, Product product, boolean changeHeight);

	/**
	 * 弹出日历
	 */
	void onClickDate();

	/**
	 * 更新出发日期
	 * @param dataBean
	 */
	void updateDepartDate(ProductCategoryIntentData dataBean);

	/**
	 * 越洋抢购商品状态更新
	 */
	void updateKillProductStatus(Product product, boolean isHideOldPrice);

	/**
	 * 当规格重新选择后取新的wifi价格
	 */
	void updateWifiPrice(Product product, int position);

	/**
	 * 房间加法
	 * @param position
	 */
	void onClickRoomPlus(int position, Product product, boolean orignPrice);

	/**
	 * 房间减法
	 * @param position
	 */
	void onClickRoomMinus(int position, Product product, boolean orignPrice);
}
