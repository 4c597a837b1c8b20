/*
 * Holds loosely typed key-value data read from or written to JSON, where a number or boolean may
 * arrive as a string. fromJson turns nested objects and arrays into Pack and ListPack, and toJson
 * reverses that. The typed getters convert on read: a missing key gives the default, a string is
 * parsed, and anything else is cast. A failed parse or number or boolean cast throws to the
 * caller. getPack and getListPack report a wrong type through f and return null.
 */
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
public final class Pack extends HashMap<String, Object> {

    public Pack() {
        super();
    }

    public Pack(Map<String, Object> items) {
        super(items);
    }

    public static Pack fromJson(String json) throws PackParseException {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // JSONObject can trigger NPE when it tries to interpret passed data
            throw new PackParseException(e);
        }
    }

    public static Pack fromJson(JSONObject object) throws PackParseException {
        try {
            Pack ret = new Pack();
            // Keys are read in JSONObject's iteration order. As a HashMap, Pack itself keeps no
            // order.
            Iterator<String> iterator = object.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // Nested values are converted here, so callers only ever see Pack and ListPack for
                // nested data.
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    value = fromJson((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = ListPack.fromJson((JSONArray) value);
                }
                ret.put(key, value);
            }

            return ret;

        } catch (JSONException | NullPointerException e) {
            // JSONObject can trigger NPE when it tries to interpret passed data
            throw new PackParseException(e);
        }
    }

    public final int getInt(String key, int defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        }

        // try parse value, if string
        if (ret instanceof String) {
            String retStr = (String) ret;
            // For example, "12" gives 12, while "x" throws NumberFormatException to the caller.
            return Integer.parseInt(retStr);
        }

        // Only an Integer passes this cast; a Long or a Double throws ClassCastException.
        return (Integer) ret;
    }

    public final Pack getPack(String key, Pack defValue) {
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
            // A non-empty string or any other non-Pack value fails the cast, is reported, and
            // yields null rather than defValue.
            return (Pack) ret;
        } catch (Exception ex) {
            f.d("getPack raised ClassCastException. key is " + key + " value is " + ret);
            return null;
        }
    }

    public final String getString(String key, String defValue) {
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

        // Non-string values come back as their text, e.g. 5 gives "5" and true gives "true".
        return String.valueOf(ret);
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        Set<String> keys = this.keySet();
        for (String key : keys) {
            Object value = this.get(key);
            try {
                if (value instanceof Pack) {
                    value = ((Pack) value).toJson();
                } else if (value instanceof ListPack) {
                    value = ((ListPack) value).toJson();
                }
                // A value that put rejects is skipped with a log entry, and the remaining keys are
                // still written.
                json.put(key, value);
            } catch (JSONException e) {
                f.c(null, "Error rendering json string from pack");
            }
        }
        return json;
    }

    public final void putLong(String key, long value) {

        put(key, value);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        final Object ret = get(key);

        if (ret == null) {
            return defValue;
        }

        if (ret instanceof String) {
            // Any string other than "true", ignoring case, gives false, e.g. "1" gives false.
            return Boolean.parseBoolean((String) ret);
        }

        return (Boolean) ret;
    }

    public final long getLong(String key) {
        final Object ret = get(key);

        if (ret == null) {
            // A missing key gives 0, since this getter takes no default.
            return 0;
        }

        if (ret instanceof String) {
            return Long.parseLong((String) ret);
        }

        // Unlike getInt, any Number is accepted here, e.g. an Integer 7 gives 7L.
        return ((Number) ret).longValue();
    }

    public final void putInt(String key, int value) {

        put(key, value);
    }

    public final void putBoolean(String key, boolean value) {

        put(key, value);
    }

    public final ListPack getListPack(String key) {

        final Object ret = get(key);

        if (ret == null) {
            return null;
        }

        try {
            // null means either no entry or an entry of another type, which is reported first.
            return (ListPack) ret;
        } catch (Exception ex) {
            f.d("getListPack raised ClassCastException. key is " + key + " value is " + ret);
            return null;
        }
    }


}
