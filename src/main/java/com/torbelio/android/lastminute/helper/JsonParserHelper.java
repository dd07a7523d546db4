/*
 * Turns the server's JSON replies into the app's bean and response objects, with one static method
 * per reply shape. Most methods first take a top-level "data" member, either an object or an
 * array, through org.json's strict getters, which throw JSONException when the member is missing
 * or has the wrong type. Each field is then copied with the inherited getStringFromJson,
 * getIntegerFromJson and array helpers. Integer flags become booleans by testing for exactly 1,
 * and every list keeps the server's element order. parseUser, parseFavorDeal, parseOutRelation and
 * parseApp return null for a null root; the other methods do not check for null.
 */
package com.torbelio.android.lastminute.helper;

import com.rentalor.util.JsonParser;
import com.torbelio.android.lastminute.bean.AccessToken;
import com.torbelio.android.lastminute.bean.App;
import com.torbelio.android.lastminute.bean.CategoryDate;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;
import com.torbelio.android.lastminute.bean.CategoryPlace;
import com.torbelio.android.lastminute.bean.CategoryPlaceCountry;
import com.torbelio.android.lastminute.bean.CategoryType;
import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.bean.DealDetail;
import com.torbelio.android.lastminute.bean.Deals;
import com.torbelio.android.lastminute.bean.Operation;
import com.torbelio.android.lastminute.bean.RecommendApp;
import com.torbelio.android.lastminute.bean.SimpleDeal;
import com.torbelio.android.lastminute.bean.StartImage;
import com.torbelio.android.lastminute.bean.Subscribe;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.bean.product.DealProducts;
import com.torbelio.android.lastminute.bean.product.Product;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.DealResponse;
import com.torbelio.android.lastminute.response.DealsResponse;
import com.torbelio.android.lastminute.response.FavorDealResponse;
import com.torbelio.android.lastminute.response.OperationResponse;
import com.torbelio.android.lastminute.response.ServerTimeResponse;
import com.torbelio.android.lastminute.response.SubscribeResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json的structure
 */
public class JsonParserHelper extends JsonParser {

	private static final String TAG = JsonParserHelper.class.getSimpleName();

	/**
	 * Reads the token fields straight from the root object rather than from a "data" member.
	 * Unlike parseAccessToken2, it neither reads "scope" nor parses a user.
	 */
	public static AccessToken parseAccessToken(JSONObject obj)
			throws JSONException {
		AccessToken token = new AccessToken();
		token.setAccess_token(getStringFromJson(obj, "access_token"));
		token.setExpires_in(getIntegerFromJson(obj, "expires_in"));
		return token;
	}

	/**
	 * A null input yields null instead of an exception. Otherwise each server key is copied into
	 * the matching User field; gender and lastvisit are read as integers and the rest as strings.
	 */
	public static User parseUser(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		User user = new User();
		user.setUid(getStringFromJson(jsonObject, "uid"));
		user.setUserName(getStringFromJson(jsonObject, "username"));
		user.setEmail(getStringFromJson(jsonObject, "email"));
		user.setGender(getIntegerFromJson(jsonObject, "gender"));
		user.setBio(getStringFromJson(jsonObject, "bio"));
		user.setLastVisit(getIntegerFromJson(jsonObject, "lastvisit"));
		user.setAvatar(getStringFromJson(jsonObject, "avatar"));
		
		return user;
	}

	/**
	 * Each element of the "data" array must be a JSON object, or getJSONObject throws and nothing
	 * is returned. A Deal built here gets fewer fields than one built in parseDeal: the today-new
	 * flag, the lab-auth flag, the description and the list price are never set.
	 */
	public static FavorDealResponse parseFavorDeal(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null)
			return null;
		JSONArray jArray = jsonObject.getJSONArray("data");
		FavorDealResponse ret = new FavorDealResponse();
		ArrayList<Deal> list = new ArrayList<Deal>();
		JSONObject obj;
		for (int i = 0; i < jArray.length(); i++) {
			obj = jArray.getJSONObject(i);
			Deal deal = new Deal();
			deal.setId(getStringFromJson(obj, "id"));
			deal.setPic(getStringFromJson(obj, "pic"));
			deal.setTitle(getStringFromJson(obj, "title"));
			deal.setDetail(getStringFromJson(obj, "detail"));
			deal.setPrice(getStringFromJson(obj, "price"));
			deal.setEndDate(getStringFromJson(obj, "end_date"));
			// Only a value of exactly 1 gives true. For example, self_use 1 becomes true, while 0
			// or 2 both become false.
			deal.setSelfUse((getIntegerFromJson(obj, "self_use")==1));
			deal.setFirstPub((getIntegerFromJson(obj, "first_pub")==1));
			deal.setOpPic1(getStringFromJson(obj, "op_pic1"));

			list.add(deal);
		}
		ret.setDealList(list);
		return ret;
	}

	/**
	 * There is no null guard, and "data" must be an object. Plain fields are copied first; related
	 * deals go through parseDealArray, and integer codes go through the DealDetail enums'
	 * valueOfCode.
	 */
	public static DealDetail parseDealDetail(JSONObject json)
			throws JSONException {

		JSONObject jsonData = json.getJSONObject("data");
		DealDetail dd = new DealDetail();
		dd.setId(getStringFromJson(jsonData, "id"));
		dd.setPic(getStringFromJson(jsonData, "pic"));
		dd.setTitle(getStringFromJson(jsonData, "title"));
		dd.setDetail(getStringFromJson(jsonData, "detail"));
		dd.setPrice(getStringFromJson(jsonData, "price"));
		dd.setEndDate(getStringFromJson(jsonData, "end_date"));
		dd.setSelfUse((getIntegerFromJson(jsonData, "self_use") == 1));
		dd.setFirstPub((getIntegerFromJson(jsonData, "first_pub") == 1));
		dd.setDiscountCode(getStringFromJson(jsonData, "discount_code"));
		dd.setLoginVisible((getIntegerFromJson(jsonData, "login_visible") == 1));
		// Both image lists, and the order_info lists further down, are read as string arrays
		// through the inherited helper.
		dd.setDetailImage(getStringArrayFromJson(jsonData, "detail_image"));
		dd.setDetailImage180(getStringArrayFromJson(jsonData, "detail_image180"));
		// Collapses the order type to two values: 0 stays 0 and any other integer becomes 1. For
		// example, order_type 3 is stored as 1.
		dd.setOrderType((getIntegerFromJson(jsonData, "order_type") == 0) ? 0
				: 1);
		dd.setUserIf(getStringFromJson(jsonData, "use_if"));
		// Only id, title and price are kept for each related deal, as parseDealArray reads just
		// those keys.
		dd.setRelatedDeal(parseDealArray(getJsonArrayFromJson(jsonData,
				"related")));
		dd.setDealInfo(getStringFromJson(jsonData, "deal_info"));
		dd.setOrderInfo(getStringArrayFromJson(jsonData, "order_info"));
		dd.setOrderInfoText(getStringArrayFromJson(jsonData, "order_info_txt"));
		dd.setQyerUrl(getStringFromJson(jsonData, "qyer_url"));
		dd.setFavored((getIntegerFromJson(jsonData, "favored") == 1));
		// Any exception thrown while reading app_stock is printed and stock falls back to 0, so
		// the rest of the detail still gets parsed.
		try {
			dd.setApp_stock(getIntegerFromJson(jsonData, "app_stock"));
		} catch (Exception e) {
			e.printStackTrace();
			dd.setApp_stock(0);
		}

		dd.setApp_url(getStringFromJson(jsonData, "app_url"));
		// The raw integer is converted to a booking-type tag by the enum's own lookup. What an
		// unknown code maps to depends on that enum.
		dd.setApp_booktype(DealDetail.BookTypeTagEnum.valueOfCode(
				getIntegerFromJson(jsonData, "app_booktype")));
		// The start and end dates come from the "_new" keys, not from keys with the same names as
		// the setters.
		dd.setApp_start_date(getStringFromJson(jsonData, "app_start_date_new"));
		dd.setApp_end_date(getStringFromJson(jsonData, "app_end_date_new"));

		// The four payment-window times are copied as strings and never parsed into dates here.
		dd.setApp_firstpay_start_time(getStringFromJson(jsonData,
				"app_firstpay_start_time"));
		dd.setApp_firstpay_end_time(getStringFromJson(jsonData,
				"app_firstpay_end_time"));
		dd.setApp_secondpay_start_time(getStringFromJson(jsonData,
				"app_secondpay_start_time"));
		dd.setApp_secondpay_end_time(getStringFromJson(jsonData,
				"app_secondpay_end_time"));
		// The "onsale" integer goes through the same valueOfCode pattern as app_booktype.
		dd.setOnsale(DealDetail.OnsaleTagEnum.valueOfCode(
				getIntegerFromJson(jsonData, "onsale")));

		return dd;
	}

	/**
	 * Builds lightweight deals holding only id, title and price. Every array element must be a
	 * JSON object, or getJSONObject throws JSONException.
	 */
	private static List<SimpleDeal> parseDealArray(JSONArray jsonArray)
			throws JSONException {
		List<SimpleDeal> ret = new ArrayList<SimpleDeal>();
		JSONObject jsonObject;
		SimpleDeal item;

		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);

			item = new SimpleDeal();

			item.setId(getStringFromJson(jsonObject, "id"));
			item.setTitle(getStringFromJson(jsonObject, "title"));
			item.setPrice(getStringFromJson(jsonObject, "price"));

			ret.add(item);
		}

		return ret;
	}

	/**
	 * Returns null for a null root; otherwise "data" must be an array. The server key
	 * "description" is stored through setDesc.
	 */
	public static ArrayList<RecommendApp> parseOutRelation(JSONObject obj)
			throws JSONException {
		if (obj == null)
			return null;

		JSONArray jArray = obj.getJSONArray("data");
		ArrayList<RecommendApp> list = new ArrayList<RecommendApp>();
		JSONObject jObj;
		for (int i = 0; i < jArray.length(); i++) {
			jObj = jArray.getJSONObject(i);
			RecommendApp app = new RecommendApp();
			app.setTitle(getStringFromJson(jObj, "title"));
			app.setThumb(getStringFromJson(jObj, "thumb"));
			app.setLink(getStringFromJson(jObj, "link"));
			app.setDesc(getStringFromJson(jObj, "description"));

			list.add(app);
		}
		return list;

	}

	/**
	 * There is no null guard on obj. Compared with parseFavorDeal, this mapping also fills the
	 * today-new and lab-auth flags, lastminute_des and list_price.
	 */
	public static DealResponse parseDeal(JSONObject obj) throws JSONException {
		JSONArray jArray = obj.getJSONArray("data");
		DealResponse ret = new DealResponse();
		ArrayList<Deal> list = new ArrayList<Deal>();
		JSONObject jobj;
		for (int i = 0; i < jArray.length(); i++) {
			jobj = jArray.getJSONObject(i);
			Deal deal = new Deal();
			deal.setId(getStringFromJson(jobj, "id"));
			deal.setPic(getStringFromJson(jobj, "pic"));
			deal.setTitle(getStringFromJson(jobj, "title"));
			deal.setDetail(getStringFromJson(jobj, "detail"));
			deal.setPrice(getStringFromJson(jobj, "price"));
			deal.setEndDate(getStringFromJson(jobj, "end_date"));
			deal.setSelfUse((getIntegerFromJson(jobj, "self_use") == 1));
			deal.setFirstPub((getIntegerFromJson(jobj, "first_pub") == 1));
			// Like the other flags, these become true only when the integer equals 1.
			deal.setPerpertyTodayNew((getIntegerFromJson(jobj, "perperty_today_new") == 1));
			deal.setPerpertyLabAuth((getIntegerFromJson(jobj, "perperty_lab_auth") == 1));
			deal.setLastminuteDes(getStringFromJson(jobj, "lastminute_des"));
			
			deal.setOpPic1(getStringFromJson(jobj, "op_pic1"));
			deal.setList_price(getStringFromJson(jobj, "list_price"));
			list.add(deal);
		}
		ret.setDealList(list);
		return ret;
	}

	/**
	 * Here "data" is an object, not an array. It carries the count and sort settings beside a
	 * "lastminutes" array, and both are packed into one Deals object inside the response.
	 */
	public static DealsResponse parseDealsResponse(JSONObject obj)
			throws JSONException {

		DealsResponse ret = new DealsResponse();
		JSONObject jsonObj = obj.getJSONObject("data");

		Deals deals = new Deals();
		deals.setCount(getIntegerFromJson(jsonObj, "count"));
		deals.setOrderName(getStringFromJson(jsonObj, "orderName"));
		deals.setOrderValue(getStringFromJson(jsonObj, "orderValue"));

		// "lastminutes" is read with the strict getter, so a reply without it throws even though
		// count and order were already read.
		JSONArray jArray = jsonObj.getJSONArray("lastminutes");
		ArrayList<Deal> list = new ArrayList<Deal>();
		JSONObject jobj;
		for (int i = 0; i < jArray.length(); i++) {
			jobj = jArray.getJSONObject(i);
			Deal deal = new Deal();
			deal.setId(getStringFromJson(jobj, "id"));
			deal.setPic(getStringFromJson(jobj, "pic"));
			deal.setTitle(getStringFromJson(jobj, "title"));
			deal.setDetail(getStringFromJson(jobj, "detail"));
			deal.setPrice(getStringFromJson(jobj, "price"));
			deal.setEndDate(getStringFromJson(jobj, "end_date"));
			deal.setSelfUse((getIntegerFromJson(jobj, "self_use") == 1));
			deal.setFirstPub((getIntegerFromJson(jobj, "first_pub") == 1));
			deal.setPerpertyTodayNew((getIntegerFromJson(jobj, "perperty_today_new") == 1));
			deal.setPerpertyLabAuth((getIntegerFromJson(jobj, "perperty_lab_auth") == 1));
			deal.setLastminuteDes(getStringFromJson(jobj, "lastminute_des"));
			deal.setOpPic1(getStringFromJson(jobj, "op_pic1"));
			deal.setList_price(getStringFromJson(jobj, "list_price"));
			list.add(deal);
		}
		deals.setDealList(list);

		ret.setDeals(deals);

		return ret;
	}

	/**
	 * Values are assigned straight to the App fields rather than through setters. The server key
	 * "package" fills packageName.
	 */
	public static ArrayList<App> parseApp(JSONObject obj) throws JSONException {
		if (obj == null)
			return null;
		ArrayList<App> list = new ArrayList<App>();
		JSONArray jArray = obj.getJSONArray("data");
		JSONObject jobj;
		for (int i = 0; i < jArray.length(); i++) {
			jobj = jArray.getJSONObject(i);
			App app = new App();
			app.id = (getStringFromJson(jobj, "id"));
			app.title =getStringFromJson(jobj, "title");
			app.thumb = getStringFromJson(jobj, "thumb");
			app.appstoreUrl = getStringFromJson(jobj, "appstore_url");
			app.appVersion =getStringFromJson(jobj, "app_version");
			app.osType = getStringFromJson(jobj, "os_type");
			app.relation = getStringFromJson(jobj, "relation");
			app.packageName = getStringFromJson(jobj, "package");
			app.subName = getStringFromJson(jobj, "sub_name");
			list.add(app);
		}
		return list;
	}

	/**
	 * Builds three lists from the "data" object: types, continents with their nested countries,
	 * and date ranges. Unlike parseCategory, it reads no "departure" list.
	 */
	public static CategoryResponse parseCategoryTotal(JSONObject obj)
			throws JSONException {
		JSONObject jObject = obj.getJSONObject("data");
		CategoryResponse ret = new CategoryResponse();

		// type
		JSONArray types = getJsonArrayFromJson(jObject, "type");
		ArrayList<CategoryType> typeList = new ArrayList<CategoryType>();
		JSONObject jobj;
		for (int i = 0; i < types.length(); i++) {
			jobj = types.getJSONObject(i);
			CategoryType ct = new CategoryType();
			ct.setId(getIntegerFromJson(jobj, "id"));
			ct.setCateName(getStringFromJson(jobj, "catename"));
			typeList.add(ct);
		}
		ret.setTypes(typeList);

		// 洲国家列表
		// 一个洲列表
		// ------国家列表
		JSONArray places = getJsonArrayFromJson(jObject, "poi");
		ArrayList<CategoryPlace> placesList = new ArrayList<CategoryPlace>();
		// Each continent entry holds its own "country" array. That array is parsed into a fresh
		// list, so countries stay attached to the continent they came under.
		for (int i = 0; i < places.length(); i++) {
			jobj = places.getJSONObject(i);
			CategoryPlace cp = new CategoryPlace();
			cp.setContinentId(getIntegerFromJson(jobj, "continent_id"));
			cp.setContinentName(getStringFromJson(jobj, "continent_name"));
			// country list
			JSONArray jay = getJsonArrayFromJson(jobj, "country");
			ArrayList<CategoryPlaceCountry> placesCList = new ArrayList<CategoryPlaceCountry>();
			for (int j = 0; j < jay.length(); j++) {
				JSONObject jcpc = jay.getJSONObject(j);
				CategoryPlaceCountry cpc = new CategoryPlaceCountry();
				// Country ids are kept as strings, while continent ids are read as integers.
				cpc.setCountryId(getStringFromJson(jcpc, "country_id"));
				cpc.setCountryName(getStringFromJson(jcpc, "country_name"));
				placesCList.add(cpc);
			}
			cp.setCountrise(placesCList);
			placesList.add(cp);
		}
		ret.setPlaces(placesList);

		// Dates->时间段
		ArrayList<CategoryDate> dateList = new ArrayList<CategoryDate>();
		JSONArray timesDrange = getJsonArrayFromJson(jObject, "times_drange");
		for (int i = 0; i < timesDrange.length(); i++) {
			jobj = timesDrange.getJSONObject(i);
			CategoryDate cd = new CategoryDate();
			// The "times" value is stored as a string through setTiems, together with its display
			// description.
			cd.setTiems(getStringFromJson(jobj, "times"));
			cd.setDescription(getStringFromJson(jobj, "description"));
			dateList.add(cd);
		}
		ret.setDates(dateList);

		return ret;
	}
	
	
	/**
	 * "data" here is a single continent object, not an array. The returned list therefore always
	 * holds exactly one CategoryPlace, whose countries are parsed the same way as in
	 * parseCategory.
	 */
	public static ArrayList<CategoryPlace> parseHotCountry(JSONObject jsonObject) throws JSONException{
		JSONObject jobj = jsonObject.getJSONObject("data");

			ArrayList<CategoryPlace> placesList = new ArrayList<CategoryPlace>();
			CategoryPlace cp = new CategoryPlace();
			cp.setContinentId(getIntegerFromJson(jobj, "continent_id"));
			cp.setContinentName(getStringFromJson(jobj, "continent_name"));
			// country list
			JSONArray jay = getJsonArrayFromJson(jobj, "country");
			ArrayList<CategoryPlaceCountry> placesCList = new ArrayList<CategoryPlaceCountry>();
			for (int j = 0; j < jay.length(); j++) {
				JSONObject jcpc = jay.getJSONObject(j);
				CategoryPlaceCountry cpc = new CategoryPlaceCountry();
				cpc.setCountryId(getStringFromJson(jcpc, "country_id"));
				cpc.setCountryName(getStringFromJson(jcpc, "country_name"));
				placesCList.add(cpc);
			}
			cp.setCountrise(placesCList);
			placesList.add(cp);
		
		return placesList;
	}
	/**
	 * Each element of the "data" array becomes an Operation. open_type is kept as a raw integer,
	 * and ids is kept as one string without being split.
	 */
	public static OperationResponse parseOperationTop(JSONObject jsonObject) throws JSONException{
		OperationResponse ret = new OperationResponse();
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		ArrayList<Operation> operations = new ArrayList<Operation>();
		JSONObject jObj;
		for(int i=0;i<jsonArray.length();i++){
			jObj = jsonArray.getJSONObject(i);
			Operation op = new Operation();
			op.setOpenType(getIntegerFromJson(jObj, "open_type"));
			op.setTitle(getStringFromJson(jObj, "title"));
			op.setContent(getStringFromJson(jObj, "content"));
			op.setIds(getStringFromJson(jObj, "ids"));
			op.setUrl(getStringFromJson(jObj, "url"));
			op.setPic(getStringFromJson(jObj, "pic"));
			op.setBigPic(getStringFromJson(jObj, "big_pic"));
			
			operations.add(op);
		}
		
		ret.setOperationList(operations);
		return ret;
	}

	/**
	 * Works like parseCategoryTotal, filling types, continents with countries and date ranges in
	 * the same way, and additionally fills a list of departure cities from "departure".
	 */
	public static CategoryResponse parseCategory(JSONObject obj)
			throws JSONException {
		JSONObject jObject = obj.getJSONObject("data");
		CategoryResponse ret = new CategoryResponse();

		// type
		JSONArray types = getJsonArrayFromJson(jObject, "type");
		ArrayList<CategoryType> typeList = new ArrayList<CategoryType>();
		JSONObject jobj;
		for (int i = 0; i < types.length(); i++) {
			jobj = types.getJSONObject(i);
			CategoryType ct = new CategoryType();
			ct.setId(getIntegerFromJson(jobj, "id"));
			ct.setCateName(getStringFromJson(jobj, "catename"));
			typeList.add(ct);
		}
		ret.setTypes(typeList);

		// 洲国家列表
		// 一个洲列表
		// ------国家列表
		JSONArray places = getJsonArrayFromJson(jObject, "poi");
		ArrayList<CategoryPlace> placesList = new ArrayList<CategoryPlace>();
		for (int i = 0; i < places.length(); i++) {
			jobj = places.getJSONObject(i);
			CategoryPlace cp = new CategoryPlace();
			cp.setContinentId(getIntegerFromJson(jobj, "continent_id"));
			cp.setContinentName(getStringFromJson(jobj, "continent_name"));
			// country list
			JSONArray jay = getJsonArrayFromJson(jobj, "country");
			ArrayList<CategoryPlaceCountry> placesCList = new ArrayList<CategoryPlaceCountry>();
			for (int j = 0; j < jay.length(); j++) {
				JSONObject jcpc = jay.getJSONObject(j);
				CategoryPlaceCountry cpc = new CategoryPlaceCountry();
				cpc.setCountryId(getStringFromJson(jcpc, "country_id"));
				cpc.setCountryName(getStringFromJson(jcpc, "country_name"));
				placesCList.add(cpc);
			}
			cp.setCountrise(placesCList);
			placesList.add(cp);

		}
		ret.setPlaces(placesList);

		// Dates->时间段
		ArrayList<CategoryDate> dateList = new ArrayList<CategoryDate>();
		JSONArray timesDrange = getJsonArrayFromJson(jObject, "times_drange");
		for (int i = 0; i < timesDrange.length(); i++) {
			jobj = timesDrange.getJSONObject(i);
			CategoryDate cd = new CategoryDate();
			cd.setTiems(getStringFromJson(jobj, "times"));
			cd.setDescription(getStringFromJson(jobj, "description"));
			dateList.add(cd);
		}
		ret.setDates(dateList);

		// Orgin->从哪出发
		ArrayList<CategoryOriginPlace> originPlaceList = new ArrayList<CategoryOriginPlace>();
		// Departure entries keep only "city" and "city_des" and are stored through setOriginPlace.
		JSONArray originPlaces = getJsonArrayFromJson(jObject, "departure");
		for (int i = 0; i < originPlaces.length(); i++) {
			jobj = originPlaces.getJSONObject(i);
			CategoryOriginPlace cd = new CategoryOriginPlace();
			cd.setCity(getStringFromJson(jobj, "city"));
			cd.setCityDes(getStringFromJson(jobj, "city_des"));
			originPlaceList.add(cd);
		}
		ret.setOriginPlace(originPlaceList);
		return ret;
	}

	/**
	 * "data" must be an array. The server key "date_str" fills the date field, and every value is
	 * read as a string.
	 */
	public static SubscribeResponse parseSubscribeList(JSONObject obj)
			throws JSONException {
		JSONArray jArray = obj.getJSONArray("data");
		SubscribeResponse ret = new SubscribeResponse();

		ArrayList<Subscribe> list = new ArrayList<Subscribe>();
		JSONObject jobj;
		for (int i = 0; i < jArray.length(); i++) {
			jobj = jArray.getJSONObject(i);
			Subscribe sub = new Subscribe();
			sub.setId(getStringFromJson(jobj, "id"));
			sub.setProductType(getStringFromJson(jobj, "product_type"));
			sub.setDate(getStringFromJson(jobj, "date_str"));
			sub.setCountry(getStringFromJson(jobj, "country"));
			sub.setStart_pos(getStringFromJson(jobj, "start_pos"));
			list.add(sub);
		}
		ret.setSubscribeList(list);

		return ret;
	}

	/**
	 * "data" holds one deal together with its buyer-info values and a nested "products" array,
	 * which parseProducts turns into a list.
	 */
	public static DealProducts parseDealProducts(JSONObject obj)
			throws JSONException {
		JSONObject jObject = obj.getJSONObject("data");
		DealProducts dp = new DealProducts();
		dp.setId(getStringFromJson(jObject, "id"));
		dp.setPic(getStringFromJson(jObject, "pic"));
		dp.setTitle(getStringFromJson(jObject, "title"));

		dp.setPrice(getStringFromJson(jObject, "price"));
		dp.setBuyerinfoName(getStringFromJson(jObject, "buyerinfo_name"));
		dp.setBuyerinfoPhone(getStringFromJson(jObject, "buyerinfo_phone"));
		dp.setBuyerinfoEmail(getStringFromJson(jObject, "buyerinfo_email"));
		dp.setProductList(parseProducts(getJsonArrayFromJson(jObject,
				"products")));
		return dp;
	}

	/**
	 * Reads one Product per array element. The price comes from "product_price", while room_price
	 * is kept separately, and the integer "type" is mapped through
	 * Product.ProductTypeTagEnum.valueOfCode.
	 */
	private static List<Product> parseProducts(JSONArray arry)
			throws JSONException {
		List<Product> lp = new ArrayList<Product>();
		JSONObject obj;

		for (int i = 0; i < arry.length(); i++) {
			obj = arry.getJSONObject(i);
			Product p = new Product();
			p.setId(getStringFromJson(obj, "id"));
			p.setTitle(getStringFromJson(obj, "title"));
			p.setPrice(getStringFromJson(obj, "product_price"));
			p.setCid(getStringFromJson(obj, "cid"));
			p.setStock(getIntegerFromJson(obj, "stock"));
			p.setType(Product.ProductTypeTagEnum.valueOfCode(
					getIntegerFromJson(obj, "type")));
			p.setRoomType(getIntegerFromJson(obj, "room_type"));
			p.setRoomPrice(getStringFromJson(obj, "room_price"));
			// Purchase limit and user total are read as integers from the "_new" keys.
			p.setBuyLimitNew(getIntegerFromJson(obj, "buy_limit_new"));
			p.setUserSumNew(getIntegerFromJson(obj, "user_sum_new"));
			lp.add(p);
		}

		return lp;
	}

	/**
	 * Reads the token, including scope, from the root object. "userinfo" must be present as an
	 * object, because getJSONObject throws when it is not, so parseUser never receives null on
	 * this path.
	 */
	public static AccessTokenResponse parseAccessToken2(JSONObject obj)
			throws JSONException {
		AccessTokenResponse response = new AccessTokenResponse();
		AccessToken token = new AccessToken();
		token.setAccess_token(getStringFromJson(obj, "access_token"));
		token.setExpires_in(getIntegerFromJson(obj, "expires_in"));
		token.setScope(getStringFromJson(obj, "scope"));
		response.setToken(token);

		User user = parseUser(obj.getJSONObject("userinfo"));
		response.setUser(user);

		return response;
	}
	
	/**
	 * "data" must be present, or JSONException is thrown before the try block. Only reading "time"
	 * is guarded, and if it fails the stored time stays as the empty string set just before.
	 */
	public static ServerTimeResponse parseServerTime(JSONObject jsonObj) throws JSONException{
		ServerTimeResponse st_response = new ServerTimeResponse();
		JSONObject jobj = jsonObj.getJSONObject("data");
		String s_time = "";
		try{
			s_time = getStringFromJson(jobj, "time");
		}catch(Exception e){
			e.printStackTrace();
		}
		st_response.setS_time(s_time);
		
		return st_response;
	}
	
	/**
	 * Copies the image address and its web link from the "data" object; nothing is downloaded or
	 * checked.
	 */
	public static StartImage parseStartImage(JSONObject jsonObject) throws JSONException{
		JSONObject jObject = jsonObject.getJSONObject("data");
		StartImage bean = new StartImage();
		bean.setUrl(getStringFromJson(jObject, "url"));
		bean.setWebUrl(getStringFromJson(jObject, "web_url"));
		return bean;
	}

	/**
	 * Reuses User for a contact read straight from the given object: "id" fills uid, "name" fills
	 * userName, and phone is set as well. There is no null guard.
	 */
	public static User parseContact(JSONObject jsonObject) throws JSONException {
		User bean = new User();
		bean.setUid(getStringFromJson(jsonObject, "id"));
		bean.setUserName(getStringFromJson(jsonObject, "name"));
		bean.setEmail(getStringFromJson(jsonObject, "email"));
		bean.setPhone(getStringFromJson(jsonObject, "phone"));
		return bean;
	}
}
