package com.evtetia;

class HopTask implements Runnable {
    final UrlDriller driller;
    final String url;

    HopTask(UrlDriller driller, String url) {
        this.driller = driller;
        this.url = url;
    }

    @Override
    public void run() {
        UrlDriller.DrillListener listener = this.driller.listener;
        if (listener != null) {
            listener.onHop(this.url);
        }
    }
}
