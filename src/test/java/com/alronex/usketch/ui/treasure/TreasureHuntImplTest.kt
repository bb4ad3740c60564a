/*
 * Checks how TreasureHuntImpl judges a scanned code against three steps whose codes match their
 * names, with the hunt placed on the middle step.
 */
package com.alronex.usketch.ui.treasure

import com.alronex.usketch.ui.treasure.steps.Action
import com.alronex.usketch.ui.treasure.steps.Step
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TreasureHuntImplTest {

    @Test
    fun onlyTheCurrentStepsCodeCompletesIt() = runBlocking {
        val hunt = TreasureHuntImpl()
        listOf("a", "b", "c").forEach { hunt.addStep(Step(it, it, Action("ScanQR", it))) }
        hunt.currentIndex = 1

        // An unknown code, or the right code with a different action, is invalid. An earlier
        // step's code gives INCORRECT_STEP_INDEX_HIGH and a later one's gives
        // INCORRECT_STEP_INDEX_LOW, and none of these moves the index.
        assertEquals(TreasureHuntImpl.INVALID_QR_CODE, hunt.processEvent(Action("ScanQR", "z")))
        assertEquals(TreasureHuntImpl.INVALID_QR_CODE, hunt.processEvent(Action("SketchShare", "b")))
        assertEquals(TreasureHuntImpl.INCORRECT_STEP_INDEX_HIGH, hunt.processEvent(Action("ScanQR", "a")))
        assertEquals(TreasureHuntImpl.INCORRECT_STEP_INDEX_LOW, hunt.processEvent(Action("ScanQR", "c")))
        assertEquals(1, hunt.currentIndex)
        // The matching code returns the completed index, 1, and advances the hunt to 2.
        assertEquals(1, hunt.processEvent(Action("ScanQR", "b")))
        assertEquals(2, hunt.currentIndex)
    }
}
