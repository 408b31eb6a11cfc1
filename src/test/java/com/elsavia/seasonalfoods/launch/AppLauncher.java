package com.elsavia.seasonalfoods.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry point: starts the app's launcher activity under Robolectric (via
 * JUnitCore, since Robolectric only sets up its sandbox inside a test runner) against the
 * replacement backend, and takes commands from standard input (see LaunchScreen). Not a test:
 * surefire's name patterns don't match it.
 */
public class AppLauncher {
	public static void main(String[] args) {
		Result r = new JUnitCore().run(LaunchScreen.class);
		for (Failure f : r.getFailures()) {
			System.err.println("launch failed: " + f.getMessage());
			System.err.println(f.getTrace());
		}
		System.out.println("[launcher] done, ok=" + r.wasSuccessful());
		// Robolectric's main thread is not a daemon thread
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
