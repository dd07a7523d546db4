// Stand-in for com.json.parser.JsonParser (no published library): hands on to fastjson.
package com.json.parser;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonParser {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
