package com.alronex.usketch.ui.treasure.io.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Serialized names fix the JSON keys, so Kotlin property names such as GOT_answer can be renamed
 * without changing the wire format.
 */
class UserInfo(
    @SerializedName("name")
    @Expose
    val name: String?,
    @SerializedName("email")
    @Expose
    val email: String?,
    @SerializedName("phone")
    @Expose
    val phone: String?,
    @SerializedName("score")
    @Expose
    val score: Int,
    @SerializedName("got_answer")
    @Expose
    val GOT_answer: String?,
    @SerializedName("guild")
    @Expose
    val guild: String?,
    @SerializedName("platform")
    @Expose
    val platform: String,
    @SerializedName("user_identifier")
    @Expose
    val user_identifier: String,
    @SerializedName("app_version")
    @Expose
    val app_version: String,
    @SerializedName("start_time")
    @Expose
    val start_time: String,
    @SerializedName("end_time")
    @Expose
    val end_time: String,
    @SerializedName("duration")
    @Expose
    val duration: Int
)
