/*
 * Handles the result of the hello call for the splash activity. On success it takes the raw
 * response body text, and the activity saves it and then applies it. On any network or conversion
 * failure it logs the error and the activity proceeds with its fallback.
 */
package com.valletro.panicpuzzle;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class HelloCallback implements Callback<JsonElement> {
	final SplashActivity activity;

	HelloCallback(SplashActivity activity) {
		this.activity = activity;
	}


    public void handleResponse(JsonElement result , Response response) {
        TypedByteArray arr = (TypedByteArray)response.getBody();
        // Decodes the bytes with the platform default charset, not a charset taken from the
        // response headers.
        String s = new String(arr.getBytes());
        activity.saveResponse(s);
        activity.applyResponse(s);
    }


    public void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        Log.e("Fail","Fail");
        String savedResponse = activity.getSavedResponse();
        if (savedResponse != null && !savedResponse.isEmpty()) {
            activity.proceed(activity.fallback);
        }else {
            activity.proceed(activity.fallback);
        }
    }

    @Override
    public void success(JsonElement jsonElement, Response response) {
        handleResponse(jsonElement, response);
    }
}
