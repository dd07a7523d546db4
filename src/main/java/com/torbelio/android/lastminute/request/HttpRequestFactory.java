/*
 * Builds the HTTP POST requests for the app's backend endpoints. Each public static method starts
 * from a fresh list made by getBaseParams, appends that endpoint's own name-value pairs, and
 * passes the list and a fixed endpoint path to HttpTaskRequest.newPost. getDealListNoTag does this
 * by delegating to getDealListByTag. The shared list holds client credentials, the API version,
 * device and app tracking values inherited from Consts, and the login state read from the
 * application class at call time. No fields are kept between calls, so the methods can be called
 * in any order.
 */
package com.torbelio.android.lastminute.request;

import android.text.TextUtils;

import com.rentalor.http.request.HttpTaskRequest;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.MD5Util;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.utils.Device;
import com.torbelio.android.lastminute.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <strong>标题</strong>：网络请求 <br/>
 * <strong>说明</strong>：网络请求基本工厂
 * 
 */
public class HttpRequestFactory extends Consts{
	/**
	 * Returns a new list on every call, so endpoint methods can append to it freely without
	 * affecting other requests. The shared pairs always come first and the endpoint-specific pairs
	 * follow. DEVICE_IMEI, APP_VERSION_NAME, APP_CHANNEL_NAME and APP_INSTALL_TIME are
	 * unqualified, so they resolve to members inherited from Consts.
	 */
	private static ArrayList<NameValuePair> getBaseParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
		params.add(new BasicNameValuePair("v", "1"));
		params.add(new BasicNameValuePair("track_deviceid", DEVICE_IMEI));
		params.add(new BasicNameValuePair("track_app_version", APP_VERSION_NAME));
		params.add(new BasicNameValuePair("track_app_channel", APP_CHANNEL_NAME));
		params.add(new BasicNameValuePair("track_device_info", android.os.Build.DEVICE));
		params.add(new BasicNameValuePair("track_os", "Android"+android.os.Build.VERSION.RELEASE));
		// When no access-token response is held, track_user_id is sent as an empty string rather
		// than omitted. Otherwise it is the uid of the logged-in user, read at the moment the
		// request is built.
		params.add(new BasicNameValuePair("track_user_id", QyerApplication.hasAccessTokenResponse()?QyerApplication.getAccessTokenResponse().getUser().getUid():""));
		// The token is read on each call, so a request built before login and one built after
		// carry different oauth_token values.
		params.add(new BasicNameValuePair("oauth_token", QyerApplication.getAccessToken()));
		params.add(new BasicNameValuePair("app_installtime", APP_INSTALL_TIME));
		return params;
	}
	
	/**获取启动图片*/
	public static HttpTaskRequest getAppGetStartImageRequest(String size) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("size", size));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_start_image", params);
	}
	/**请求登录*/
	public static HttpTaskRequest getLoginRequest(String userName,String pws,String accounts) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", pws));
		params.add(new BasicNameValuePair("account_s", accounts));
		// grant_type is fixed to "password", so this request always uses the username and password
		// sent alongside it.
		params.add(new BasicNameValuePair("grant_type", "password"));
		return HttpTaskRequest.newPost("https://open.travelapp.example/user/login", params);
	}
	
	/**设置网页登录Cookie*/
	public static HttpTaskRequest setWebCookie() {
		ArrayList<NameValuePair> params = getBaseParams();
		// Sends only the shared parameters. What identifies the user here is the oauth_token and
		// track_user_id that getBaseParams adds.
		return HttpTaskRequest.newPost("https://open.travelapp.example/user/setuserlogincookie", params);
	}
	/**请求注册*/
	public static HttpTaskRequest getRegistRequest(String email,String userName,String pws,String accounts) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", pws));
		params.add(new BasicNameValuePair("account_s", accounts));
		return HttpTaskRequest.newPost("https://open.travelapp.example/user/register", params);
	}
	/**请求用户收藏的打折信息*/
	public static HttpTaskRequest loadFavorDeal() {
		ArrayList<NameValuePair> params = getBaseParams();
		// Both display flags are hard-coded to "1". loadDealListById, getDealListByTag and
		// getOrdersList add the same pair.
		params.add(new BasicNameValuePair("is_show_pay", "1"));
		params.add(new BasicNameValuePair("is_show_supplier", "1"));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/favor_list", params);
	}
	/**用户反馈*/
	public static HttpTaskRequest getFeedbackRequest(String content) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("content", content));
		// modified is the current epoch time in milliseconds as decimal text, taken when the
		// request is built, not when it is sent.
		params.add(new BasicNameValuePair("modified", String.valueOf(System.currentTimeMillis())));
		// The device id is added here a second time under a different key, alongside the
		// track_deviceid already in the shared list.
		params.add(new BasicNameValuePair("device_id", DeviceUtil.getIMEI()));
		return HttpTaskRequest.newPost("https://open.travelapp.example/app_feedback/add", params);
	}

	public static HttpTaskRequest loadDealDetail(String dealId, String source) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", dealId));
		// A null source is sent as an empty string, so the key is always present.
		params.add(new BasicNameValuePair("source", source==null?"":source));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_detail", params);
	}
	
	public static HttpTaskRequest loadDealProdcuts(String id){
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", id));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_get_productsinfo", params);
	}

	/**添加收藏*/
	public static HttpTaskRequest favorAdd(String dealId) {
	
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", dealId));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/add_favor", params);
	}
	
	//原App关联信息
	public static HttpTaskRequest loadOutRelationsInfo(){
		ArrayList<NameValuePair> params = getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/app/out_relations", params);
	}
	/**删除收藏*/
	public static HttpTaskRequest favorDel(String dealId) {
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", dealId));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/del_favor", params);
	}
	/**获取分类*/
	public static HttpTaskRequest loadCategotyTotal() {
		ArrayList<NameValuePair> params = getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_category_total", params);
	}
	/**添加订阅*/
	public static HttpTaskRequest subscribeAdd(HashMap<String, String> map) {
		ArrayList<NameValuePair> params = getBaseParams();
		// A null or empty map yields a request with only the shared parameters. Entries with a
		// null value are skipped, and the key is sent through toString.
		if(map != null && map.size() > 0){
			Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, String> entry = iter.next();
				if(entry != null){
					 if (entry.getValue() != null) {
						 // Entries are appended after the shared pairs with no duplicate check. A
						 // map key such as "v" would therefore appear twice in the list. Iteration
						 // order follows the HashMap, so parameter order is not fixed.
						 params.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
					}				
				}
			}		
		}
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/add_subscribe", params);
	}
	/**取消订阅*/
	public static HttpTaskRequest subscribeDel(String id){
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", id));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/del_subscribe", params);
	}
	/**获取订阅属性*/
	public static HttpTaskRequest subscribeList(){
		ArrayList<NameValuePair> params = getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/subscribe_list", params);
	}
	/**根据id取打折详情*/
	public static HttpTaskRequest loadDealListById(String ids){
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("id", ids));
		params.add(new BasicNameValuePair("is_show_pay", "1"));
		params.add(new BasicNameValuePair("is_show_supplier", "1"));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_list_byid", params);
	}
	/**取今日推荐，应用精选*/
	public  static HttpTaskRequest  loadAppInfo(){
		ArrayList<NameValuePair> params=getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/app/relations", params);
	}

	/*解除设备与用户的绑定*/
	public  static HttpTaskRequest unbindUid(){
		ArrayList<NameValuePair> params=getBaseParams();
		// Takes the device id from the Device singleton, not from the DEVICE_IMEI constant used by
		// getBaseParams.
		params.add(new BasicNameValuePair("deviceID",Device.getInstance().getIMEI()));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/unbind_uid", params);
	}
	//取出热门国家 
	public  static HttpTaskRequest  loadHotCountry(){
		ArrayList<NameValuePair> params=getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/hot_country", params);
	}
	/*推送*/
	public static  HttpTaskRequest  push(){
		ArrayList<NameValuePair> params=getBaseParams();
		params.add(new BasicNameValuePair("device_type", "3"));
		params.add(new BasicNameValuePair("app_version", QyerApplication.getVersionName()));
		params.add(new BasicNameValuePair("device_number", Device.getInstance().getIMEI()));
		return HttpTaskRequest.newPost("https://open.travelapp.example/app/get_push", params);
	}
	
	/*点击后的统计*/
	public static  HttpTaskRequest  pushExtend(int id){
		ArrayList<NameValuePair> params=getBaseParams();
		// The int id is turned into decimal text, e.g. 42 becomes "42".
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		return HttpTaskRequest.newPost("https://open.travelapp.example/app/get_push_extend", params);
	}
	//运营使用  
	public static  HttpTaskRequest   loadOperationTop(){
		ArrayList<NameValuePair> params=getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/operation/get_top", params);
	}
	/**获取全部分类*/
	public  static HttpTaskRequest  loadALLCategory(){
		ArrayList<NameValuePair> params=getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_all_categorys", params);
	}
	/**获取打折首页*/
	public static  HttpTaskRequest  loadCommendDeal(){
		ArrayList<NameValuePair> params=getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_commend", params);
	}
	
	public static HttpTaskRequest getDealListNoTag() {
		// Passes the same "0" and empty values that getDealListByTag would substitute for empty
		// arguments. The request therefore asks for the list with no type, continent, country,
		// departure or date filter.
		return getDealListByTag("0", "0", "0", "", "","","");
	}
	/** 打折首页-获取特价目的地列表*/
	public static  HttpTaskRequest getDealListByTag(String type,String continent,String country,String departure,String date,String orderName ,String orderValue){
		ArrayList<NameValuePair> params=getBaseParams();
		// TextUtils.isEmpty treats null and "" alike. Empty type, continent or country become "0",
		// e.g. type null gives product_type "0". Empty departure or date become "".
		params.add(new BasicNameValuePair("product_type", TextUtils.isEmpty(type)? "0" :type));
		params.add(new BasicNameValuePair("continent_id", TextUtils.isEmpty(continent)? "0" :continent));
		params.add(new BasicNameValuePair("country_id", TextUtils.isEmpty(country)? "0" :country));
		params.add(new BasicNameValuePair("departure", TextUtils.isEmpty(departure)?"":departure));
		params.add(new BasicNameValuePair("times", TextUtils.isEmpty(date)?"":date));
		params.add(new BasicNameValuePair("is_show_pay", "1"));
		params.add(new BasicNameValuePair("is_show_supplier", "1"));
		// Unlike the other arguments, orderName and orderValue are passed through as given with no
		// default.
		params.add(new BasicNameValuePair("orderName", orderName));
		params.add(new BasicNameValuePair("orderValue", orderValue));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_get_lastminute_list", params);
	}
	//直销下单
	public static HttpTaskRequest  submitOrders(SubmitOrderInfo submitOrderInfo){
		ArrayList<NameValuePair> params = getBaseParams();
		// submitOrderInfo and its getUserInfo() are dereferenced directly, so both must be
		// non-null.
		params.add(new BasicNameValuePair("cid", submitOrderInfo.getCid()));
		// Concatenating with "" turns num into its text form for the request.
		params.add(new BasicNameValuePair("num", ""+submitOrderInfo.getNum()));
		params.add(new BasicNameValuePair("name", submitOrderInfo.getUserInfo().getUserName()));
		params.add(new BasicNameValuePair("phone", submitOrderInfo.getUserInfo().getPhone()));
		params.add(new BasicNameValuePair("email", submitOrderInfo.getUserInfo().getEmail()));
		
		params.add(new BasicNameValuePair("price", submitOrderInfo.getPrice()));
		// A fresh four-character string from StringUtils.getRandomString is drawn per order. It is
		// sent as "a" and also mixed into the "b" value, so the same order built twice gets
		// different a and b.
		String aStr = StringUtils.getRandomString(4);
		params.add(new BasicNameValuePair("a", aStr));
		// 签名：数量 + md5(价格) + 随机串 + cid
		String md5Str = submitOrderInfo.getNum() + MD5Util.md5(submitOrderInfo.getPrice()) + aStr + submitOrderInfo.getCid();
		// b is the MD5 of num, then MD5 of price, then the random string, then cid, joined as text
		// in that order. For example, with num 2, price "199" and cid "88", md5Str is "2" +
		// md5("199") + aStr + "88", and b is md5 of that whole string. Changing the concatenation
		// order changes b.
		params.add(new BasicNameValuePair("b",MD5Util.md5(md5Str) ));
		
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_post_orderform_secure", params);
	}


	/*订单详情接口*/
	public static HttpTaskRequest  getOrderByid(String o_id){
		ArrayList<NameValuePair> params=getBaseParams();
		params.add(new BasicNameValuePair("id",o_id));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_get_orderforminfo", params);
	}
	
	/**
	 * 获取订单list 
	 * @param count  每页显示条数
	 * @param page	 第几页
	 */
	public static HttpTaskRequest  getOrdersList(String count,String page){
		ArrayList<NameValuePair> params=getBaseParams();
		// A null count falls back to "10" items per page. A non-null count, even "", is sent as
		// given.
		if(count != null){
			params.add(new BasicNameValuePair("count", count));
		}else{
			params.add(new BasicNameValuePair("count", "10"));
		}
		// A null page leaves the page key out entirely rather than sending a default.
		if (page != null) {
			params.add(new BasicNameValuePair("page", page));
		}
		params.add(new BasicNameValuePair("is_show_pay", "1"));
		params.add(new BasicNameValuePair("is_show_supplier", "1"));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_get_userorderformlist", params);
	}
	/**
	 * 删除订单
	 */
	public static HttpTaskRequest  delete_OrderById(String o_id){
		ArrayList<NameValuePair> params=getBaseParams();
		// A null or empty id omits the id key, but the request is still built and returned with
		// only the shared parameters.
		if(o_id!=null && !o_id.equals("")){
			params.add(new BasicNameValuePair("id",o_id));
		}
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_post_del_orderform", params);
	}

	/*****************************************
	 * 再来一单使用接口
	 *********************************************/
	public static HttpTaskRequest  get_second_order(String o_id){
		ArrayList<NameValuePair> params=getBaseParams();
		// As in delete_OrderById, a missing id drops the key instead of blocking the request.
		if(o_id!=null && !o_id.equals("")){
			params.add(new BasicNameValuePair("id",o_id));
		}
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_post_second_orderform", params);
	}

  //获取服务器时间
	public static HttpTaskRequest get_ServerTime(){
		ArrayList<NameValuePair> params = getBaseParams();
		               
		   return HttpTaskRequest.newPost("https://open.travelapp.example/app/time", params);
	}
	/*
	 * 向服务器查询交易状态
	 */
	public static  HttpTaskRequest get_UpdateOrderStatus(String out_trade_no){
		ArrayList<NameValuePair> params = getBaseParams();
		// out_trade_no is sent as given, including null.
		params.add(new BasicNameValuePair("out_trade_no", out_trade_no));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_query", params);
	}
	
	
	/*
	 * 通过大洲ID取出出发地和日期
	 */
	public static  HttpTaskRequest 	getDepartureDate(String pid){
		ArrayList<NameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("pid", pid));
		// is_show_all is fixed to "1" for every pid.
		params.add(new BasicNameValuePair("is_show_all", "1"));
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/get_lastminute_category_by_pid", params);
	}
	/*
	 * 获取联系人信息
	 */
	public static  HttpTaskRequest	getGetBuyerInfo(){
		ArrayList<NameValuePair> params = getBaseParams();
		return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_get_contact", params);
	}
	
	//更新用户数据
	public static  HttpTaskRequest getUpdateBuyerInfo(User userinfo){
		ArrayList<NameValuePair> params = getBaseParams();
		// userinfo must be non-null. Name, phone and email are sent under the same keys that
		// submitOrders uses for the buyer.
		params.add(new BasicNameValuePair("name", userinfo.getUserName()));
		params.add(new BasicNameValuePair("phone", userinfo.getPhone()));
	    params.add(new BasicNameValuePair("email", userinfo.getEmail()));
	    
	    return HttpTaskRequest.newPost("https://open.travelapp.example/lastminute/app_post_contact", params);
	}
	
}
