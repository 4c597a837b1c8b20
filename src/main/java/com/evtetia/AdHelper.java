package com.evtetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdHelper {
    static FormBody.Builder buildRequest(Context context, String type, String zone) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = manager != null ? manager.getNetworkOperatorName() : "";

        JSONArray size = new JSONArray();
        float[] s = AdHelper.getScreenSize(context);
        for (float v : s) {
            size.put((int) v);
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("", AdHelper.getAdvertisingId(context));
        builder.add("package", context.getPackageName());
        builder.add("", Build.VERSION.SDK_INT + "");
        builder.add("brand", Build.BRAND);
        builder.add("", op);
        builder.add("type", type);
        builder.add("", size.toString());
        if (zone != null && !zone.isEmpty()) {
            builder.add("zone", zone);
        }

        return builder;
    }

    static void startView(Context ctx, String type, String id, String key, String zone) {
        new Thread(new ViewTask(ctx, type, zone, id, key)).start();
    }

    static void handleClick(Context context, JSONObject obj, String adType, String zone) throws JSONException {
        JSONArray drills = new JSONArray();

        String packageName = obj.getJSONArray("click").getString(0);
        String url = obj.getJSONArray("click").getString(1);
        if (obj.has("track")) {
            drills = obj.getJSONArray("track");
        }

        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
        gotoIntent.setData(Uri.parse(url));
        if (!packageName.isEmpty()) {
            gotoIntent.setPackage(packageName);
        }

        // fall back to any app when the given package cannot open the link
        try {
            context.startActivity(gotoIntent);
        } catch (Exception e) {
            gotoIntent.setPackage(null);
            context.startActivity(gotoIntent);
        }

        if (drills.length() > 0) {
            AdHelper.startDrills(context, drills);
        }

        startClick(context, adType, obj.getString(""), obj.getString("key"), zone);
    }

    static void muteAudio(Activity activity) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            am.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    static void unmuteAudio(Activity activity) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            am.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    static void evaluateScript(String script, WebView view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(script, null);
            } else {
                view.loadUrl("javascript:" + script);
            }
        } catch (Exception ignored) {
        }
    }

    static void log(String msg) {
    }

    static String fetchResponse(Context context, String type, String zone) {
        try {

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectionSpecs(Arrays.asList(new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS}));
            OkHttpClient client = clientBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://sdk.ads-service.example/v1/req.php");
            requestBuilder.post(AdHelper.buildRequest(context, type, zone).build());

            Response response = client.newCall(requestBuilder.build()).execute();
            String body = response.body().string();
            response.close();

            return body;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    static int indexOfKey(ArrayList<JSONObject> list, String impid) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getString("").equals(impid)) {
                return i;
            }
        }
        return -1;
    }

    static ArrayList<JSONObject> filterTargets(Context ctx, JSONArray arry) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < arry.length(); i++) {
            if (arry.getJSONObject(i).has("target")) {
                if (allTargetsInstalled(ctx, arry.getJSONObject(i).getJSONArray("target"))) {
                    list.add(arry.getJSONObject(i));
                }
            } else {
                list.add(arry.getJSONObject(i));
            }
        }
        return list;
    }

    // the first group lists packages that must be installed, the second those that must not be
    private static boolean allTargetsInstalled(Context ctx, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONArray subTargets = array.getJSONArray(i);
            for (int k = 0; k < subTargets.length(); k++) {
                try {
                    ctx.getPackageManager().getPackageInfo(subTargets.getString(k), PackageManager.GET_META_DATA);
                    if (i == 1) {
                        return false;
                    }
                } catch (Exception e) {
                    if (i == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static void startClick(Context context, String type, String creatvId, String key, String zone) {
        new Thread(new ClickTask(context, type, zone, creatvId, key)).start();
    }

    private static void startDrills(Context context, JSONArray urls) throws JSONException {
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.getString(i);
            Thread task = new Thread(new DrillTask(context, url));
            task.start();
        }
    }

    static float[] getScreenSize(Context activity) {
        return new float[]{(float) ((int) activity.getResources().getDisplayMetrics().density), (float) activity.getResources().getDisplayMetrics().widthPixels, (float) activity.getResources().getDisplayMetrics().heightPixels};
    }


    static String getAdvertisingId(Context activity) {
        String id = "";
        try {
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            BinderWaiter waiter = new BinderWaiter();
            try {
                if (activity.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
                    AdIdResponse adIdResponse = new AdIdResponse(waiter.takeBinder());
                    String adId = adIdResponse.getId();
                    if (!TextUtils.isEmpty(adId)) {
                        AdEntry adInfo = new AdEntry(adId, adIdResponse.isLimitAdTrackingEnabled(true));
                        if (!adInfo.isLimitAdTrackingEnabled()) {
                            id = adInfo.getId();
                        }
                    }
                }
            } catch (Exception ignore) {
            } finally {
                try {
                    activity.unbindService(waiter);
                } catch (Exception ignore) {
                }
            }
        } catch (Exception ignore) {
        }

        // fall back to the device's android id
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }


        if (id == null) {
            id = "";
        }
        return id;
    }
}
