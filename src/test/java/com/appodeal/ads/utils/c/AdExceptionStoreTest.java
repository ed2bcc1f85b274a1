/*
 * Runs Robolectric tests on class c, feeding it JSON strings built by e and plain strings, then
 * comparing the lists, sizes and booleans its methods return with fixed expectations. store
 * assigns the Robolectric application to the static d_3 field before constructing each c.
 */
package com.appodeal.ads.utils.c;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** The ad SDK's exception store. */
@RunWith(RobolectricTestRunner.class)
public class AdExceptionStoreTest {

    private static c store() {
        Appodeal.d_3 = RuntimeEnvironment.getApplication();
        return new c();
    }

    private static String e(int n, boolean fatal) {
        // Builds a compact record such as {"n":3,"fatal":false}; results are compared as exact
        // strings, so the spacing here must match.
        return "{\"n\":" + n + ",\"fatal\":" + fatal + "}";
    }

    @Test
    public void recordListCapRemoveClear() {
        c s = store();
        s.a("");
        assertTrue(s.b());
        // Adds s.b records numbered from 0, with only record 0 marked fatal.
        for (int i = 0; i < s.b; i++) s.a(e(i, i == 0));
        assertEquals(asList(e(0, true), e(1, false)), s.a(false));
        s.a(e(10, true));
        assertEquals(s.b, s.a(true).size());
        assertEquals(asList(e(0, true), e(2, false)), s.a(false));
        s.a(asList(e(0, true), e(10, true)));
        assertEquals(s.b - 2, s.a(true).size());
        assertEquals(e(9, false), s.a(true).get(s.b - 3));
        s.e();
        assertTrue(s.b());

        // Second round after s.e(): every record is fatal, then n=10 fatal and n=11 non-fatal
        // follow.
        for (int i = 0; i < s.b; i++) s.a(e(i, true));
        s.a(e(10, true));
        assertEquals(asList(e(1, true), e(2, true)), s.a(false));
        s.a(e(11, false));
        assertEquals(s.b + 1, s.a(true).size());
    }

    @Test
    public void retryTimeAndActiveNetwork() {
        c s = store();
        assertTrue(s.f());
        s.b("Fri, 01 Jan 2100 00:00:00 GMT");
        assertFalse(s.f());
        s.b("0");
        assertTrue(s.f());
        s.b("3600");
        assertFalse(s.f());

        assertEquals(asList(p.b, false, false), asList(s.g(), s.c(), s.d()));
        s.c(p.d);
        assertEquals(asList(p.d, true, true), asList(s.g(), s.c(), s.d()));
        s.c("other");
        assertEquals(asList(true, false), asList(s.c(), s.d()));
        s.e();
        assertEquals(p.b, s.g());
    }
}
