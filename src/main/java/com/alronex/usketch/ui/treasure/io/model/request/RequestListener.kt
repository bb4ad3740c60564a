package com.alronex.usketch.ui.treasure.io.model.request

import com.alronex.usketch.ui.treasure.io.model.response.Response

/**
 * RequestListener stands for an interface with callbacks signaled according to the status of the
 * request.
 */
interface RequestListener<R : Response> {
  /**
   * Start always comes first, then exactly one of success or error.
   */
  fun onRequestStart()
  fun onRequestSuccess(response: R)
  fun onRequestError(e: Throwable)
}
