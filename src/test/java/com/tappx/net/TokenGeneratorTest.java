/*
 * Checks that signWithTimestamp wraps "abc:<epoch seconds>" in Base64 twice, with three random
 * alphanumerics in front of each layer.
 */
package com.tappx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenGeneratorTest {

    @Test
    public void signWithTimestampNestsRandomPrefixedBase64() {
        String signed = new TokenGenerator().signWithTimestamp("abc");
        // (?s) lets .+ match newlines, which Android's DEFAULT Base64 output can contain.
        assertTrue(signed.matches("(?s)[a-zA-Z0-9]{3}.+"));
        String inner = new String(Base64.decode(signed.substring(3), Base64.DEFAULT));
        assertTrue(inner.matches("(?s)[a-zA-Z0-9]{3}.+"));
        String[] plain = new String(Base64.decode(inner.substring(3), Base64.DEFAULT)).split(":");
        assertEquals("abc", plain[0]);
        // The timestamp is in seconds and must be within 5 of the current time.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(plain[1]), 5);
    }
}
