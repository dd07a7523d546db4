/*
 * Stores the airport pickup form: flight, landing time, luggage, contact, hotel and message, all
 * as strings. Every field starts as "" and each setter runs its argument through
 * StringUtil.nullToEmpty before storing, so getters return the field with no further check.
 * Instances sit in OrderInfoUserMessage as its pickup section and are serialized along with it.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 接机
 */
public class OrderPickUpInfo implements Serializable {

	/**
	 * Deserialization matches against this UID; changing it makes previously serialized pickup
	 * objects unreadable.
	 */
	private static final long serialVersionUID = 10003L;

	private String pickup_flight_no = "";// 航班号
	/**
	 * Landing time is split into separate hour and minute strings with no range or format check,
	 * so "7" and "07" are both stored as given; this class does no combining or validation.
	 */
	private String pickup_arrival_time_hour = "";// 落地时间-小时
	private String pickup_arrival_time_minute = "";// 落地时间-分钟
	/**
	 * Kept as free text rather than a boolean, so whatever yes/no encoding the caller uses is
	 * stored as is.
	 */
	private String pickup_has_luggage = "";// 是否有行李
	private String pickup_contact_enname = "";// 联系人英文名
	private String pickup_local_phone = "";// 联系电话
	private String pickup_hotel_enname = "";// 酒店名称
	private String pickup_hotel_address = "";// 酒店地址
	private String pickup_board_content = "";// 留言

	public String getPickup_flight_no() {
		return pickup_flight_no;
	}

	public void setPickup_flight_no(String pickup_flight_no) {
		this.pickup_flight_no = StringUtil.nullToEmpty(pickup_flight_no);
	}

	public String getPickup_arrival_time_hour() {
		return pickup_arrival_time_hour;
	}

	public void setPickup_arrival_time_hour(String pickup_arrival_time_hour) {
		this.pickup_arrival_time_hour = StringUtil.nullToEmpty(pickup_arrival_time_hour);
	}

	public String getPickup_arrival_time_minute() {
		return pickup_arrival_time_minute;
	}

	public void setPickup_arrival_time_minute(String pickup_arrival_time_minute) {
		this.pickup_arrival_time_minute = StringUtil.nullToEmpty(pickup_arrival_time_minute);
	}

	public String getPickup_has_luggage() {
		return pickup_has_luggage;
	}

	public void setPickup_has_luggage(String pickup_has_luggage) {
		this.pickup_has_luggage = StringUtil.nullToEmpty(pickup_has_luggage);
	}

	public String getPickup_contact_enname() {
		return pickup_contact_enname;
	}

	public void setPickup_contact_enname(String pickup_contact_enname) {
		this.pickup_contact_enname = StringUtil.nullToEmpty(pickup_contact_enname);
	}

	public String getPickup_local_phone() {
		return pickup_local_phone;
	}

	public void setPickup_local_phone(String pickup_local_phone) {
		this.pickup_local_phone = StringUtil.nullToEmpty(pickup_local_phone);
	}

	public String getPickup_hotel_enname() {
		return pickup_hotel_enname;
	}

	public void setPickup_hotel_enname(String pickup_hotel_enname) {
		this.pickup_hotel_enname = StringUtil.nullToEmpty(pickup_hotel_enname);
	}

	public String getPickup_hotel_address() {
		return pickup_hotel_address;
	}

	public void setPickup_hotel_address(String pickup_hotel_address) {
		this.pickup_hotel_address = StringUtil.nullToEmpty(pickup_hotel_address);
	}

	public String getPickup_board_content() {
		return pickup_board_content;
	}

	public void setPickup_board_content(String pickup_board_content) {
		this.pickup_board_content = StringUtil.nullToEmpty(pickup_board_content);
	}

}
