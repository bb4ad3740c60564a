/*
 * Registers Toothpick bindings for the treasure hunt feature. Each binding is one instance created
 * when the module is built, so every injection shares the same TreasureHunt, repository and
 * private "app.prefs" preferences.
 */
package com.alronex.usketch.ui.treasure.module

import android.content.Context
import android.content.SharedPreferences

import com.alronex.usketch.ui.treasure.TreasureHunt
import com.alronex.usketch.ui.treasure.TreasureHuntImpl
import com.alronex.usketch.ui.treasure.repository.TreasureHuntRepository
import com.alronex.usketch.ui.treasure.repository.TreasureHuntRepositoryImpl

import toothpick.config.Module

class TreasureHuntModule(context: Context) : Module() {
    init {
        bind(TreasureHunt::class.java).toInstance(TreasureHuntImpl())
        bind(TreasureHuntRepository::class.java).toInstance(TreasureHuntRepositoryImpl())
        bind(SharedPreferences::class.java).toInstance(context.getSharedPreferences("app.prefs", Context.MODE_PRIVATE))
    }
}
