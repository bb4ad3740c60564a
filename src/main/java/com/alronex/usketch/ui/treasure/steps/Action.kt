/*
 * Gson-mapped action holding an identifier and a qrcode string, each null when missing from the
 * JSON.
 */
package com.alronex.usketch.ui.treasure.steps

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Action(
    @SerializedName("identifier")
    @Expose
    var identifier: String? = null,

    @SerializedName("qrcode")
    @Expose
    var qrcode: String? = null
)
