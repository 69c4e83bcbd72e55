/*
 * Callback passed through SplashActivity.proceed; MainContinuation, which starts Main, implements
 * it.
 */
package com.valletro.panicpuzzle;

/**
 * What the splash does next, once its interstitial is closed or was never loaded.
 */
interface Continuation {
	void run();
}
