/*
 * Converts between objects and JSON text through one shared Gson, reads JSON into lists of a given
 * element type, and checks whether a string parses as a JSON object or array. getInstance returns
 * a lazily created shared instance, while the public constructor still allows separate ones.
 */
package com.zalterix.guesong.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    private Gson mGson;
    private JsonParser mParser;


    public GsonUtil() {
        mGson = new Gson();
        mParser = new JsonParser();
    }

    /**
     * 获取单例对象
     */
    public static GsonUtil getInstance() {
        return GsonUtil.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final GsonUtil INSTANCE = new GsonUtil();
    }

    /**
     * 获取json数据
     *
     * @param obj
     * @return
     */
    public String getJson(Object obj) {
        return mGson.toJson(obj);
    }

    /**
     * json数据 获取对象
     *
     * @param json
     * @return
     */
    public <T> T getObject(String json, Class<T> clz) {
        return mGson.fromJson(json, clz);
    }

    /**
     * json数据 获取列表
     *
     * @param json
     * @return
     */
    public <T> List<T> getList(String json, Class<T> clz) {
        // The anonymous ParameterizedType stands for List<clz> at runtime, which a plain Class
        // cannot express because generics are erased; without it Gson would fill the list with
        // generic maps rather than clz instances.
        return mGson.fromJson(json, new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{clz};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        });
    }

    public JsonElement checkJson(String json) {
        // Unlike isJson, parse errors here reach the caller as exceptions.
        return mParser.parse(json);
    }

    /**
     * Only an object or array counts: a bare number or quoted string parses but gives false, and
     * malformed text is caught and also gives false.
     */
    public boolean isJson(String value) {
        try {
            JsonElement jsonElement = new JsonParser().parse(value);
            if (jsonElement != null) {
                if (jsonElement.isJsonObject() || jsonElement.isJsonArray()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
