/*
 * Two static helpers: one shows a short toast, and the other returns a uniform random int in an
 * inclusive range.
 */
package com.eltatec;

import android.content.Context;
import android.widget.Toast;

import java.util.Random;

public class SketchwareUtil {
	
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	// A random number from min to max, both ends included
	public static int getRandom(int min, int max) {
		// nextInt gives 0..max-min, and adding min shifts the range; for example, getRandom(1, 25)
		// is nextInt(25) + 1, which gives 1..25.
		return new Random().nextInt(max - min + 1) + min;
	}
}
