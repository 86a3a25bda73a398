/*
 * Builds the heartbeat component through its own factory with a hand-made ComponentContainer, then
 * decodes what a() returns: URL-safe Base64 of gzipped JSON with a version and a heartbeats array
 * of agent and dates objects. Three cases are checked. With one consumer, today's UTC date is
 * stored and handed back once. With no consumers, nothing is stored. While the user is locked, the
 * calls yield null and an empty string.
 */
package com.google.firebase.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import android.util.Base64;

import kotlin.KotlinVersion;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.o.b_2;
import com.google.firebase.q.f_2;
import com.google.firebase.q.i;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Does the part of Firebase's runtime: makes the heartbeat component's instance through its
 * factory, with a container holding a Context, an app, the consumers and a user-agent provider.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Context.class gets the application context, and any other single type gets a lambda
     * returning "app-key". Every set request gets the consumers. Every provider yields a lambda
     * returning "game/1.0". The casts are unchecked, so a mismatched request would only fail at
     * use.
     */
    private g_2 heartbeats(Set<h> consumers) {
        ComponentContainer container = new ComponentContainer() {
            @SuppressWarnings("unchecked")
            public <T> T a(Class<T> type) {
                if (type == Context.class) {
                    return (T) context;
                }
                return (T) (com.google.firebase.h) () -> "app-key";
            }

            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                return (Set<T>) consumers;
            }

            @SuppressWarnings("unchecked")
            public <T> b_2<T> c(Class<T> type) {
                return () -> (T) (i) () -> "game/1.0";
            }
        };
        // Creates the instance the way the runtime would, through the registered component's
        // factory.
        return g_2.b().getFactory().create(container);
    }

    private static JSONObject decode(String payload) throws Exception {
        // The flags must match the encoder's: URL-safe alphabet, no padding, no line breaks.
        byte[] zipped = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void storesAHeartbeatAndHandsItBackOnce() throws Exception {
        g_2 heartbeats = heartbeats(Collections.singleton(new h() { }));
        // get() waits until the record has finished before the payload is read.
        heartbeats.h().get();

        JSONObject payload = decode(heartbeats.a().get());
        assertEquals("2", payload.getString("version"));
        JSONArray stored = payload.getJSONArray("heartbeats");
        assertEquals(1, stored.length());
        assertEquals("game/1.0", stored.getJSONObject(0).getString("agent"));
        // The expected date is formatted as l.e formats it: yyyy-MM-dd in UTC.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(new JSONArray().put(day.format(new Date())).toString(),
                stored.getJSONObject(0).getJSONArray("dates").toString());

        // The second payload is empty, so stored heartbeats are handed back only once.
        assertEquals(0, decode(heartbeats.a().get()).getJSONArray("heartbeats").length());
    }

    @Test
    public void storesNothingWithoutAConsumer() throws Exception {
        g_2 heartbeats = heartbeats(Collections.emptySet());
        // With no consumer, h() completes with null and nothing is stored.
        assertNull(heartbeats.h().get());
        assertEquals(0, decode(heartbeats.a().get()).getJSONArray("heartbeats").length());
    }

    @Test
    public void givesNothingWhileTheUserIsLocked() throws Exception {
        // The user is marked locked before the component is built.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        g_2 heartbeats = heartbeats(Collections.singleton(new h() { }));
        assertNull(heartbeats.h().get());
        // A locked user gets an empty string, not an encoded empty list.
        assertEquals("", heartbeats.a().get());
    }

    @Test
    public void kotlinVersionIsTheRuntimes() {
        // f_2.a() must equal the running Kotlin runtime's version string.
        assertEquals(KotlinVersion.CURRENT.toString(), f_2.a());
    }
}
