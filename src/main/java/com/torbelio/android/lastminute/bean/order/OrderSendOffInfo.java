/*
 * Stores the airport sendoff form: flight, departure time, an advance time, contact, hotel and
 * message, all strings. Fields start as "" and every setter runs its argument through
 * StringUtil.nullToEmpty before storing, so getters return fields as they are. Instances sit in
 * OrderInfoUserMessage as its sendoff section and are serialized along with it.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 送机
 */
public class OrderSendOffInfo implements Serializable {

	/**
	 * Deserialization matches this UID; changing it makes earlier serialized sendoff objects
	 * unreadable.
	 */
	private static final long serialVersionUID = 10005L;

	private String sendoff_flight_no = "";// 航班号
	/**
	 * Departure time is kept as separate hour and minute strings with no range check, so this
	 * class accepts "25" or "" alike.
	 */
	private String sendoff_departure_time_hour = "";// 起飞时间-小时
	private String sendoff_departure_time_minute = "";// 起飞时间-分钟
	/**
	 * The predeparture pair is a second hour/minute split; its minute half is declared on the next
	 * line, and its getter and setter sit at the top of the method list, apart from the other
	 * accessors.
	 */
	private String sendoff_predeparture_time_hour = "";// 提前时间-小时
	private String sendoff_predeparture_time_minute = "";
	private String sendoff_contact_enname = "";// 联系人英文名
	private String sendoff_contact_phone = "";// 联系电话
	private String sendoff_hotel_enname = "";// 酒店名称
	private String sendoff_hotel_address = "";// 酒店地址
	private String sendoff_board_content = "";// 留言

	/**
	 * Placed before the setters, but follows the same rule as the other getters: it returns the
	 * stored field, which holds "" until the setter runs.
	 */
	public String getSendoff_predeparture_time_minute() {
		return sendoff_predeparture_time_minute;
	}

	public void setSendoff_predeparture_time_minute(String sendoff_predeparture_time_minute) {
		this.sendoff_predeparture_time_minute = StringUtil.nullToEmpty(sendoff_predeparture_time_minute);
	}

	public void setSendoff_flight_no(String sendoff_flight_no) {
		this.sendoff_flight_no = StringUtil.nullToEmpty(sendoff_flight_no);
	}

	public void setSendoff_departure_time_hour(String sendoff_departure_time_hour) {
		this.sendoff_departure_time_hour = StringUtil.nullToEmpty(sendoff_departure_time_hour);
	}

	public void setSendoff_departure_time_minute(String sendoff_departure_time_minute) {
		this.sendoff_departure_time_minute = StringUtil.nullToEmpty(sendoff_departure_time_minute);
	}

	public void setSendoff_predeparture_time_hour(String sendoff_predeparture_time_hour) {
		this.sendoff_predeparture_time_hour = StringUtil.nullToEmpty(sendoff_predeparture_time_hour);
	}

	public void setSendoff_contact_enname(String sendoff_contact_enname) {
		this.sendoff_contact_enname = StringUtil.nullToEmpty(sendoff_contact_enname);
	}

	public void setSendoff_contact_phone(String sendoff_contact_phone) {
		this.sendoff_contact_phone = StringUtil.nullToEmpty(sendoff_contact_phone);
	}

	public void setSendoff_hotel_enname(String sendoff_hotel_enname) {
		this.sendoff_hotel_enname = StringUtil.nullToEmpty(sendoff_hotel_enname);
	}

	public void setSendoff_hotel_address(String sendoff_hotel_address) {
		this.sendoff_hotel_address = StringUtil.nullToEmpty(sendoff_hotel_address);
	}

	public void setSendoff_board_content(String sendoff_board_content) {
		this.sendoff_board_content = StringUtil.nullToEmpty(sendoff_board_content);
	}

	public String getSendoff_flight_no() {
		return sendoff_flight_no;
	}

	public String getSendoff_departure_time_hour() {
		return sendoff_departure_time_hour;
	}

	public String getSendoff_departure_time_minute() {
		return sendoff_departure_time_minute;
	}

	public String getSendoff_predeparture_time_hour() {
		return sendoff_predeparture_time_hour;
	}



	public String getSendoff_contact_enname() {
		return sendoff_contact_enname;
	}

	public String getSendoff_contact_phone() {
		return sendoff_contact_phone;
	}

	public String getSendoff_hotel_enname() {
		return sendoff_hotel_enname;
	}

	public String getSendoff_hotel_address() {
		return sendoff_hotel_address;
	}

	public String getSendoff_board_content() {
		return sendoff_board_content;
	}

}
