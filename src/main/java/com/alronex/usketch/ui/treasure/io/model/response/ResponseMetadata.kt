package com.alronex.usketch.ui.treasure.io.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data structure below stands for the metadata that will be provided by the API.
 */
data class ResponseMetadata(
  @Expose @SerializedName("RetryAttempts") val retryAttempts: Int?,
  @Expose @SerializedName("HTTPStatusCode") val httpStatusCode: Int?,
  @Expose @SerializedName("RequestId") val requestId: String?,
  @Expose @SerializedName("HTTPHeaders") val httpHeaders: HTTPHeaders?
)
