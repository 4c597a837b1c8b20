package com.evtetia;

/**
 * An immutable pair of a label and an on/off flag, both fixed at construction.
 */
public class AdEntry {
    private final String label;
    private final boolean enabled;

    AdEntry(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
