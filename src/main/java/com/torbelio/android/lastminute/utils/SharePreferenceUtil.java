/*
 * Reads and writes small pieces of app state in SharedPreferences: first-open flags, ad image
 * hashes and click flags for the welcome and hover ads, the start image URLs, and string lists
 * stored as JSON. Most helpers open a preferences file named after the same constant they use as
 * the key, so each value lives in its own file. The list and start-image helpers take the file
 * name from the caller. Saving and reading only meet when both use the same file name and key.
 */
package com.torbelio.android.lastminute.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.bean.main.StartImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferenceUtil {
    public final static String FIRST_OPEN_CATE = "first_open_cate";
    public final static String FIRST_OPEN_SELECT_PRODUCT = "first_open_select_product";
    public final static String FIRST_OPEN_DETAIL = "first_open_detail";
    public final static String FIRST_OPEN_DETAIL_LIST = "first_open_detail_list";

    /**
     * The flag is stored under a key equal to the file name and committed synchronously.
     * getFirstOpenCate reads the same pair and defaults to false.
     */
    public static void SaveFirstCate(Context context, boolean status, String FileName) {
        SharedPreferences share = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(FileName, status);
        editor.commit();
    }

    private static final String WELCOME_ADV_IMG_MD5 = "welcome_adv_img_md5";

    /**
     * apply writes asynchronously. The getter returns an empty string when nothing has been
     * stored.
     */
    public static void saveWelcomeAdvImgMd5(Context context, String welcomeAdvImgMd5) {
        SharedPreferences share = context.getSharedPreferences(WELCOME_ADV_IMG_MD5, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(WELCOME_ADV_IMG_MD5, welcomeAdvImgMd5);
        editor.apply();
    }

    public static String getWelcomeAdvImgMd5(Context context) {
        SharedPreferences share = context.getSharedPreferences(WELCOME_ADV_IMG_MD5, Context.MODE_PRIVATE);
        return share.getString(WELCOME_ADV_IMG_MD5, "");
    }

    private static final String WELCOME_HAS_CLICK_ADVER = "welcome_has_click_adver";

    /**
     * Returns false until saveWelcomeClickAdver has stored true.
     */
    public static boolean getWelcomeClickAdver(Context context) {
        SharedPreferences share = context.getSharedPreferences(WELCOME_HAS_CLICK_ADVER, Context.MODE_PRIVATE);
        return share.getBoolean(WELCOME_HAS_CLICK_ADVER, false);
    }

    public static void saveWelcomeClickAdver(Context context, boolean hasClickedAdver) {
        SharedPreferences share = context.getSharedPreferences(WELCOME_HAS_CLICK_ADVER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(WELCOME_HAS_CLICK_ADVER, hasClickedAdver);
        editor.apply();
    }

    private static final String HOVER_ADV_IMG_MD5 = "hover_adv_img_md5";

    /**
     * Despite the parameter name, this stores the hover ad hash in its own file, separate from the
     * welcome one.
     */
    public static void saveHoverAdvImgMd5(Context context, String welcomeAdvImgMd5) {
        SharedPreferences share = context.getSharedPreferences(HOVER_ADV_IMG_MD5, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(HOVER_ADV_IMG_MD5, welcomeAdvImgMd5);
        editor.apply();
    }

    public static String getHoverAdvImgMd5(Context context) {
        SharedPreferences share = context.getSharedPreferences(HOVER_ADV_IMG_MD5, Context.MODE_PRIVATE);
        return share.getString(HOVER_ADV_IMG_MD5, "");
    }

    private static final String HOVER_HAS_CLICK_ADVER = "hover_has_click_adver";

    public static void saveHoverClickAdver(Context context, boolean hasClickedAdver) {
        SharedPreferences share = context.getSharedPreferences(HOVER_HAS_CLICK_ADVER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(HOVER_HAS_CLICK_ADVER, hasClickedAdver);
        editor.apply();
    }

    public static boolean getHoverClickAdver(Context context) {
        SharedPreferences share = context.getSharedPreferences(HOVER_HAS_CLICK_ADVER, Context.MODE_PRIVATE);
        return share.getBoolean(HOVER_HAS_CLICK_ADVER, false);
    }

    public static boolean getFirstOpenCate(Context context, String FileName) {
        SharedPreferences share = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        return share.getBoolean(FileName, false);
    }

    public final static String START_IMAGE_URL = "start_image_url";
    public final static String START_IMAGE_WEB_URL = "start_image_web_url";

    /**
     * Both URLs go into the caller's file under fixed keys and are committed together. startImage
     * must be non-null.
     */
    public static void saveStartImage(Context context, String file_name, StartImage startImage) {
        SharedPreferences share = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(START_IMAGE_URL, startImage.getUrl());
        editor.putString(START_IMAGE_WEB_URL, startImage.getWeb_url());
        editor.commit();
    }

    /**
     * Unlike the other helpers this is an instance method, so it needs a SharePreferenceUtil
     * object. Missing keys come back as empty strings.
     */
    public StartImage getStartImage(Context context, String filename) {
        StartImage startImage = new StartImage();
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        startImage.setUrl(share.getString(START_IMAGE_URL, ""));
        startImage.setWeb_url(share.getString(START_IMAGE_WEB_URL, ""));
        return startImage;
    }

    /**
     * The list is stored as a JSON object whose single key is DataName, holding an array. For
     * example, DataName "h" with [a, b] is saved as {"h":["a","b"]} under key "h". Any exception,
     * including a null Entry, is swallowed and reported as false. true only means the edit was
     * handed to apply or commit.
     */
    @SuppressLint("NewApi")
    public static boolean SaveData(Context mContext, String FileName, String DataName,
                                   List<String> Entry) {
        boolean flag = false;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            SharedPreferences share = mContext.getSharedPreferences(FileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();

            JSONArray array = new JSONArray();
            for (String var : Entry) {
                array.put(var);
            }
            JSONObject json = new JSONObject();
            json.put(DataName, array);
            editor.putString(DataName, json.toString());
            if (currentapiVersion >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }

            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Removes every key in the file, not just one list. It uses the same apply-or-commit choice
     * and returns false only on an exception.
     */
    @SuppressLint("NewApi")
    public static boolean clearData(Context mContext, String FileName) {
        boolean flag = false;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            SharedPreferences share = mContext.getSharedPreferences(FileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.clear();
            if (currentapiVersion >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }

            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Reverses SaveData by reading the string under DataName, parsing it as an object and taking
     * the array stored under the same DataName. A missing key, a blank string or malformed JSON
     * each yield a new empty list, so the result is never null.
     */
    public static List<String> getData(Context mContext, String FileName,
                                       String DataName) {

        List<String> dataList;
        SharedPreferences share = mContext.getSharedPreferences(FileName,
                Context.MODE_PRIVATE);
        boolean isContain = share.contains(DataName);
        if (!isContain) {
            dataList = new ArrayList<String>();
            return dataList;
        }
        String jsonText = share.getString(DataName, "");
        if (TextUtil.isEmptyTrim(jsonText)) {
            dataList = new ArrayList<String>();
            return dataList;
        }
        try {
            JSONObject jsonText_json = new JSONObject(jsonText);

            JSONArray array = jsonText_json.getJSONArray(DataName);

            dataList = new ArrayList<String>();

            for (int i = 0; i < array.length(); i++) {
                if (i == array.length() + 1) {
                    break;
                }
                String value = array.getString(i);
                LogMgr.d(i + "==:" + value);
                dataList.add(value);
            }
            return dataList;
        } catch (JSONException e) {
            dataList = new ArrayList<String>();
            return dataList;
        }
    }

}
