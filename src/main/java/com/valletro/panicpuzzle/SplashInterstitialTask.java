/*
 * Shows the splash interstitial if it has loaded. Otherwise it runs the continuation at once
 * rather than waiting for an ad.
 */
package com.valletro.panicpuzzle;

class SplashInterstitialTask implements Runnable {
	final SplashActivity activity;
	final Continuation continuation;

	SplashInterstitialTask(SplashActivity activity, Continuation continuation) {
		this.activity = activity;
		this.continuation = continuation;
	}

	@Override
	public void run() {
		if (activity.interstitialAd.isLoaded()) {
			activity.interstitialAd.show();
		} else {
			activity.runContinuation(continuation);
		}
	}
}
