/*
 * Tests Pack, a container read from and written to JSON. They cover typed getters with defaults,
 * nested packs and lists, and equality after a JSON round trip. They also check PackParseException
 * on malformed JSON and conversion to a Bundle or map through PackConverter, keeping nested packs.
 */
package com.seldanix.sdk.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackTest {

    /**
     * Numbers and a boolean are given as strings. big is past the int range, inner and list nest
     * values, and e is an empty string.
     */
    private static final String JSON =
            "{\"n\":\"7\",\"big\":9000000000,\"on\":\"true\",\"s\":\"text\",\"inner\":{\"x\":1},\"list\":[1,{\"y\":2}],\"e\":\"\"}";

    @Test
    public void packReadsTypedValuesAndWritesJsonBack() throws Exception {
        Pack pack = Pack.fromJson(JSON);
        // The string "7" comes back as the int 7, so getters convert strings. A missing key gives
        // the default, as with "none" below.
        assertEquals(7, pack.getInt("n", 0));
        assertEquals(3, pack.getInt("none", 3));
        assertEquals(9000000000L, pack.getLong("big"));
        assertTrue(pack.getBoolean("on", false));
        assertEquals("text", pack.getString("s", "d"));
        assertEquals(1, pack.getPack("inner", null).getInt("x", 0));
        // An empty string is not read as a Pack, so the default null comes back.
        assertNull(pack.getPack("e", null));
        ListPack list = pack.getListPack("list");
        assertEquals(2, ((Pack) list.get(1)).getInt("y", 0));

        JSONObject back = pack.toJson();
        assertEquals(1, back.getJSONObject("inner").getInt("x"));
        assertEquals(2, back.getJSONArray("list").getJSONObject(1).getInt("y"));
        // The pack built from its own JSON output equals the first one.
        assertEquals(pack, Pack.fromJson(back.toString()));
    }

    @Test
    public void smallLongReadsBackAfterJson() throws Exception {
        Pack pack = new Pack();
        pack.putLong("t", 5L);
        // A small long written to JSON is read back through getLong as 5.
        assertEquals(5L, Pack.fromJson(pack.toJson().toString()).getLong("t"));
    }

    @Test(expected = PackParseException.class)
    public void badJsonThrowsPackException() throws Exception {
        Pack.fromJson("{not json");
    }

    @Test
    public void bundleRoundTripKeepsNestedPacks() throws Exception {
        Pack pack = Pack.fromJson("{\"a1\":\"v\",\"inner\":{\"x\":1}}");
        Bundle bundle = PackConverter.toBundle(pack);
        assertEquals("v", bundle.getString("a1"));
        // The entry under the empty key lists, as a JSON array, only the plain value a1, not the
        // nested inner.
        assertEquals("[\"a1\"]", bundle.getString(""));

        Pack back = PackConverter.fromBundle(bundle);
        // The nested pack survives the trip through the Bundle and can be read as a Pack again.
        assertEquals(1, back.getPack("inner", null).getInt("x", 0));
        assertEquals("v", back.getString("a1", "d"));
        assertFalse(PackConverter.toMap(pack).isEmpty());
    }
}
