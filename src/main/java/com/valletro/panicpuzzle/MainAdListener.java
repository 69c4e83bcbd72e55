/*
 * Keeps the main screen's interstitial reloading: each close or failed load starts a new load with
 * the shared ad request.
 */
package com.valletro.panicpuzzle;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
	final Main main;

	MainAdListener(Main main) {
		this.main = main;
	}

	@Override
	public void onAdClosed() {
		main.interstitialAd.loadAd(main.adRequest);
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		main.interstitialAd.loadAd(main.adRequest);
	}
	
}
