package com.evtetia;

/**
 * An immutable pair of the advertising id and its limit-ad-tracking flag, both fixed at construction.
 */
public class AdEntry {
    private final String id;
    private final boolean limitAdTrackingEnabled;

    AdEntry(String id, boolean limitAdTrackingEnabled) {
        this.id = id;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
        return id;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }
}
