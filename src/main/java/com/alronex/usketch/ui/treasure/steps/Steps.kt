/*
 * Gson root object wrapping the list of Step entries read from "steps".
 */
package com.alronex.usketch.ui.treasure.steps

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Steps(
    @SerializedName("steps")
    @Expose
    val steps: List<Step>
)
