/*
 * Combines two permission events into one flag that is true only when both the write and read
 * events are granted.
 */
package com.alronex.usketch.ui.photo

import com.alronex.usketch.ui.settings.PermissionsApi
import io.reactivex.functions.BiFunction

object GrantedCombiner : BiFunction<PermissionsApi.Event, PermissionsApi.Event, Boolean> {

    override fun apply(write: PermissionsApi.Event, read: PermissionsApi.Event): Boolean {
        return write.granted && read.granted
    }
}
