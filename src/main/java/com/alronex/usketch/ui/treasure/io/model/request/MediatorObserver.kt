package com.alronex.usketch.ui.treasure.io.model.request

import com.alronex.usketch.ui.treasure.io.model.response.Response
import io.reactivex.observers.DisposableSingleObserver

/**
 * MediatorObserver is an Observer which will be used to observe on the status of a Single.
 */
class MediatorObserver<R : Response>(private val listener: RequestListener<R>) :
  DisposableSingleObserver<R>() {

  /**
   * Runs once on subscribe, before the one onSuccess or onError call.
   */
  override fun onStart() {
    listener.onRequestStart()
  }

  override fun onSuccess(response: R) {
    listener.onRequestSuccess(response)
  }

  override fun onError(e: Throwable) {
    listener.onRequestError(e)
  }
}
