/*
 * Parses JSON text into an instance of a given class through one shared Gson instance.
 */
package com.velnenex.servicestewardsimple.util;

import com.google.gson.Gson;

public class GsonParseUtil {

    private static final Gson GSON = new Gson();

    private GsonParseUtil() {
    }

    public static <T> T getJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
