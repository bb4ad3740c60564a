package com.alronex.usketch.ui.treasure.io.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data structure below stands for the body we pass in our request.
 */
class RequestBody {

  /**
   * Gson leaves null fields out of the JSON under its default settings.
   */
  @Expose
  @SerializedName("operation")
  var operation: String? = null

  @Expose
  @SerializedName("tableName")
  var tableName: String? = null

  @Expose
  @SerializedName("payload")
  var payload: RequestBodyPayload? = null

}
