/*
 * Keeps one shared Retrofit client built for the base URL and hands out API proxies from it, so
 * setBaseUrl must run before getRestAPI.
 */
package com.lanvibex.library_base.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestAPIUtil {
    private static String baseUrl;
    private static Retrofit retrofit;

    /** The server's address, from the app's settings. */
    public static synchronized void setBaseUrl(String url) {
        // The client is rebuilt only when the address changes, so repeated calls with the same URL
        // keep the existing client. url must be non-null.
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            // Callbacks are posted to the main thread's Handler, so response handlers may touch
            // views.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
    }

    public static synchronized <T> T getRestAPI(Class<T> api) {
        return retrofit.create(api);
    }
}
