package com.alronex.usketch.ui.treasure.io.model.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Serialized names fix the JSON keys, so the Kotlin property names can differ from them.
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
    val gotAnswer: String?,
    @SerializedName("guild")
    @Expose
    val guild: String?,
    @SerializedName("platform")
    @Expose
    val platform: String,
    @SerializedName("user_identifier")
    @Expose
    val userIdentifier: String,
    @SerializedName("app_version")
    @Expose
    val appVersion: String,
    @SerializedName("start_time")
    @Expose
    val startTime: String,
    @SerializedName("end_time")
    @Expose
    val endTime: String,
    @SerializedName("duration")
    @Expose
    val duration: Int
)
