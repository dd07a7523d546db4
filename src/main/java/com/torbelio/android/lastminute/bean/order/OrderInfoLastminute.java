/*
 * Holds one product or order record as a flat set of String properties, each with a getter and a
 * setter, plus a nested OrderInfoTel object. No method combines or checks fields. Each setter
 * stores its argument as given, and each getter hands it back. The exceptions are getDetail_url
 * and getFirstpay_start_time, which pass the stored value through StringUtil.filterNull first.
 * Every String field starts as an empty string and tel starts as a fresh OrderInfoTel, so a new
 * instance yields null only where a caller has stored null.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument constructor runs the field initializers,
 * and a new instance is usable before any setter is called.
 */
public class OrderInfoLastminute implements Serializable {

	/**
	 * The stream identifier is fixed at 1L, so Java serialization treats earlier and later shapes
	 * of this class as compatible. Deserialization does not run field initializers, so a field
	 * absent from an older stream comes back as null, not "".
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Each String field starts as "" rather than null, so even the unfiltered getters return
	 * non-null on an instance built with new and never given null. Every value is plain text,
	 * including those whose names suggest times, prices, counts or flags. The class does no
	 * parsing or format checking, so conversion and malformed input are the caller's concern.
	 */
	private String				detail				= "";
	private String				firstpay_start_time	= "";
	private String				abroad				= "";
	private String				relatid				= "";
	private String				secondpay_end_time	= "";
	private String				booking_time		= "";
	private String				highlight			= "";
	private String				travel_time			= "";
	private String				city				= "";
	private String				secondpay_start_time	= "";
	private String				addtime				= "";
	private String				web_order			= "";
	private String				info_give			= "";
	private String				paymenttype			= "";
	private String				discount_code		= "";
	private String				role				= "";
	private String				reservationday		= "";
	private String				feature				= "";
	private String				isnew				= "";
	private String				currency_code		= "";
	private String				supplier			= "";
	private String				ctn					= "";
	private String				onsale				= "";
	private String				status				= "";
	private String				offshelvestype		= "";
	private String				suppliermodify		= "";
	private String				op_pic				= "";
	private String				url					= "";
	private String				country				= "";
	private String				holiday				= "";
	private String				op_pic1				= "";
	private String				price				= "";
	private String				end_pos				= "";
	private String				appoint_date		= "";
	private String				reservationmin		= "";
	private String				supplieradmin		= "";
	private String				weight				= "";
	private String				travelday			= "";
	private String				reservationtype		= "";
	private String				vehiclego			= "";
	private String				pic_info			= "";
	private String				reservationhour		= "";
	private String				groupno				= "";
	private String				recommend			= "";
	private String				plan_id				= "";
	private String				buy_price			= "";
	private String				login_visible		= "";
	private String				id					= "";
	private String				edittime			= "";
	private String				end_date			= "";
	private String				title				= "";
	private String				relatepoi			= "";
	private String				soldnum				= "";
	private String				qyer_url			= "";
	private String				editadmin			= "";
	private String				use_if				= "";
	private String				list_price			= "";
	private String				detail_image		= "";
	private String				start_pos			= "";
	private String				wsoldnum			= "";
	private String				firstpay_end_time	= "";
	private String				vehicleback			= "";
	private String				reservationdesc		= "";
	private String				travelnight			= "";
	private String				verifystatus		= "";
	private String				departure			= "";
	private String				product_type		= "";
	private String				booktype			= "";
	private String				pic					= "";
	private String				modifytime			= "";
	private String				views				= "";
	private String				admin				= "";
	private String				continent			= "";
	private String				csh					= "";
	private String				supplierid			= "";
	private String				channel				= "";
	private String				start_date			= "";
	private String				timeout				= "";
	private String				soldout				= "";
	private String				detail_url			= "";
	private String				order_type			= "";
	/**
	 * Created up front so getTel() returns an object on a fresh instance. It becomes null only
	 * through setTel(null) or a serialized stream that carries null for it.
	 */
	private OrderInfoTel		tel					= new OrderInfoTel();

	/**
	 * Stores the argument unchanged, null included; a null is dealt with on read by getDetail_url,
	 * not here.
	 */
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	/**
	 * One of only two getters in this class that route the value through StringUtil.filterNull.
	 * Callers see whatever that helper returns for the stored value instead of the raw field.
	 */
	public String getDetail_url() {
		return StringUtil.filterNull(detail_url);
	}

	/**
	 * Returns the field as stored, so after setDetail(null) this yields null, while the related
	 * getDetail_url filters its own field.
	 */
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Filters like getDetail_url, but the other payment-window getters (firstpay_end_time,
	 * secondpay_start_time, secondpay_end_time) do not. The four time fields can therefore differ
	 * in how a stored null comes back.
	 */
	public String getFirstpay_start_time() {
		return StringUtil.filterNull(firstpay_start_time);
	}

	/**
	 * Stores the argument verbatim; filtering happens only in the getter above.
	 */
	public void setFirstpay_start_time(String firstpay_start_time) {
		this.firstpay_start_time = firstpay_start_time;
	}

	/**
	 * Like every unfiltered getter in this class, returns exactly what the last setter stored, or
	 * "" if no setter was called.
	 */
	public String getAbroad() {
		return abroad;
	}

	public void setAbroad(String abroad) {
		this.abroad = abroad;
	}

	public String getRelatid() {
		return relatid;
	}

	public void setRelatid(String relatid) {
		this.relatid = relatid;
	}

	public String getSecondpay_end_time() {
		return secondpay_end_time;
	}

	public void setSecondpay_end_time(String secondpay_end_time) {
		this.secondpay_end_time = secondpay_end_time;
	}

	public String getBooking_time() {
		return booking_time;
	}

	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}

	public String getHighlight() {
		return highlight;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public String getTravel_time() {
		return travel_time;
	}

	public void setTravel_time(String travel_time) {
		this.travel_time = travel_time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSecondpay_start_time() {
		return secondpay_start_time;
	}

	public void setSecondpay_start_time(String secondpay_start_time) {
		this.secondpay_start_time = secondpay_start_time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getWeb_order() {
		return web_order;
	}

	public void setWeb_order(String web_order) {
		this.web_order = web_order;
	}

	public String getInfo_give() {
		return info_give;
	}

	public void setInfo_give(String info_give) {
		this.info_give = info_give;
	}

	public String getPaymenttype() {
		return paymenttype;
	}

	public void setPaymenttype(String paymenttype) {
		this.paymenttype = paymenttype;
	}

	public String getDiscount_code() {
		return discount_code;
	}

	public void setDiscount_code(String discount_code) {
		this.discount_code = discount_code;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getReservationday() {
		return reservationday;
	}

	public void setReservationday(String reservationday) {
		this.reservationday = reservationday;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getCtn() {
		return ctn;
	}

	public void setCtn(String ctn) {
		this.ctn = ctn;
	}

	public String getOnsale() {
		return onsale;
	}

	/**
	 * Flag-like values such as this are kept as whatever text arrives. Nothing here trims or
	 * normalises case, so any equality test made by a caller depends on the exact string.
	 */
	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOffshelvestype() {
		return offshelvestype;
	}

	public void setOffshelvestype(String offshelvestype) {
		this.offshelvestype = offshelvestype;
	}

	public String getSuppliermodify() {
		return suppliermodify;
	}

	public void setSuppliermodify(String suppliermodify) {
		this.suppliermodify = suppliermodify;
	}

	public String getOp_pic() {
		return op_pic;
	}

	public void setOp_pic(String op_pic) {
		this.op_pic = op_pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getOp_pic1() {
		return op_pic1;
	}

	public void setOp_pic1(String op_pic1) {
		this.op_pic1 = op_pic1;
	}

	/**
	 * Returned as raw text, so comparing it with buy_price or list_price means parsing all three.
	 * On a fresh instance the value is "", and Double.parseDouble("") throws
	 * NumberFormatException.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEnd_pos() {
		return end_pos;
	}

	public void setEnd_pos(String end_pos) {
		this.end_pos = end_pos;
	}

	public String getAppoint_date() {
		return appoint_date;
	}

	public void setAppoint_date(String appoint_date) {
		this.appoint_date = appoint_date;
	}

	public String getReservationmin() {
		return reservationmin;
	}

	public void setReservationmin(String reservationmin) {
		this.reservationmin = reservationmin;
	}

	public String getSupplieradmin() {
		return supplieradmin;
	}

	public void setSupplieradmin(String supplieradmin) {
		this.supplieradmin = supplieradmin;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTravelday() {
		return travelday;
	}

	public void setTravelday(String travelday) {
		this.travelday = travelday;
	}

	public String getReservationtype() {
		return reservationtype;
	}

	public void setReservationtype(String reservationtype) {
		this.reservationtype = reservationtype;
	}

	public String getVehiclego() {
		return vehiclego;
	}

	public void setVehiclego(String vehiclego) {
		this.vehiclego = vehiclego;
	}

	public String getPic_info() {
		return pic_info;
	}

	public void setPic_info(String pic_info) {
		this.pic_info = pic_info;
	}

	public String getReservationhour() {
		return reservationhour;
	}

	public void setReservationhour(String reservationhour) {
		this.reservationhour = reservationhour;
	}

	public String getGroupno() {
		return groupno;
	}

	public void setGroupno(String groupno) {
		this.groupno = groupno;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getLogin_visible() {
		return login_visible;
	}

	public void setLogin_visible(String login_visible) {
		this.login_visible = login_visible;
	}

	/**
	 * Unfiltered, so a fresh instance returns "" here, which cannot be told apart from an id
	 * explicitly set to "".
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRelatepoi() {
		return relatepoi;
	}

	public void setRelatepoi(String relatepoi) {
		this.relatepoi = relatepoi;
	}

	/**
	 * Count-like fields such as this and wsoldnum are Strings, so the same parsing caveat as for
	 * price applies before any arithmetic.
	 */
	public String getSoldnum() {
		return soldnum;
	}

	public void setSoldnum(String soldnum) {
		this.soldnum = soldnum;
	}

	public String getQyer_url() {
		return qyer_url;
	}

	public void setQyer_url(String qyer_url) {
		this.qyer_url = qyer_url;
	}

	public String getEditadmin() {
		return editadmin;
	}

	public void setEditadmin(String editadmin) {
		this.editadmin = editadmin;
	}

	public String getUse_if() {
		return use_if;
	}

	public void setUse_if(String use_if) {
		this.use_if = use_if;
	}

	public String getList_price() {
		return list_price;
	}

	public void setList_price(String list_price) {
		this.list_price = list_price;
	}

	public String getDetail_image() {
		return detail_image;
	}

	public void setDetail_image(String detail_image) {
		this.detail_image = detail_image;
	}

	public String getStart_pos() {
		return start_pos;
	}

	public void setStart_pos(String start_pos) {
		this.start_pos = start_pos;
	}

	public String getWsoldnum() {
		return wsoldnum;
	}

	public void setWsoldnum(String wsoldnum) {
		this.wsoldnum = wsoldnum;
	}

	/**
	 * Unlike getFirstpay_start_time, returns the raw field, so a stored null passes straight
	 * through.
	 */
	public String getFirstpay_end_time() {
		return firstpay_end_time;
	}

	public void setFirstpay_end_time(String firstpay_end_time) {
		this.firstpay_end_time = firstpay_end_time;
	}

	public String getVehicleback() {
		return vehicleback;
	}

	public void setVehicleback(String vehicleback) {
		this.vehicleback = vehicleback;
	}

	public String getReservationdesc() {
		return reservationdesc;
	}

	public void setReservationdesc(String reservationdesc) {
		this.reservationdesc = reservationdesc;
	}

	public String getTravelnight() {
		return travelnight;
	}

	public void setTravelnight(String travelnight) {
		this.travelnight = travelnight;
	}

	public String getVerifystatus() {
		return verifystatus;
	}

	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getBooktype() {
		return booktype;
	}

	public void setBooktype(String booktype) {
		this.booktype = booktype;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getCsh() {
		return csh;
	}

	public void setCsh(String csh) {
		this.csh = csh;
	}

	public String getSupplierid() {
		return supplierid;
	}

	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getSoldout() {
		return soldout;
	}

	public void setSoldout(String soldout) {
		this.soldout = soldout;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	/**
	 * Returns the same OrderInfoTel instance this object holds, so changes a caller makes to it
	 * are visible through this record.
	 */
	public OrderInfoTel getTel() {
		return tel;
	}

	/**
	 * Replaces the reference without copying; null is accepted, and later getTel() calls return
	 * it.
	 */
	public void setTel(OrderInfoTel tel) {
		this.tel = tel;
	}

}
