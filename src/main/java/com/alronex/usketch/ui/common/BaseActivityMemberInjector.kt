package com.alronex.usketch.ui.common

import android.content.SharedPreferences
import toothpick.MemberInjector
import toothpick.Scope

// Toothpick finds this injector by its class name
class `BaseActivity$$MemberInjector` : MemberInjector<BaseActivity> {

    /**
     * Runs from Toothpick.inject in BaseActivity.onCreate; SharedPreferences must be bound in that
     * scope or a parent.
     */
    override fun inject(baseActivity: BaseActivity, scope: Scope) {
        baseActivity.sharedPreferences = scope.getInstance(SharedPreferences::class.java)
    }

}
