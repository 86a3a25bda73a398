/*
 * Exercises AppUtils under Robolectric: level unlocking per kind, preference round trips in named
 * files, a fire-and-forget GET against a local HTTP server, sound players kept one per id, and
 * fallback chains for the country code, the Android id and the screen size.
 */
package com.gardatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void winningALevelOpensTheNextOfItsKindOnly() {
        String easy = GameConstants.easyType;
        // A fresh install opens only level 1 of a kind.
        assertTrue(AppUtils.isLevelUnlocked(easy, context, 1));
        assertFalse(AppUtils.isLevelUnlocked(easy, context, 2));

        // Unlocking number 2 opens level 3 as well but not level 4, and it leaves the hard kind
        // untouched.
        AppUtils.unlockLevel(easy, context, 2);
        assertTrue(AppUtils.isLevelUnlocked(easy, context, 2));
        assertTrue(AppUtils.isLevelUnlocked(easy, context, 3));
        assertFalse(AppUtils.isLevelUnlocked(easy, context, 4));
        assertFalse(AppUtils.isLevelUnlocked(GameConstants.hardType, context, 3));
    }

    @Test
    public void valuesReadBackFromTheirNamedFileElseTheDefault() {
        AppUtils.putPrefString(context, "file", "s", "text");
        AppUtils.putPrefInt(context, "file", "i", 7);
        // 1L << 40 is 1099511627776, which is beyond the int range, so this checks a true long
        // round trip.
        AppUtils.putPrefLong(context, "file", "l", 1L << 40);
        AppUtils.putPrefBoolean(context, "file", "b", true);
        assertEquals("text", AppUtils.getPrefString(context, "file", "s", null));
        assertEquals(7, AppUtils.getPrefInt(context, "file", "i", 0));
        assertEquals(1L << 40, AppUtils.getPrefLong(context, "file", "l", 0));
        assertTrue(AppUtils.getPrefBoolean(context, "file", "b", false));
        // A different file name holds nothing, so the default is returned.
        assertEquals("none", AppUtils.getPrefString(context, "other", "s", "none"));
    }

    @Test
    public void sendRequestGetsTheUrlAndOnlyPrintsAFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CompletableFuture<String> received = new CompletableFuture<>();
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread, so the future carries the method and the
            // URI back to the test thread.
            received.complete(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppUtils.sendRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/ping?user=1");
            // The query string must arrive intact, and the method must be GET.
            assertEquals("GET /ping?user=1", received.get(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The failure is expected on System.err instead of as an exception thrown to the caller.
        // The stream is swapped so it can be captured, and it is restored in finally.
        System.setErr(new PrintStream(printed, true));
        try {
            AppUtils.sendRequest("not a url");
            // The failure may be printed later from another thread, so this polls up to 100 times,
            // 50 ms apart, about 5 seconds in all.
            for (int i = 0; i < 100 && !printed.toString().contains("IllegalArgumentException"); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("IllegalArgumentException"));
    }

    @Test
    public void soundPlaysOnlyWhenOnWithOnePlayerPerId() {
        // soundPlayers is static, so players left by other tests are cleared first.
        AppUtils.soundPlayers.clear();
        int soundId = 7;
        // Registers the resource URI for this id with ShadowMediaPlayer, with 1000 ms of media and
        // no preparation delay, so the player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gardatro/" + soundId),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The SOUND_ON preference, with the same name as file and key, turns playing off: no
        // player is made.
        AppUtils.putPrefBoolean(context, "SOUND_ON", "SOUND_ON", false);
        AppUtils.playSound(context, soundId);
        assertNull(AppUtils.soundPlayers.get(soundId));

        AppUtils.putPrefBoolean(context, "SOUND_ON", "SOUND_ON", true);
        AppUtils.playSound(context, soundId);
        MediaPlayer player = AppUtils.soundPlayers.get(soundId);
        assertTrue(player.isPlaying());
        // A second play reuses the player already stored for the id.
        AppUtils.playSound(context, soundId);
        assertSame(player, AppUtils.soundPlayers.get(soundId));
    }

    @Test
    public void countryComesFromTheSimElseTheNetworkElseTheLocale() {
        // The locale's region, MX, is the last fallback.
        RuntimeEnvironment.setQualifiers("es-rMX");
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("fr");
        shadowOf(telephony).setNetworkCountryIso("de");
        assertEquals("FR", AppUtils.getCountryCode(context));
        // A SIM value of a single space counts as absent, so the network's value, upper-cased, is
        // used.
        shadowOf(telephony).setSimCountryIso(" ");
        assertEquals("DE", AppUtils.getCountryCode(context));
        // With both telephony values unusable, the locale's country is used.
        shadowOf(telephony).setNetworkCountryIso("");
        assertEquals("MX", AppUtils.getCountryCode(context));
    }

    @Test
    public void androidIdIsTheSecureOneElseTheSystemOne() {
        // The value is put in the system table under the ANDROID_ID name. With no secure value it
        // is returned, and once a secure value exists, that one wins.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "system-id");
        assertEquals("system-id", AppUtils.getAndroidId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "secure-id");
        assertEquals("secure-id", AppUtils.getAndroidId(context));
    }

    @Test
    public void screenHeightLosesTheStatusBarOnlyWhenTheBarsAddUp() {
        Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
        Point reported = new Point();
        display.getSize(reported);
        int statusBar = AppUtils.getStatusBarHeight(context);
        assertTrue(statusBar > 0);

        // By default the reported height loses the status bar.
        assertEquals(new Point(reported.x, reported.y - statusBar), AppUtils.getScreenSize(context));
        // When the real height equals the reported height plus the navigation bar, the status bar
        // is still taken off.
        shadowOf(display).setRealHeight(reported.y + AppUtils.getNavigationBarHeight(context));
        assertEquals(new Point(reported.x, reported.y - statusBar), AppUtils.getScreenSize(context));
        // A real height that does not add up this way leaves the reported size unchanged.
        shadowOf(display).setRealHeight(reported.y + 1);
        assertEquals(reported, AppUtils.getScreenSize(context));
    }
}
