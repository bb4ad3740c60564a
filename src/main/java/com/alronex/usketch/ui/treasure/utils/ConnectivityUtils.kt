package com.alronex.usketch.ui.treasure.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtils {

    /**
     * True when the phone has an active network that is connected or connecting.
     */
    @Suppress("DEPRECATION")
    fun connectedToNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
