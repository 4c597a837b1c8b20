package com.seldanix.sdk.k;

import android.os.Bundle;

import com.seldanix.sdk.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class k {
    public static Bundle a(j pack) {
        Bundle tmpFin = new Bundle();

        List<String> listPackKeys = new ArrayList<>();

        for (String mKey : pack.keySet()) {
            Object val = pack.get(mKey);
            if (val instanceof j) {
                JSONObject jsonObject = ((j) val).a();
                tmpFin.putString(mKey, jsonObject.toString());
            } else if (val instanceof d_2) {
                String listPackJSON = ((d_2) val).a();
                tmpFin.putString(mKey, listPackJSON);
            } else {
                tmpFin.putString(mKey, String.valueOf(val));
            }

            // keys whose tail after the first character is a number are collected
            if (mKey != null && !mKey.isEmpty()) {
                try {
                    Integer.parseInt(mKey.substring(1));
                    listPackKeys.add(mKey);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        d_2 listContainer = new d_2(listPackKeys);
        tmpFin.putString(Constants.a(""), listContainer.a());

        return tmpFin;
    }

    public static j a(Bundle tmp) {
        j pack = new j();
        for (String mKey : tmp.keySet()) {
            String mVal = String.valueOf(tmp.get(mKey));
            Object value;
            try {
                if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = j.a(mVal);
                } else if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = d_2.a(mVal);
                } else {
                    pack.put(mKey, mVal);
                    continue;
                }
                pack.put(mKey, value);
            } catch (a_2 ex) {
                pack.put(mKey, mVal);
            }
        }
        return pack;
    }

    public static j a(Map<String, String> tmp) {
        j pack = new j();
        for (String mKey : tmp.keySet()) {
            String mVal = String.valueOf(tmp.get(mKey));
            Object value;
            try {
                if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = j.a(mVal);
                } else if (mVal.trim().startsWith("") && mVal.trim().endsWith("")) {
                    value = d_2.a(mVal);
                } else {
                    pack.put(mKey, mVal);
                    continue;
                }
                pack.put(mKey, value);
            } catch (a_2 ex) {
                pack.put(mKey, mVal);
            }
        }
        return pack;
    }

    public static Map<String, String> b(j pack) {
        Map<String, String> tmpFin = new HashMap<>();

        List<String> listPackKeys = new ArrayList<>();

        for (String mKey : pack.keySet()) {
            Object val = pack.get(mKey);
            if (val instanceof j) {
                JSONObject jsonObject = ((j) val).a();
                tmpFin.put(mKey, jsonObject.toString());
            } else if (val instanceof d_2) {
                String listPackJSON = ((d_2) val).a();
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

        d_2 listContainer = new d_2(listPackKeys);
        tmpFin.put(Constants.a(""), listContainer.a());

        return tmpFin;
    }
}
