/*
 * Finishes the splash activity when any button of its dialog is pressed, whatever the value of
 * which.
 */
package com.valletro.panicpuzzle;

import android.content.DialogInterface;

class QuitOnClickListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	QuitOnClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
