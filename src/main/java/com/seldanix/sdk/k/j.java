package com.seldanix.sdk.k;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.i.c.f;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Map with typed getters and setters and conversion to and from JSON.
 */
public final class j extends HashMap<String, Object> {

    public j() {
        super();
    }

    public j(Map<String, Object> items) {
        super(items);
    }

    public static j a(String json) throws a_2 {
        try {
            return a(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // JSONObject can trigger NPE when it tries to interpret passed data
            throw new a_2(e);
        }
    }

    public static j a(JSONObject object) throws a_2 {
        try {
            j ret = new j();
            Iterator<String> iterator = object.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    value = a((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = d_2.a((JSONArray) value);
                }
                ret.put(key, value);
            }

            return ret;

        } catch (JSONException | NullPointerException e) {
            // JSONObject can trigger NPE when it tries to interpret passed data
            throw new a_2(e);
        }
    }

    public final int a(String key, int defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        }

        // try parse value, if string
        if (ret instanceof String) {
            String retStr = (String) ret;
            return Integer.parseInt(retStr);
        }

        return (Integer) ret;
    }

    public final j a(String key, j defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        }

        // an empty string stands for a missing pack
        if (ret instanceof String) {
            String retStr = (String) ret;
            if (retStr.length() == 0) {
                return defValue;
            }
        }

        try {
            return (j) ret;
        } catch (Exception ex) {
            f.d("getPack raised ClassCastException. key is " + key + " value is " + ret);
            return null;
        }
    }

    public final String a(String key, String defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        } else if (!(ret instanceof String)) {
            // a "0" stored under the internal key is expected and not reported
            if (!(key.equals(Constants.a("")) && ret.toString().equals("0"))) {
                f.c("attempt to use getString on non-string value. key=" + key
                        + " string.valueOf(value): " + ret);
            }
        }

        return String.valueOf(ret);
    }

    public final JSONObject a() {
        JSONObject json = new JSONObject();
        Set<String> keys = this.keySet();
        for (String key : keys) {
            Object value = this.get(key);
            try {
                if (value instanceof j) {
                    value = ((j) value).a();
                } else if (value instanceof d_2) {
                    value = ((d_2) value).b();
                }
                json.put(key, value);
            } catch (JSONException e) {
                f.c(null, "Error rendering json string from pack");
            }
        }
        return json;
    }

    public final void a(String key, long value) {

        put(key, value);
    }

    public final boolean a(String key, boolean defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        }

        if (ret instanceof String) {
            return Boolean.parseBoolean((String) ret);
        }

        return (Boolean) ret;
    }

    public final long b(String key) {
        final Object ret = get(key);

        if (ret == null) {
            return 0;
        }

        if (ret instanceof String) {
            return Long.parseLong((String) ret);
        }

        return ((Number) ret).longValue();
    }

    public final void b(String key, int value) {

        put(key, value);
    }

    public final void b(String key, boolean value) {

        put(key, value);
    }

    public final d_2 c(String key) {

        final Object ret = get(key);

        if (ret == null) {
            return null;
        }

        try {
            return (d_2) ret;
        } catch (Exception ex) {
            f.d("getListPack raised ClassCastException. key is " + key + " value is " + ret);
            return null;
        }
    }


}
