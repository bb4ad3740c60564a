/*
 * Converts between a social network's localized display name and its SocialNetworks ordinal; an
 * unknown name gives -1, an out-of-range id gives "".
 */
package com.alronex.usketch.ui.treasure.mapper

import android.content.Context

fun Context.getSocialNetworkId(socialNetworkName: String): Int =
    SocialNetworks
        .values()
        .firstOrNull { getString(it.nameResource) == socialNetworkName }
        ?.ordinal ?: -1

fun Context.getSocialNetworkName(socialNetworkId: Int): String =
    if (socialNetworkId >= 0 && socialNetworkId < SocialNetworks.values().size)
        getString(SocialNetworks.values()[socialNetworkId].nameResource) else ""
