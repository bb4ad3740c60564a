/*
 * Supplies one shared Retrofit instance, built on the first getInstance call because the nested
 * holder class is initialised only when first touched. Its base URL comes from the system property
 * if it is set, otherwise from the default constant. The property is read only at that moment, so
 * it must be set before the first call. Responses are decoded with Gson, and calls can return
 * RxJava 2 types.
 */
package com.alronex.usketch.ui.treasure.io.service;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitBuilder {
    private static final String AMAZON_BASE_URL = "https://quiz-api.example/";

    /**
     * A system property that points the quiz service at another server, such as one on this machine.
     */
    public static final String BASE_URL_PROPERTY = "usketch.quiz.baseUrl";

    private RetrofitBuilder() {
    }

    public static Retrofit getInstance() {
        return RetrofitBuilder.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        /**
         * Retrofit rejects a base URL without a trailing slash, so a property value must end in /
         * or this initialiser fails on first use.
         */
        private final static Retrofit INSTANCE = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, AMAZON_BASE_URL))
                .client(new OkHttpClient.Builder()
                        .addInterceptor(getHttpLoggingInterceptor())
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        @NotNull
        private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // With level NONE the interceptor stays in the chain but writes nothing until this
            // level is raised.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            return loggingInterceptor;
        }
    }
}
