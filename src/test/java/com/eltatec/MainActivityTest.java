/*
 * Checks where the splash screen routes on launch. With no session it opens welcome, and with a
 * valid saved session it opens home. An outdated app, a banned account or a failed connection each
 * open their own screen. Each route is read from Screens.next after setting up MainActivity.
 * Failures come from swapping the process-wide ProxySelector or setting a version system property,
 * and both are restored in finally blocks so later tests start unchanged.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	// Starts the splash and returns the screen it opens, after checking its class
	private static Intent launch(Class<? extends Activity> expected) {
		Intent next = Screens.next(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}
	
	@Test
	public void withoutSessionChecksVersionAndOpensWelcome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(WelcomeActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
	}
	
	@Test
	public void savedSessionOpensHomeAndStaleOneGoesToWelcome() throws Exception {
		Screens.signedInUser("session@mail.test");
		launch(IndexActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		// Overwriting the saved password leaves a session the backend no longer accepts, so the
		// next launch must fall back to welcome.
		app.getSharedPreferences("us", Context.MODE_PRIVATE).edit().putString("password", "changed").commit();
		launch(WelcomeActivity.class);
		// The default x tells a missing key apart from one cleared to the empty string; the stale
		// launch must leave email present but empty.
		assertEquals("", app.getSharedPreferences("us", Context.MODE_PRIVATE).getString("email", "x"));
	}
	
	@Test
	public void outdatedAppOpensVersionScreenWhoseButtonClosesTheApp() {
		// The property is read while the splash runs, and this value must make the app count as
		// outdated; it is cleared straight after launch.
		System.setProperty("standin.version", "9.9.9");
		Intent next;
		try {
			next = launch(VersionActivity.class);
		} finally {
			System.clearProperty("standin.version");
		}
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class, next).setup().get();
		version.findViewById(R.id.btn_close).performClick();
		assertTrue(version.isFinishing());
	}
	
	@Test
	public void bannedUserOpensBanScreen() throws Exception {
		String id = Screens.signedInUser("banned@mail.test");
		// Sets the ban flag to 1 for this user through the admin call before the splash runs its
		// checks.
		Screens.post("sft", "admin", "funsft", "update ban", "admin_key", "YOUR_ADMIN_KEY", "user_id", id, "ban", "1");
		// Feeding the routed intent to BanActivity checks that the ban screen sets up with it.
		Robolectric.buildActivity(BanActivity.class, launch(BanActivity.class)).setup();
	}
	
	// Lets the first `direct` connections through, then sends each one to a proxy where nothing listens
	private static Intent launchFailingAfter(final int direct, Class<? extends Activity> expected) {
		ProxySelector usual = ProxySelector.getDefault();
		final AtomicInteger connections = new AtomicInteger();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// getAndIncrement counts every selection, retries included: with direct 1 the
				// first connection goes straight out and every later one goes to port 1 on the
				// loopback address, where nothing listens.
				return connections.getAndIncrement() < direct ? List.of(Proxy.NO_PROXY)
						: List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}
			
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			return launch(expected);
		} finally {
			// Restored even when the launch assertion fails, since the selector is shared by every
			// later test in the process.
			ProxySelector.setDefault(usual);
		}
	}
	
	@Test
	public void unreachableServerOpensTechnicalScreen() {
		// The version check fails to connect
		Intent next = launchFailingAfter(0, TechnicalActivity.class);
		TechnicalActivity technical = Robolectric.buildActivity(TechnicalActivity.class, next).setup().get();
		technical.findViewById(R.id.btn_close).performClick();
		assertTrue(technical.isFinishing());
	}
	
	@Test
	public void savedSessionWhoseSignInFailsToConnectOpensTechnicalScreen() throws Exception {
		Screens.signedInUser("auto-offline@mail.test");
		// With one direct connection the version check gets through, and the saved session's
		// sign-in is the connection that fails.
		launchFailingAfter(1, TechnicalActivity.class);
	}
}
