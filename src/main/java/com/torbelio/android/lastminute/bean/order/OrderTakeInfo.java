/*
 * Stores the contact, hotel and message details of the take section of OrderInfoUserMessage as
 * strings. Fields start as "" and each setter passes its argument through StringUtil.nullToEmpty
 * before storing, so the getters return the field directly with no extra check.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class OrderTakeInfo implements Serializable {

	/**
	 * Serializing the enclosing OrderInfoUserMessage writes this object too, so this UID must stay
	 * fixed for previously serialized data to load.
	 */
	private static final long serialVersionUID = 10002L;

	private String take_contact_enname = "";// 联系人英文名
	private String take_contact_phone = "";// 联系电话
	private String take_hotel_address = "";// 酒店地址
	private String take_board_content = "";// 留言
	private String take_hotel_enname = "";// 酒店名称

	public String getTake_hotel_enname() {
		return take_hotel_enname;
	}

	public void setTake_hotel_enname(String take_hotel_enname) {
		this.take_hotel_enname = StringUtil.nullToEmpty(take_hotel_enname);
	}

	public String getTake_contact_enname() {
		return take_contact_enname;
	}

	public void setTake_contact_enname(String take_contact_enname) {
		this.take_contact_enname = StringUtil.nullToEmpty(take_contact_enname);
	}

	public String getTake_contact_phone() {
		return take_contact_phone;
	}

	public void setTake_contact_phone(String take_contact_phone) {
		this.take_contact_phone = StringUtil.nullToEmpty(take_contact_phone);
	}

	public String getTake_hotel_address() {
		return take_hotel_address;
	}

	public void setTake_hotel_address(String take_hotel_address) {
		this.take_hotel_address = StringUtil.nullToEmpty(take_hotel_address);
	}

	public String getTake_board_content() {
		return take_board_content;
	}

	public void setTake_board_content(String take_board_content) {
		this.take_board_content = StringUtil.nullToEmpty(take_board_content);
	}

}
