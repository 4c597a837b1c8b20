package com.evtetia;

import android.content.Context;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class ClickTask implements Runnable {
    final Context context;
    final String adType;
    final String zone;
    final String data;
    final String key;

    ClickTask(Context context, String adType, String zone, String data, String key) {
        this.context = context;
        this.adType = adType;
        this.zone = zone;
        this.data = data;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            AdHelper.log("SEND Click");
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectionSpecs(Arrays.asList(new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS}));
            OkHttpClient client = clientBuilder.build();

            FormBody.Builder formBuilder = AdHelper.buildRequest(this.context, this.adType, this.zone);
            formBuilder.add("", data);
            formBuilder.add("key", this.key);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://sdk.ads-service.example/v1/click.php");
            requestBuilder.post(formBuilder.build());
            client.newCall(requestBuilder.build()).execute().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
