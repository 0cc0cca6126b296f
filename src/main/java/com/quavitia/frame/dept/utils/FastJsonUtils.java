package com.quavitia.frame.dept.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {

    /**
     * The JSON array as a list of beans; empty (never null) for empty text.
     */
    public static <T> List<T> getObjectsList(String json, Class<T> cls) {
        List<T> list = JSON.parseArray(json, cls);
        return list == null ? new ArrayList<T>() : list;
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
