/*
 * On creation, injects the dependencies, loads the steps in the background and restores the saved
 * progress. It then turns each scan into either a progress update or an error message. Results go
 * out through the index and error LiveData, posted from coroutines so they can be set off the main
 * thread. Saved progress, lastCompletedIndex, can reach stepSize() when the hunt is done, while
 * the TreasureHunt cursor is held at most at stepSize() - 1.
 */
package com.alronex.usketch.ui.treasure

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.SharedPreferences

import com.alronex.usketch.R
import com.alronex.usketch.app.USketchApplication
import com.alronex.usketch.ui.treasure.module.TreasureHuntModule
import com.alronex.usketch.ui.treasure.repository.TreasureHuntRepository
import com.alronex.usketch.ui.treasure.steps.Action

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import toothpick.Toothpick

class TreasureHuntViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * index is the next step to show, or stepSize() once all are done; isCompleted is true only
     * after a fresh successful scan.
     */
    data class Index(val index: Int, val isCompleted: Boolean)

    private val indexData = MutableLiveData<Index>()
    val index: LiveData<Index> get() = indexData

    private val errorData = MutableLiveData<String>()
    val error: LiveData<String> get() = errorData


    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var treasureHunt: TreasureHunt

    @Inject
    lateinit var treasureHuntRepo: TreasureHuntRepository

    private val compositeDisposable = CompositeDisposable()

    init {
        val scope = Toothpick.openScopes(application)
        scope.installModules(TreasureHuntModule(application))
        Toothpick.inject(this, scope)

        // Launched on GlobalScope, so it is not cancelled by onCleared.
        GlobalScope.launch {
            val steps = treasureHuntRepo.fetchSteps(application)
            Timber.d("Got steps, size ${steps.steps.size}")
            treasureHunt.clear()
            for (step in steps.steps) {
                treasureHunt.addStep(step)
            }
            // Clamps the index so the current step stays valid, then sends the saved progress as
            // not just completed.
            setCurrentIndex(lastCompletedIndex)
            indexData.postValue(Index(lastCompletedIndex,false))
        }
    }

    fun getCurrentHint() = treasureHunt.currentStep.hint
    fun getCurrentTitle() = treasureHunt.currentStep.title

    fun processEvent(action: Action) {
        GlobalScope.launch {
            val newIndex = treasureHunt.processEvent(action)
            Timber.d("Got index $newIndex")
            if (newIndex != TreasureHuntImpl.INVALID_QR_CODE) {
                when (newIndex) {
                    TreasureHuntImpl.INCORRECT_STEP_INDEX_HIGH -> {
                        errorData.postValue(getApplication<USketchApplication>().getString(R.string.step_already_scanned))
                    }
                    TreasureHuntImpl.INCORRECT_STEP_INDEX_LOW -> {
                        errorData.postValue(getApplication<USketchApplication>().getString(R.string.step_too_far))
                    }
                    else -> {
                        // Example with 3 steps: a result of 2 gives 3 >= 3, so progress becomes 3
                        // and the cursor stays on step 2; a result of 1 moves both to 2.
                        if (newIndex + 1 >= treasureHunt.stepSize()) {
                            lastCompletedIndex = treasureHunt.stepSize()
                            treasureHunt.currentIndex = treasureHunt.stepSize() - 1
                            indexData.postValue(Index(treasureHunt.stepSize(),true))
                        } else {
                            lastCompletedIndex = newIndex + 1
                            treasureHunt.currentIndex = newIndex + 1
                            indexData.postValue(Index(newIndex + 1,true))
                        }
                    }
                }
            } else {
                errorData.postValue(getApplication<USketchApplication>().getString(R.string.invalid_qr_code))
            }
        }
    }

    fun getStep() = treasureHunt.currentStep

    /**
     * Clamps only from above: a negative index passes through, and an empty list sets -1, and
     * currentStep throws in both cases.
     */
    fun setCurrentIndex(index: Int) {
        if (index >= treasureHunt.stepSize()) {
            treasureHunt.currentIndex = treasureHunt.stepSize() - 1
        } else {
            treasureHunt.currentIndex = index
        }
    }

    override fun onCleared() {
        super.onCleared()
        Toothpick.closeScope(this)
        compositeDisposable.dispose()
    }

    /**
     * Each read goes to SharedPreferences under the string key and defaults to 0; the setter saves
     * with apply(), which writes asynchronously.
     */
    var lastCompletedIndex: Int = 0
        get() = sharedPreferences.getInt(
            getApplication<USketchApplication>().getString(R.string.key_untold_last_completed_index), 0
        )
        set(value) {
            sharedPreferences.edit().putInt(getApplication<USketchApplication>().getString(R.string.key_untold_last_completed_index),value).apply()
            field = value
        }

    /**
     * True only after the last step is scanned, since only that branch stores stepSize().
     */
    fun completedTreasureHunt() = lastCompletedIndex == treasureHunt.stepSize()

    /**
     * A current step with no action gives false.
     */
    fun isSketch() = getStep().action?.identifier == TreasureHuntImpl.SKETCH_SHARE_IDENTIFIER_NAME
}
