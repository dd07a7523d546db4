/*
 * Holds the string keys for reading and writing JSON fields, grouped into static nested classes by
 * the kind of payload they belong to. Each constant is a compile-time String, so javac copies its
 * value into every caller, and changing a value changes the field name wherever it is used. The
 * groups have no state and no methods, so there is no call order to keep. The same literal, such
 * as "id", "title" or "total_number", appears in many groups, and two constants in one group can
 * share a literal, so a key only has meaning inside the object it is read from.
 */
package com.torbelio.android.lastminute.json;

/**
 * The outer class has no keys of its own; a new payload kind is added as one more static nested
 * class.
 */
public class JsonTag {

	/**
	 * The top-level keys. LIST holds the same literal "list" as PoiCommentsTag.LIST, so either
	 * constant reads the same field.
	 */
	public static class RootJsonTag {
		public static final String STATUS = "status";
		public static final String DATA = "data";
		public static final String INFO = "info";
		public static final String LIST = "list";
	}

	/**
	 * 注册tags
	 */
	public static class RegistTag {
		/**
		 * These three literals match UserTag.UID, UserTag.USER_NAME and UserTag.EMAIL, so a
		 * registration reply and a user object name these fields the same way.
		 */
		public static final String UID = "uid";
		public static final String USERNAME = "username";
		public static final String EMAIL = "email";
	}

	/**
	 * app列表tags
	 */
	public static class AppTag {
		/**
		 * ID and TITLE carry the same literals as many other groups, so they mean an app's id and
		 * title only when read from an app entry.
		 */
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String APP_VERSION = "app_version";
		public static final String APPSTORE_URL = "appstore_url";
		/**
		 * THUMB shares "thumb" with OutRelationsTag.THUMB.
		 */
		public static final String THUMB = "thumb";
		public static final String SUB_NAME = "sub_name";
		public static final String OS_TYPE = "os_type";
		public static final String PACKAGE = "package";
		public static final String RELATION = "relation";
	}

	/**
	 * 攻略pages
	 */
	public static class BookCatalogTag {
		public static final String TITLE = "title";
		/**
		 * FILE_PATH holds "file", the same literal as JinNangTag.MOBILE_FILE_PATH and
		 * JinNangTag.PDF_FILE_PATH.
		 */
		public static final String FILE_PATH = "file";
	}

	/**
	 * access_tokens
	 */
	public static class AccessTokenTag {
		public static final String ERROR = "error";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String EXPIRES_IN = "expires_in";
		public static final String SCOPE = "scope";
		/**
		 * The constant is named USER, but the field it reads is "user_info"; the literal, not the
		 * constant name, must match the payload.
		 */
		public static final String USER = "user_info";
	}

	/**
	 * verify_version
	 */
	public static class VerifyVersionTag {
		public static final String WARNING_URL = "warning_url";
		public static final String WARNING_VERSION = "warning_version";
		public static final String WARNING_CONTENT = "warning_content";
		public static final String OVER = "over";
	}

	/**
	 * deal_section_list
	 */
	public static class CategoryTag {
		/**
		 * Both literals match JinNangCategoryTag.ID and JinNangCategoryTag.CATE_NAME, so the two
		 * category groups read id and name from identically named fields.
		 */
		public static final String ID = "id";
		public static final String CATE_NAME = "catename";
	}

	/**
	 * Deal_id
	 */
	public static class DealTag {
		public static final String FIRST_PUB = "first_pub";
		public static final String ID = "id";
		/**
		 * TITLE and PRICE share their literals with other groups, such as AppTag.TITLE and
		 * PoiDetailTag.PRICE, so they must be read from a deal object to mean a deal's values.
		 */
		public static final String TITLE = "title";
		public static final String PIC = "pic";
		public static final String PRICE = "price";
		public static final String END_DATE = "end_date";
		public static final String QYER_URL = "qyer_url";

		public static final String DETAIL_IMAGE = "detail_image";
		public static final String DETAIL_IMAGE_180 = "detail_image180";
		public static final String DISCOUNT_CODE = "discount_code";
		public static final String LOGIN_VISIBLE = "login_visible";
		public static final String SELF_USE = "self_use";
		public static final String DETAIL = "detail";
		public static final String USER_IF = "use_if";
		public static final String ORDER_INFO = "order_info";
		public static final String ORDER_TYPE = "order_type";
		public static final String ORDER_INFO_TXT = "order_info_txt";
		public static final String RELATED = "related";
		public static final String DEAL_INFO = "deal_info";
	}

	/**
	 * discuss/add
	 */
	public static class CommentTag {
		/**
		 * TOTAL_NUMBER holds "total_number" here, in PoiCommentTag, in PoiCommentsTag and in
		 * PoiPicTag; the object it is read from decides which count it is.
		 */
		public static final String COMMENTS = "comments";
		public static final String AVATAR = "avatar";
		public static final String ID = "id";
		public static final String UID = "uid";
		public static final String USER_NAME = "username";
		public static final String TOTAL_NUMBER = "total_number";
		public static final String CONTENT = "content";
		public static final String ADD_TIME = "addtime";
	}

	/**
	 * destination/cate_list
	 */
	public static class JinNangCategoryTag {

		/**
		 * ID and CATE_NAME repeat CategoryTag's literals. CATE_NAME_PY and CATE_NAME_EN read the
		 * other forms of the same name from separate keys.
		 */
		public static final String ID = "id";
		public static final String CATE_NAME = "catename";
		public static final String CATE_NAME_PY = "catename_py";
		public static final String CATE_NAME_EN = "catename_en";
		public static final String INFO_COUNT = "infocount";
		public static final String IMAGE = "image";
		public static final String MOBILE_GUIDE_COUNT = "mobile_guide_count";

	}

	/**
	 * destination/list
	 */
	public static class JinNangTag {
		public static final String ID = "id";
		public static final String CATA_LOG = "catalog";
		public static final String COVER = "cover";

		// 手机攻略固有属性
		public static final String CATEGORY_ID = "category_id";
		public static final String COUNTRY_ID = "country_id";
		public static final String OTHER_GUIDE_IDS = "other_guide_ids";
		public static final String TYPE = "type";
		public static final String NAME = "name";
		public static final String ENAME = "enname";
		public static final String CATEGORY_TITLE = "category_title";
		public static final String COUNTRY_NAME_CN = "country_name_cn";
		public static final String COUNTRY_NAME_EN = "country_name_en";
		public static final String CREATE_TIME = "create_time";
		public static final String MOBILE_GUIDE = "mobile_guide";
		/**
		 * These two read the short keys "page" and "size", so searching a payload for the constant
		 * names will not find them.
		 */
		public static final String MOBILE_PAGE_SIZE = "page";
		public static final String MOBILE_FILE_SIZE = "size";
		public static final String UPDATE_LOG = "update_log";
		public static final String UPDATE_TIME = "update_time";
		public static final String COVER_UPDATE_TIME = "cover_updatetime";
		public static final String DOWNLOAD_COUNT = "download";
		public static final String AUTHOR_ICON = "author_icon";
		public static final String AUTHOR_INTRO = "author_intro";
		public static final String AUTHOR_NAME = "author_name";
		public static final String AUTHOR_ID = "author_id";
		public static final String BRIEF_INFO = "briefinfo";
		public static final String PINYIN = "pinyin";
		public static final String COUNTRY_NAME_PY = "country_name_py";
		/**
		 * MOBILE_FILE_PATH and PDF_FILE_PATH below both hold "file", so a mobile guide and a pdf
		 * guide read their path from the same field, and this key alone can't tell them apart.
		 */
		public static final String MOBILE_FILE_PATH = "file";
		public static final String BIG_COVER = "big_cover";

		/** pdf */
		public static final String PDF_FILE_PATH = "file";
	}

	/**
	 * 发送评论返回数据tags
	 */
	public static class PoiCommentTag {
		/**
		 * PoiCommentTag and PoiCommentsTag differ by one letter. Both define TOTAL_NUMBER with the
		 * same literal, so picking the wrong group for that key still compiles and reads the same
		 * field.
		 */
		public static final String ID = "id";
		public static final String STAR = "star";
		public static final String COMMENT = "comment";
		public static final String DATE_TIME = "datetime";
		public static final String TOTAL_NUMBER = "total_number";
	}

	/**
	 * POI评论tags
	 */
	public static class PoiCommentsTag {
		public static final String TOTAL_NUMBER = "total_number";
		public static final String ONE = "one";
		public static final String LIST = "list";
	}

	/**
	 * POI图集(照片墙)
	 */
	public static class PoiPicTag {
		public static final String ID = "id";
		public static final String TOTAL_NUMBER = "total_number";
		public static final String URL = "url";
		public static final String AUTHOR_UID = "author_uid";
		public static final String AUTHOR_NAME = "author_name";
		public static final String PHOTO_LIST = "photo_list";
	}

	/**
	 * POI详情字段
	 */
	public static class PoiDetailTag {
		/**
		 * POI_ID is the plain "id". QYER_URL here holds "qyerur", while DealTag.QYER_URL holds
		 * "qyer_url", so the two constants share a name but are not interchangeable.
		 */
		public static final String POI_ID = "id";
		public static final String CN_NAME = "chinesename";
		public static final String EN_NAME = "englishname";
		public static final String LOCAL_NAME = "localname";
		public static final String IMG = "img";
		public static final String INTRODUCTION = "introduction";
		public static final String TIPS = "tips";
		public static final String WAYTO = "wayto";
		public static final String ADDRESS = "address";
		public static final String PHONE = "phone";
		public static final String SITE = "site";
		public static final String OPEN_TIME = "opentime";
		public static final String DRUATION = "duration";
		public static final String PLAY_TIME = "playtime";
		public static final String PRICE = "price";
		public static final String UPDATETIME = "updatetime";
		/**
		 * LAT and LNG use the same literals as PoiLocalListTag, but the name keys differ:
		 * "chinesename" and "englishname" here against "cn_name" and "en_name" there.
		 */
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String CATE_ID = "cateid";
		public static final String GRADE = "grade";
		public static final String CATE_NAME = "cate_name";
		public static final String QYER_URL = "qyerur";
		public static final String COMMENT_COUNTS = "commentcounts";
		public static final String IMG_COUNT = "img_count";
		public static final String COMMENT_LIST = "comment_list";
	}

	/**
	 * 本地POI列表字段
	 */
	public static class PoiLocalListTag {
		public static final String ID = "id";
		public static final String EN_NAME = "en_name";
		public static final String CN_NAME = "cn_name";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String CATEGORY_NAME = "category_name";
		public static final String CATEGORY_ID = "category_id";
	}

	/**
	 * mobile_download_limit
	 */
	public static class MobileDownloadLimitTag {
		/**
		 * The group and its single constant share one name and the literal
		 * "mobile_download_limit".
		 */
		public static final String MOBILE_DOWNLOAD_LIMIT = "mobile_download_limit";
	}

	/**
	 * DISCUSSION PUSH字段
	 */
	public static class PushTag {
		/**
		 * PUSH_ID reads "id" and INTERVAL reads "space". The constant names differ from the keys,
		 * so only the literal has to match the payload.
		 */
		public static final String PUSH_ID = "id";
		public static final String CHART = "chart";
		public static final String EXTEND_ID = "extend_id";
		public static final String APP_NAME = "app_name";
		public static final String CONTENT = "content";
		public static final String DATE_TIME = "datetime";
		public static final String INTERVAL = "space";
	}

	/**
	 * DISCUSSION PUSH_EXTEND字段
	 */
	public static class PushExtendTag {
		/**
		 * PushExtendTag and OperationTag both define TITLE, IDS, URL, OPEN_TYPE and CONTENT with
		 * the same literals. BIG_PIC ("big_pic") here and PIC ("pic") there are the only keys that
		 * differ.
		 */
		public static final String TITLE = "title";
		public static final String OPEN_TYPE = "open_type";
		public static final String BIG_PIC = "big_pic";
		public static final String CONTENT = "content";
		public static final String IDS = "ids";
		public static final String URL = "url";
	}

	/**
	 * USER字段
	 */
	public static class UserTag {
		public static final String UID = "uid";
		public static final String USER_NAME = "username";
		public static final String EMAIL = "email";
		public static final String AVATAR = "avatar";
		public static final String BIO = "bio";
		public static final String GENDER = "gender";
		/**
		 * LAST_VISIT reads "lastvisit", with no underscore, unlike most multi-word keys in this
		 * class.
		 */
		public static final String LAST_VISIT = "lastvisit";
	}

	/**
	 * 出境中间页数据字段
	 */
	public static class OutRelationsTag {
		public static final String LINK = "link";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String THUMB = "thumb";
	}

	/**
	 * 运营数据字段
	 */
	public static class OperationTag {
		public static final String TITLE = "title";
		public static final String PIC = "pic";
		public static final String IDS = "ids";
		public static final String URL = "url";
		public static final String OPEN_TYPE = "open_type";
		public static final String CONTENT = "content";
	}

	/**
	 * 广告数据字段
	 */
	public static class ADTag {

		public static final String ID = "id";// ID

		public static final String AD_OPEN_MODE = "ad_open_mode";// 广告打开方式

		public static final String APP_NAME = "app_name";// app名称

		public static final String START_TIME = "start_time";// 广告的起始时间

		public static final String END_TIME = "end_time";// 广告的结束时间

		public static final String ORDER_NUMBER = "order_number";// 广告序号

		public static final String AD_LINK = "ad_link";// 广告超链接

		public static final String AD_DATA = "ad_data";// 广告的数据内容

		public static final String AD_IMG = "ad_img";// 广告的图片资源

		public static final String CREATED = "created";// 文档记录创建时间

		public static final String AD_TITLE = "ad_title";
	}

	/**
	 * 是否存在广告
	 */
	public static class AppExistAdTag {
		/**
		 * EXIST is the only key in its group.
		 */
		public static final String EXIST = "exist";
	}
}
