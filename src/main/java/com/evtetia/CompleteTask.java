package com.evtetia;

class CompleteTask implements Runnable {
    final UrlDriller driller;
    final String url;

    CompleteTask(UrlDriller driller, String url) {
        this.driller = driller;
        this.url = url;
    }

    @Override
    public void run() {
        UrlDriller.DrillListener listener = this.driller.listener;
        if (listener != null) {
            listener.onComplete(this.url);
        }
        this.driller.listener = null;
    }
}
