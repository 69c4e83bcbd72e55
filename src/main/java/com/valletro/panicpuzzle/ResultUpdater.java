/*
 * Shows the main screen's result panel with the elapsed time and the stored best time. It also
 * plays a sound unless muted or not loaded, and shows the interstitial if ready.
 */
package com.valletro.panicpuzzle;

import android.widget.TextView;

class ResultUpdater implements Runnable {
	final Main main;

	ResultUpdater(Main main) {
		this.main = main;
	}

	public void run() {
		main.showView(R.id.result);
		((TextView)main.findViewById(R.id.txt_result)).setText(
				main.getString(R.string.time) + " " + main.formatTime(main.elapsedTime));
		// The key joins mode, "time" and the current page, so mode 1 on page 2 reads "1time2";
		// with no stored value the best time shows as 0.
		int highTime = main.prefs.getInt(main.prefs.getInt("mode",0)+"time"+main.pager.getCurrentItem(),0);
		((TextView)main.findViewById(R.id.txt_high_result)).setText(
				main.getString(R.string.best_time) + " " + main.formatTime(highTime));
		if (!main.prefs.getBoolean("mute", false) && main.soundLoaded)
			main.soundPool.play(main.soundId, 1, 1, 0, 0, 1);
		if (main.interstitialAd!=null && main.interstitialAd.isLoaded()) {
			main.interstitialAd.show();
		}
	}
}
