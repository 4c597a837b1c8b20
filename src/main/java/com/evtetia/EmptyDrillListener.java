package com.evtetia;

class EmptyDrillListener implements UrlDriller.DrillListener {
    final DrillTask owner;

    EmptyDrillListener(DrillTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRedirect(String address) {
    }

    @Override
    public void onError(String address, Exception error) {
    }

    @Override
    public void onComplete(String address) {
    }

    @Override
    public void onHop(String address) {
    }
}
