/*
 * Assigns the view model's prefs from the scope's SharedPreferences binding when Toothpick.inject
 * runs.
 */
package com.alronex.usketch.ui.common.theme

import android.content.SharedPreferences

import toothpick.MemberInjector
import toothpick.Scope

class `ThemeViewModel$$MemberInjector` : MemberInjector<ThemeViewModel> {
    override fun inject(model: ThemeViewModel, scope: Scope) {
        model.prefs = scope.getInstance(SharedPreferences::class.java)
    }
}
