/*
 * Declares the suspending source that supplies the treasure hunt Steps.
 */
package com.alronex.usketch.ui.treasure.repository

import android.content.Context

import com.alronex.usketch.ui.treasure.steps.Steps

interface TreasureHuntRepository {
    suspend fun fetchSteps(context: Context): Steps
}
