/*
 * Closes the splash activity when its dialog is cancelled, for example by the back key.
 */
package com.valletro.panicpuzzle;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final SplashActivity activity;

	ExitOnCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
