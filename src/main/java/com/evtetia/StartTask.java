package com.evtetia;

class StartTask implements Runnable {
    final UrlDriller driller;
    final String url;

    StartTask(UrlDriller driller, String url) {
        this.driller = driller;
        this.url = url;
    }

    @Override
    public void run() {
        this.driller.postRedirect(this.url);
        this.driller.drill(this.url);
    }
}
