/*
 * Parses JSON text into a beanClass object with a new Gson each call.
 */
package com.quavitia.frame.dept.utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T jsonToObject(String json, Class<T> beanClass) {
        return new Gson().fromJson(json, beanClass);
    }
}
