/*
 * Adds ApiClient's static cookie to every outgoing request as a Cookie header, unless it is null
 * or empty.
 */
package com.valletro.panicpuzzle;

import retrofit.RequestInterceptor;

final class CookieInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        if (ApiClient.cookie != null && ApiClient.cookie.length() > 0)
            request.addHeader("Cookie", ApiClient.cookie);
    }
}
