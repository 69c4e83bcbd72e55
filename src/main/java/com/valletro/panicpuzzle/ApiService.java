/*
 * Declares the backend hello POST, which sends the package name and country code as query
 * parameters and returns JSON through a callback.
 */
package com.valletro.panicpuzzle;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

    @POST("/api/v1/hello")
    void hello(@Query("pkg") String pkgName, 
               @Query("cc") String country, 
               Callback<JsonElement> callback);

}
