package com.alronex.usketch.ui.treasure.io.model.request

/**
 * Base class for the payload of the request body the app will send.
 */
open class RequestBodyPayload
