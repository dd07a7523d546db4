/*
 * Translates identity document type ids to display names and back through one static map filled at
 * class load, and builds the list of names offered for selection. Unknown ids map to the name
 * stored under "99" and unknown names map to "99", so neither lookup returns null.
 */
package com.torbelio.android.lastminute.utils;

import android.os.Build;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 对证件信息的静态处理工具类
 */
public class IndentityTypeUtil {
    /*1:护照 2:身份证 3:港澳通行证 4:大陆居民往来台湾通行证 5:回乡证 6:台胞证 99:其他*/
    private static Map<String, String> typeMap = null;

    static {
        // ArrayMap is used from KITKAT on; both map types iterate in their own order, not the
        // order of the puts below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            typeMap = new ArrayMap<>(7);
        } else {
            typeMap = new HashMap<>(7);
        }
        typeMap.put("1", "护照");
        typeMap.put("2", "身份证");
        typeMap.put("3", "港澳通行证");
        typeMap.put("4", "大陆居民往来台湾通行证");
        typeMap.put("5", "回乡证");
        typeMap.put("6", "台胞证");
        typeMap.put("99", "其他");
    }


    /**
     * 获取几个*号
     * @param num
     * @return
     */
    public static String getStarNum(int num) {
        StringBuffer bf = new StringBuffer();
        // Appends num - 1 stars, e.g. 4 gives "***"; 1 or less gives an empty string.
        for (int i = 0; i < num - 1; i++) {
            bf.append("*");
        }
        return bf.toString();

    }

    /**
     * 根据id获取对应的证件类型
     * @param id
     * @return
     */
    public static String getIdentityType(String id) {
        return getIdentityNameById(id);
    }

    /**
     * 获取可添加的证件类型列表
     * @return
     */
    public static List<String> getIdentityTypeList() {
        // The list order follows the map's iteration, so it can differ between the two map types.
        Iterator<Map.Entry<String, String>> iterator = typeMap.entrySet().iterator();
        List<String> typeList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            typeList.add(entry.getValue());
        }
        return typeList;
    }

    /**
     * 根据证件的名称获取证件id
     * @param typeName
     * @return
     */
    public static String getIdentityIdByName(String typeName) {
        String typeId = "99";
        // Scans for the first entry with a matching value; a missing or null name keeps the
        // default "99".
        if (typeMap.containsValue(typeName)) {
            Iterator<Map.Entry<String, String>> iterator = typeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue().equals(typeName)) {
                    typeId = entry.getKey();
                    break;
                }
            }
        }
        return typeId;
    }

    /**
     * 根据证件id获取证件名称
     * @param typeId
     * @return
     */
    public static String getIdentityNameById(String typeId) {
        String typeName = "其他";
        // Any id outside the seven keys, including null, yields the name stored under "99".
        if (typeMap.containsKey(typeId)) {
            typeName = typeMap.get(typeId);
        }
        return typeName;
    }
}
