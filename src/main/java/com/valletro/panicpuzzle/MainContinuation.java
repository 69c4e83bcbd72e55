/*
 * Fallback continuation of the splash; calling finish after startActivity takes the splash off the
 * back stack, so Back from Main does not return to it.
 */
package com.valletro.panicpuzzle;

import android.content.Intent;

class MainContinuation implements Continuation {
	final SplashActivity activity;

	MainContinuation(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Opens the game's menu and closes the splash.
		activity.startActivity(new Intent(activity, Main.class));
		activity.finish();
	}
}
