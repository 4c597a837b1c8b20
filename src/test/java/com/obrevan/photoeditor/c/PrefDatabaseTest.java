/*
 * Robolectric tests that run on a plain Application. One checks PrefDatabase's typed put and get,
 * overwriting and deleting. The other unpacks a tar.xz asset with nested folders into the app's
 * data directory and checks that an unknown asset is reported as a failure.
 */
package com.obrevan.photoeditor.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefDatabaseTest {

    @Test
    public void storesReadsAndDeletesSettings() {
        PrefDatabase db = PrefDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.putString("name", "first");
        // A second put to the same key replaces the first value, so the read below sees "second".
        db.putString("name", "second");
        db.putInt("count", 42);
        // 5000000000 is past the int range, so it can only be stored and read back through the
        // long methods.
        db.putLong("time", 5000000000L);
        // The value "12.5" is not a whole number, so both getInt and getLong on it fall back to
        // the default they are given: 7 and 9 below.
        db.putString("bad", "12.5");

        assertEquals("second", db.getString("name", "none"));
        assertEquals(42, db.getInt("count", 0));
        assertEquals(5000000000L, db.getLong("time", 0));
        assertEquals(7, db.getInt("bad", 7));
        assertEquals(7, db.getInt("missing", 7));
        assertEquals(9L, db.getLong("bad", 9L));

        db.deleteSetting("name");
        assertEquals("none", db.getString("name", "none"));
    }

    @Test
    public void unpacksTarXzAssetWithNestedFolders() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AssetUnzipper.unzipAssetFile(context, "font.tar.xz", "unpacked"));
        assertTrue(AssetUnzipper.fileExists(context, "unpacked"));
        // The unpacked tree is checked under dataDir, including the nested folder fa, and the file
        // must be non-empty.
        File fa = new File(context.getApplicationInfo().dataDir, "unpacked/fa/Yalda.ttf");
        assertTrue(fa.isFile() && fa.length() > 0);
        // An asset that does not exist makes unzipAssetFile return false; it does not throw.
        assertFalse(AssetUnzipper.unzipAssetFile(context, "missing.tar.xz", "missing"));
    }
}
