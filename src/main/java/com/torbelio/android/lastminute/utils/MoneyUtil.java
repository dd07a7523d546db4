/*
 * Formats prices as short decimal strings and computes the extra charge for unfilled places in a
 * shared room.
 */
package com.torbelio.android.lastminute.utils;

import com.rentalor.util.TextUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 金额相关
 * 
 */
public class MoneyUtil {

	public static String formatPrice(double value) {
		// "#.##" keeps at most two decimals, drops trailing zeros and adds no grouping, e.g. 10.0
		// gives "10" and 99.999 gives "100"; the separator is forced to '.' in any locale.
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		twoDForm.setDecimalFormatSymbols(dfs);

		return twoDForm.format(value);
	}

	/** A price as the server sends it ("10.50" gives "10.5"); an empty one stays empty. */
	public static String formatPrice(String value) {
		return TextUtil.isEmpty(value) ? "" : formatPrice(Double.parseDouble(value));
	}
	
	
	
	/*
	 * 计算单间差：房型可住人数、购买人数、单间价格
	 * */
	public static String getSingleRoomPrice(int salesNum, String buyNum, String salePrice) {
		if(salesNum == 0 || TextUtil.isEmpty(salePrice))
			return "0";
		int roomSaleNum = salesNum;
		int userRoomNum = Integer.parseInt(buyNum);
		float roomSalePrice = Float.parseFloat(salePrice);
		float singleRoomDiff = 0;
		// Charges the empty places of the last room: capacity 2, buyNum "3" and price "500" leave
		// one place empty, giving "500".
		if(userRoomNum % roomSaleNum != 0)
			singleRoomDiff = (roomSaleNum - userRoomNum % roomSaleNum) * roomSalePrice;
		return MoneyUtil.formatPrice(singleRoomDiff);
	}
}
