/*
 * Holds the key strings of JSON payloads as constants, grouped into public static nested classes
 * by the kind of record they name, such as deals, products, orders, ads, users, tokens, pushes,
 * guides and points of interest. Each constant is a static final String literal, so Java inlines
 * its value into any class that reads it, and changing a value means rebuilding those classes.
 * Several groups reuse the same strings, like "id", "title" and "file", so a key only has meaning
 * inside the object its group describes. The one enum carries no strings; its constant names
 * themselves are lowercase key names.
 */
package com.torbelio.android.lastminute.helper;

/**
 * The outer class has no members of its own; it only namespaces the groups, which are reached as
 * JsonTag.DealTag.ID and the like.
 */
public class JsonTag {

	/**
	 * Keys of the outermost envelope: a status and info pair beside a data object or a list array,
	 * kept apart from the per-record keys in the other groups.
	 */
	public static class RootJsonTag {
		public static final String INFO = "info";
		public static final String STATUS = "status";
		public static final String LIST = "list";
		public static final String DATA = "data";

	}

	/**
	 * Constant names here are spelled exactly like JSON keys, so name() on a constant yields
	 * strings such as "buy_limit" or "room_price"; renaming a constant changes that string, and
	 * the declared order fixes each ordinal(). Several names, such as cid, stock, room_type,
	 * room_price and user_sum_new, repeat values found in ProductsTag.
	 */
	public static enum ProductsDepartureDateJsonTagEnum {
		year, month, category, cid, price, stock, date, days, buy_limit, buy_status, room_type, room_price, user_sum_new
	}

	/**
	 * Keys of one deal record; field names and values often differ, so match a payload by the
	 * value, not the field name.
	 */
	public static class DealTag {
		public static final String ID = "id";
		public static final String PIC = "pic";
		public static final String TITLE = "title";
		public static final String DETAIL = "detail";
		public static final String PRICE = "price";// lastminuteprice
		/**
		 * START_PRICE reads the "list_price" key, which sits beside "price" in the same record.
		 */
		public static final String START_PRICE = "list_price";// salesprice
		public static final String OP_PIC_1 = "op_pic1";
		public static final String QYER_URL = "qyer_url";
		public static final String END_DATE = "end_date";
		public static final String DETAIL_IMAGE = "detail_image";
		public static final String DETAIL_IMAGE_180 = "detail_image180";
		/**
		 * The value is "use_if", so look for that string in payloads rather than the spelling of
		 * the field name.
		 */
		public static final String USER_IF = "use_if";
		public static final String RELATED = "related";
		public static final String LASTMINUTE_DES = "lastminute_des";
		public static final String DISCOUNT_CODE = "discount_code";// 折扣码
		public static final String SELF_USE = "self_use";
		public static final String FIRST_PUB = "first_pub";

		/**
		 * From here the lowercase field names equal their values, except app_start_date and
		 * app_end_date, whose values end in "_new".
		 */
		public static final String ONSALE = "onsale";
		public static final String DEAL_INFO = "deal_info";
		public static final String ORDER_TYPE = "order_type";
		public static final String app_stock = "app_stock";
		public static final String app_url = "app_url";
		public static final String app_booktype = "app_booktype";
		public static final String app_start_date = "app_start_date_new";
		public static final String app_end_date = "app_end_date_new";
		/**
		 * The first and second payment windows each take a start and an end key here, while
		 * OrderInfoTag has its own keys, firstpay_end_time, secondpay_start_time and
		 * secondpay_end_time, without the app_ prefix.
		 */
		public static final String app_firstpay_start_time = "app_firstpay_start_time";
		public static final String app_firstpay_end_time = "app_firstpay_end_time";
		public static final String app_secondpay_start_time = "app_secondpay_start_time";
		public static final String app_secondpay_end_time = "app_secondpay_end_time";
		public static final String ORDER_INFO = "order_info";//客户填写信息
		public static final String ORDER_INFO_TXT = "order_info_txt";//订单中特别提醒的相关内容，会显示在订单内容上面
		public static final String LOGIN_VISIBLE = "login_visible";
		// “权威验证”、“当日新添”标签
		public static final String PERPERTY_LAB_AUTH = "perperty_lab_auth";
		public static final String PERPERTY_TODAY_NEW = "perperty_today_new";

	}

	/**
	 * Keys of a deal's buyer fields and its products array; each field name equals its value.
	 */
	public static class DealProductsTag {
		public static final String buyerinfo_name = "buyerinfo_name";
		public static final String buyerinfo_phone = "buyerinfo_phone";
		public static final String buyerinfo_email = "buyerinfo_email";
		public static final String products = "products";
		public static final String id = "id";
		public static final String pic = "pic";
		public static final String title = "title";
		public static final String price = "price";
	}

	/**
	 * Keys of one product entry; room_type, room_price, cid, stock and user_sum_new also appear as
	 * enum constants above with the same spelling.
	 */
	public static class ProductsTag {
		public static final String buy_limit_new = "buy_limit_new";
		public static final String user_sum_new = "user_sum_new";
		public static final String id = "id";
		public static final String title = "title";
		public static final String cid = "cid";
		public static final String product_price = "product_price";
		public static final String stock = "stock";
		// “成人、单人入住、1-7天”类型数据
		public static final String type = "type";
		//存放详细信息的字段
		public static final String room_type = "room_type";
		//存放金额数据的字段
		public static final String room_price = "room_price";
	}

	/**
	 * Keys of an order record, listed alphabetically by field name, with each field name equal to
	 * its value except lastminute_id.
	 */
	public static class OrderInfoTag {
		public static final String alipay_account = "alipay_account";
		public static final String balanceorder = "balanceorder";
		public static final String counts = "counts";
		public static final String datetime = "datetime";
		public static final String email = "email";
		public static final String firstpay = "firstpay";
		public static final String firstpay_end_time = "firstpay_end_time";
		public static final String id = "id";
		public static final String lastalipaydatetime = "lastalipaydatetime";
		public static final String lastminute = "lastminute";
		/**
		 * lastminute_id holds "id", the same string as id just above, so both constants read the
		 * same key, and which record's id comes back depends only on the JSON object it is looked
		 * up in.
		 */
		public static final String lastminute_id = "id";
		public static final String lastminute_price = "lastminute_price";
		public static final String lastminute_title = "lastminute_title";
		public static final String name = "name";
		public static final String num = "num";
		public static final String orderform = "orderform";
		public static final String payment = "payment";
		public static final String phone = "phone";
		public static final String pid = "pid";
		public static final String price = "price";
		public static final String products = "products";
		public static final String products_departure_date = "products_departure_date";
		public static final String products_title = "products_title";
		public static final String products_type = "products_type";
		public static final String qyer_des = "qyer_des";
		public static final String relid = "relid";
		public static final String res = "res";
		public static final String return_time = "return_time";
		public static final String room_price_total = "room_price_total";
		public static final String secondpay_end_time = "secondpay_end_time";
		public static final String secondpay_start_time = "secondpay_start_time";
		public static final String stock = "stock";
		public static final String supplier = "supplier";
		public static final String supplier_phone = "supplier_phone";
		public static final String supplier_title = "supplier_title";
		public static final String supplier_type = "supplier_type";
		public static final String uid = "uid";
		public static final String unit_price = "unit_price";
	}

	/**
	 * Keys of an advertisement entry, including its open mode, display order and start and end
	 * times.
	 */
	public static class ADTag {
		public static final String ID = "id";
		public static final String APP_NAME = "app_name";
		public static final String AD_TITLE = "ad_title";
		public static final String AD_IMG = "ad_img";
		public static final String AD_LINK = "ad_link";
		public static final String AD_DATA = "ad_data";
		public static final String AD_OPEN_MODE = "ad_open_mode";
		public static final String CREATED = "created";
		public static final String ORDER_NUMBER = "order_number";
		public static final String START_TIME = "start_time";
		public static final String END_TIME = "end_time";
	}

	/**
	 * A catalog entry has just a title and a file key; FILE_PATH reads "file", the same string as
	 * the mobile and PDF file keys in JinNangTag.
	 */
	public static class BookCatalogTag {
		public static final String TITLE = "title";
		public static final String FILE_PATH = "file";

	}

	/**
	 * Keys of a user profile; RegistTag repeats uid, username and email with the same values, so a
	 * registration reply and a profile share those keys.
	 */
	public static class UserTag {
		public static final String UID = "uid";
		public static final String USER_NAME = "username";
		public static final String EMAIL = "email";
		public static final String AVATAR = "avatar";
		public static final String LAST_VISIT = "lastvisit";
		public static final String BIO = "bio";
		public static final String GENDER = "gender";
	}

	public static class RegistTag {
		public static final String UID = "uid";
		public static final String USERNAME = "username";
		public static final String EMAIL = "email";
	}

	/**
	 * Keys of an access-token reply; USER reads "user_info", and ERROR is a separate key alongside
	 * the token fields.
	 */
	public static class AccessTokenTag {
		public static final String ACCESS_TOKEN = "access_token";
		public static final String EXPIRES_IN = "expires_in";
		public static final String SCOPE = "scope";
		public static final String USER = "user_info";
		public static final String ERROR = "error";
	}

	/**
	 * Keys of an app entry; the field named PACKAGE must keep its uppercase name since package is
	 * a reserved word in Java, while its string value "package" is unaffected.
	 */
	public static class AppTag {
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String SUB_NAME = "sub_name";
		public static final String OS_TYPE = "os_type";
		public static final String PACKAGE = "package";
		public static final String APPSTORE_URL = "appstore_url";
		public static final String APP_VERSION = "app_version";
		public static final String RELATION = "relation";
		public static final String THUMB = "thumb";
	}

	/**
	 * Keys of a version-check reply: an over flag plus a warning version, text and link.
	 */
	public static class VerifyVersionTag {
		public static final String OVER = "over";
		public static final String WARNING_VERSION = "warning_version";
		public static final String WARNING_CONTENT = "warning_content";
		public static final String WARNING_URL = "warning_url";
	}

	public static class CommentTag {
		public static final String ID = "id";
		public static final String CONTENT = "content";
		public static final String COMMENTS = "comments";

		public static final String UID = "uid";
		public static final String USER_NAME = "username";
		public static final String AVATAR = "avatar";
		public static final String ADD_TIME = "addtime";

		/**
		 * TOTAL_NUMBER, set apart at the end, has the same value as in PoiCommentTag,
		 * PoiCommentsTag and PoiPicTag.
		 */
		public static final String TOTAL_NUMBER = "total_number";

	}

	public static class OutRelationsTag {
		public static final String TITLE = "title";
		public static final String THUMB = "thumb";
		public static final String LINK = "link";
		public static final String DESCRIPTION = "description";
	}

	/**
	 * OperationTag and PushExtendTag share five of six values; they differ only in the picture
	 * key, "pic" here against "big_pic" in PushExtendTag.
	 */
	public static class OperationTag {
		public static final String TITLE = "title";
		public static final String CONTENT = "content";
		public static final String OPEN_TYPE = "open_type";
		public static final String PIC = "pic";
		public static final String URL = "url";
		public static final String IDS = "ids";
	}

	public static class PushExtendTag {
		public static final String TITLE = "title";
		public static final String CONTENT = "content";
		public static final String OPEN_TYPE = "open_type";
		public static final String BIG_PIC = "big_pic";
		public static final String URL = "url";
		public static final String IDS = "ids";
	}

	public static class AppExistAdTag {
		public static final String EXIST = "exist";
	}

	public static class PushTag {
		public static final String PUSH_ID = "id";
		/**
		 * INTERVAL reads the key "space", not "interval", so a search by the field's name will not
		 * find it in payloads.
		 */
		public static final String INTERVAL = "space";
		public static final String APP_NAME = "app_name";
		public static final String CONTENT = "content";
		public static final String CHART = "chart";
		public static final String DATE_TIME = "datetime";
		public static final String EXTEND_ID = "extend_id";// 副id extend

	}

	/** 锦囊目录Tag */
	public static class JinNangCategoryTag {
		/**
		 * Keys of a guide category; the category name comes in three forms, plain, en and py, each
		 * under its own key.
		 */
		public static final String ID = "id";
		public static final String CATE_NAME = "catename";
		public static final String CATE_NAME_EN = "catename_en";
		public static final String CATE_NAME_PY = "catename_py";
		public static final String INFO_COUNT = "infocount";
		public static final String IMAGE = "image";
		public static final String MOBILE_GUIDE_COUNT = "mobile_guide_count";
	}

	/**
	 * Keys of one guide record, covering names, country, category, author, cover images and update
	 * details, followed by the file keys below.
	 */
	public static class JinNangTag {
		public static final String ID = "id";
		public static final String NAME = "name";// 中文名字
		public static final String ENAME = "enname";// 英文名字
		public static final String PINYIN = "pinyin";
		public static final String COUNTRY_ID = "country_id";
		public static final String CATEGORY_ID = "category_id";
		public static final String CATEGORY_TITLE = "category_title";
		public static final String TYPE = "type";
		public static final String CREATE_TIME = "create_time";
		public static final String UPDATE_TIME = "update_time";
		public static final String CATA_LOG = "catalog";
		public static final String BRIEF_INFO = "briefinfo";
		public static final String AUTHOR_ID = "author_id";
		public static final String AUTHOR_NAME = "author_name";
		public static final String AUTHOR_ICON = "author_icon";
		public static final String AUTHOR_INTRO = "author_intro";
		public static final String COVER = "cover";
		public static final String BIG_COVER = "big_cover";
		public static final String COVER_UPDATE_TIME = "cover_updatetime";
		public static final String UPDATE_LOG = "update_log";
		public static final String DOWNLOAD_COUNT = "download";
		public static final String COUNTRY_NAME_CN = "country_name_cn";
		public static final String COUNTRY_NAME_EN = "country_name_en";
		public static final String COUNTRY_NAME_PY = "country_name_py";

		// MOBILE 文件信息
		public static final String MOBILE_GUIDE = "mobile_guide";
		/**
		 * MOBILE_FILE_PATH and PDF_FILE_PATH both read "file", so they can only be told apart by
		 * the object they are read from; MOBILE_GUIDE names the mobile object, while
		 * MOBILE_PAGE_SIZE and MOBILE_FILE_SIZE read "page" and "size".
		 */
		public static final String MOBILE_FILE_PATH = "file";
		public static final String MOBILE_PAGE_SIZE = "page";
		public static final String MOBILE_FILE_SIZE = "size";

		public static final String PDF_FILE_PATH = "file";

		public static final String OTHER_GUIDE_IDS = "other_guide_ids";
	}

	/**
	 * Keys of a point-of-interest detail record; names come in local, Chinese and English forms,
	 * and coordinates are split into lng and lat keys.
	 */
	public static class PoiDetailTag {
		public static final String POI_ID = "id";
		public static final String LOCAL_NAME = "localname";
		public static final String CN_NAME = "chinesename";
		public static final String EN_NAME = "englishname";
		public static final String CATE_ID = "cateid";
		public static final String CATE_NAME = "cate_name";
		public static final String GRADE = "grade";

		public static final String COMMENT_COUNTS = "commentcounts";
		public static final String ADDRESS = "address";
		public static final String PHONE = "phone";
		public static final String SITE = "site";
		public static final String OPEN_TIME = "opentime";
		public static final String PRICE = "price";
		public static final String PLAY_TIME = "playtime";

		public static final String DRUATION = "duration";
		public static final String INTRODUCTION = "introduction";
		public static final String TIPS = "tips";
		public static final String WAYTO = "wayto";
		public static final String QYER_URL = "qyerur";
		public static final String LNG = "lng";
		public static final String LAT = "lat";
		public static final String UPDATETIME = "updatetime";
		public static final String IMG = "img";// 头部的小图
		public static final String IMG_COUNT = "img_count";

		public static final String COMMENT_LIST = "comment_list";
	}

	/**
	 * Keys of one point-of-interest comment, with a star rating and a date-time key.
	 */
	public static class PoiCommentTag {
		public static final String ID = "id";
		public static final String DATE_TIME = "datetime";
		public static final String STAR = "star";
		public static final String COMMENT = "comment";
		public static final String TOTAL_NUMBER = "total_number";
	}

	/**
	 * Keys of a place list entry; here the names use cn_name and en_name, unlike chinesename and
	 * englishname in PoiDetailTag, and category fields use category_id rather than cateid.
	 */
	public static class PoiLocalListTag {
		public static final String ID = "id";
		public static final String CN_NAME = "cn_name";
		public static final String EN_NAME = "en_name";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String CATEGORY_ID = "category_id";
		public static final String CATEGORY_NAME = "category_name";
	}

	/**
	 * Keys of a comments reply: a total count, a one key and a list key; LIST has the same value
	 * as RootJsonTag.LIST.
	 */
	public static class PoiCommentsTag {
		public static final String TOTAL_NUMBER = "total_number";
		public static final String ONE = "one";
		public static final String LIST = "list";
	}

	/**
	 * Keys of a photo reply; id, author and url fields sit beside the total count and the
	 * photo_list key.
	 */
	public static class PoiPicTag {
		public static final String ID = "id";
		public static final String TOTAL_NUMBER = "total_number";
		public static final String PHOTO_LIST = "photo_list";
		public static final String AUTHOR_NAME = "author_name";
		public static final String AUTHOR_UID = "author_uid";
		public static final String URL = "url";

	}

	/**
	 * A minimal category record of id and catename; JinNangCategoryTag uses the same two strings
	 * among its keys.
	 */
	public static class CategoryTag {
		public static final String ID = "id";
		public static final String CATE_NAME = "catename";
	}

	/**
	 * Holds a single key, mobile_download_limit, in a group of its own.
	 */
	public static class MobileDownloadLimitTag {
		public static final String MOBILE_DOWNLOAD_LIMIT = "mobile_download_limit";
	}

}
