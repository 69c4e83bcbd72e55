/*
 * Splash that greets the server and then either shows a server message or goes on to the game.
 * onCreate opens the "splash" EncryptedPrefs with the package name as password and starts loading
 * an interstitial ad. It then sends hello with the package name and device country, with
 * HelloCallback for the answer. applyResponse reads that answer, and proceed hands a Continuation
 * to both the ad listener and SplashInterstitialTask.
 */
package com.valletro.panicpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class SplashActivity extends Activity {

    final Continuation fallback = new MainContinuation(this);
    InterstitialAd interstitialAd;
    ApiClient apiClient;
    EncryptedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new EncryptedPrefs(this, "splash", getPackageName(), true);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        apiClient = new ApiClient();
        apiClient.apiService.hello(getPackageName(), Locale.getDefault().getCountry(), new HelloCallback(this));
    }

    void saveResponse(String response) {
        prefs.put("response", response);
    }

    String getSavedResponse() {
        return prefs.get("response");
    }

    /**
     * Keeps the answer's cookie; a "msg" is shown and closes the splash, otherwise it goes on.
     */
    void applyResponse(String response) {
        // The cookie is kept statically on ApiClient; an answer without a "cookie" key sets it to
        // null, since getJsonValue gives null for absent keys.
        ApiClient.cookie = apiClient.getJsonValue(response, "cookie");
        String msg = apiClient.getJsonValue(response, "msg");
        if (msg == null) {
            proceed(fallback);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new ExitOnClickListener(this))
                .setOnCancelListener(new ExitOnCancelListener(this))
                .show();
    }

    void proceed(Continuation continuation) {
        // The listener is set first, so an ad closed while the task runs reaches this same
        // continuation.
        interstitialAd.setAdListener(new SplashAdListener(this, continuation));
        new SplashInterstitialTask(this, continuation).run();
    }

    void runContinuation(Continuation continuation) {
        continuation.run();
    }
}
