/*
 * Launches MainActivity under Robolectric and follows the screens it opens, printing the visible
 * text of each one. It follows at most five transitions and stops quietly when a screen starts
 * nothing within the 20-second wait of Screens.waitFor.
 */
package com.eltatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Not a test: starts the app from MainActivity against the running stand-in and prints each screen it reaches
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	
	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(screen);
		for (int i = 0; i < 5; i++) {
			final Activity from = screen;
			final Intent[] next = new Intent[1];
			try {
				// A timeout from waitFor ends the walk normally instead of failing.
				Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
			} catch (AssertionError e) {
				return;
			}
			// The started intent is passed in, so each screen sees the extras its predecessor set.
			screen = (Activity) Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
			print(screen);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The cast is unchecked; a component that is not an Activity fails only when
			// Robolectric builds it.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}
	
	private static void collect(View view, StringBuilder texts) {
		// Views that are not VISIBLE are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		// Collects depth-first, so texts print in layout order; empty TextViews are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
