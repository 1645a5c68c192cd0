/*
 * Application subclass that adds no app-wide setup of its own.
 */
package com.eltatec;

import android.app.Application;

public class SketchApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
