/*
 * Parses JSON into an object of the given reflected type, with a new Gson on each call.
 */
package com.client.ui.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    public static Object fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
