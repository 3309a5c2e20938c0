/*
 * Hands out one shared Retrofit instance and rebuilds it only when the effective base URL changes.
 * Because the method is synchronized, concurrent callers never build it twice for the same URL.
 */
package com.pelsavia.quizmo.Utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the quiz backend, with Gson bodies and callbacks on the main
 * thread. Setting: the Java system property "quizmo.api" (a root URL such as
 * http://127.0.0.1:8088/), when set, replaces every base URL passed in; without it the given URL
 * is used.
 */
public class RetrofitClient {

    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static synchronized Retrofit getClient(String baseUrl) {
        String url = System.getProperty("quizmo.api", baseUrl);
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofitUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
