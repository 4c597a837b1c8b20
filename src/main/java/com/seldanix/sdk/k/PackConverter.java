/*
 * Flattens a Pack into a Bundle or a string map, and rebuilds a Pack from either. Flattening
 * writes nested Pack and ListPack values as JSON text and everything else through String.valueOf.
 * It then adds one extra entry under a fixed key: a JSON array of the keys whose text after the
 * first character parses as an integer. Rebuilding tries to parse each value as JSON and keeps the
 * plain string when parsing fails, so numbers and booleans come back as strings.
 */
package com.seldanix.sdk.k;

import android.os.Bundle;

import com.seldanix.sdk.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PackConverter {
    public static Bundle toBundle(Pack pack) {
        // Every value this Bundle receives is a String.
        Bundle tmpFin = new Bundle();

        List<String> listPackKeys = new ArrayList<>();

        for (String mKey : pack.keySet()) {
            Object val = pack.get(mKey);
            if (val instanceof Pack) {
                JSONObject jsonObject = ((Pack) val).toJson();
                tmpFin.putString(mKey, jsonObject.toString());
            } else if (val instanceof ListPack) {
                String listPackJSON = ((ListPack) val).toJsonString();
                tmpFin.putString(mKey, listPackJSON);
            } else {
                // A null value becomes the text "null".
                tmpFin.putString(mKey, String.valueOf(val));
            }

            // keys whose tail after the first character is a number are collected
            if (mKey != null && !mKey.isEmpty()) {
                try {
                    // For example, "k12" and "x-3" are collected, while "kx" and "k1b" are not.
                    Integer.parseInt(mKey.substring(1));
                    listPackKeys.add(mKey);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        ListPack listContainer = new ListPack(listPackKeys);
        // This entry is written last, so it replaces any pack entry that has the same key.
        tmpFin.putString(Constants.a(""), listContainer.toJsonString());

        return tmpFin;
    }

    public static Pack fromBundle(Bundle tmp) {
        Pack pack = new Pack();
        for (String mKey : tmp.keySet()) {
            // Every value is taken as text first, whatever its type in the Bundle.
            String mVal = String.valueOf(tmp.get(mKey));
            Object value;
            try {
                if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = Pack.fromJson(mVal);
                } else if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = ListPack.fromJson(mVal);
                } else {
                    pack.put(mKey, mVal);
                    continue;
                }
                pack.put(mKey, value);
            } catch (PackParseException ex) {
                // Text the parser rejects is kept unchanged as a string.
                pack.put(mKey, mVal);
            }
        }
        return pack;
    }

    public static Pack fromMap(Map<String, String> tmp) {
        Pack pack = new Pack();
        for (String mKey : tmp.keySet()) {
            // This follows the same rules as fromBundle, applied to a string map.
            String mVal = String.valueOf(tmp.get(mKey));
            Object value;
            try {
                if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = Pack.fromJson(mVal);
                } else if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = ListPack.fromJson(mVal);
                } else {
                    pack.put(mKey, mVal);
                    continue;
                }
                pack.put(mKey, value);
            } catch (PackParseException ex) {
                pack.put(mKey, mVal);
            }
        }
        return pack;
    }

    public static Map<String, String> toMap(Pack pack) {
        Map<String, String> tmpFin = new HashMap<>();

        List<String> listPackKeys = new ArrayList<>();

        for (String mKey : pack.keySet()) {
            Object val = pack.get(mKey);
            if (val instanceof Pack) {
                JSONObject jsonObject = ((Pack) val).toJson();
                tmpFin.put(mKey, jsonObject.toString());
            } else if (val instanceof ListPack) {
                String listPackJSON = ((ListPack) val).toJsonString();
                tmpFin.put(mKey, listPackJSON);
            } else {
                tmpFin.put(mKey, String.valueOf(val));
            }

            if (mKey != null && !mKey.isEmpty()) {
                try {
                    Integer.parseInt(mKey.substring(1));
                    listPackKeys.add(mKey);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Built the same way as the list that toBundle adds.
        ListPack listContainer = new ListPack(listPackKeys);
        tmpFin.put(Constants.a(""), listContainer.toJsonString());

        return tmpFin;
    }
}
