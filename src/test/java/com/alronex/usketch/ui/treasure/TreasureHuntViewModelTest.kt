/*
 * Checks TreasureHuntViewModel once its four steps have loaded. setCurrentIndex keeps values
 * between 0 and 3, so 4 becomes 3. Scanning the last step's code reports Index(4, true) and a last
 * completed index of 4, one past the last step. The hunt's own index stays at 3, and the hunt
 * counts as completed.
 */
package com.alronex.usketch.ui.treasure

import com.alronex.usketch.ui.treasure.steps.Action
import com.alronex.usketch.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TreasureHuntViewModelTest {

    @Test
    fun theLastStepCompletesTheHuntAndTheIndexStaysClamped() {
        val model = TreasureHuntViewModel(RuntimeEnvironment.getApplication())
        waitFor("the steps") { model.treasureHunt.stepSize() == 4 }

        model.setCurrentIndex(2)
        assertEquals(2, model.treasureHunt.currentIndex)
        model.setCurrentIndex(4)
        assertEquals(3, model.treasureHunt.currentIndex)

        model.processEvent(Action("ScanQR", "desk"))
        waitFor("the last step") { model.index.value?.isCompleted == true }
        assertEquals(TreasureHuntViewModel.Index(4, true), model.index.value)
        assertEquals(4, model.lastCompletedIndex)
        assertEquals(3, model.treasureHunt.currentIndex)
        assertTrue(model.completedTreasureHunt())
    }
}
