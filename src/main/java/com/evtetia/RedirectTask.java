package com.evtetia;

class RedirectTask implements Runnable {
    final UrlDriller driller;
    final String url;

    RedirectTask(UrlDriller driller, String url) {
        this.driller = driller;
        this.url = url;
    }

    @Override
    public void run() {
        UrlDriller.DrillListener listener = this.driller.listener;
        if (listener != null) {
            listener.onRedirect(this.url);
        }
    }
}
