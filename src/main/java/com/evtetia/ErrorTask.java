package com.evtetia;

class ErrorTask implements Runnable {
    final UrlDriller driller;
    final String url;
    final Exception error;

    ErrorTask(UrlDriller driller, String url, Exception error) {
        this.driller = driller;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        UrlDriller.DrillListener listener = this.driller.listener;
        if (listener != null) {
            String safeUrl = this.url;
            if (safeUrl == null) {
                safeUrl = "";
            }
            listener.onError(safeUrl, this.error);
        }
        this.driller.listener = null;
    }
}
