/*
 * Holds one name/data row of the settings table, as PrefDatabase.getAllSettings builds them.
 * Private fields with no setters.
 */
package com.obrevan.photoeditor.c;

class SettingEntry {

    private String key;
    private String value;

    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

}
