/*
 * Loads the treasure hunt Steps from the bundled JSON asset, reading and parsing on the IO
 * dispatcher so callers can suspend from the main thread; a missing asset or malformed JSON makes
 * the call throw.
 */
package com.alronex.usketch.ui.treasure.repository

import android.content.Context

import com.google.gson.Gson
import com.alronex.usketch.ui.treasure.steps.Steps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TreasureHuntRepositoryImpl : TreasureHuntRepository {

    override suspend fun fetchSteps(context: Context): Steps = withContext(Dispatchers.IO) {
        val jsonString = context.assets.open(TREASURE_HUNT_JSON_NAME).bufferedReader().use { it.readText() }
        Gson().fromJson(jsonString, Steps::class.java)
    }

    companion object {
        private const val TREASURE_HUNT_JSON_NAME = "treasure_hunt.json"
    }
}
