/*
 * Maps product type ids to an arrow color and a small icon, and resolves the color and icon URL
 * used for a product frame. A static block zips three index-aligned arrays into a map, and
 * getProduct looks ids up there with fallbacks. getFrameProductTypeColor starts from that table
 * color but lets a color string stored in CommonPrefs override it. Icon URLs come only from
 * CommonPrefs, falling back to the default type's entry.
 */
package com.torbelio.android.lastminute.utils;

import android.graphics.Color;

import com.rentalor.context.ExApplication;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;

import java.util.HashMap;

public class GetProductTypeUtil {

	/**
	 * Key read from CommonPrefs when a type has no icon URL or color of its own.
	 */
	private static String DEFAULT_PRODUCT_TYPE = "123457"; 

	static HashMap<String, ProductType> map = new HashMap<String, ProductType>();


	static class ProductType {
		int arrowColor;
		int icon;

		public int getArrowColor() {
			return arrowColor;
		}

		public void setArrowColor(int arrowColor) {
			this.arrowColor = arrowColor;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}


	/**
	 * iconArray, idArray and arraowArray are read together by index, so position i of each
	 * describes one type and a new type needs an entry at the same index in all three; index 13
	 * has no id and serves only as getProduct's fallback.
	 */
	static int[] iconArray = new int[] {
			R.drawable.ic_plane_small,        //飞机
			R.drawable.ic_hotel_small,        //酒店
			R.drawable.ic_self_travel_small,  //自由行
			R.drawable.ic_self_travel_small,  //自由行
			R.drawable.ic_cruise_small,       //邮轮
			R.drawable.ic_rent_car_small,     //租车
			R.drawable.ic_insurance_small,    //保险
			R.drawable.ic_visa_small,         //签证
			R.drawable.ic_local_small,        //当地玩乐
			R.drawable.ic_europe_ticket_small,//欧洲火车票
			R.drawable.ic_more_ticket_small,  //更多的门票
			R.drawable.ic_local_small,        //当地交通
			R.drawable.ic_wifi_small,         //随身wifi
			R.drawable.ic_other_small,        //其他
	};


	/**
	 * Holds 13 ids, so indices 0 to 12 are mapped; the ids at indices 2 and 3 share one icon and
	 * one color.
	 */
	static String[] idArray = new String[] {
			"1016",
			"1017",
			"1018",
			"9999",
			"1020",
			"1021",
			"1049",
			"1785",
			"1983",
			"2161",
			"1050",
			"2410",
			"2375",

	};


	static int[] arraowArray = new int[] {
			R.color.product_type_plane,         //飞机
			R.color.product_type_hotel,         //酒店
			R.color.product_type_self_travel,   //自由行
			R.color.product_type_self_travel,   //自由行
			R.color.product_type_curise,        //邮轮
			R.color.product_type_rent_car,      //租车
			R.color.product_type_insurance,     //保险
			R.color.product_type_visa,          //签证
			R.color.product_type_local,         //当地玩乐
			R.color.product_type_euro_ticket,   //欧洲火车票
			R.color.product_type_more_ticket,   //更多的门票
			R.color.product_type_local,         //当地交通
			R.color.product_type_wifi           //随身wifi
			,R.color.product_type_other


	};

	static {
		// Bounded by idArray's length, so the last icon and color never enter the map.
		for (int i = 0; i < idArray.length; i++) {
			ProductType productType = new ProductType();
			productType.setIcon(iconArray[i]);
			productType.setArrowColor(arraowArray[i]);

			map.put(idArray[i], productType);

		}

	}

	/**
	 * 根据产品类型id 获取 以下信息， 1,背景颜色 2,图标
	 */
	public static int[] getProduct(String productId) {
		// result[0] holds a resolved color value and result[1] a drawable resource id.
		int[] result = new int[2];

		ProductType productType = map.get(productId);
		if(productType==null){
			// Unknown ids, including null or non-numeric ones whose parse throws and is swallowed
			// below, get the index 13 color and icon.
			result[0]=ExApplication.getContext().getResources().getColor(arraowArray[13]);
			result[1]=iconArray[13];
			try{
				int pid=Integer.parseInt(productId);
				// Unmapped numeric ids from 2369 to 2382 inclusive, e.g. "2370", take index 11's
				// entries instead.
				if(pid>=2369&&pid<=2382){
					result[0]=ExApplication.getContext().getResources().getColor(arraowArray[11]);
					result[1]=iconArray[11];
				}
			}catch(Exception e){}

		}else{
			result[0] = ExApplication.getContext().getResources().getColor(productType.getArrowColor());
			result[1] = productType.getIcon();
		}


		return result;
	}


	public static String getFrameProductTypeIconUrl(String ptype_id) {
		String tempUrl = CommonPrefs.getCommonPrefs().getProductTypeIcon(ptype_id);

		if (TextUtil.isEmptyTrim(tempUrl)) {

			tempUrl = CommonPrefs.getCommonPrefs().getProductTypeIcon(DEFAULT_PRODUCT_TYPE);


		}

		return tempUrl;
	}
	
	public static int getFrameProductTypeColor(String ptype_id) {

		// This table color is kept when the stored string is missing or Color.parseColor rejects
		// it; a valid "#fa4f3e" replaces it.
		int color = getProduct(ptype_id)[0];

		String tempColor = CommonPrefs.getCommonPrefs().getProductTypeBgc(ptype_id);

		if (TextUtil.isEmpty(tempColor)) {

			tempColor = CommonPrefs.getCommonPrefs().getProductTypeBgc(DEFAULT_PRODUCT_TYPE);

		}

		try {
			color = Color.parseColor(tempColor);
		} catch (Exception e) {
			if(LogMgr.isDebug()) {
				LogMgr.e("ProductType", "parse color error color : " + color);
			}
		}


		return color;
	}

}
