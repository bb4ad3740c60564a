/*
 * Holds the reply to a user info request, adding the "ResponseMetadata" JSON key to whatever
 * Response supplies.
 */
package com.alronex.usketch.ui.treasure.io.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alronex.usketch.ui.treasure.io.model.response.Response
import com.alronex.usketch.ui.treasure.io.model.response.ResponseMetadata

class UserInfoResponse(
    @SerializedName("ResponseMetadata")
    @Expose
    val responseMetadata: ResponseMetadata?
) : Response()
