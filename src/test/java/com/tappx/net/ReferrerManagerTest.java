/*
 * Drives ReferrerManager through injected fakes: a loader wrapper that counts loads, a parser, a
 * verifier that fails once and then passes, a fixed or settable clock, and a signer that prefixes
 * "signed ". Each test reads the results back from the "referrer" preferences, so it checks what
 * the manager persisted. The tests cover three things: the load, sign and verify path, the
 * permission check on the referrer broadcast, and the retry schedule after failed loads.
 */
package com.tappx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalmemex.borderlight.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class ReferrerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("referrer", 0);
    /**
     * Counts each call the manager makes to the loader, including calls that end in an error.
     */
    private final AtomicInteger loads = new AtomicInteger();
    private final List<String> checked = new CopyOnWriteArrayList<>();

    private ReferrerManager manager(ReferrerLoader loader, Clock clock) {
        // The parser keeps the text after the first '=' only when the manager passes store as
        // true, so "utm_content=abc" becomes "abc", which the signer turns into "signed abc".
        return new ReferrerManager(app, () -> true, listener -> {
            loads.incrementAndGet();
            loader.load(listener);
        }, prefs, (response, store) -> store ? response.getReferrer().split("=")[1] : null,
                new ReferrerVerifier() {
                    public boolean check(String token) {
                        checked.add(token);
                        // The list size decides the verdict: 1 after the first check gives false,
                        // and 2 or more after any later check gives true.
                        return checked.size() > 1;
                    }

                    public String describe(String token) {
                        return token;
                    }
                }, clock, new TokenGenerator() {
                    public String signWithTimestamp(String token) {
                        return "signed " + token;
                    }
                });
    }

    private int code() {
        // -1 means the manager has not written a code yet.
        return prefs.getInt(ReferrerManager.Const.PREF_KEY_CODE, -1);
    }

    @Test
    public void loadsParsesSignsAndVerifiesStoredTokenUntilValid() throws Exception {
        ReferrerManager manager = manager(listener -> {
            ReferrerResponse response = new ReferrerResponse();
            response.setReferrer("utm_content=abc");
            listener.onResponse(response);
        }, () -> 0);
        // The clock stays at 0, so no retry delay can pass during this test.
        manager.start();
        // The first check returns false, which shows up as one recorded failure while the signed
        // token stays stored and the code stays pending.
        StubServer.await(() -> prefs.getInt(ReferrerManager.Const.PREF_KEY_FAILS, 0) == 1);
        assertEquals(ReferrerManager.CODE_PENDING, code());
        assertEquals("signed abc", prefs.getString(ReferrerManager.Const.PREF_KEY_TOKEN, null));

        // The first check fails; the stored token is checked again without a new load
        StubServer.await(() -> {
            // Calling start again checks the stored token instead of loading; the final load count
            // of 1 confirms this.
            manager.start();
            return code() == ReferrerManager.CODE_VALID;
        });
        assertEquals(ReferrerManager.CODE_VALID, code());
        // Once the token is valid, it is removed from the preferences.
        assertNull(prefs.getString(ReferrerManager.Const.PREF_KEY_TOKEN, null));
        assertEquals(List.of("signed abc", "signed abc"), checked);
        manager.start();
        assertEquals(1, loads.get());
    }

    @Test
    public void referrerBroadcastCountsOnlyFromHoldersOfTheAppsPermission() {
        // The manager is built but never started, so a load here can only come from its broadcast
        // receiver.
        manager(listener -> listener.onError(new ReferrerLoader.LoadListener.LoadError("offline")), () -> 0);
        Intent forced = new Intent(ReferrerManager.Const.REFERRER_ACTION).putExtra("f", true);
        // The app does not yet hold the permission named by its package name plus
        // REFERRER_PERMISSION, so this forced broadcast must cause no load.
        app.sendBroadcast(forced);
        // Broadcasts are delivered on the main looper, so the looper must be idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads.get());

        shadowOf(app).grantPermissions(app.getPackageName() + ReferrerManager.Const.REFERRER_PERMISSION);
        app.sendBroadcast(forced);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads.get());
    }

    @Test
    public void failedLoadsBackOffThenStopAfterTen() {
        AtomicLong now = new AtomicLong();
        ReferrerManager manager = manager(listener -> listener.onError(
                new ReferrerLoader.LoadListener.LoadError("offline")), now::get);
        manager.start();
        // At one millisecond short of 60,000 after the first load, start does not load again.
        now.set(59_999);
        manager.start();
        assertEquals(1, loads.get());
        // At exactly 60,000 the first retry is due, which gives the second load.
        now.set(60_000);
        manager.start();
        // 299,999 is 239,999 after that retry, which is still too early for a third load.
        now.set(299_999);
        manager.start();
        assertEquals(2, loads.get());
        // Each one-hour step lets the next start load, so eight steps bring the count to ten.
        for (int i = 0; i < 8; i++) {
            now.addAndGet(3_600_000);
            manager.start();
        }
        assertEquals(10, loads.get());
        // After ten failed loads, no code has been written yet.
        assertEquals(-1, code());
        now.addAndGet(3_600_000);
        manager.start();
        // One hour later, start records CODE_NO_FEED.
        assertEquals(ReferrerManager.CODE_NO_FEED, code());
        now.addAndGet(3_600_000);
        manager.start();
        // Exactly one of the last two starts loaded again, so the count reaches 11.
        assertEquals(11, loads.get());
    }
}
