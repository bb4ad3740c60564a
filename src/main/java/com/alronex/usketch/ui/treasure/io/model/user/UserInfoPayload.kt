/*
 * Wraps a UserInfo under the JSON key "Item" so it can be sent as a request body payload.
 */
package com.alronex.usketch.ui.treasure.io.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alronex.usketch.ui.treasure.io.model.request.RequestBodyPayload

class UserInfoPayload : RequestBodyPayload() {
    @SerializedName("Item")
    @Expose
    var item: UserInfo? = null
}
