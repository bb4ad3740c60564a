/*
 * Builds a create request for one UserInfo and sends it through QuizService with RxJava. The
 * constructor wraps the user in a UserInfoPayload and then a RequestBody only once. Each
 * getUserInfoDisposable call subscribes anew, runs the network work on the io scheduler and
 * delivers the result on the main thread to a MediatorObserver built around the listener.
 */
package com.alronex.usketch.ui.treasure.io.model.user

import com.alronex.usketch.ui.treasure.io.model.request.MediatorObserver
import com.alronex.usketch.ui.treasure.io.model.request.RequestBody
import com.alronex.usketch.ui.treasure.io.model.request.RequestListener
import com.alronex.usketch.ui.treasure.io.model.request.RequestProperties
import com.alronex.usketch.ui.treasure.io.service.QuizService
import com.alronex.usketch.ui.treasure.io.service.RetrofitBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class UserInfoRequest(userInfo: UserInfo, private val listener: RequestListener<UserInfoResponse>) {

    private val userInfoBody: RequestBody

    init {
        val payload = UserInfoPayload().apply {
            item = userInfo
        }
        userInfoBody = RequestBody().apply {
            tableName = RequestProperties.UNTOLD_TABLE_NAME
            operation = RequestProperties.CREATE_OPERATION
            this.payload = payload
        }
    }

    /**
     * The subscribed observer is returned so the caller can dispose it and drop the callback.
     */
    fun getUserInfoDisposable(): DisposableSingleObserver<UserInfoResponse> =
        RetrofitBuilder
            .getInstance()
            .create(QuizService::class.java)
            .addUserInfo(
                userInfoBody
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(MediatorObserver<UserInfoResponse>(listener))
}
