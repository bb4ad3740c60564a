/*
 * Defines an ordered collection of steps, a settable current index and a suspending handler for
 * actions.
 */
package com.alronex.usketch.ui.treasure

import com.alronex.usketch.ui.treasure.steps.Action
import com.alronex.usketch.ui.treasure.steps.Step

interface TreasureHunt {
    fun addStep(treasureHuntStep: Step)

    suspend fun processEvent(action: Action): Int

    fun stepSize(): Int

    val currentStep: Step

    var currentIndex: Int

    fun clear()
}
