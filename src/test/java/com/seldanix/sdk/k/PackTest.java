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

    private static final String JSON =
            "{\"n\":\"7\",\"big\":9000000000,\"on\":\"true\",\"s\":\"text\",\"inner\":{\"x\":1},\"list\":[1,{\"y\":2}],\"e\":\"\"}";

    @Test
    public void packReadsTypedValuesAndWritesJsonBack() throws Exception {
        j pack = j.a(JSON);
        assertEquals(7, pack.a("n", 0));
        assertEquals(3, pack.a("none", 3));
        assertEquals(9000000000L, pack.b("big"));
        assertTrue(pack.a("on", false));
        assertEquals("text", pack.a("s", "d"));
        assertEquals(1, pack.a("inner", (j) null).a("x", 0));
        assertNull(pack.a("e", (j) null));
        d_2 list = pack.c("list");
        assertEquals(2, ((j) list.get(1)).a("y", 0));

        JSONObject back = pack.a();
        assertEquals(1, back.getJSONObject("inner").getInt("x"));
        assertEquals(2, back.getJSONArray("list").getJSONObject(1).getInt("y"));
        assertEquals(pack, j.a(back.toString()));
    }

    @Test
    public void smallLongReadsBackAfterJson() throws Exception {
        j pack = new j();
        pack.a("t", 5L);
        assertEquals(5L, j.a(pack.a().toString()).b("t"));
    }

    @Test(expected = a_2.class)
    public void badJsonThrowsPackException() throws Exception {
        j.a("{not json");
    }

    @Test
    public void bundleRoundTripKeepsNestedPacks() throws Exception {
        j pack = j.a("{\"a1\":\"v\",\"inner\":{\"x\":1}}");
        Bundle bundle = k.a(pack);
        assertEquals("v", bundle.getString("a1"));
        assertEquals("[\"a1\"]", bundle.getString(""));

        j back = k.a(bundle);
        assertEquals(1, back.a("inner", (j) null).a("x", 0));
        assertEquals("v", back.a("a1", "d"));
        assertFalse(k.b(pack).isEmpty());
    }
}
