package com.obrevan.photoeditor.c;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * Database Access Object For SharedPreferences
 */

public class PrefDatabase extends SQLiteAssetHelper {

    SQLiteDatabase database;

    /**
     * The database is copied from the app's assets as "pref.db" and opened straight away in the
     * constructor.
     */
    public PrefDatabase(Context context) {
        super(context, "pref.db", null, 1);
        setForcedUpgradeVersion(1);
        database = getReadableDatabase();

        AppLogger.logInfo("AAA","new Share DB");
    }

    private static PrefDatabase instance;

    /**
     * The singleton keeps the application context, so it holds no reference to an Activity.
     */
    public static PrefDatabase getInstance(Context context)
    {
        if (instance == null)
            instance = new PrefDatabase(context.getApplicationContext());

        return instance;
    }

    /**
     * Get value for specified key from the preferences table.
     *
     * @param key       The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return integer value for the preference.
     */

    public int getInt(String key, int defValue) {

        // Null, empty or whitespace-only keys return the default without touching the database.
        if(key == null || key.trim().length() == 0) return defValue;


        // Reads the whole table and scans it in order; when names repeat, the first row returned
        // wins.
        ArrayList<SettingEntry> entries = getAllSettings();

        for(int i=0; i<entries.size();i++)
        {
            if(key.equals(entries.get(i).getKey())) {
                try {
                    // A stored value that is not a valid int, e.g. "12.5" or "3000000000", returns
                    // defValue instead of throwing.
                    return Integer.parseInt(entries.get(i).getValue());
                } catch (NumberFormatException e) {
                    return defValue;
                }
            }
        }

        return defValue;
    }

    /**
     * Get value for specified key from the preferences table.
     *
     * @param key       The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return long value for the preference.
     */

    public long getLong(String key, long defValue) {

        if(key == null || key.trim().length() == 0) return defValue;

        ArrayList<SettingEntry> entries = getAllSettings();

        for(int i=0; i<entries.size();i++)
        {
            if(key.equals(entries.get(i).getKey())) {
                try {
                    // A non-numeric or out-of-range value returns defValue instead of throwing.
                    return Long.parseLong(entries.get(i).getValue());
                } catch (NumberFormatException e) {
                    return defValue;
                }
            }
        }

        return defValue;


    }

    /**
     * Get value for specified key from the preferences table.
     *
     * @param key       The name of the preference to retrieve.
     * @param defValue  Value to return if this preference does not exist.
     *
     * @return string value for the preference.
     */

    public String getString(String key, String defValue)
    {

        if(key == null || key.trim().length() == 0) return defValue;
        ArrayList<SettingEntry> entries = getAllSettings();

        for(int i=0; i<entries.size();i++)
        {
            if(key.equals(entries.get(i).getKey())) {
                try {
                    // Returns the stored text as is, which is null when the data column is null.
                    return entries.get(i).getValue();
                }catch(Exception e)
                {
                    return defValue;
                }
            }
        }

        return defValue;
    }

    /**
     * Return all key/value pairs from the preferences table.
     *
     * @return All key/value pairs saved in the preferences table.
     */
    public ArrayList<SettingEntry> getAllSettings() {


        database = getReadableDatabase();

        String query = "SELECT s.name, s.data " +
                " FROM setting AS s ";

        // An empty table gives an empty list.
        Cursor cursor = database.rawQuery(query, null);

        cursor.moveToFirst();

        ArrayList<SettingEntry> entries = new ArrayList<>();

        cursor.moveToFirst();

        // For an empty cursor isAfterLast is true at once, so the loop body never runs.
        while (!cursor.isAfterLast()) {
            SettingEntry con = new SettingEntry(cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("data")));
            entries.add(con);
            cursor.moveToNext();
        }

        cursor.close();

        return entries;
    }

    /**
     * delete record for specified key from the preferences table.
     *
     * @param key       The name of the preference to delete.
     */
    public void deleteSetting(String key)
    {
        database = getReadableDatabase();

        String query =  "DELETE FROM setting WHERE name= ? ";

        // String.valueOf turns a null key into the text "null". rawQuery does not run the
        // statement until the cursor moves, so moveToFirst is what makes the delete take effect.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(key)});
        cursor.moveToFirst();

        cursor.close();

    }

    /**
     * Add key/value pair to preferences table
     *
     * @param key       The name of the preference to save.
     * @param value     The value to save for the preference.
     */

    public void putInt(String key, int value){ putString(key, ""+value); }

    /**
     * Add key/value pair to preferences table
     *
     * @param key       The name of the preference to save.
     * @param value     The value to save for the preference.
     */

    public void putLong(String key, long value) {
        // Numbers are stored as decimal text; putLong(k, -5) stores "-5", which getLong parses
        // back.
        putString(key, ""+value);
    }

    /**
     * Add key/value pair to preferences table
     *
     * @param key       The name of the preference to save.
     * @param value     The value to save for the preference.
     */


    public void putString(String key, String value)
    {
        // getReadableDatabase returns the writable handle unless the database could only be opened
        // read-only, and these writes depend on that.
        database = getReadableDatabase();



        // The row count decides between UPDATE and INSERT; a count above 1 updates every row with
        // that name.
        String query = "SELECT Count(name) AS count FROM setting WHERE name = ? ";
        Cursor cursorx =  database.rawQuery(query, new String[]{String.valueOf(key)});

        int have = 0;
        if (cursorx.moveToFirst()) {
            have = cursorx.getInt(cursorx.getColumnIndex("count"));
        }
        cursorx.close();

        Cursor cursor;
        if (have > 0) {
            cursor = database.rawQuery("UPDATE setting SET data= ? WHERE name = ?  ",
                    new String[]{String.valueOf(value), String.valueOf(key)});
        } else {
            cursor = database.rawQuery("INSERT INTO setting (\"name\", \"data\") VALUES (?, ?)",
                    new String[]{String.valueOf(key), String.valueOf(value)});

        }

        // The UPDATE or INSERT runs only once the cursor is moved.
        cursor.moveToFirst();
        cursor.close();
    }

}
