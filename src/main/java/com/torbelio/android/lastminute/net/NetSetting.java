/*
 * Holds the request parameter names and the server endpoints used by the networking code. Every
 * endpoint is YQER_BASE_URL with a path appended, so changing the base moves all of them together.
 */
package com.torbelio.android.lastminute.net;

public class NetSetting {
	
	/**
	 * Parameter names only. CLIENT_ID and CLIENT_SECRET here are the key strings, while the outer
	 * class's constants of the same name hold the values.
	 */
	public static class NetTag {
		
		public static final String CLIENT_ID = "client_id";
		public static final String CLIENT_SECRET = "client_secret";
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String EMAIL = "email";
		public static final String GRANT_TYPE = "grant_type";
		public static final String DEVICE_ID = "device_id";
		public static final String MAX_ID = "max_id";
		public static final String ACCOUNT_s = "account_s";
		public static final String CONTENT ="content";
		public static final String MODIFIED ="modified";
		
	}
	
	public static final String APP_NAME = "YOUR_CLIENT_ID";
	
	/**
	 * Credential values, distinct from the NetTag constants of the same name, which hold only the
	 * key strings.
	 */
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	
	public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	
	public final static String YQER_BASE_URL = "http://api.example";
	
	/**
	 * Each endpoint is a constant expression, concatenated at compile time. Classes compiled
	 * against an older base keep the old full string until they are rebuilt.
	 */
	public final static String YQER_TOKEN_URL = YQER_BASE_URL + "/access_token";
	
	public final static String YQER_DEAL_LIST = YQER_BASE_URL+"/lastminute/get_lastminute_list";
	
	public final static String YQER_DEAL_DETAIL = YQER_BASE_URL+"/lastminute/get_detail";
	
	public final static String YQER_HOT_DEAL_LIST = YQER_BASE_URL+"/lastminute/get_lastminute_hot";
	
	public final static String YQER_COMMEND_DEAL_LIST = YQER_BASE_URL+"/lastminute/get_commend";
	
	public final static String YQER_CATEGORY = YQER_BASE_URL+"/lastminute/get_category";
	
	public final static String YQER_PUSH = YQER_BASE_URL+"/app/get_push";
	
	public final static String YQER_PUSH_EXTEND = YQER_BASE_URL + "/app/get_push_extend"; 
	
	public final static String YQER_LOGIN = YQER_BASE_URL + "/user/login";
	
	public final static String YQER_APP = YQER_BASE_URL + "/app/relations";
	
	public final static String YQER_FEEDBACK = YQER_BASE_URL + "/app_feedback/add";
	
	public final static String YQER_OUT_RELATION = YQER_BASE_URL + "/app/out_relations";

	public static final String YQER_VERIFY_VERSION = YQER_BASE_URL + "/app/verify_version";
	
	public static final String YQER_UPLOAD_LOG = YQER_BASE_URL + "/app/crash_log";
	
	public static final String YQER_REGISTER_URL = YQER_BASE_URL + "/user/register";
}
