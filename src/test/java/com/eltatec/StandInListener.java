/*
 * Starts the test backend once when the JUnit run begins, before any test uses it.
 */
package com.eltatec;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

// Starts the backend stand-in (stubs/standin) once for the test run, unless one is already running
public class StandInListener extends RunListener {
	
	@Override
	public void testRunStarted(Description description) {
		standin.StandIn.start();
	}
}
