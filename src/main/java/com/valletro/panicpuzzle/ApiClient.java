/*
 * Builds a Retrofit client for the backend hello call and offers two JSON helpers built on
 * org.json. The endpoint comes from the api.endpoint system property, with a built-in default. One
 * static cookie and one static interceptor are shared by all instances.
 */
package com.valletro.panicpuzzle;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class ApiClient implements Serializable {

    RestAdapter restAdapter;
    ApiService apiService;
    /**
     * Static, so the interceptor can read it without an instance; when it is null or empty, no
     * Cookie header is sent.
     */
    static String cookie;

    public ApiClient() {
        restAdapter = new RestAdapter.Builder()
                // FULL reads each body into a TypedByteArray, which HelloCallback needs.
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("Retrofit Tag"))
                .setEndpoint(System.getProperty("api.endpoint", "http://api.puzzlebackend.example/"))
                .setRequestInterceptor(interceptor)
                .build();
        apiService = restAdapter.create(ApiService.class);
    }

    /**
     * This is a static final field, so it is set when the class loads, before any constructor
     * passes it to the builder.
     */
    private static final RequestInterceptor interceptor = new CookieInterceptor();

    /**
     * Returns null when the text is not JSON or when the key is absent. It also returns null for a
     * JSON array such as "[1]": isValidJson accepts it, but new JSONObject then throws, and the
     * exception is logged.
     */
    public String getJsonValue(String jsonStr, String key) {
        String value = null;
        if (this.isValidJson(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                value = json.getString(key);
            } catch (JSONException e) {
                Log.e("Yparser Error", e.getMessage());
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Tries the text as an object first, then as an array; "[1]" passes on the second try, and
     * "abc" fails both.
     */
    public boolean isValidJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex1) {
            try {
                new JSONArray(json);
            } catch (JSONException ex2) {
                return false;
            }
        }
        return true;
    }

}
