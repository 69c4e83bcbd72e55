/*
 * Runs the splash against a local HttpServer whose address is handed over through the api.endpoint
 * system property, and records each hello request's Cookie header in cookies. launch pumps the
 * main looper as Launch does. The other tests exercise EncryptedPrefs and ApiClient's JSON helpers
 * directly.
 */
package com.valletro.panicpuzzle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final List<String> cookies = new ArrayList<>();
    private HttpServer server;

    private void serve(int status, String reply) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/hello", exchange -> {
            // getFirst gives null when the request has no Cookie header.
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            // length() counts chars, which equals the byte count only because every reply here is
            // ASCII.
            exchange.sendResponseHeaders(status, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("api.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // Null in the tests that never call serve.
        if (server != null)
            server.stop(0);
    }

    /** Starts the splash and runs the main looper until it goes on, closes or shows a dialog. */
    private SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same bounded wait as in Launch, about 10 seconds at most.
        for (int i = 0; i < 200 && !splash.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return splash;
    }

    private static void assertStartedMain(SplashActivity splash) {
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cookieAnswerIsSavedAndSentAndMainStarts() throws Exception {
        serve(200, "{\"cookie\":\"abc\"}");
        SplashActivity splash = launch();
        // The raw body is saved unchanged.
        assertEquals("{\"cookie\":\"abc\"}", splash.getSavedResponse());
        assertStartedMain(splash);
        launch();
        // The second hello, at index 1, carries the cookie from the first answer.
        assertEquals("abc", cookies.get(1));
    }

    @Test
    public void msgAnswerShowsDialogWhoseButtonClosesTheSplash() throws Exception {
        serve(200, "{\"msg\":\"Please update\"}");
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The dialog's button finishes the splash without starting Main.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedHelloStartsMain() throws Exception {
        serve(500, "{}");
        assertStartedMain(launch());
        // With the server stopped the request fails outright, and Main still starts.
        server.stop(0);
        assertStartedMain(launch());
    }

    @Test
    public void encryptedPrefsReadOnlyWithTheirPasswordAndNullDeletes() {
        EncryptedPrefs prefs = new EncryptedPrefs(RuntimeEnvironment.getApplication(), "test", "secret", false);
        prefs.put("key", "value");
        prefs.put("same", "value");
        assertEquals("value", prefs.get("key"));
        SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        // Equal plain values under two keys are stored as different strings.
        assertNotEquals(file.getString("key", null), file.getString("same", null));
        try {
            // A wrong password may either give another value or throw CryptoException; both pass.
            assertNotEquals("value", new EncryptedPrefs(RuntimeEnvironment.getApplication(), "test", "other", false).get("key"));
        } catch (CryptoException expected) {
        }
        prefs.put("key", null);
        assertNull(prefs.get("key"));
    }

    @Test
    public void jsonValues() {
        ApiClient client = new ApiClient();
        // Numbers come back as their text; missing keys, top-level arrays and text that is not
        // JSON all give null.
        assertEquals("1", client.getJsonValue("{\"a\":1}", "a"));
        assertNull(client.getJsonValue("{\"a\":1}", "b"));
        assertNull(client.getJsonValue("[1]", "a"));
        assertNull(client.getJsonValue("not json", "a"));
        assertTrue(client.isValidJson("[1]"));
        assertFalse(client.isValidJson("not json"));
    }
}
