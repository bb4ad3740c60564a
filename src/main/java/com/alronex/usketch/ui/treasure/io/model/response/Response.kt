package com.alronex.usketch.ui.treasure.io.model.response

/**
 * Base class for the responses the API will send.
 */
open class Response
