/*
 * Gson-mapped step with a title, a hint and a nested Action; any field missing from the JSON stays
 * null.
 */
package com.alronex.usketch.ui.treasure.steps

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Step(
    @SerializedName("title")
    @Expose
    var title: String? = null,
    @SerializedName("hint")
    @Expose
    var hint: String? = null,

    @SerializedName("action")
    @Expose
    var action: Action? = null
)
