/*
 * Converts between a JSONArray and a list in which nested objects and arrays become Pack and
 * ListPack, recursively, and back again. fromJson and toJson mirror each other, so a round trip
 * keeps the nesting. Other elements are kept exactly as the JSON library returns them.
 */
package com.seldanix.sdk.k;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list pack: a List of values with conversion to and from JSON.
 */
public final class ListPack extends ArrayList<Object> {

    public ListPack() {
        super();
    }

    public ListPack(List<?> items) {
        super(items);
    }

    /**
     * Bad JSON text and a null argument both surface as PackParseException, so callers handle one
     * checked type.
     */
    public static ListPack fromJson(String json) throws PackParseException {
        try {
            return fromJson(new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            throw new PackParseException(e);
        }
    }

    public static ListPack fromJson(JSONArray array) throws PackParseException {
        try {
            ListPack ret = new ListPack();
            for (int i = 0; i < array.length(); i++) {
                // Nested containers are converted as they are read, so the result holds no
                // JSONObject or JSONArray. Parse errors from deeper levels pass straight up.
                Object value = array.get(i);
                if (value instanceof JSONObject) {
                    value = Pack.fromJson((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = fromJson((JSONArray) value);
                }
                ret.add(value);
            }
            return ret;
        } catch (JSONException | NullPointerException e) {
            throw new PackParseException(e);
        }
    }

    public final String toJsonString() {
        return toJson().toString();
    }

    public final JSONArray toJson() {
        JSONArray json = new JSONArray();
        // Pack and ListPack elements become JSON again; any other element is put as it is.
        for (Object value : this) {
            if (value instanceof Pack) {
                value = ((Pack) value).toJson();
            } else if (value instanceof ListPack) {
                value = ((ListPack) value).toJson();
            }
            json.put(value);
        }
        return json;
    }
}
