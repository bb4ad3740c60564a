/*
 * Keeps an ordered list of steps and a cursor into it, and judges each scanned action against that
 * cursor. processEvent finds the first step whose action matches the scan by qrcode and
 * identifier. It then advances the cursor and returns the index just passed, or returns a negative
 * code for an unknown scan, a step behind the cursor, or a step ahead of it. The cursor can be
 * read or replaced through currentIndex or a State snapshot.
 */
package com.alronex.usketch.ui.treasure

import com.alronex.usketch.ui.treasure.steps.Action
import com.alronex.usketch.ui.treasure.steps.Step
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TreasureHuntImpl : TreasureHunt {

    data class State(internal val currentStepIndex: Int)

    private var currentStepIndex: Int = 0

    var state : State
        set(value) {
            currentStepIndex = value.currentStepIndex
        }
        get() = State(currentStepIndex = currentStepIndex)

    override val currentStep: Step
        get() {
            if (currentStepIndex < 0) {
                throw RuntimeException("No steps defined for current index $currentStepIndex")
            } else {
                // An empty list or a cursor past the end throws IndexOutOfBoundsException here,
                // not the RuntimeException above.
                return steps[currentStepIndex]
            }
        }

    private val steps = mutableListOf<Step>()

    override fun clear() {
        steps.clear()
    }

    override var currentIndex: Int
        get() = currentStepIndex
        set(value) {
            currentStepIndex = value
        }

    // Returns the index of the step just completed, or one of the error codes below
    override suspend fun processEvent(action: Action): Int {
        return withContext(Dispatchers.IO){
            val currentAction = currentStep.action
            if (getIndexByAction(action) == -1) {
                INVALID_QR_CODE
            }
            else if (steps.indexOf(currentStep) > getIndexByAction(action)) {
                INCORRECT_STEP_INDEX_HIGH
            }
            else if (currentAction?.qrcode == action.qrcode
                && currentAction?.identifier == action.identifier) {
                // The cursor can now equal steps.size, and currentStep then throws until a lower
                // index is set.
                currentStepIndex++
                currentStepIndex - 1
            } else {
                INCORRECT_STEP_INDEX_LOW
            }
        }
    }

    /**
     * Returns the earliest match, so steps with duplicate actions always resolve to the first one.
     */
    private fun getIndexByAction(action: Action) : Int {
        steps.forEachIndexed{ index, step ->
            if (step.action?.qrcode == action.qrcode && step.action?.identifier == action.identifier)
                return index
        }
        return -1
    }

    override fun addStep(treasureHuntStep: Step) {
        // Only the first added step resets the cursor, so a cursor restored earlier survives later
        // additions.
        if (steps.size == 0) {
            currentStepIndex = 0
        }
        steps.add(treasureHuntStep)
    }

    override fun stepSize() = steps.size

    companion object {
        const val INCORRECT_STEP_INDEX_HIGH = -2
        const val INCORRECT_STEP_INDEX_LOW = -1
        const val INVALID_QR_CODE = -10
        const val QR_SCAN_IDENTIFIER_NAME = "ScanQR"
        const val SKETCH_SHARE_IDENTIFIER_NAME = "SketchShare"
    }
}
