package com.evtetia;

import android.content.Context;

import java.util.Arrays;

final class ViewTask implements Runnable {
    final Context context;
    final String adType;
    final String zone;
    final String data;
    final String key;

    ViewTask(Context context, String adType, String zone, String data, String key) {
        this.context = context;
        this.adType = adType;
        this.zone = zone;
        this.data = data;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            c.E.a_2 clientBuilder = new c.E.a_2();
            clientBuilder.a(Arrays.asList(new c.n[]{c.n.b, c.n.c_4}));
            c.E client = clientBuilder.a();


            c.x.a_2 formBuilder = AdHelper.buildRequest(this.context, this.adType, this.zone);
            formBuilder.a("", data);
            formBuilder.a("key", this.key);


            c.H.a_2 requestBuilder = new c.H.a_2();
            requestBuilder.b("https://sdk.ads-service.example/v1/view.php");
            requestBuilder.a(formBuilder.a());

            client.a(requestBuilder.a()).execute().close();
        } catch (Exception ignored) {
        }

    }
}
