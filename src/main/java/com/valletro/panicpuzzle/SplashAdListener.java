/*
 * Runs the splash activity's pending continuation when the interstitial is closed, so the flow
 * resumes only after the user dismisses it.
 */
package com.valletro.panicpuzzle;

import com.google.android.gms.ads.AdListener;

class SplashAdListener extends AdListener {
	final SplashActivity activity;
	final Continuation continuation;

	SplashAdListener(SplashActivity activity, Continuation continuation) {
		this.activity = activity;
		this.continuation = continuation;
	}

	@Override
	public void onAdClosed() {
		activity.runContinuation(continuation);
	}
}
