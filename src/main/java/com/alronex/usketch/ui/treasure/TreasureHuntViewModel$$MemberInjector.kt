/*
 * Fills the three injected fields of TreasureHuntViewModel by asking the given Toothpick scope for
 * one instance of each field's type, when Toothpick.inject is called on the model.
 */
package com.alronex.usketch.ui.treasure

import android.content.SharedPreferences

import com.alronex.usketch.ui.treasure.repository.TreasureHuntRepository

import toothpick.MemberInjector
import toothpick.Scope

class `TreasureHuntViewModel$$MemberInjector` : MemberInjector<TreasureHuntViewModel> {
    override fun inject(model: TreasureHuntViewModel, scope: Scope) {
        model.sharedPreferences = scope.getInstance(SharedPreferences::class.java)
        model.treasureHunt = scope.getInstance(TreasureHunt::class.java)
        model.treasureHuntRepo = scope.getInstance(TreasureHuntRepository::class.java)
    }
}
