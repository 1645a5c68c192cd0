/*
 * Shared helpers for the Robolectric tests: waiting for asynchronous results on the main looper,
 * posting form requests directly to the test backend, creating signed-in users, switching the app
 * offline and tracking Timer threads. Tests typically call signedInUser first, which both
 * registers the user and writes the "config" and "us" preferences the screens read, then adjust
 * state with post or offline before building an activity. signedInUser rewrites the "config" host,
 * so offline must be called after it to take effect.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

// Test helpers: waiting for replies that arrive on the main looper, and talking to the stand-in
public class Screens {
	
	/**
	 * The same request URL signedInUser stores as "hosting" for the app.
	 */
	public static final String HOST = "https://sample-host.example/api/request.php";
	
	public static void waitFor(Callable<Boolean> condition) {
		// Polls for up to 20 seconds; the condition is checked before each idle, so one that
		// already holds returns without running the looper.
		long deadline = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
				// Runs pending main-looper work such as posted network replies, then sleeps
				// briefly so background threads can progress.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Rethrown unchanged so timeouts and assertions made inside the condition keep their
			// own message; other exceptions are wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Waits for the next screen the activity starts
	public static Intent next(final Activity activity) {
		// A one-element array lets the lambda store the intent it found.
		final Intent[] started = new Intent[1];
		// Robolectric's getNextStartedActivity removes the intent from the queue, so each call
		// sees the next started screen only once.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		return started[0];
	}
	
	// A form POST straight to the stand-in, as the app sends it: "sft", "reg", "email", ...
	public static String post(String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields come as name, value pairs; only values are URL-encoded, and an odd count throws
		// ArrayIndexOutOfBoundsException at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(HOST).openConnection();
		// setDoOutput makes HttpURLConnection send a POST with the written body.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the whole reply body into memory and decodes it as UTF-8.
		in.transferTo(out);
		return out.toString("UTF-8");
	}
	
	// Sets a user's balance on the stand-in, as the games' "update balance" does; returns the reply
	public static String setBalance(String id, String rub, String kop) throws Exception {
		// Expected replies are compared as raw text by callers.
		return post("sft", "function", "funsft", "update balance", "upsft", "BH", "user_id", id, "rub", rub, "kop", kop);
	}
	
	// Points the app at a host name that does not resolve, as when the network is down
	public static void offline() {
		// commit() writes synchronously, so a screen built right afterwards already reads the
		// unreachable host.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("host", "https://offline.invalid/api/").putString("hosting", "https://offline.invalid/api/request.php").commit();
	}
	
	// Opens the screen with a session the stand-in no longer knows (its password changed elsewhere: the load
	// answers []), then offline: each time its loading dialog closes and the user is told why
	public static void failedLoadsEndTheLoading(Class<? extends Activity> screen, String email) throws Exception {
		signedInUser(email);
		// Changing only the locally saved password leaves a session the backend rejects, which
		// makes the screen's load fail.
		RuntimeEnvironment.getApplication().getSharedPreferences("us", Context.MODE_PRIVATE).edit().putString("password", "changed1").commit();
		Robolectric.buildActivity(screen).setup();
		// The loading dialog is shown while the activity is set up, so the latest dialog right
		// after setup is that one.
		Dialog stale = ShadowDialog.getLatestDialog();
		waitFor(() -> !stale.isShowing());
		assertEquals("Ошибка ответа сервера", ShadowToast.getTextOfLatestToast());
		// A second registration needs a different email because the backend refuses an email
		// already registered; this call also restores the real host, so offline() has to come
		// after it.
		signedInUser("b" + email);
		offline();
		Robolectric.buildActivity(screen).setup();
		Dialog offline = ShadowDialog.getLatestDialog();
		waitFor(() -> !offline.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка соединения: "));
	}
	
	// The Timer threads alive now; those a screen starts are the difference before and after it is built
	public static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<>();
		// java.util.Timer threads are named "Timer-" followed by a number unless given another
		// name.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) timers.add(thread);
		}
		return timers;
	}
	
	// Waits until the given threads have ended, as a screen's Timer does once it is cancelled
	public static void waitEnded(Set<Thread> threads) {
		// An empty set would make the wait pass at once, so the test insists at least one thread
		// was found.
		assertFalse(threads.isEmpty());
		waitFor(() -> threads.stream().noneMatch(Thread::isAlive));
	}
	
	// Registers a fresh user on the stand-in and saves the session as WelcomeActivity does; returns its id
	public static String signedInUser(String email) throws Exception {
		// Each call registers a new account, so callers must pass an email not used before in the
		// run.
		String reply = post("sft", "reg", "email", email, "password", "secret1", "reg_data", "01.12.2026", "promo", "NON");
		// Extracts the id digits; if the reply has no "id" field the whole reply is returned as
		// the id.
		String id = reply.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("host", "https://sample-host.example/api/").putString("hosting", HOST).putString("version", "1.5.1").commit();
		context.getSharedPreferences("us", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("email", email).putString("password", "secret1").putString("key", "auth").commit();
		return id;
	}
}
