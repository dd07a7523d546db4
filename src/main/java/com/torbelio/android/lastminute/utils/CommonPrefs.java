/*
 * Wraps one named SharedPreferences file through ExSharedPrefs behind a lazily created singleton.
 * It offers typed getters and setters for first-run state, feedback drafts, per-product-type icon
 * and background values, the promotion update time, a whitelist digest and a serialized location.
 * Each getter supplies its own default when its key is absent. Both fields are static and the
 * constructor assigns mSp, so the methods only work once getCommonPrefs has run.
 */
package com.torbelio.android.lastminute.utils;

import com.rentalor.prefs.ExSharedPrefs;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.main.LocationInfo;
import com.torbelio.android.lastminute.bean.main.ProductTypeIcon;

import java.util.List;

/**
 * 通用的SharedPreferences封装，主要封装的都是一些公用的基本信息，如是否第一次运行程序
 */
public class CommonPrefs {

    /**
     * Renaming this points reads at a different file, and values stored under the old name are no
     * longer seen.
     */
    public static final String SP_NAME = "lastminute_qyer_adnroid"; // SharedPreferences的名字
    private static final String SP_IS_FIRST_RUN_KEY = "is_first_run";
    private static final String SP_FEEDBACK_CONTENT = "feedback_content";
    private static final String SP_FEEDBACK_CONTACT_WAY = "feedback_contact_way";
    /**
     * These two are key prefixes; the product type id is appended, e.g. "product_type_info_icon_"
     * + "3".
     */
    private static final String SP_PODUCT_TYPE_INFO_ICON_PREF = "product_type_info_icon_";
    private static final String SP_PODUCT_TYPE_INFO_BGC_PREF = "product_type_info_bgc_";
    private static final String SP_PROMOTION_MSGS_LAST_UPDATE_TIME = "promotion_update_time";
    private static final String SP_DST_WHITE_LIST_MD5 = "dst_white_list_md5";
    private static final String SP_LOCATION_INFO = "user_location_info";

    private static ExSharedPrefs mSp;
    private static CommonPrefs mComPrefs;

    private CommonPrefs() {
        // mSp is static but reassigned on each construction, so a call after releasePrefs makes a
        // new wrapper over the same file name.
        mSp = new ExSharedPrefs(QyerApplication.getContext(), SP_NAME);
    }

    public static CommonPrefs getCommonPrefs() {
        if (mComPrefs == null) {
            mComPrefs = new CommonPrefs();
        }
        return mComPrefs;
    }

    /**
     * 保存APP已经被被运行过
     */
    public boolean isFirstRunApp() {
        // Defaults to true while the key was never written; only saveAppHasRunned makes this
        // return false.
        return mSp.getBoolean(SP_IS_FIRST_RUN_KEY, true);
    }

    public void saveAppHasRunned() {
        mSp.putBoolean(SP_IS_FIRST_RUN_KEY, false);
    }

    /**
     * 保存Feedback Content到缓存
     */
    public void saveFeedbackContent(String content) {
        mSp.putString(SP_FEEDBACK_CONTENT, content);
    }

    public String getFeedbackContent() {
        return mSp.getString(SP_FEEDBACK_CONTENT, "");
    }

    public void clearFeedbackContent() {
        // Removing the key lets the getter's "" default apply again.
        mSp.removeKey(SP_FEEDBACK_CONTENT);
    }

    /**
     * 保存Feedback ContactWay到缓存
     */
    public void saveFeedbackContactWay(String contactWay) {
        mSp.putString(SP_FEEDBACK_CONTACT_WAY, contactWay);
    }

    public String getFeedbackContactWay() {
        return mSp.getString(SP_FEEDBACK_CONTACT_WAY, "");
    }

    public void clearFeedbackContactWay() {
        mSp.removeKey(SP_FEEDBACK_CONTACT_WAY);
    }

    /**
     * 保存类型对应的ICON到缓存
     */
    public void storeProductTypeIcons(List<ProductTypeIcon> iconList) {
        // Writes two keys per item. When two items share a type id the later one wins, types
        // missing from the list keep their old values, and a null list throws
        // NullPointerException.
        for (ProductTypeIcon item : iconList) {
            mSp.putString(SP_PODUCT_TYPE_INFO_ICON_PREF + item.getPtype_id(), item.getIcon());
            mSp.putString(SP_PODUCT_TYPE_INFO_BGC_PREF + item.getPtype_id(), item.getBgc());
        }
    }

    public String getProductTypeIcon(String ptype_id) {
        return mSp.getString(SP_PODUCT_TYPE_INFO_ICON_PREF + ptype_id, "");
    }

    public String getProductTypeBgc(String ptype_id) {
        return mSp.getString(SP_PODUCT_TYPE_INFO_BGC_PREF + ptype_id, "");
    }

    /**
     * 保存促销消息的更新时间到缓存
     */
    public void savePromotionMsgUpdateTime(String lastestUpdateTime) {
        mSp.putString(SP_PROMOTION_MSGS_LAST_UPDATE_TIME, lastestUpdateTime);
    }

    public String getPromotionUpdateTime() {
        // Returns "0" until an update time has been saved.
        return mSp.getString(SP_PROMOTION_MSGS_LAST_UPDATE_TIME, "0");
    }

    public void saveWhitleListMd5(String md5) {
        mSp.putString(SP_DST_WHITE_LIST_MD5, md5);
    }

    public String getWhilteListMd5() {
        return mSp.getString(SP_DST_WHITE_LIST_MD5, "");
    }

    /**
     * 保存定位信息
     */
    public void saveLocationInfo(LocationInfo info) {
        mSp.putSerializable(SP_LOCATION_INFO, info);
    }

    public LocationInfo readSavedLocationInfo() {
        // The stored value is cast straight to LocationInfo, so only a LocationInfo may be saved
        // under this key.
        return (LocationInfo) mSp.getSerializable(SP_LOCATION_INFO);
    }

    /**
     * 清理缓存
     */
    public static void releasePrefs() {
        // Drops only the singleton reference; the stored values stay on disk and mSp keeps its
        // wrapper until the next construction.
        if (mComPrefs != null) {
            mComPrefs = null;
        }
    }

}
