/*
 * addUserInfo POSTs the body to prod/ under the base URL and returns a Single that holds the
 * parsed response or the error.
 */
package com.alronex.usketch.ui.treasure.io.service;

import com.alronex.usketch.ui.treasure.io.model.request.RequestBody;
import com.alronex.usketch.ui.treasure.io.model.user.UserInfoResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QuizService {

    @POST("prod/")
    Single<UserInfoResponse> addUserInfo(@Body RequestBody requestBody);
}
