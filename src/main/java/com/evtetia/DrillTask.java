package com.evtetia;

import android.content.Context;

final class DrillTask implements Runnable {
    final Context context;
    final String url;

    DrillTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String aid = AdHelper.getAdvertisingId(this.context);

            UrlDriller driller = new UrlDriller();
            driller.setMaxRedirects(20);
            driller.setListener(new EmptyDrillListener(this));
            driller.start(this.url.replace("", aid));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
