package com.seldanix.sdk.k;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list pack: a List of values with conversion to and from JSON.
 */
public final class d_2 extends ArrayList<Object> {

    public d_2() {
        super();
    }

    public d_2(List<?> items) {
        super(items);
    }

    public static d_2 a(String json) throws a_2 {
        try {
            return a(new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            throw new a_2(e);
        }
    }

    public static d_2 a(JSONArray array) throws a_2 {
        try {
            d_2 ret = new d_2();
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof JSONObject) {
                    value = j.a((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = a((JSONArray) value);
                }
                ret.add(value);
            }
            return ret;
        } catch (JSONException | NullPointerException e) {
            throw new a_2(e);
        }
    }

    public final String a() {
        return b().toString();
    }

    public final JSONArray b() {
        JSONArray json = new JSONArray();
        for (Object value : this) {
            if (value instanceof j) {
                value = ((j) value).a();
            } else if (value instanceof d_2) {
                value = ((d_2) value).b();
            }
            json.put(value);
        }
        return json;
    }
}
