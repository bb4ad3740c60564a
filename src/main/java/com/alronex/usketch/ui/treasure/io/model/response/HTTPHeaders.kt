package com.alronex.usketch.ui.treasure.io.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data structure below stands for the http headers of the response the API will send.
 */
data class HTTPHeaders(
  @Expose @SerializedName("x-amzn-requestid") val xAmznRequestid: String?,
  @Expose @SerializedName("content-length") val contentLength: String?,
  @Expose @SerializedName("server") val server: String?,
  @Expose @SerializedName("connection") val connection: String?,
  @Expose @SerializedName("x-amz-crc32") val xAmzCrc32: String?,
  @Expose @SerializedName("date") val date: String?,
  @Expose @SerializedName("content-type") val contentType: String?
)
