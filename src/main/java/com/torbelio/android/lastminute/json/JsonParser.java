/*
 * Turns JSON text returned by the server into typed response objects, chosen by an integer action
 * id. parseData is the entry point: it checks the status envelope, handles a boolean "data" flag,
 * then hands the body to one private parse method per action, and each method builds model objects
 * field by field. Most field reads go through the getXxxFromJson helpers, which fall back to an
 * empty string, zero or an empty array when a key is absent, so only keys read directly are
 * mandatory. The static head buffer is written only by initFileEncode.
 */
package com.torbelio.android.lastminute.json;

import android.text.TextUtils;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.exception.ApiException;
import com.torbelio.android.lastminute.exception.NoDataException;
import com.torbelio.android.lastminute.response.AccessToken;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.response.App;
import com.torbelio.android.lastminute.response.AppResponse;
import com.torbelio.android.lastminute.response.BaseResponse;
import com.torbelio.android.lastminute.response.Category;
import com.torbelio.android.lastminute.response.CategoryResponse;
import com.torbelio.android.lastminute.response.Deal;
import com.torbelio.android.lastminute.response.DealDetail;
import com.torbelio.android.lastminute.response.DealDetailResponse;
import com.torbelio.android.lastminute.response.DealResponse;
import com.torbelio.android.lastminute.response.FeedbackResponse;
import com.torbelio.android.lastminute.response.OutRelationsResponse;
import com.torbelio.android.lastminute.response.RecommendApp;
import com.torbelio.android.lastminute.response.RegistResponse;
import com.torbelio.android.lastminute.response.Register;
import com.torbelio.android.lastminute.response.SimpleDeal;
import com.torbelio.android.lastminute.response.SimpleDealResponse;
import com.torbelio.android.lastminute.response.User;
import com.torbelio.android.lastminute.utils.LogA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class JsonParser {

	/**
	 * Holds the first three bytes read by initFileEncode; it is static and shared, so each call
	 * overwrites it.
	 */
	private static byte[] head;

	/**
	 * Returns null for empty input, for a success envelope whose data is the boolean true, and for
	 * an unknown action id; otherwise returns the parsed response. JSON errors are logged and
	 * rethrown unchanged.
	 */
	public static BaseResponse parseData(int actionId, String jsonData) throws ApiException, NoDataException, JSONException {
		try {
			BaseResponse retResponse = null;
			// Empty or null text yields null rather than an exception.
			if (TextUtils.isEmpty(jsonData)) {
				return null;
			}

			LogA.d("------jsonDATA:  " + jsonData);

			JSONObject jsonObject = new JSONObject(jsonData);

			// Action 0 skips the status check; every other action must carry status 1, otherwise
			// the server's status and info become an ApiException, e.g. {"status":0,"info":"x"}
			// throws ApiException(0, "x").
			if (actionId != 0) {
				if (jsonObject.getInt("status") == 1) {
					// 放给之后处理
				} else {
					throw new ApiException(jsonObject.getInt("status"), jsonObject.getString("info"));
				}
				// getBoolean succeeds only when data is a boolean value: false means no data, and
				// true means success without payload, e.g. {"status":1,"data":true} returns null.
				// When data is an object or array, or is absent, getBoolean throws and the catch
				// lets parsing continue.
				try {
					if (jsonObject.getBoolean("data") == false) {
						throw new NoDataException(QyerApplication.getContext().getString(R.string.exception_no_json_data));
					}
					// "data" is only the flag true: nothing to parse
					return null;
				} catch (JSONException notFlag) {
					// "data" carries content, parsed below
				}
			}

			switch (actionId) {
			case 0: {
				// A token reply that lacks the expected fields is reported as an ApiException
				// built from the same body's status and info; if those are missing too, the
				// JSONException from reading them propagates.
				try {
					retResponse = parseAccessToken(jsonObject);
				} catch (JSONException e) {
					throw new ApiException(jsonObject.getInt("status"), jsonObject.getString("info"));
				}
				break;
			}
			case 1:
				retResponse = parseApp(jsonObject);
				break;
			case 2:
				// Feedback carries no payload to read, so an empty response object is returned.
				retResponse = new FeedbackResponse();
				break;
			case 3:
				retResponse = parseOutRelation(jsonObject);
				break;
			case 4:
				retResponse = parseCategory(jsonObject);
				break;
			// Actions 5 and 6 share the same list format.
			case 5:
			case 6:
				retResponse = parseDeal(jsonObject);
				break;
			case 7:
				retResponse = parseDealDetail(jsonObject);
				break;
			case 8:
				retResponse = parseSimpleDeal(jsonObject);
				break;
			case 9:
				retResponse = parseRegister(jsonObject);
				break;
			// Unknown ids fall through and return null.
			default:
				break;
			}

			return retResponse;
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Unlike the other parsers, reads email, uid and username directly, so any missing key or a
	 * non-numeric uid throws JSONException.
	 */
	private static RegistResponse parseRegister(JSONObject jsonObj) throws JSONException {
		JSONObject obj = jsonObj.getJSONObject("data");
		Register reg = new Register();
		reg.setEmail(obj.getString("email"));
		reg.setUid(obj.getInt("uid"));
		reg.setUsername(obj.getString("username"));

		BaseResponse retResponse = new RegistResponse();
		((RegistResponse) retResponse).setRegister(reg);

		return (RegistResponse) retResponse;
	}

	private static SimpleDealResponse parseSimpleDeal(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {
		JSONArray jArray = jsonObject.getJSONArray("data");
		// An empty array is treated as no data, not as an empty result.
		if (0 == jArray.length()) {
			throw new NoDataException();
		}
		SimpleDealResponse ret = new SimpleDealResponse();
		ArrayList<SimpleDeal> list = new ArrayList<SimpleDeal>();

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			SimpleDeal deal = new SimpleDeal();
			deal.setId(getStringFromJson(obj, "id"));
			deal.setTitle(getStringFromJson(obj, "title"));
			deal.setPrice(getStringFromJson(obj, "price"));
			list.add(deal);
		}

		ret.setSimpleDeals(list);
		return ret;
	}

	/**
	 * Scalar fields default to empty or zero when absent, but the four string-array keys go
	 * through getStringArrayFromJson, which requires them to exist.
	 */
	private static DealDetailResponse parseDealDetail(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {
		JSONObject jsonData = jsonObject.getJSONObject("data");
		DealDetail dd = new DealDetail();
		dd.setId(getStringFromJson(jsonData, "id"));
		dd.setPic(getStringFromJson(jsonData, "pic"));
		dd.setTitle(getStringFromJson(jsonData, "title"));
		dd.setDetail(getStringFromJson(jsonData, "detail"));
		dd.setPrice(getStringFromJson(jsonData, "price"));
		dd.setEndDate(getStringFromJson(jsonData, "end_date"));
		// Flags are true only for the integer 1; a missing key reads as 0 and so as false.
		dd.setSelfUse(1 == getIntegerFromJson(jsonData, "self_use"));
		dd.setFirstPub(1 == getIntegerFromJson(jsonData, "first_pub"));
		dd.setDiscountCode(getStringFromJson(jsonData, "discount_code"));
		dd.setLoginVisible(1 == getIntegerFromJson(jsonData, "login_visible"));
		dd.setDetailImage(getStringArrayFromJson(jsonData, "detail_image"));
		dd.setDetailImage180(getStringArrayFromJson(jsonData, "detail_image180"));
		// Normalises order_type to 0 or 1: 0 or a missing key gives 0, and any other value such as
		// 2 gives 1.
		dd.setOrderType(0 == getIntegerFromJson(jsonData, "order_type") ? 0 : 1);
		dd.setUserIf(getStringFromJson(jsonData, "use_if"));
		// A missing related key gives an empty array and so an empty list.
		dd.setRelatedDeal(parseDealArray(getJsonArrayFromJson(jsonData, "related")));
		dd.setDealInfo(getStringFromJson(jsonData, "deal_info"));
		dd.setOrderInfo(getStringArrayFromJson(jsonData, "order_info"));
		dd.setOrderInfoText(getStringArrayFromJson(jsonData, "order_info_txt"));
		dd.setQyerUrl(getStringFromJson(jsonData, "qyer_url"));

		DealDetailResponse ret = new DealDetailResponse();
		ret.setDealDetail(dd);
		return ret;
	}

	/**
	 * Unlike parseSimpleDeal, an empty array here yields an empty list instead of NoDataException.
	 */
	private static List<SimpleDeal> parseDealArray(JSONArray jsonArray) throws JSONException {
		List<SimpleDeal> ret = new ArrayList<SimpleDeal>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.getJSONObject(i);
			SimpleDeal deal = new SimpleDeal();
			deal.setId(getStringFromJson(obj, "id"));
			deal.setTitle(getStringFromJson(obj, "title"));
			deal.setPrice(getStringFromJson(obj, "price"));
			ret.add(deal);
		}
		return ret;
	}

	/**
	 * Reads only the summary fields; image and order fields are read only by parseDealDetail.
	 */
	private static DealResponse parseDeal(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {
		JSONArray jArray = jsonObject.getJSONArray("data");
		if (0 == jArray.length()) {
			throw new NoDataException();
		}
		DealResponse ret = new DealResponse();
		ArrayList<Deal> list = new ArrayList<Deal>();

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			Deal deal = new Deal();
			deal.setId(getStringFromJson(obj, "id"));
			deal.setPic(getStringFromJson(obj, "pic"));
			deal.setTitle(getStringFromJson(obj, "title"));
			deal.setDetail(getStringFromJson(obj, "detail"));
			deal.setPrice(getStringFromJson(obj, "price"));
			deal.setEndDate(getStringFromJson(obj, "end_date"));
			deal.setSelfUse(1 == getIntegerFromJson(obj, "self_use"));
			deal.setFirstPub(1 == getIntegerFromJson(obj, "first_pub"));
			list.add(deal);
		}

		ret.setDealList(list);
		return ret;
	}

	private static CategoryResponse parseCategory(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {
		JSONArray jArray = jsonObject.getJSONArray("data");
		if (0 == jArray.length()) {
			throw new NoDataException();
		}
		CategoryResponse ret = new CategoryResponse();
		ArrayList<Category> list = new ArrayList<Category>();
		// Prepends a synthetic all-categories entry with id 0 and a localized name, so a server
		// array of n items gives a list of n + 1; the emptiness check above runs before this entry
		// is added.
		Category categoryAll = new Category();
		categoryAll.setId("0");
		categoryAll.setCateName(QyerApplication.getContext().getString(R.string.all_category));
		list.add(categoryAll);

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			Category category = new Category();
			category.setId(getStringFromJson(obj, "id"));
			category.setCateName(getStringFromJson(obj, "catename"));
			list.add(category);
		}

		ret.setCategoryList(list);
		return ret;
	}

	private static OutRelationsResponse parseOutRelation(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {

		JSONArray jArray = jsonObject.getJSONArray("data");
		if (0 == jArray.length()) {
			throw new NoDataException();
		}

		OutRelationsResponse retResponse = new OutRelationsResponse();
		ArrayList<RecommendApp> list = new ArrayList<RecommendApp>();

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			RecommendApp app = new RecommendApp();
			app.setTitle(getStringFromJson(obj, "title"));
			app.setThumb(getStringFromJson(obj, "thumb"));
			app.setLink(getStringFromJson(obj, "link"));
			app.setDesc(getStringFromJson(obj, "description"));
			list.add(app);
		}

		retResponse.setList(list);

		return retResponse;
	}

	/**
	 * Reads the token fields from the top level of the body and requires a nested user_info
	 * object; parseAccessToken2 differs only in reading userinfo.
	 */
	private static AccessTokenResponse parseAccessToken(JSONObject obj) throws JSONException {
		AccessTokenResponse response = new AccessTokenResponse();
		AccessToken token = new AccessToken();
		token.setAccess_token(getStringFromJson(obj, "access_token"));
		token.setExpires_in(getIntegerFromJson(obj, "expires_in"));
		token.setScope(getStringFromJson(obj, "scope"));
		response.setToken(token);

		// getJSONObject throws when user_info is absent, which parseData turns into an
		// ApiException.
		User user = parseUser(obj.getJSONObject("user_info"));

		response.setUser(user);
		return response;
	}

	public static AccessTokenResponse parseAccessToken2(JSONObject obj) throws JSONException {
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
	 * uid is kept as a string; gender and lastvisit default to 0 when absent.
	 */
	public static User parseUser(JSONObject jsonObject) throws JSONException {
		User user = new User();
		user.setUid(getStringFromJson(jsonObject, "uid"));
		user.setUserName(getStringFromJson(jsonObject, "username"));
		user.setEmail(getStringFromJson(jsonObject, "email"));
		user.setGender(getIntegerFromJson(jsonObject, "gender"));
		user.setLastVisit(getIntegerFromJson(jsonObject, "lastvisit"));
		user.setAvatar(getStringFromJson(jsonObject, "avatar"));
		return user;
	}

	private static AppResponse parseApp(JSONObject jsonObject) throws ApiException, NoDataException, JSONException {
		ArrayList<App> list = new ArrayList<App>();

		JSONArray jArray = jsonObject.getJSONArray("data");
		if (0 == jArray.length()) {
			throw new NoDataException();
		}
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			App app = new App();

			app.id = getStringFromJson(obj, "id");
			app.title = getStringFromJson(obj, "title");
			app.thumb = getStringFromJson(obj, "thumb");
			app.appstoreUrl = getStringFromJson(obj, "appstore_url");
			app.appVersion = getStringFromJson(obj, "app_version");
			app.osType = getStringFromJson(obj, "os_type");
			app.relation = getStringFromJson(obj, "relation");
			app.packageName = getStringFromJson(obj, "package");
			app.subName = getStringFromJson(obj, "sub_name");

			list.add(app);

		}

		BaseResponse retResponse = new AppResponse();
		// Stores the envelope status, read as a string, on the response alongside the app list.
		retResponse.setmStrStates(jsonObject.getString("status"));
		((AppResponse) retResponse).setApp(list);

		return (AppResponse) retResponse;
	}

	/**
	 * A missing key yields an empty string rather than an exception; a present key is converted by
	 * getString.
	 */
	private static String getStringFromJson(JSONObject jsonObject, String key) throws JSONException {
		String ret = "";
		if (jsonObject.has(key)) {
			ret = jsonObject.getString(key);
		}
		return ret;
	}

	/**
	 * A missing key yields 0; a present value that cannot be read as an int still throws.
	 */
	private static Integer getIntegerFromJson(JSONObject jsonObject, String key) throws JSONException {
		Integer ret = 0;
		if (jsonObject.has(key)) {
			ret = jsonObject.getInt(key);
		}
		return ret;
	}

	@SuppressWarnings( { "unused" })
	private static boolean getBoolFromJson(JSONObject jsonObject, String key) throws JSONException {
		boolean ret = false;
		if (jsonObject.has(key)) {
			ret = jsonObject.getBoolean(key);
		}
		return ret;
	}

	private static JSONArray getJsonArrayFromJson(JSONObject jsonObject, String key) throws JSONException {
		// Starts from an empty array so callers can iterate without a null check.
		JSONArray ret = new JSONArray();
		if (jsonObject.has(key)) {
			ret = jsonObject.getJSONArray(key);
		}
		return ret;
	}

	@SuppressWarnings( { "unused" })
	private static double getDoubleFromJson(JSONObject jsonObject, String key) throws JSONException {
		double ret = 0;
		if (jsonObject.has(key)) {
			ret = jsonObject.getDouble(key);
		}
		return ret;
	}

	@SuppressWarnings( { "unused" })
	private static long getLongFromJson(JSONObject jsonObject, String key) throws JSONException {
		long ret = 0;
		if (jsonObject.has(key)) {
			ret = jsonObject.getLong(key);
		}
		return ret;
	}

	private static String[] getStringArrayFromJson(JSONObject jsonObject, String key) throws JSONException {
		// No presence check here: a missing or non-array key throws JSONException. Each element is
		// converted with getString, keeping array order.
		JSONArray jsonArray = jsonObject.getJSONArray(key);
		String[] ret = new String[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			ret[i] = jsonArray.getString(i);
		}
		return ret;
	}

	/**
	 * 从本地文件中读取Json字符串，并包在"JsonRoot"下
	 */
	private static String getJsonDataFromFile(String path) {
		LogA.d("getJsonDataFromFile: " + path);
		String strResult;
		StringBuffer sb = new StringBuffer();
		File file = new File(path);
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			// Lines are joined without their line breaks.
			while (true) {
				String jsonStr = reader.readLine();
				if (jsonStr == null)
					break;
				sb.append(jsonStr);
			}
			reader.close();
			isr.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		strResult = sb.toString();

		// Wraps the file content as the value of JsonRoot, e.g. a file holding [1,2] gives
		// {"JsonRoot":[1,2]}.
		return "{\"JsonRoot\":" + strResult + "}";
	}

	/**
	 * Picks a charset name from the first bytes of the stream, defaulting to gb2312 when no marker
	 * matches or reading fails. The read consumes those bytes, so the caller's stream is left
	 * positioned after them.
	 */
	private static String initFileEncode(FileInputStream fileInputStream) {
		String encode = "gb2312";
		try {
			head = new byte[3];
			fileInputStream.read(head);
			// Bytes are signed in Java, so the markers are compared as negative values; the later
			// two checks look only at head[0] and head[1].
			if (head[0] == -17 && head[1] == -69 && head[2] == -65)
				encode = "UTF-8";
			else if (head[0] == -1 && head[1] == -2)
				encode = "UTF-16";
			else if (head[0] == -2 && head[1] == -1)
				encode = "Unicode";
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		return encode;
	}

	@SuppressWarnings( { "unused", "deprecation" })
	private static String changeToGBK(String ss, String code) {
		String temp = null;
		try {
			temp = new String(ss.getBytes(), code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
